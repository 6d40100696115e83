/*
 * Loads the church details once from the server and lists them as tappable rows. Each row hands
 * its text to the matching callback, so the caller decides what a tap opens. The load result is
 * kept in compose state as a Result. Null means still waiting, a failure shows its message, and a
 * success shows the name and the contact rows. The Edit button and the Profil Saya button are
 * plain callbacks and show in every load state.
 */
package ai.brarivel.gpksah.presentation.gereja

import ai.brarivel.gpksah.core.data.remote.ChurchApi
import ai.brarivel.gpksah.core.data.remote.OrgInfo
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject

/** Church info tab: the org's contacts, each opening its app. */
@Composable
fun InfoGerejaScreen(
    onProfileClick: () -> Unit,
    onEditOrgSettings: () -> Unit,
    onMapsClick: (String) -> Unit,
    onPhoneClick: (String) -> Unit,
    onEmailClick: (String) -> Unit,
    onWebClick: (String) -> Unit,
) {
    val api = koinInject<ChurchApi>()
    // produceState starts the call once when the screen enters composition. runCatching turns a
    // thrown error into a failed Result instead of letting it escape the producer coroutine.
    val org by produceState<Result<OrgInfo>?>(null) { value = runCatching { api.org() } }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Info Gereja", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            TextButton(onClick = onEditOrgSettings) { Text("Edit") }
        }
        // Failure and success are checked separately. At most one of these two lines draws, and
        // neither draws while org is null.
        org?.onFailure { Text(it.message ?: "Terjadi kesalahan", color = MaterialTheme.colorScheme.error) }
        org?.getOrNull()?.let { o ->
            Text(o.name, style = MaterialTheme.typography.headlineSmall)
            // Each triple pairs an icon, the text shown and the callback that receives that same
            // text. For example, a tap on the phone row calls onPhoneClick with o.phone.
            listOf(
                Triple(Icons.Default.LocationOn, o.address, onMapsClick),
                Triple(Icons.Default.Phone, o.phone, onPhoneClick),
                Triple(Icons.Default.Email, o.email, onEmailClick),
                Triple(Icons.Default.Language, o.website, onWebClick),
            ).forEach { (icon, text, onClick) ->
                Row(
                    Modifier.fillMaxWidth().clickable { onClick(text) }.padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // No content description is given, so only the text next to the icon describes
                    // the row.
                    Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                    Text(text)
                }
            }
        }
        // Drawn below the contact rows whatever the load result, including while loading or after
        // a failure.
        Button(onClick = onProfileClick) { Text("Profil Saya") }
    }
}
