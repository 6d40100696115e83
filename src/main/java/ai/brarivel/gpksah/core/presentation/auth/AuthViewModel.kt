/*
 * Drives sign-in and sign-up through authenticate, which checks for blank fields and calls the
 * server. On success it saves the session to AppSettings under the keys ChurchApi and this class
 * read back. When is_logged_in is set, the initial state rebuilds the user from those keys, so a
 * restarted app shows the stored user without a network call. Logout removes the same five keys.
 */
package ai.brarivel.gpksah.core.presentation.auth

import ai.brarivel.gpksah.core.data.local.AppSettings
import ai.brarivel.gpksah.core.data.remote.AuthResponse
import ai.brarivel.gpksah.core.data.remote.ChurchApi
import ai.brarivel.gpksah.core.data.remote.User
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What the login and register screens show. */
data class AuthUiState(val loading: Boolean = false, val error: String? = null, val user: User? = null)

/** Login, registration and the session kept in [AppSettings]. */
class AuthViewModel(private val settings: AppSettings, private val api: ChurchApi) : ViewModel() {
    /**
     * A missing name, email or role comes back as an empty string rather than null.
     */
    private val state = MutableStateFlow(
        AuthUiState(
            user = if (isLoggedIn()) {
                User(
                    settings.getString("user_name").orEmpty(),
                    settings.getString("user_email").orEmpty(),
                    settings.getString("user_role").orEmpty(),
                )
            } else {
                null
            },
        ),
    )
    val uiState: StateFlow<AuthUiState> = state.asStateFlow()

    fun isLoggedIn() = settings.getBoolean("is_logged_in", false)

    fun login(email: String, password: String) = authenticate(email, password) { api.login(email, password) }

    fun register(name: String, email: String, password: String) =
        authenticate(name, email, password) { api.register(name, email, password) }

    fun logout() {
        listOf("is_logged_in", "auth_token", "user_name", "user_email", "user_role").forEach(settings::remove)
        state.update { it.copy(user = null) }
    }

    fun clearError() = state.update { it.copy(error = null) }

    /**
     * fields is used only for the blank check: for example, register("", "a@b", "pw") stops here
     * with the error and never calls the server.
     */
    private fun authenticate(vararg fields: String, call: suspend () -> AuthResponse) {
        if (fields.any { it.isBlank() }) {
            state.update { it.copy(error = "Semua kolom wajib diisi") }
            return
        }
        state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // The whole state is replaced, so loading and any old error are cleared in both
            // branches.
            state.value = try {
                val response = call()
                settings.putBoolean("is_logged_in", true)
                settings.putString("auth_token", response.token)
                settings.putString("user_name", response.user.name)
                settings.putString("user_email", response.user.email)
                settings.putString("user_role", response.user.role)
                AuthUiState(user = response.user)
            } catch (e: Exception) {
                // An ApiException carries the server's own error text, which is shown as is.
                AuthUiState(error = e.message ?: "Gagal terhubung ke server")
            }
        }
    }
}
