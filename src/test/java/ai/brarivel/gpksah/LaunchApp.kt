package ai.brarivel.gpksah

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app (not a test; left out of the default run): mvn test -Dtest=LaunchApp -Dapi.baseUrl=http://127.0.0.1:8080
 * Passes the splash ("Lewati" when onboarding is offered), waits for the first sync, prints the texts on screen and
 * saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class LaunchApp {
    @get:Rule(order = 0)
    val resources = object : ExternalResource() {
        override fun before() { Robolectric.setupContentProvider(AndroidContextProvider::class.java) }
    }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun launch() {
        ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()
        if (compose.onAllNodesWithText("Lewati").fetchSemanticsNodes().isNotEmpty()) compose.onNodeWithText("Lewati").performClick()
        compose.mainClock.advanceTimeBy(3_000)
        fun onScreen() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        // The first sync runs on the network, which waitForIdle does not wait for: wait until the texts
        // have stood still for 2 s, for 20 s at most.
        var texts = onScreen()
        var still = 0
        for (i in 1..100) {
            Thread.sleep(200)
            compose.waitForIdle()
            val now = onScreen()
            still = if (now == texts) still + 1 else 0
            texts = now
            if (still == 10) break
        }
        println("On screen: " + texts.joinToString(" | "))
        val view = (compose.onAllNodes(isRoot()).fetchSemanticsNodes().first().root as ViewRootForTest).view.rootView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }
}
