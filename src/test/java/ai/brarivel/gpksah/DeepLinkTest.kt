/*
 * Checks that links in the app's scheme reach their screens by three routes: the data of the
 * launching intent, a deep_link_uri extra on an explicit MainActivity intent, and onNewIntent
 * while the activity is running. It also feeds push messages straight into the
 * PushNotificationService taken from Koin. Tests that need a service publish an edition through
 * the stub first, so the link carries an id that exists. ColdStartDeepLinkTest runs without the
 * compose rule and polls DeepLinkHandler.pendingDeepLink itself, drawing the window by hand so
 * that Compose lays out.
 */
package ai.brarivel.gpksah

import ai.brarivel.gpksah.core.data.deeplink.DeepLinkHandler
import ai.brarivel.gpksah.core.data.local.AppSettings
import ai.brarivel.gpksah.core.data.notifications.PushMessage
import ai.brarivel.gpksah.core.data.notifications.PushNotificationService
import ai.brarivel.gpksah.stub.StubServer
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import java.time.Duration
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Deep links (cold start, notification extra, new intent) and push messages reach their screens. */
class DeepLinkTest : AppTest() {
    private fun view(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    /** Logs in as admin and publishes an edition with one service; returns that service's id. */
    private fun service() = loginAs("Admin").let {
        // The id is the one the stub assigned while parsing, read from the bundle publish returns,
        // so it matches what the app later fetches.
        publish("EDISI|Warta Natal|2026-12-20\nIBADAH|2026-12-20|09:00|Ibadah Raya|Gedung").ibadah.first().id
    }

    private fun absent(text: String) = assertEquals(0, compose.onAllNodesWithText(text).fetchSemanticsNodes().size)

    @Test
    fun coldStartLinkAndNotificationExtraOpenKebaktianDetail() {
        val id = service()
        // use closes each activity before the next launch, so the second check starts fresh with
        // only the extra and no data Uri.
        launch(view("mismaiti://kebaktian/$id")).use { waitFor("Ingatkan Saya") }
        val tap = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        launch(tap.putExtra("deep_link_uri", "mismaiti://kebaktian/$id")).use { waitFor("Ingatkan Saya") }
    }

    @Test
    fun homeLinkOpensLoginForGuest() {
        // With no loginAs, the home link must land on the login prompt.
        launch(view("mismaiti://home"))
        waitFor("Masuk ke Akun Jemaat")
    }

    @Test
    fun newIntentWhileRunningNavigatesAndBadLinksAreConsumed() {
        val id = service()
        val scenario = launch()
        waitFor("Warta Natal")
        fun send(uri: String) = scenario.onActivity {
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, view(uri))
        }
        // An id that matches no service must not open the detail: after idling, the detail's
        // reminder button is absent.
        send("mismaiti://kebaktian/x")
        compose.waitForIdle()
        absent("Ingatkan Saya")
        send("mismaiti://kebaktian/$id")
        waitFor("Ingatkan Saya")
        // Going back and sending the same link again shows a link is handled each time it arrives,
        // not only the first time.
        compose.onNodeWithContentDescription("Kembali").performClick()
        waitFor("Warta Natal")
        send("mismaiti://kebaktian/$id")
        waitFor("Ingatkan Saya")
        send("mismaiti://home")
        waitFor("Warta Natal")
    }

    @Test
    fun reminderLihatOpensDetailAndPlainMessageShowsTitle() {
        val id = service()
        launch()
        waitFor("Warta Natal")
        val push = GlobalContext.get().get<PushNotificationService>()
        push.onMessageReceived(PushMessage("Ibadah segera", mapOf("type" to "kebaktian_reminder", "kebaktianId" to "$id")))
        tap("Lihat")
        waitFor("Ingatkan Saya")
        push.onMessageReceived(PushMessage("Warta baru terbit"))
        waitFor("Warta baru terbit")
    }
}

/**
 * A cold-start link with frames run as on a device, without the compose test rule, which lays out before effects
 * run: the link waits until the navigation graph has a destination, then is handled and consumed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColdStartDeepLinkTest {
    @Test
    fun linkPendingBeforeNavGraphIsHandled() {
        Robolectric.setupContentProvider(AndroidContextProvider::class.java)
        val server = StubServer().start()
        System.setProperty("api.baseUrl", server.baseUrl)
        AppSettings(ApplicationProvider.getApplicationContext()).putBoolean("onboarding_completed", true)
        try {
            val scenario = ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("mismaiti://home")))
            val links = GlobalContext.get().get<DeepLinkHandler>()
            // Robolectric draws nothing by itself, and Compose lays out what changed when the view draws.
            for (i in 1..100) {
                // The loop ends as soon as the link is consumed; after 100 rounds of 100 ms sleep
                // plus 100 ms of looper time, the assertion below fails.
                if (links.pendingDeepLink.value == null) break
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                scenario.onActivity {
                    val view = it.window.decorView
                    view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
                }
            }
            assertNull(links.pendingDeepLink.value)
        } finally {
            // Koin and the server are stopped here because this class does not extend AppTest and
            // has no @After to do it.
            stopKoin()
            server.stop()
        }
    }
}
