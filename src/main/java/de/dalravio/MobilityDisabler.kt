/*
 * Turns off the app's mobility collector in a suspending call and returns whatever disable gives
 * back.
 */
package de.dalravio

internal class MobilityDisabler(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = viewModel.app.mobilityCollector.disable()
}
