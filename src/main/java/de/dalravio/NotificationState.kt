/*
 * Returns whatever the notification collector's refreshState call yields, adding no logic.
 */
package de.dalravio

suspend fun MainViewModel.notificationState() = app.notificationCollector.refreshState()
