/*
 * Forwards the exposure input and optional existing id to app.exposures.save.
 */
package de.dalravio

import de.dalravio.data.ExposureInput

suspend fun MainViewModel.saveExposure(input: ExposureInput, existingId: String?) = app.exposures.save(input, existingId)
