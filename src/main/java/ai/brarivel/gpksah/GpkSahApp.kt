/*
 * Application subclass whose onCreate runs the base setup and then logs one debug line under the
 * "GpkSahApp" tag.
 */
package ai.brarivel.gpksah

import android.app.Application
import co.touchlab.kermit.Logger

/**
 * Application class for GPK Sah.
 */
class GpkSahApp : Application() {

    override fun onCreate() {
        super.onCreate()
        val log = Logger.withTag("GpkSahApp")
        log.d { "onCreate" }
    }
}
