package ai.brarivel.gpksah

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * The preview calls App() without the Koin androidContext setup that MainActivity passes.
 */
@Preview
@Composable
fun AppAndroidPreview() { App() }
