/*
 * Passes the event type straight to app.events.oneTap and returns its result.
 */
package de.dalravio

suspend fun MainViewModel.markEvent(eventType: String) = app.events.oneTap(eventType)
