/*
 * Immutable value holding a code, a label, and low, middle and high texts.
 */
package de.dalravio.data

data class ScaleAnchors(val code: String, val label: String, val low: String, val middle: String, val high: String)
