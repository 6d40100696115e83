/*
 * Covers uploading a bulletin as the admin, both through the app's picker and directly through
 * ChurchApi, against the stub's parser and role checks. pick answers the picker's GET_CONTENT
 * request inside Robolectric by registering the text under a content Uri and returning that Uri as
 * the result. The natal text gives one edition with one service and one prayer, which the review
 * screen counts.
 */
package ai.brarivel.gpksah

import ai.brarivel.gpksah.core.data.remote.ChurchApi
import ai.brarivel.gpksah.presentation.admin.ReviewParseScreen
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Upload through the picker, the server's errors, the review of an uploaded document. */
class DocumentTest : AppTest() {
    private val natal = "EDISI|Warta Natal|2026-12-20\nIBADAH|2026-12-20|09:00|Ibadah Raya|Gedung\nDOA|Damai"

    /** Taps "Pilih Dokumen" and answers the GetContent request with a file holding [text]. */
    private fun pick(app: ActivityScenario<MainActivity>, text: String) {
        tap("Pilih Dokumen")
        // Lets the click start the picker request before the shadow is asked for it.
        compose.waitForIdle()
        app.onActivity {
            val uri = Uri.parse("content://dokumen/warta.txt")
            // The stream is registered before the result is delivered, so the app can read the Uri
            // while handling the result.
            shadowOf(it.contentResolver).registerInputStream(uri, text.byteInputStream())
            val request = shadowOf(it).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    @Test
    fun uploadThroughPickerThenBerandaShowsEdition() {
        loginAs("Admin")
        val app = launch()
        tap("Upload Warta")
        pick(app, natal)
        waitFor("Warta Natal")
        waitFor("1 ibadah")
        waitFor("1 doa")
        tap("Terbitkan")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Pilih Dokumen").fetchSemanticsNodes().isEmpty() }
        waitFor("Warta Natal")
    }

    @Test
    fun uploadShowsServerErrors() {
        loginAs("Admin")
        val app = launch()
        tap("Upload Warta")
        // The first line has no known tag and the IBADAH line lacks its time and name, so the stub
        // keeps nothing and answers 422.
        pick(app, "bukan warta\nIBADAH|2026-12-20")
        waitFor("Tidak ada baris dokumen yang dapat dibaca")
        // The second account is a member, so the same upload, with the app still open, gets the
        // stub's 403 message.
        loginAs("Jemaat")
        pick(app, natal)
        waitFor("Hanya admin yang dapat melakukan ini")
    }

    @Test
    fun reviewParseApprovesUploadedDocument() {
        loginAs("Admin")
        val doc = runBlocking { ChurchApi(server.baseUrl, settings).uploadDocument("warta.txt", natal) }
        var approved: String? = null
        // Nothing in the app navigates to ReviewParseRoute, so the screen is composed in MainActivity directly.
        launch().onActivity { it.setContent { ReviewParseScreen(doc.id, {}) { id -> approved = id } } }
        waitFor("1 ibadah")
        tap("Terbitkan")
        compose.waitUntil(5_000) { approved != null }
        // The callback must receive the edition id that the stub put into the bundle at upload
        // time.
        assertEquals(doc.bundle.edition.id, approved)
        val editions = runBlocking { ChurchApi(server.baseUrl, settings).editions() }
        assertEquals(listOf("Warta Natal"), editions.map { it.title })
    }
}
