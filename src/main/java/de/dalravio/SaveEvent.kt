/*
 * Saves an event under the given id by delegating to app.events.save.
 */
package de.dalravio

import de.dalravio.data.EventInput

suspend fun MainViewModel.saveEvent(id: String, input: EventInput) = app.events.save(id, input)
