package de.dalravio

import android.app.Application
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import de.dalravio.context.MobilityCollector
import de.dalravio.context.WorkTracker
import de.dalravio.data.CheckInRepository
import de.dalravio.data.EventRepository
import de.dalravio.data.ExposureRepository
import de.dalravio.data.local.AppDatabase
import de.dalravio.diagnostics.DiagnosticLogger
import de.dalravio.health.HealthConnectCollector
import de.dalravio.network.ApiClient
import de.dalravio.notifications.NotificationCollector
import de.dalravio.security.SecureSessionStore
import de.dalravio.sync.PassiveCollectionWorker
import de.dalravio.update.AppUpdater
import de.dalravio.usage.UsageCollector
import java.util.concurrent.TimeUnit

/**
 * Creates and holds the app's parts; workers, receivers, services and MainViewModel reach them
 * through the application context. WorkManager is initialised on demand from this provider.
 */
class MentalLoadApplication : Application(), Configuration.Provider {
    val database by lazy { AppDatabase.create(this) }
    val diagnostics by lazy { DiagnosticLogger(database) { api } }
    val sessions by lazy { SecureSessionStore(this) }
    val api: ApiClient by lazy { ApiClient(sessions, diagnostics) }
    val checkIns by lazy { CheckInRepository(database) }
    val exposures by lazy { ExposureRepository(database) }
    val events by lazy { EventRepository(database) }
    val updater by lazy { AppUpdater(this, sessions, api) }
    val workTracker by lazy { WorkTracker(database) }
    val mobilityCollector by lazy { MobilityCollector(this, database, diagnostics) }
    val usageCollector by lazy { UsageCollector(this, database, diagnostics) }
    val notificationCollector by lazy { NotificationCollector(this, database.notifications()) }
    val healthCollector by lazy { HealthConnectCollector(this, database, diagnostics) }

    override fun onCreate() {
        super.onCreate()
        // Usage (and health, once background reading was granted) is collected about hourly.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "passive-collection",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<PassiveCollectionWorker>(1, TimeUnit.HOURS).build(),
        )
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
