/*
 * Publishes bulletins through the stub and checks how the edition, warta, archive, reminder and
 * renungan screens show them. POST_NOTIFICATIONS is granted before each test so reminder
 * notifications can be posted. Reminders are checked through Robolectric's AlarmManager and
 * NotificationManager shadows: the test waits for a scheduled alarm, fires it by hand, idles the
 * main looper, then inspects the posted notification and its PendingIntent. Items that may be off
 * screen are reached with scrollTap.
 */
package ai.brarivel.gpksah

import ai.brarivel.gpksah.core.data.deeplink.DeepLinkHandler
import ai.brarivel.gpksah.core.data.warta.IbadahReminderDao
import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import androidx.compose.ui.test.*
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** Edition detail, warta detail, archive, ibadah and kegiatan reminders and renungan. */
class EditionTest : AppTest() {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The stub keeps each line whose required fields are present, so this yields one service, one
     * kegiatan, one warta and one prayer.
     */
    private val doc = """EDISI|Warta Natal|2026-12-20
        |IBADAH|2026-12-20|09:00|Ibadah Raya
        |KEGIATAN|2026-12-22|18:00|Latihan Koor
        |WARTA|Umum|Natal Bersama|Isi natal
        |DOA|Bangsa""".trimMargin()

    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    private fun shown(t: String) = compose.onAllNodes(hasText(t)).fetchSemanticsNodes().isNotEmpty()
    private fun until(check: () -> Boolean) = compose.waitUntil(10_000, check)
    private fun scrollTap(t: String) {
        // performScrollToNode throws while the text is not in the first scrollable container, so
        // the failure is caught and retried for up to ten seconds.
        until { runCatching { compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(t)) }.isSuccess }
        tap(t)
    }
    /**
     * Limits the match to a dialog, so a confirm button is not confused with a screen button with
     * the same label.
     */
    private fun inDialog(t: String) = compose.onNode(hasText(t) and hasAnyAncestor(isDialog()))

    @Test
    fun seeAllOpensEditionOnKegiatanTab() {
        loginAs("Admin")
        publish(doc)
        launch()
        scrollTap("Lihat semua")
        // The edition must open on the Kegiatan tab: tab titles and the kegiatan are shown, but
        // the service from another tab is not.
        until { listOf("Jadwal Ibadah", "Kegiatan", "Umum", "Doa", "Latihan Koor").all(::shown) && !shown("Ibadah Raya") }
    }

    @Test
    fun tappingWartaOpensItsDetail() {
        loginAs("Admin")
        publish(doc)
        launch()
        tap("Warta Natal")
        tap("Umum")
        tap("Natal Bersama")
        until { shown("Warta") && shown("Isi natal") && !shown("Doa") }
    }

    @Test
    fun archiveListsEditionsNewestFirst() {
        loginAs("Admin")
        publish("EDISI|Warta Natal|2026-12-20\nWARTA|Umum|Lilin Natal|n")
        publish("EDISI|Warta Advent|2026-12-13\nWARTA|Umum|Lilin Advent|a")
        launch()
        tap("Edisi")
        waitFor("Warta Advent")
        fun top(t: String) = compose.onNodeWithText(t).fetchSemanticsNode().boundsInRoot.top
        // Advent is published second but has the earlier date; the stub sorts by editionDate
        // descending, so Natal must be higher on screen.
        assertTrue(top("Warta Natal") < top("Warta Advent"))
        tap("Warta Advent")
        waitFor("Lilin Advent")
    }

    @Test
    fun reminderIsSetFiredAndCancelledButNotForPastService() {
        val day = LocalDate.now().plusDays(3)
        loginAs("Admin")
        // The second service is dated day minus six, three days ago; ibadah[1] is its id.
        val past = publish("EDISI|Warta|$day\nIBADAH|$day|09:00|Ibadah Raya\n" +
            "IBADAH|${day.minusDays(6)}|09:00|Ibadah Lalu").ibadah[1].id
        launch()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        scrollTap("Ibadah Raya")
        tap("Ingatkan Saya")
        inDialog("Ingatkan Saya").performClick()
        until { alarms.scheduledAlarms.isNotEmpty() }
        val alarm = alarms.scheduledAlarms.single()
        // For a 09:00 service, the expected trigger is 08:30 local time, half an hour before.
        assertEquals(day.atTime(8, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtTime)
        alarms.fireAlarm(alarm)
        shadowOf(app.mainLooper).idle()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("ibadah_reminders", posted.channelId)
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)
        waitFor("Batalkan Pengingat")
        inDialog("Batalkan Pengingat").performClick()
        until { alarms.scheduledAlarms.isEmpty() }

        tap("Tutup")
        compose.onNodeWithContentDescription("Kembali").performClick()
        scrollTap("Ibadah Lalu")
        tap("Ingatkan Saya")
        inDialog("Ingatkan Saya").performClick()
        // For the past service nothing should change, so there is no state to wait for; the test
        // pauses and idles before checking that there is no alarm and no stored reminder.
        Thread.sleep(500)
        compose.waitForIdle()
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertNull(runBlocking { GlobalContext.get().get<IbadahReminderDao>().observeById(past).first() })
    }

    @Test
    fun kegiatanReminderTapOpensBerandaNotMissingService() {
        val day = LocalDate.now().plusDays(3)
        loginAs("Admin")
        publish("EDISI|Warta Bakti|$day\nKEGIATAN|$day|16:00|Kerja Bakti")
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        launch().use {
            scrollTap("Lihat semua")
            tap("Kerja Bakti")
            inDialog("Ingatkan Saya").performClick()
            until { alarms.scheduledAlarms.isNotEmpty() }
        }
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        shadowOf(app.mainLooper).idle()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Launches the notification's saved intent as a new activity, as a tap would.
        launch(shadowOf(posted.contentIntent).savedIntent)
        until { GlobalContext.get().get<DeepLinkHandler>().pendingDeepLink.value == null }
        compose.waitForIdle()
        // A kegiatan has no service detail, so the tap must land on Beranda with the edition and
        // no service-not-found message.
        until { shown("Warta Bakti") && !shown("Ibadah tidak ditemukan") }
    }

    @Test
    fun renunganGoesMainFirstThenByDate() {
        loginAs("Admin")
        // Given in this order, the screen must still show the main renungan first, then the harian
        // ones by date, 21st before 22nd.
        publish("""EDISI|Warta|2026-12-20
            |RENUNGAN|harian|Kasih Kedua|Yoh 2|t|i|P|Selasa|2026-12-22
            |RENUNGAN|main|Kasih Utama|Yoh 3|t|i
            |RENUNGAN|harian|Kasih Pertama|Yoh 1|t|i|P|Senin|2026-12-21""".trimMargin())
        launch()
        tap("Renungan")
        until { shown("RENUNGAN") && shown("Kasih Utama") }
        val arrow = { d: String -> compose.onNodeWithContentDescription(d) }
        arrow("Previous").assertDoesNotExist()
        arrow("Next").performClick()
        waitFor("Kasih Pertama")
        arrow("Next").performClick()
        waitFor("Kasih Kedua")
        arrow("Next").assertDoesNotExist()
        arrow("Previous").performClick()
        waitFor("Senin")
    }
}
