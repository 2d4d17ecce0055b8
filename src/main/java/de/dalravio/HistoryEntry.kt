package de.dalravio

/** Ein Verlaufseintrag für die Nutzeroberfläche. */
internal data class HistoryEntry(
    val timestamp: String,
    val title: String,
    val detail: String,
)
