/*
 * Walks through the app's first screens against the stub: splash and onboarding, the guest gate,
 * registration and login through the UI, logout, and which edition Beranda shows. Most tests
 * launch through AppTest.launch, which marks onboarding done. The onboarding test launches
 * MainActivity directly so it starts unmarked. The logged-in flag that loginAs or the app writes
 * to settings is read back to check the result.
 */
package ai.brarivel.gpksah

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Test

/** Splash, onboarding, the guest gate, registration, login, logout and Beranda's edition. */
class StartTest : AppTest() {
    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)

    @Test
    fun onboardingIsOfferedUntilFinished() {
        ActivityScenario.launch(MainActivity::class.java).use {
            tap("Kenali Aplikasi")
            tap("Lanjut")
            tap("Lanjut")
            tap("Mulai")
            waitFor("Beranda")
        }
        // The second launch must skip onboarding, which shows that the flag set by Mulai outlived
        // the first activity.
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("GPK Sah")
            assertEquals(0, compose.onAllNodesWithText("Kenali Aplikasi").fetchSemanticsNodes().size)
            waitFor("Beranda")
        }
    }

    @Test
    fun guestOnEdisiTabLandsOnLoginGate() {
        launch()
        tap("Edisi")
        waitFor("Akses Terbatas")
    }

    @Test
    fun registerThenBeranda() {
        launch()
        tap("Masuk")
        tap("Belum punya akun? Daftar")
        type("Nama", "Maria")
        type("Email", "maria@gpk.id")
        type("Kata Sandi", "rahasia")
        // More than one node may read Daftar, so the click goes to the one with a click action.
        compose.onNode(hasText("Daftar") and hasClickAction()).performClick()
        waitFor("Beranda")
        assertEquals("true", settings.getBoolean("is_logged_in", false).toString())
        assertEquals(0, compose.onAllNodesWithText("Masuk").fetchSemanticsNodes().size)
    }

    @Test
    fun loginShowsServerErrorAndRefusesBlankFields() {
        loginAs("Admin")
        // Removing only the logged-in flag keeps the account on the stub, so the wrong password
        // reaches a real login check and gets its 401 message.
        settings.remove("is_logged_in")
        launch()
        tap("Masuk")
        // The first tap opens the login screen; the second presses its button with the fields
        // still empty.
        tap("Masuk")
        waitFor("Semua kolom wajib diisi")
        type("Email", "Admin@gpk.id")
        type("Kata Sandi", "salah")
        compose.onNodeWithText("Masuk").performClick()
        waitFor("Email atau kata sandi salah")
    }

    @Test
    fun logoutReturnsToGuestBeranda() {
        loginAs("Admin")
        launch()
        tap("Profil")
        tap("Profil Saya")
        tap("Keluar")
        waitFor("Masuk")
        assertEquals(false, settings.getBoolean("is_logged_in", false))
    }

    @Test
    fun berandaShowsNewestEdition() {
        loginAs("Admin")
        publish("EDISI|Warta Advent|2026-12-13\nWARTA|Umum|Lama|Isi")
        publish("EDISI|Warta Natal|2026-12-20\nIBADAH|2026-12-20|09:00|Ibadah Raya|Gedung")
        launch()
        waitFor("Warta Natal")
        // The stub lists the later date first, and only that edition should appear on Beranda.
        assertEquals(0, compose.onAllNodesWithText("Warta Advent").fetchSemanticsNodes().size)
    }
}
