/*
 * Converts ISO-8601 offset timestamps into a chosen zone and renders them as text, returning the
 * raw input when parsing or formatting fails.
 */
package de.dalravio

import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

object TimeFormatting {
  /**
   * Keeps the same instant and only moves it into the resolved zone, so an offset of 90 minutes
   * becomes 5400 seconds, while one beyond ±18 hours falls back to the system zone. Throws on
   * unparseable input.
   */
  fun zonedDateTime(value: String, timezoneId: String? = null, utcOffsetMinutes: Int? = null): ZonedDateTime =
    OffsetDateTime.parse(value).toInstant().atZone(resolveZone(timezoneId, utcOffsetMinutes))

  /**
   * On any failure, returns the original string unchanged.
   */
  fun clock(value: String, timezoneId: String? = null, utcOffsetMinutes: Int? = null): String =
    runCatching {
      zonedDateTime(value, timezoneId, utcOffsetMinutes).format(DateTimeFormatter.ofPattern("HH:mm"))
    }.getOrDefault(value)

  /**
   * Uses the default locale's medium date style with a short time style.
   */
  fun dateTime(value: String, timezoneId: String? = null, utcOffsetMinutes: Int? = null): String =
    runCatching {
      zonedDateTime(value, timezoneId, utcOffsetMinutes).format(
        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
      )
    }.getOrDefault(value)

  // Prefers a valid zone id, then a valid UTC offset, then the system default zone.
  private fun resolveZone(timezoneId: String?, utcOffsetMinutes: Int?) =
    timezoneId
      ?.takeIf { it.isNotBlank() }
      ?.let { runCatching { ZoneId.of(it) }.getOrNull() }
      ?: utcOffsetMinutes?.let { runCatching { ZoneOffset.ofTotalSeconds(it * 60) }.getOrNull() }
      ?: ZoneId.systemDefault()
}
