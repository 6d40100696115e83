/*
 * MainViewModel turns incoming deep-link URLs and push messages into navigation events that the UI
 * collects from one shared flow. The init block starts one collector on each source in
 * viewModelScope. Each received item then gets its own coroutine, which matches the URL prefix or
 * the message's "type" field and emits a NavigationEvent. Inputs that match no case, or whose id
 * cannot be parsed, emit nothing. The sync link runs the repository sync instead of navigating.
 */
package ai.brarivel.gpksah.presentation

import ai.brarivel.gpksah.core.data.deeplink.DeepLinkHandler
import ai.brarivel.gpksah.core.data.notifications.PushMessage
import ai.brarivel.gpksah.core.data.notifications.PushNotificationService
import ai.brarivel.gpksah.core.data.warta.WartaSyncRepository
import ai.brarivel.gpksah.presentation.navigation.AppRoutes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class MainViewModel(
    private val deepLinkHandler: DeepLinkHandler,
    private val pushService: PushNotificationService,
    private val authViewModel: AuthViewModel,
    private val syncRepository: WartaSyncRepository
) : ViewModel() {

    /**
     * A MutableSharedFlow with default settings has no replay and no buffer. An emit therefore
     * suspends until the current collectors take it, and an event emitted while nobody collects is
     * dropped.
     */
    private val _navigationEvents = MutableSharedFlow<NavigationEvent>()
    val navigationEvents: SharedFlow<NavigationEvent> = _navigationEvents.asSharedFlow()

    init {
        observePushNotifications()
        observeDeepLinks()
    }

    private fun observeDeepLinks() {
        viewModelScope.launch {
            deepLinkHandler.pendingDeepLink.collect { url ->
                handleDeepLink(url)
            }
        }
    }

    private fun handleDeepLink(url: String) {
        viewModelScope.launch {
            when {
                url.startsWith("mismaiti://kebaktian/") -> {
                    val id = url.removePrefix("mismaiti://kebaktian/").toLongOrNull()
                    if (id != null) {
                        _navigationEvents.emit(NavigationEvent.Navigate(AppRoutes.KebaktianDetailRoute(id)))
                    }
                }
                url.startsWith("mismaiti://sync") -> {
                    // Any Exception from sync is caught and discarded, and this branch never emits
                    // a navigation event.
                    try { syncRepository.sync() } catch (_: Exception) {}
                }
                url.startsWith("mismaiti://login") || url.startsWith("mismaiti://home") -> {
                    // The stored flag defaults to false when absent. Both the login and home links
                    // open Beranda only when it is true, and otherwise open Login.
                    val isLoggedIn = authViewModel.prefs.getBoolean("is_logged_in", false)
                    if (isLoggedIn) {
                        _navigationEvents.emit(NavigationEvent.Navigate(AppRoutes.BerandaRoute, 0))
                    } else {
                        _navigationEvents.emit(NavigationEvent.Navigate(AppRoutes.LoginRoute))
                    }
                }
            }
        }
    }

    private fun observePushNotifications() {
        viewModelScope.launch {
            pushService.incomingMessages.collect { message ->
                handlePushMessage(message)
            }
        }
    }

    private fun handlePushMessage(message: PushMessage) {
        viewModelScope.launch {
            // A missing "type" key gives null, which matches no branch, so nothing is emitted.
            when (message.data["type"]) {
                "kebaktian" -> {
                    val id = message.data["id"]?.toLongOrNull()
                    if (id != null) {
                        _navigationEvents.emit(NavigationEvent.Navigate(AppRoutes.KebaktianDetailRoute(id)))
                    }
                }
                "renungan" -> {
                    _navigationEvents.emit(NavigationEvent.Navigate(AppRoutes.RenunganRoute()))
                }
                "profile" -> {
                    _navigationEvents.emit(NavigationEvent.Navigate(AppRoutes.ProfilSayaRoute))
                }
                "warta_edition_update" -> {
                    // Instead of navigating, this case asks the UI to show a dialog titled with
                    // the push title. Its action holds a reference to this view model.
                    _navigationEvents.emit(
                        NavigationEvent.ShowDialog(
                            title = message.title,
                            action = WartaUpdateAction(this@MainViewModel)
                        )
                    )
                }
                "edisi" -> {
                    // Unlike the kebaktian case, this id is passed as the raw string without
                    // numeric parsing.
                    val edisiId = message.data["id"]
                    if (edisiId != null) {
                        _navigationEvents.emit(NavigationEvent.Navigate(AppRoutes.EdisiDetailRoute(edisiId)))
                    }
                }
            }
        }
    }
}
