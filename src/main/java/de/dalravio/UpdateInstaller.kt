/*
 * Downloads and installs the given update through the app's updater, suspending until that call
 * returns.
 */
package de.dalravio

import de.dalravio.update.UpdateInfo

internal class UpdateInstaller(private val viewModel: MainViewModel, private val update: UpdateInfo) {
    suspend operator fun invoke() {
        viewModel.app.updater.downloadAndInstall(update)
    }
}
