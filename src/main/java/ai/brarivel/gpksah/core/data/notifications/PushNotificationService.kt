package ai.brarivel.gpksah.core.data.notifications

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** A push message: its title and data fields such as "type" and "kebaktianId". */
data class PushMessage(val title: String?, val data: Map<String, String> = emptyMap())

/**
 * Passes push messages to the app. [onMessageReceived] is the entry point a push provider calls;
 * no push provider is in the build.
 */
class PushNotificationService {
    private val messages = MutableSharedFlow<PushMessage>(extraBufferCapacity = 16)
    val incomingMessages: Flow<PushMessage> = messages.asSharedFlow()

    fun onMessageReceived(message: PushMessage) {
        messages.tryEmit(message)
    }
}
