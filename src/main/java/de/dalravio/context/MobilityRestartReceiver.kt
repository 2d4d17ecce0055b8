/*
 * Restores mobility collection after a reboot or an app update: for either broadcast it reads the
 * collector's stored state off the main thread and calls enable() again only when that state is
 * enabled.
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

class MobilityRestartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action !in setOf(Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED)) {
            return
        }

        // goAsync keeps the broadcast open after onReceive returns, until finish is called in the
        // finally block, which runs even if state() throws.
        val pendingResult = goAsync()
        val app = context.applicationContext as MentalLoadApplication
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            try {
                val state = app.mobilityCollector.state()
                if (state.enabled) {
                    // Re-register collection after reboot or update; failures are ignored
                    runCatching { app.mobilityCollector.enable() }
                }
            } finally {
                pendingResult.finish()
            }
        }
    }
}
