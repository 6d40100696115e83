/*
 * Prayer-request screen that loads the list from ChurchApi and lets the user send a new request.
 * An integer version counter keys the loading effect: each successful send clears the field and
 * bumps the counter, which reruns the fetch and refreshes the list. Failures from either call land
 * in one error text shown under the button.
 */
package ai.brarivel.gpksah.presentation.doa

import ai.brarivel.gpksah.Res
import ai.brarivel.gpksah.action_kirim_doa
import ai.brarivel.gpksah.core.data.remote.ChurchApi
import ai.brarivel.gpksah.core.data.remote.PokokDoa
import ai.brarivel.gpksah.empty_pokok_doa
import ai.brarivel.gpksah.subtitle_pokok_doa
import ai.brarivel.gpksah.title_pokok_doa
import ai.brarivel.gpksah.ui.atoms.BackHeader
import ai.brarivel.gpksah.ui.atoms.EmptyStateContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/** Prayer requests of the congregation and a field to send one. */
@Composable
fun PokokDoaScreen(onNavigateBack: () -> Unit) {
    val api = koinInject<ChurchApi>()
    val scope = rememberCoroutineScope()
    // Null means the first fetch has not succeeded yet. The list area then stays blank rather than
    // showing the empty state.
    var list by remember { mutableStateOf<List<PokokDoa>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var text by remember { mutableStateOf("") }
    var version by remember { mutableIntStateOf(0) }
    // Reruns whenever version changes. A failed fetch sets error but leaves the previous list in
    // place, and a successful one does not clear an earlier error.
    LaunchedEffect(version) {
        runCatching { api.pokokDoa() }.onSuccess { list = it }.onFailure { error = it.message ?: "Terjadi kesalahan" }
    }

    Column(Modifier.fillMaxSize()) {
        BackHeader(stringResource(Res.string.title_pokok_doa), onNavigateBack)
        Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(Res.string.subtitle_pokok_doa), color = MaterialTheme.colorScheme.onSurfaceVariant)
            OutlinedTextField(text, { text = it }, Modifier.fillMaxWidth(), label = { Text("Pokok doa") })
            Button(onClick = {
                if (text.isBlank()) {
                    error = "Pokok doa tidak boleh kosong"
                } else {
                    // Example: after a successful send with version at 0, it becomes 1 and the
                    // list is fetched again.
                    scope.launch {
                        runCatching { api.sendPokokDoa(text) }
                            .onSuccess { text = ""; error = null; version++ }
                            .onFailure { error = it.message ?: "Terjadi kesalahan" }
                    }
                }
            }) { Text(stringResource(Res.string.action_kirim_doa)) }
            // Shows validation, send and load errors alike. The text stays until a send succeeds
            // or a new error replaces it.
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        }
        val doa = list
        when {
            // While nothing has loaded yet, including after a failed first fetch, a weighted
            // spacer fills the remaining height.
            doa == null -> Spacer(Modifier.weight(1f))
            doa.isEmpty() -> EmptyStateContent(Icons.Default.Favorite, stringResource(Res.string.empty_pokok_doa), Modifier.weight(1f))
            else -> LazyColumn(Modifier.weight(1f)) {
                // Keyed by id, so rows keep their identity when the list is reloaded after a send.
                items(doa, key = { it.id }) { d ->
                    Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                        Text(d.nama, fontWeight = FontWeight.Bold)
                        Text(d.isi)
                        Text(d.tanggal, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}
