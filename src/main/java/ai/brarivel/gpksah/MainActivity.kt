/*
 * Activity that forwards deep-link URIs, from both its launch intent and later intents, to a
 * Koin-injected DeepLinkHandler. It then hosts App inside a full-size box padded to the safe
 * drawing area. Because the handler is resolved on the first handleDeepLink call, before
 * setContent, Koin must already be started when onCreate runs.
 */
package ai.brarivel.gpksah

import ai.brarivel.gpksah.core.data.deeplink.DeepLinkHandler
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext

/**
 * Main Activity for GPK Sah.
 * Handles deep link intents and provides Android context to Koin.
 */
class MainActivity : ComponentActivity() {

    /**
     * Resolved lazily through Koin on first use rather than at construction.
     */
    private val deepLinkHandler: DeepLinkHandler by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        
        // Handle deep link from initial intent
        handleDeepLink(intent)
        
        // Edge-to-edge drawing lets content extend under the system bars, so safeDrawingPadding
        // keeps App clear of them.
        setContent {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .safeDrawingPadding(),
                contentAlignment = Alignment.TopStart
            ) {
                App {
                    // Provide the Android context to Koin
                    androidContext(this@MainActivity)
                }
            }
        }
    }

    /**
     * Handles intents delivered to an already running instance, so deep links arriving later are
     * also forwarded.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
    }

    private fun handleDeepLink(intent: Intent?) {
        // The intent's data URI wins over the "deep_link_uri" extra. With neither present, or a
        // null intent, uri is null and nothing is forwarded.
        val uri = intent?.data?.toString() ?: intent?.getStringExtra("deep_link_uri")
        if (uri != null) {
            deepLinkHandler.handleIncomingUri(uri)
        }
    }
}

/**
 * Preview renders App() without passing the Koin setup lambda used at runtime.
 */
@Preview
@Composable
fun AppAndroidPreview() { App() }
