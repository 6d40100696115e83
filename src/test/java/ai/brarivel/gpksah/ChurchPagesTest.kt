/*
 * Drives the church-information screens end to end against the stub server, using AppTest's
 * helpers to put an account into settings before MainActivity starts. Each test calls loginAs
 * before launch so the app reads a logged-in account. The first account registered on a fresh stub
 * gets the admin role and any later one the member role. waitFor and tap poll the semantics tree
 * for up to five seconds. Outgoing links are checked by reading the next activity start
 * Robolectric recorded, so nothing is actually opened.
 */
package ai.brarivel.gpksah

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Info Gereja, org settings, persembahan, pokok doa, media and the sermon player. */
class ChurchPagesTest : AppTest() {
    /**
     * Matches only editable nodes whose text includes the label, so a field is found by its label
     * and a plain Text with the same words is not picked up.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    /**
     * Scrolls before clicking because the button may sit below the visible part of a scrolling
     * form; waitFor first ensures it has been composed.
     */
    private fun save() {
        waitFor("Simpan")
        compose.onNodeWithText("Simpan").performScrollTo().performClick()
    }

    /**
     * nextStartedActivity takes the most recent recorded start off Robolectric's queue, so each
     * call checks one start, in order.
     */
    private fun assertOpened(uri: String) {
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(uri, intent.dataString)
    }

    @Test
    fun infoGerejaShowsOrgAndDialsPhone() {
        loginAs("Admin")
        launch()
        tap("Profil")
        waitFor("Jl. El Tari No. 17, Oebobo, Kupang, Nusa Tenggara Timur")
        waitFor("sekretariat@example.org")
        tap("+62 380 821 456")
        assertOpened("tel:+62 380 821 456")
    }

    @Test
    fun adminSavesOrgNameAndMemberIsRefused() {
        loginAs("Admin")
        launch().use {
            tap("Profil")
            tap("Edit")
            waitFor("Nama Gereja")
            field("Nama Gereja").performTextReplacement("GPK Sah Oebobo")
            save()
            // The new name is matched only on a node without a text-input action, so the check
            // passes once it shows as display text, not just inside the edit field that was typed
            // into.
            compose.waitUntil(5_000) {
                compose.onAllNodes(hasText("GPK Sah Oebobo") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty()
            }
        }
        // A second registration gets the member role, so the same Save now reaches the stub's
        // admin check, and its 403 message must appear.
        loginAs("Budi")
        launch().use {
            tap("Profil")
            tap("Edit")
            save()
            waitFor("Hanya admin yang dapat melakukan ini")
        }
    }

    @Test
    fun persembahanListsAccounts() {
        loginAs("Admin")
        launch()
        tap("Persembahan")
        waitFor("Bank BRI")
        waitFor("0123-01-004567-50-8")
        waitFor("Bank Mandiri")
        waitFor("161-00-0987654-3")
        waitFor("a.n. GPK Sah Kupang")
    }

    @Test
    fun pokokDoaRefusesBlankThenSendsOne() {
        loginAs("Admin")
        launch()
        tap("Pokok Doa")
        waitFor("Mari saling mendoakan jemaat")
        waitFor("Belum ada pokok doa")
        tap("Kirim Doa")
        waitFor("Pokok doa tidak boleh kosong")
        field("Pokok doa").performTextInput("Kesembuhan Ibu Rut")
        tap("Kirim Doa")
        compose.waitUntil(5_000) {
            compose.onAllNodes(hasText("Kesembuhan Ibu Rut") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty()
        }
        assertEquals(0, compose.onAllNodesWithText("Belum ada pokok doa").fetchSemanticsNodes().size)
        assertEquals(0, compose.onAllNodesWithText("Pokok doa tidak boleh kosong").fetchSemanticsNodes().size)
    }

    @Test
    fun mediaListsSermonsAndOpensVideos() {
        loginAs("Admin")
        launch()
        waitFor("Media")
        compose.onAllNodesWithText("Media").onFirst().performClick()
        waitFor("Kasih yang Tidak Berkesudahan")
        tap("Tonton")
        assertOpened("https://example.org/gpksah/live")
        tap("Berjalan dalam Terang")
        waitFor("Pdt. Maria Ndun")
        waitFor("1 Yohanes 1:5-7")
        tap("Putar")
        assertOpened("https://example.org/gpksah/khotbah/2")
    }
}
