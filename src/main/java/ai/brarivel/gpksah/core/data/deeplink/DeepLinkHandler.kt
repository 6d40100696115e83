package ai.brarivel.gpksah.core.data.deeplink

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Holds the deep link the app was opened with until the navigation has handled it. */
class DeepLinkHandler {
    private val pending = MutableStateFlow<String?>(null)
    val pendingDeepLink: StateFlow<String?> = pending.asStateFlow()

    fun handleIncomingUri(uri: String) {
        pending.value = uri
    }

    fun consumeDeepLink() {
        pending.value = null
    }
}
