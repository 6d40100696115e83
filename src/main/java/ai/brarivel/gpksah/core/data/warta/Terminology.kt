package ai.brarivel.gpksah.core.data.warta

import androidx.compose.runtime.staticCompositionLocalOf

/** The words the church uses for its members, services and devotions. */
data class Terminology(val jemaat: String = "Jemaat", val ibadah: String = "Ibadah", val renungan: String = "Renungan")

val LocalTerminology = staticCompositionLocalOf { Terminology() }
