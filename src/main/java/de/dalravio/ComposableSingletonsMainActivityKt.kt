/*
 * Holds fixed composable lambdas that capture no state, so each one is created once and can be
 * passed to Compose slot parameters. The receiver type decides where a lambda fits. RowScope
 * lambdas fill button contents, LazyItemScope lambdas become items of a lazy list, and plain ones
 * serve as titles, text field labels and placeholders. themedApp wraps appContent, which calls
 * MentalLoadApp, in a MaterialTheme. The header lambdas that read MaterialTheme.typography take
 * their style from whichever theme encloses them when they are composed.
 */
package de.dalravio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared composable lambdas without captured state, used by the screens in MainActivity.
object ComposableSingletonsMainActivityKt {
    /**
     * The RowScope receiver lets this glyph sit directly inside a Row-based slot. It sets its own
     * Sage color and bold weight instead of taking the content color of its container.
     */
    internal val infoGlyph: @Composable RowScope.() -> Unit = {
        Text(text = "ⓘ", color = Sage, fontWeight = FontWeight.Bold)
    }

    internal val closeText: @Composable RowScope.() -> Unit = {
        Text(text = "Schließen")
    }

    /**
     * Reads no state of its own. All app UI comes from MentalLoadApp, and themedApp hands this
     * lambda to MaterialTheme as its content.
     */
    internal val appContent: @Composable () -> Unit = {
        MentalLoadApp()
    }

    /**
     * Starts from the colorScheme already in scope and copies it, so only primary, onPrimary,
     * background and surface change while every other color role keeps its current value.
     * appContent is read inside the lambda body, so it is looked up when themedApp runs, after the
     * object has finished initializing.
     */
    internal val themedApp: @Composable () -> Unit = {
        MaterialTheme(
            colorScheme = MaterialTheme.colorScheme.copy(
                primary = Sage,
                onPrimary = Color.White,
                background = Canvas,
                surface = Paper
            ), content = appContent
        )
    }

