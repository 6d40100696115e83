package ai.brarivel.gpksah

import ai.brarivel.gpksah.core.data.local.AppSettings
import ai.brarivel.gpksah.core.data.remote.ChurchApi
import ai.brarivel.gpksah.stub.StubServer
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Base of the app tests: a fresh stub server per test, MainActivity launched through the real Koin graph. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule(order = 0)
    val resources = object : ExternalResource() {
        override fun before() { Robolectric.setupContentProvider(AndroidContextProvider::class.java) }
    }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    lateinit var server: StubServer
    val settings by lazy { AppSettings(ApplicationProvider.getApplicationContext()) }

    @Before
    fun startServer() {
        server = StubServer().start()
        System.setProperty("api.baseUrl", server.baseUrl)
    }

    @After
    fun stopServer() {
        stopKoin()
        server.stop()
    }

    /** Starts the app past onboarding; the splash then passes by itself. */
    fun launch(intent: Intent? = null): ActivityScenario<MainActivity> {
        settings.putBoolean("onboarding_completed", true)
        return if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch(intent)
    }

    /** Registers an account through the stub's API and logs the app in as it (the first account is the admin). */
    fun loginAs(name: String) = runBlocking {
        val auth = ChurchApi(server.baseUrl, settings).register(name, "$name@gpk.id", "rahasia")
        settings.putBoolean("is_logged_in", true)
        settings.putString("auth_token", auth.token)
        settings.putString("user_name", auth.user.name)
        settings.putString("user_email", auth.user.email)
        settings.putString("user_role", auth.user.role)
    }

    /** Uploads and publishes a bulletin through the stub's API as the logged-in account; returns the edition. */
    fun publish(document: String) = runBlocking {
        val api = ChurchApi(server.baseUrl, settings)
        val parsed = api.uploadDocument("warta.txt", document)
        api.approveDocument(parsed.id)
        parsed.bundle
    }

    fun waitFor(text: String, substring: Boolean = false) =
        compose.waitUntil(5_000) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    fun tap(text: String) {
        waitFor(text)
        compose.onNodeWithText(text).performClick()
    }
}
