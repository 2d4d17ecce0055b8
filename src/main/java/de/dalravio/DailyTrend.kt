package de.dalravio

import java.time.LocalDate

/** Ein Tageswert mit Energie, Stress und Arbeitszeit in Sekunden. */
internal data class DailyTrend(
    val date: LocalDate,
    val energy: Float?,
    val stress: Float?,
    val workSeconds: Int,
)
