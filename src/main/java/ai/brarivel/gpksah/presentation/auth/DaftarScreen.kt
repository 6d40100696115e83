/*
 * Registration form that keeps name, email and password in local Compose state and passes them to
 * AuthViewModel.register when the button is pressed. The screen reads loading, error and user from
 * the view model's uiState. It clears any earlier error once on entry and calls onRegisterSuccess
 * as soon as uiState carries a user.
 */
package ai.brarivel.gpksah.presentation.auth

import ai.brarivel.gpksah.core.presentation.auth.AuthViewModel
import ai.brarivel.gpksah.ui.atoms.BackHeader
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

/** Pendaftaran akun jemaat baru. */
@Composable
fun DaftarScreen(
    viewModel: AuthViewModel,
    onRegisterSuccess: () -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToLogin: () -> Unit,
) {
    val state by viewModel.uiState.collectAsState()
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Keyed on Unit, so it runs once when the screen enters composition and drops an error the
    // view model may still hold from earlier.
    LaunchedEffect(Unit) { viewModel.clearError() }
    // Re-runs whenever state.user changes. If a user is already present on entry, success fires
    // straight away without any button press.
    LaunchedEffect(state.user) { if (state.user != null) onRegisterSuccess() }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        BackHeader("Daftar", onNavigateBack)
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("Nama") }, singleLine = true)
            OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("Email") }, singleLine = true)
            OutlinedTextField(
                password, { password = it }, Modifier.fillMaxWidth(), label = { Text("Kata Sandi") },
                singleLine = true, visualTransformation = PasswordVisualTransformation(),
            )
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Disabled while a request is in flight, so a second tap cannot start a parallel
            // register call. The fields go to the view model as typed, untrimmed and unchecked.
            Button({ viewModel.register(name, email, password) }, Modifier.fillMaxWidth(), enabled = !state.loading) {
                Text("Daftar")
            }
            TextButton(onNavigateToLogin) { Text("Sudah punya akun? Masuk") }
        }
    }
}
