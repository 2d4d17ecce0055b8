package de.dalravio

import de.dalravio.data.EventInput

/**
 * id and event are forwarded unchanged; markEvent is not involved here.
 */
internal class SaveEventAction(private val viewModel: MainViewModel) : (String, EventInput, (Boolean) -> Unit) -> Unit {
    override fun invoke(id: String, event: EventInput, onResult: (Boolean) -> Unit) {
        viewModel.saveEvent(id, event, onResult)
    }
}
