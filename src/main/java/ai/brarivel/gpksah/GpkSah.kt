package ai.brarivel.gpksah

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import ai.brarivel.gpksah.di.moduleList
import co.touchlab.kermit.Logger
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * GPK Sah application entry point.
 * Initializes notification channels, logging and Koin.
 */
class GpkSah : Application() {

    override fun onCreate() {
        super.onCreate()
        
        // Initialize notification channels 
        createNotificationChannels()

        // Started here so MainActivity can resolve its deep-link handler in onCreate; App()'s
        // KoinApplication then attaches to this instance.
        startKoin {
            androidContext(this@GpkSah)
            modules(moduleList())
        }

        // Initialize Kermit Logger
        val log = Logger.withTag("GpkSah")
        log.d { "onCreate" }
    }

    /**
     * Creates all notification channels required by the app.
     * Must be called before any notification is posted.
     */
    private fun createNotificationChannels() {
        // NotificationChannel only exists from Android 8 (API 26). Older versions post
        // notifications without a channel, so nothing is created there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications must be posted with this same channel id. Re-creating it on every
            // launch is harmless, and the user's changes to the channel are kept.
            val channel = NotificationChannel(
                "ibadah_reminders",
                "Pengingat Ibadah",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Pengingat 30 menit sebelum ibadah dimulai"
            }
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }
}
