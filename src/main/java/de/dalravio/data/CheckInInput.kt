/*
 * Carries one check-in's values. The five core scores are required, and the sleep score must be
 * passed even though it may be null. The remaining scores and the note default to null, tags
 * default to empty, the template to "minimal" and the scale revision to 1.
 */
package de.dalravio.data

data class CheckInInput(
    val energy: Int,
    val mentalExhaustion: Int,
    val stress: Int,
    val sensoryLoad: Int,
    val socialCapacity: Int,
    val subjectiveSleepScore: Int?,
    val physicalExhaustion: Int? = null,
    val mood: Int? = null,
    val anxiety: Int? = null,
    val innerTension: Int? = null,
    val concentration: Int? = null,
    val functioning: Int? = null,
    val note: String? = null,
    val tags: List<String> = emptyList(),
    val templateCode: String = "minimal",
    val scaleRevision: Int = 1
)
