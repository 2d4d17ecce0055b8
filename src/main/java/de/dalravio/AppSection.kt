/*
 * Four app sections, each carrying the German label shown for it.
 */
package de.dalravio

internal enum class AppSection(val label: String) { CAPTURE("Erfassen"), HISTORY("Verlauf"), DATA("Daten"), SETTINGS("Einstellungen") }