    /**
     * Adds 6.dp of vertical space as a lazy item of its own, so the gap between entries comes from
     * an extra item rather than from padding on its neighbours.
     */
    internal val listItemGap: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(6.dp))
    }

    /**
     * The 12.dp top padding leaves space above the header. titleLarge is taken from the nearest
     * MaterialTheme at composition time.
     */
    internal val editCheckInsHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Check-ins bearbeiten",
            modifier = Modifier.padding(top = 12.dp),
            color = SageDark,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
    }

    /**
     * Uses the same 28.dp height as captureEndSpacer, but the two are separate values, so changing
     * one leaves the other as it is.
     */
    internal val historyEndSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(28.dp))
    }

    /**
     * Renders a plain Text with no color, so it takes the content color that the text field
     * supplies for its label.
     */
    internal val serverAddressLabel: @Composable () -> Unit = {
        Text(text = "Loadmetry-Adresse")
    }

    internal val pairingCodeLabel: @Composable () -> Unit = {
        Text(text = "Einrichtungscode")
    }

    /**
     * Stacks the two lines top-aligned and start-aligned. The 12.sp Muted subtitle sits under the
     * bold SageDark title.
     */
    internal val appTitle: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = "Loadmetry", color = SageDark, fontWeight = FontWeight.Bold)
            Text(text = "Belastung im Verlauf verstehen", color = Muted, fontSize = 12.sp)
        }
    }

    internal val refreshText: @Composable RowScope.() -> Unit = {
        Text(text = "Aktualisieren", color = Sage)
    }

    /**
     * Matches editCheckInsHeader in padding, color, weight and style but is a separate value. Both
     * must be edited together to keep the two list headers alike.
     */
    internal val recentCheckInsHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Letzte Check-ins",
            modifier = Modifier.padding(top = 12.dp),
            color = SageDark,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
    }

    /**
     * The modifier order matters here. fillMaxWidth comes first, so the Paper background spans the
     * full width. The background with 16.dp rounded corners is drawn next. padding(22.dp) comes
     * last, so the text is inset 22.dp inside the colored area rather than the background being
     * inset.
     */
    internal val noCheckInsText: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Noch keine Check-ins. Du kannst den ersten auch ohne Internet speichern.",
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Paper, shape = RoundedCornerShape(16.dp))
                .padding(22.dp),
            color = Muted,
            lineHeight = 22.sp
        )
    }

    internal val captureEndSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(28.dp))
    }

    /**
     * workHoursLabel, editWorkHoursLabel and exposureHoursLabel show the same word as three
     * independent lambdas. The same holds for the three minutes labels, so a wording change has to
     * be made in each.
     */
    internal val workHoursLabel: @Composable () -> Unit = {
        Text(text = "Stunden")
    }

    internal val workMinutesLabel: @Composable () -> Unit = {
        Text(text = "Minuten")
    }

    internal val editWorkText: @Composable RowScope.() -> Unit = {
        Text(text = "Bearbeiten", color = Sage)
    }

    /**
     * The delete labels here and at the other Color(0xFF9B3F36) sites share one literal. Changing
     * one without the others makes delete actions look different across screens.
     */
    internal val deleteWorkText: @Composable RowScope.() -> Unit = {
        Text(text = "Löschen", color = Color(0xFF9B3F36))
    }

    /**
     * Has no color, so it takes the content color of the enclosing button, unlike the Sage-colored
     * edit and refresh texts.
     */
    internal val saveWorkChangesText: @Composable RowScope.() -> Unit =
        { Text(text = "Änderungen speichern") }

    internal val cancelWorkEditText: @Composable RowScope.() -> Unit =
        { Text(text = "Abbrechen") }

    internal val editWorkTitle: @Composable () -> Unit =
        { Text(text = "Arbeitszeit bearbeiten") }

    internal val editWorkHoursLabel: @Composable () -> Unit = {
        Text(text = "Stunden")
    }

    internal val editWorkMinutesLabel: @Composable () -> Unit = {
        Text(text = "Minuten")
    }

    internal val confirmDeleteWorkText: @Composable RowScope.() -> Unit = {
        Text(text = "Löschen")
    }

    internal val cancelDeleteWorkText: @Composable RowScope.() -> Unit = {
        Text(text = "Abbrechen")
    }

    internal val deleteWorkTitle: @Composable () -> Unit = {
        Text(text = "Arbeitszeit löschen?")
    }

    internal val editEventDetailsText: @Composable RowScope.() -> Unit = {
        Text(text = "Details bearbeiten", color = Sage)
    }

    internal val deleteEventText: @Composable RowScope.() -> Unit = {
        Text(text = "Löschen", color = Color(0xFF9B3F36))
    }

    internal val eventStartLabel: @Composable () -> Unit = {
        Text(text = "Beginn")
    }

    /**
     * Shows an example of the expected start value. It is display text only and sets no field
     * value.
     */
    internal val eventStartPlaceholder: @Composable () -> Unit = {
        Text(text = "Beispiel: 2026-07-28T10:15+02:00")
    }

    internal val eventEndLabel: @Composable () -> Unit = {
        Text(text = "Ende (optional)")
    }

    /**
     * Colored Sage like the other secondary action texts, which sets it apart from the uncolored
     * confirm and cancel texts.
     */
    internal val markEndedNowText: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Jetzt als beendet markieren",
                color = Sage
            )
        }

    /**
     * Asks for semicolon-separated entries, while checkInTagsLabel asks for commas. Anyone
     * changing either input's parsing must keep its label's separator in step.
     */
    internal val semicolonSeparatorHint: @Composable () -> Unit = {
        Text(text = "Mehrere Angaben mit Semikolon trennen")
    }

    internal val eventNoteLabel: @Composable () -> Unit = {
        Text(text = "Notiz (optional)")
    }

    /**
     * The Muted color sets cancelling an edit apart from the Sage action texts.
     * cancelExposureEditText repeats the same text and styling as a separate value.
     */
    internal val cancelEventEditText: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Bearbeiten abbrechen",
                color = Muted
            )
        }

    /**
     * Like the work and exposure confirm texts, it has no color and follows the dialog button's
     * content color.
     */
    internal val confirmDeleteEventText: @Composable RowScope.() -> Unit = {
        Text(text = "Löschen")
    }

    internal val cancelDeleteEventText: @Composable RowScope.() -> Unit = {
        Text(text = "Abbrechen")
    }

    internal val deleteEventTitle: @Composable () -> Unit = {
        Text(text = "Ereignis löschen?")
    }

    internal val exposureTimeLabel: @Composable () -> Unit = {
        Text(text = "Zeitpunkt")
    }

    /**
     * Shows an example time in the same form as eventStartPlaceholder. The two are independent
     * copies.
     */
    internal val exposureTimePlaceholder: @Composable () -> Unit = {
        Text(text = "2026-07-31T18:30+02:00")
    }

    internal val exposureTypeLabel: @Composable () -> Unit = {
        Text(text = "Art der Exposition")
    }

    internal val exposureTypePlaceholder: @Composable () -> Unit = {
        Text(text = "z. B. Geräusch, Menschenmenge, Autofahrt")
    }

    internal val exposureTargetLabel: @Composable () -> Unit = {
        Text(text = "Ziel")
    }

    internal val exposureTargetPlaceholder: @Composable () -> Unit = {
        Text(text = "Was wolltest du erreichen oder erproben?")
    }

    internal val exposureHoursLabel: @Composable () -> Unit = { Text(text = "Stunden") }

    internal val exposureMinutesLabel: @Composable () -> Unit =
        { Text(text = "Minuten") }

    internal val cancelExposureEditText: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Bearbeiten abbrechen",
                color = Muted
            )
        }

    internal val editExposureText: @Composable RowScope.() -> Unit =
        { Text(text = "Bearbeiten", color = Sage) }

    internal val deleteExposureText: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Löschen",
                color = Color(0xFF9B3F36)
            )
        }

    internal val deleteExposureTitle: @Composable () -> Unit =
        { Text(text = "Exposition löschen?") }

    internal val confirmDeleteExposureText: @Composable RowScope.() -> Unit = {
        Text(text = "Löschen")
    }

    internal val cancelDeleteExposureText: @Composable RowScope.() -> Unit = {
        Text(text = "Abbrechen")
    }

    internal val allowInAndroidText: @Composable RowScope.() -> Unit = {
        Text(text = "In Android erlauben")
    }

    internal val collectUsageNowText: @Composable RowScope.() -> Unit = {
        Text(text = "Jetzt aktualisieren", color = Sage)
    }

    internal val openUsageAccessText: @Composable RowScope.() -> Unit = {
        Text(text = "Nutzungszugriff öffnen")
    }

    /**
     * Both health actions below are Sage-colored, while the Android settings texts beside them are
     * uncolored.
     */
    internal val collectHealthNowText: @Composable RowScope.() -> Unit = {
        Text(text = "Gesundheitsdaten jetzt aktualisieren", color = Sage)
    }

    internal val allowBackgroundHealthText: @Composable RowScope.() -> Unit = {
        Text(text = "Regelmäßige Aktualisierung erlauben", color = Sage)
    }

    internal val checkInNoteLabel: @Composable () -> Unit = {
        Text(text = "Notiz (optional)")
    }

    internal val checkInTagsLabel: @Composable () -> Unit = {
        Text(text = "Stichwörter (optional), durch Komma getrennt")
    }

    internal val editCheckInText: @Composable RowScope.() -> Unit =
        { Text(text = "Bearbeiten", color = Sage) }

    internal val deleteCheckInText: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Löschen",
                color = Color(0xFF9B3F36)
            )
        }

    /**
     * Unlike the other confirm-delete texts, this one uses the shared red literal. Its dialog's
     * confirm text therefore differs in color from the work, event and exposure dialogs.
     */
    internal val confirmDeleteCheckInText: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Löschen",
                color = Color(0xFF9B3F36)
            )
        }

    internal val cancelDeleteCheckInText: @Composable RowScope.() -> Unit =
        { Text(text = "Abbrechen") }

    internal val deleteCheckInTitle: @Composable () -> Unit =
        { Text(text = "Check-in löschen?") }

    internal val deleteCheckInMessage: @Composable () -> Unit = {
        Text(text = "Der Check-in wird dauerhaft aus deinem Verlauf gelöscht.")
    }

    internal val editCheckInTitle: @Composable () -> Unit = {
        Text(text = "Check-in bearbeiten")
    }

    /**
     * Unlike checkInNoteLabel, the edit dialog's note label carries no optional marker.
     */
    internal val editCheckInNoteLabel: @Composable () -> Unit =
        { Text(text = "Notiz") }

    /**
     * Same text as checkInTagsLabel but a separate value, so changing the capture label leaves the
     * edit label unchanged.
     */
    internal val editCheckInTagsLabel: @Composable () -> Unit = {
        Text(text = "Stichwörter (optional), durch Komma getrennt")
    }

    /**
     * Sage-colored, while the cancel text beside it has no color and follows the button's content
     * color.
     */
    internal val saveCheckInEditText: @Composable RowScope.() -> Unit =
        { Text(text = "Speichern", color = Sage) }

    internal val cancelCheckInEditText: @Composable RowScope.() -> Unit =
        { Text(text = "Abbrechen") }
}
