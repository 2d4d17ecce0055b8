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
     * Info glyph drawn in the accent color inside a row, used as a compact marker rather than a
     * word.
     */
    internal val `lambda$376600120`: @Composable RowScope.() -> Unit = {
        Text(text = "ⓘ", color = Sage, fontWeight = FontWeight.Bold)
    }

    internal val `lambda$_524472225`: @Composable RowScope.() -> Unit = {
        Text(text = "Schließen")
    }

    /**
     * Root content of the app. It is referenced by the theme wrapper below, so it has to stay
     * declared before that wrapper.
     */
    internal val `lambda$_2030524574`: @Composable () -> Unit = {
        de.dalravio.MentalLoadApp()
    }

    /**
     * Overrides only primary, onPrimary, background and surface on a copy of the enclosing theme's
     * scheme, so every other color is inherited. This property reads the app-content lambda, which
     * must stay declared above it. Object properties initialize in textual order, so moving that
     * lambda below this one would hand null to MaterialTheme at startup.
     */
    internal val `lambda$251151286`: @Composable () -> Unit = {
        MaterialTheme(
            colorScheme = MaterialTheme.colorScheme.copy(
                primary = Sage,
                onPrimary = Color.White,
                background = Canvas,
                surface = Paper
            ), content = `lambda$_2030524574`
        )
    }

    /**
     * Small gap between list items, kept separate from the larger 28.dp spacers used at list ends.
     */
    internal val `lambda$1006371351`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(6.dp))
    }

    /**
     * Section header styled the same as "Letzte Check-ins" (top padding, SageDark, bold,
     * titleLarge). Keep both headers in step.
     */
    internal val `lambda$1047359969`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Check-ins bearbeiten",
            modifier = Modifier.padding(top = 12.dp),
            color = SageDark,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
    }

    /**
     * Trailing space so the last item is not flush with the bottom edge of the list.
     */
    internal val `lambda$_651963378`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(28.dp))
    }

    internal val `lambda$786385125`: @Composable () -> Unit = {
        Text(text = "Loadmetry-Adresse")
    }

    internal val `lambda$1592943246`: @Composable () -> Unit = {
        Text(text = "Einrichtungscode")
    }

    /**
     * Two-line title block: app name on top and a 12.sp subtitle in Muted beneath it.
     */
    internal val `lambda$1066367137`: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = "Loadmetry", color = SageDark, fontWeight = FontWeight.Bold)
            Text(text = "Belastung im Verlauf verstehen", color = Muted, fontSize = 12.sp)
        }
    }

    internal val `lambda$_1047240593`: @Composable RowScope.() -> Unit = {
        Text(text = "Aktualisieren", color = Sage)
    }

    internal val `lambda$_63228413`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Letzte Check-ins",
            modifier = Modifier.padding(top = 12.dp),
            color = SageDark,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
    }

    /**
     * Empty-state text for a list with no check-ins. It promises offline saving, so it should
     * change if saving ever depends on the network.
     */
    internal val `lambda$_831744862`: @Composable LazyItemScope.() -> Unit = {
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

    internal val `lambda$1489858948`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(28.dp))
    }

    /**
     * Hours and minutes labels appear as separate pairs for the work-time, edit and exposure
     * forms, so renaming one pair leaves the others unchanged.
     */
    internal val `lambda$_1658721331`: @Composable () -> Unit = {
        Text(text = "Stunden")
    }

    internal val `lambda$1212351428`: @Composable () -> Unit = {
        Text(text = "Minuten")
    }

    internal val `lambda$_821650266`: @Composable RowScope.() -> Unit = {
        Text(text = "Bearbeiten", color = Sage)
    }

    /**
     * The delete labels here and at the other Color(4288364342L) sites share one literal. Changing
     * one without the others makes delete actions look different across screens.
     */
    internal val `lambda$_1630459235`: @Composable RowScope.() -> Unit = {
        Text(text = "Löschen", color = Color(4288364342L))
    }

    internal val `lambda$1841013510`: @Composable RowScope.() -> Unit =
        { Text(text = "Änderungen speichern") }

    internal val `lambda$1372085527`: @Composable RowScope.() -> Unit =
        { Text(text = "Abbrechen") }

    internal val `lambda$_1543207310`: @Composable () -> Unit =
        { Text(text = "Arbeitszeit bearbeiten") }

    internal val `lambda$_1897220973`: @Composable () -> Unit = {
        Text(text = "Stunden")
    }

    internal val `lambda$_559098628`: @Composable () -> Unit = {
        Text(text = "Minuten")
    }

    internal val `lambda$906319677`: @Composable RowScope.() -> Unit = {
        Text(text = "Löschen")
    }

    internal val `lambda$1238094094`: @Composable RowScope.() -> Unit = {
        Text(text = "Abbrechen")
    }

    internal val `lambda$_39645271`: @Composable () -> Unit = {
        Text(text = "Arbeitszeit löschen?")
    }

    internal val `lambda$_512560991`: @Composable RowScope.() -> Unit = {
        Text(text = "Details bearbeiten", color = Sage)
    }

    internal val `lambda$1721455434`: @Composable RowScope.() -> Unit = {
        Text(text = "Löschen", color = Color(4288364342L))
    }

    internal val `lambda$_22748806`: @Composable () -> Unit = {
        Text(text = "Beginn")
    }

    /**
     * Placeholder in ISO-8601 form with minutes and a UTC offset and no seconds. It should stay in
     * the same shape as the timestamps the start and end fields accept.
     */
    internal val `lambda$641494221`: @Composable () -> Unit = {
        Text(text = "Beispiel: 2026-07-28T10:15+02:00")
    }

    internal val `lambda$_2133361821`: @Composable () -> Unit = {
        Text(text = "Ende (optional)")
    }

    /**
     * Label for marking an open entry as finished right away, as an alternative to typing the
     * optional end time.
     */
    internal val `lambda$2139033463`: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Jetzt als beendet markieren",
                color = Sage
            )
        }

    /**
     * This hint names semicolons, while the tag hints further down name commas. Each hint has to
     * match the separator used by the field it labels, so they should not be unified by wording
     * alone.
     */
    internal val `lambda$758205126`: @Composable () -> Unit = {
        Text(text = "Mehrere Angaben mit Semikolon trennen")
    }

    internal val `lambda$1689608066`: @Composable () -> Unit = {
        Text(text = "Notiz (optional)")
    }

    internal val `lambda$870194720`: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Bearbeiten abbrechen",
                color = Muted
            )
        }

    internal val `lambda$_1497651340`: @Composable RowScope.() -> Unit = {
        Text(text = "Löschen")
    }

    internal val `lambda$_7296893`: @Composable RowScope.() -> Unit = {
        Text(text = "Abbrechen")
    }

    internal val `lambda$_294093432`: @Composable () -> Unit = {
        Text(text = "Ereignis löschen?")
    }

    internal val `lambda$_616208337`: @Composable () -> Unit = {
        Text(text = "Zeitpunkt")
    }

    /**
     * Same date-time shape as the start-time example, here shown for the exposure moment.
     */
    internal val `lambda$1722612046`: @Composable () -> Unit = {
        Text(text = "2026-07-31T18:30+02:00")
    }

    internal val `lambda$_1560021658`: @Composable () -> Unit = {
        Text(text = "Art der Exposition")
    }

    internal val `lambda$_221529403`: @Composable () -> Unit = {
        Text(text = "z. B. Geräusch, Menschenmenge, Autofahrt")
    }

    internal val `lambda$1898150695`: @Composable () -> Unit = {
        Text(text = "Ziel")
    }

    internal val `lambda$_1058324346`: @Composable () -> Unit = {
        Text(text = "Was wolltest du erreichen oder erproben?")
    }

    internal val `lambda$709921610`: @Composable () -> Unit = { Text(text = "Stunden") }

    internal val `lambda$_294572415`: @Composable () -> Unit =
        { Text(text = "Minuten") }

    internal val `lambda$_1904248467`: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Bearbeiten abbrechen",
                color = Muted
            )
        }

    internal val `lambda$867288019`: @Composable RowScope.() -> Unit =
        { Text(text = "Bearbeiten", color = Sage) }

    internal val `lambda$_400587702`: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Löschen",
                color = Color(4288364342L)
            )
        }

    internal val `lambda$_911227087`: @Composable () -> Unit =
        { Text(text = "Exposition löschen?") }

    internal val `lambda$_1045877819`: @Composable RowScope.() -> Unit = {
        Text(text = "Löschen")
    }

    internal val `lambda$340733910`: @Composable RowScope.() -> Unit = {
        Text(text = "Abbrechen")
    }

    internal val `lambda$_389397552`: @Composable RowScope.() -> Unit = {
        Text(text = "In Android erlauben")
    }

    internal val `lambda$_397951160`: @Composable RowScope.() -> Unit = {
        Text(text = "Jetzt aktualisieren", color = Sage)
    }

    internal val `lambda$_247749500`: @Composable RowScope.() -> Unit = {
        Text(text = "Nutzungszugriff öffnen")
    }

    internal val `lambda$470527598`: @Composable RowScope.() -> Unit = {
        Text(text = "Gesundheitsdaten jetzt aktualisieren", color = Sage)
    }

    internal val `lambda$_1572745997`: @Composable RowScope.() -> Unit = {
        Text(text = "Regelmäßige Aktualisierung erlauben", color = Sage)
    }

    internal val `lambda$_346858418`: @Composable () -> Unit = {
        Text(text = "Notiz (optional)")
    }

    internal val `lambda$_1383868819`: @Composable () -> Unit = {
        Text(text = "Stichwörter (optional), durch Komma getrennt")
    }

    internal val `lambda$96139173`: @Composable RowScope.() -> Unit =
        { Text(text = "Bearbeiten", color = Sage) }

    internal val `lambda$1438283356`: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Löschen",
                color = Color(4288364342L)
            )
        }

    internal val `lambda$434974484`: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Löschen",
                color = Color(4288364342L)
            )
        }

    internal val `lambda$_888204462`: @Composable RowScope.() -> Unit =
        { Text(text = "Abbrechen") }

    internal val `lambda$_1341460115`: @Composable () -> Unit =
        { Text(text = "Check-in löschen?") }

    /**
     * Body text for the check-in delete dialog. It states that deletion is permanent, and no undo
     * label is shown alongside it.
     */
    internal val `lambda$_2003049588`: @Composable () -> Unit = {
        Text(text = "Der Check-in wird dauerhaft aus deinem Verlauf gelöscht.")
    }

    internal val `lambda$_476590661`: @Composable () -> Unit = {
        Text(text = "Check-in bearbeiten")
    }

    internal val `lambda$267249444`: @Composable () -> Unit =
        { Text(text = "Notiz") }

    internal val `lambda$_1492110427`: @Composable () -> Unit = {
        Text(text = "Stichwörter (optional), durch Komma getrennt")
    }

    internal val `lambda$1884382132`: @Composable RowScope.() -> Unit =
        { Text(text = "Speichern", color = Sage) }

    internal val `lambda$1728401590`: @Composable RowScope.() -> Unit =
        { Text(text = "Abbrechen") }
}
