/*
 * Passes each CheckInInput unchanged to MainViewModel.save, returning nothing to the caller.
 */
package de.dalravio

import de.dalravio.data.CheckInInput

internal class CheckInSave(private val viewModel: MainViewModel) : (CheckInInput) -> Unit { override fun invoke(input: CheckInInput) = viewModel.save(input) }
