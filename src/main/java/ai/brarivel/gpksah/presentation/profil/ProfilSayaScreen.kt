package ai.brarivel.gpksah.presentation.profil

import ai.brarivel.gpksah.core.data.local.AppSettings
import ai.brarivel.gpksah.ui.atoms.AppAvatar
import ai.brarivel.gpksah.ui.atoms.BackHeader
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject

/** Data akun yang sedang masuk dan tombol keluar. */
@Composable
fun ProfilSayaScreen(onNavigateBack: () -> Unit, onLogout: () -> Unit) {
    val settings: AppSettings = koinInject()
    val name = settings.getString("user_name") ?: "Jemaat"
    Column(Modifier.fillMaxSize()) {
        BackHeader("Profil Saya", onNavigateBack)
        Column(
            Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppAvatar(name.take(2).uppercase(), 80.dp, MaterialTheme.colorScheme.primaryContainer)
            Text(name, style = MaterialTheme.typography.titleLarge)
            Text(settings.getString("user_email").orEmpty(), color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(settings.getString("user_role").orEmpty(), color = MaterialTheme.colorScheme.primary)
            Button(onClick = onLogout, modifier = Modifier.fillMaxWidth()) { Text("Keluar") }
        }
    }
}
