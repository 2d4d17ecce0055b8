/*
 * Raw form values for one exposure, validated later by ExposureRepository.save.
 */
package de.dalravio.data

data class ExposureInput(
    val exposureType: String,
    val durationHours: Int,
    val durationMinutes: Int,
    val target: String,
    val rating: Int,
    val occurredAt: String? = null
)
