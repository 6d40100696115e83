/*
 * Email and password sign-in built on AuthViewModel state: typed values live in local Compose
 * state, Masuk calls login, and the screen leaves through onLoginSuccess once uiState holds a
 * user. The two text buttons only hand control to the caller for password recovery or
 * registration.
 */
package ai.brarivel.gpksah.presentation.auth

import ai.brarivel.gpksah.core.presentation.auth.AuthViewModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/** Masuk dengan email dan kata sandi. */
@Composable
fun LoginScreen(
    viewModel: AuthViewModel,
    onLoginSuccess: () -> Unit,
    onNavigateToRegister: () -> Unit,
    onForgotPassword: () -> Unit,
) {
    val state by viewModel.uiState.collectAsState()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Runs once on entry, so an error the view model still holds from earlier is not shown here.
    LaunchedEffect(Unit) { viewModel.clearError() }
    // Keyed on the user, so it fires on each change. A session that already exists on entry
    // navigates away immediately.
    LaunchedEffect(state.user) { if (state.user != null) onLoginSuccess() }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Masuk ke Akun Jemaat", style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("Email") }, singleLine = true)
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(), label = { Text("Kata Sandi") },
            singleLine = true, visualTransformation = PasswordVisualTransformation(),
        )
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Blocked while loading to prevent overlapping login calls. No local check on empty fields
        // is made before calling login.
        Button({ viewModel.login(email, password) }, Modifier.fillMaxWidth(), enabled = !state.loading) { Text("Masuk") }
        TextButton(onForgotPassword) { Text("Lupa kata sandi?") }
        TextButton(onNavigateToRegister) { Text("Belum punya akun? Daftar") }
    }
}
