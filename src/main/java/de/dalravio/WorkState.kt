/*
 * Returns the work tracker state that toggleWorkTracker checks before starting or stopping.
 */
package de.dalravio

suspend fun MainViewModel.workState() = app.workTracker.state()
