/*
 * Passes each mobility-transitions broadcast to the app's mobility collector on an IO coroutine,
 * keeping the broadcast open with goAsync until handle returns or throws.
 */
package de.dalravio.context

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import de.dalravio.MentalLoadApplication

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MobilityTransitionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Intents with any other action are dropped here, so only this exact action string reaches
        // handle.
        if (intent.action != "de.dalravio.MOBILITY_TRANSITIONS") return

        val pendingResult = goAsync()
        val app = context.applicationContext as MentalLoadApplication
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            try {
                app.mobilityCollector.handle(intent)
            } finally {
                pendingResult.finish()
            }
        }
    }
}
