/*
 * Holds the built-in wording for every check-in scale, keyed by scale code, and turns a stored
 * JSON scale configuration into a map of the same shape. When the stored text is unusable, the
 * built-in map is returned instead. Tag lists are stored as JSON string arrays, and two helpers
 * convert them in each direction.
 */
package de.dalravio.data

import de.dalravio.data.local.LocalCheckInScaleConfiguration
import org.json.JSONArray

/**
 * Twelve scales, each with a display label and low, middle and high anchor texts. associateBy keys
 * the map by code, so a repeated code would keep only the last entry.
 */
val DefaultCheckInScaleAnchors = listOf(
    ScaleAnchors("energy", "Energie", "keine Energie", "eingeschränkt, mit Pausen", "sehr hohe Energie"),
    ScaleAnchors("mental_exhaustion", "Mentale Erschöpfung", "geistig frisch", "deutlich müde", "Denken kaum möglich"),
    ScaleAnchors("stress", "Stress", "ruhig", "merklich belastet", "maximal belastet"),
    ScaleAnchors("sensory_load", "Reizbelastung", "keine störenden Reize", "Rückzug wäre hilfreich", "kaum aushaltbar"),
    ScaleAnchors("social_capacity", "Soziale Kapazität", "kein Kontakt möglich", "kurzer Kontakt möglich", "sehr hohe Kapazität"),
    ScaleAnchors("subjective_sleep_score", "Schlafbewertung", "gar nicht erholsam", "teilweise erholsam", "sehr erholsam"),
    ScaleAnchors("physical_exhaustion", "Körperliche Erschöpfung", "körperlich frisch", "deutlich müde", "extrem erschöpft"),
    ScaleAnchors("mood", "Stimmung", "sehr niedrig", "neutral", "sehr positiv"),
    ScaleAnchors("anxiety", "Angst", "keine Angst", "deutlich", "überwältigend"),
    ScaleAnchors("inner_tension", "Innere Anspannung", "innerlich ruhig", "deutlich angespannt", "maximal angespannt"),
    ScaleAnchors("concentration", "Konzentration", "kaum möglich", "mit Unterbrechungen", "sehr fokussiert"),
    ScaleAnchors("functioning", "Funktionsfähigkeit", "Grundlegendes kaum möglich", "mit Einschränkungen", "voll handlungsfähig")
).associateBy(ScaleAnchors::code)

/**
 * Parses the stored scale configuration; falls back to the defaults when parsing fails
 * or when any default scale code is missing.
 */
internal fun scaleAnchors(configuration: LocalCheckInScaleConfiguration?): Map<String, ScaleAnchors> {
    if (configuration == null) return DefaultCheckInScaleAnchors
    // A missing key or a non-object element throws inside this block, so a single bad entry
    // discards the whole stored list.
    val parsed = runCatching {
        val array = JSONArray(configuration.scalesJson)
        // associateBy lets a later entry with the same code replace an earlier one.
        List(array.length()) { index ->
            val item = array.getJSONObject(index)
            ScaleAnchors(
                code = item.getString("code"),
                label = item.getString("label"),
                low = item.getString("low_anchor"),
                middle = item.getString("middle_anchor"),
                high = item.getString("high_anchor")
            )
        }.associateBy(ScaleAnchors::code)
    }.getOrNull() ?: return DefaultCheckInScaleAnchors
    // Extra codes are kept, but the stored map is used whole or not at all. For example, a
    // configuration lacking "mood" falls back to all twelve defaults rather than filling in that
    // one scale.
    return parsed.takeIf { DefaultCheckInScaleAnchors.keys.all(it.keys::contains) }
        ?: DefaultCheckInScaleAnchors
}

/**
 * Malformed text yields an empty list instead of an error.
 */
internal fun tagsFromJson(value: String): List<String> = runCatching {
    JSONArray(value).let { array -> List(array.length()) { index -> array.getString(index) } }
}.getOrDefault(emptyList())

/**
 * An empty list becomes "[]", which tagsFromJson reads back as an empty list.
 */
internal fun tagsToJson(values: List<String>): String {
    val array = JSONArray()
    values.forEach(array::put)
    return array.toString()
}
