/*
 * Shows a guest a lock icon, a message that the content is only for signed-in members, and a Masuk
 * button. It holds no state and only calls back: onNavigateToLogin from the button and onBack from
 * the header.
 */
package ai.brarivel.gpksah.presentation.guest

import ai.brarivel.gpksah.ui.atoms.BackHeader
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Menjelaskan bahwa konten ini khusus jemaat yang sudah masuk. */
@Composable
fun LoginGateScreen(onNavigateToLogin: () -> Unit, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        BackHeader("Akses Terbatas", onBack)
        // spacedBy with CenterVertically puts 16dp between the icon, the text and the button, and
        // centres the group in the height left below the header.
        Column(
            Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The content description is null; the text below says what the lock means.
            Icon(Icons.Default.Lock, null, Modifier.size(64.dp), tint = MaterialTheme.colorScheme.primary)
            Text(
                "Konten ini khusus untuk jemaat yang sudah masuk. Silakan masuk dengan akun Anda untuk melanjutkan.",
                textAlign = TextAlign.Center,
            )
            Button(onClick = onNavigateToLogin) { Text("Masuk") }
        }
    }
}
