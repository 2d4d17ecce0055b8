/*
 * Wraps MainViewModel.openNotificationSettings as a no-argument function value, calling it once
 * per invoke.
 */
package de.dalravio

internal class LoadmetryOpenNotificationSettings(private val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() = viewModel.openNotificationSettings()
}
