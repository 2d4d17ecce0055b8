/*
 * Returns the mobility collector's state directly, adding no logic of its own.
 */
package de.dalravio

suspend fun MainViewModel.mobilityState() = app.mobilityCollector.state()
