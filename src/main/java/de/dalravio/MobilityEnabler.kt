/*
 * Turns on the app's mobility collector in a suspending call and returns whatever enable gives
 * back.
 */
package de.dalravio

internal class MobilityEnabler(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = viewModel.app.mobilityCollector.enable()
}
