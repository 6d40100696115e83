/*
 * Builds the media tab from two separate server calls: the church details, used only for the live
 * stream URL, and the sermon list. Both results sit in compose state, and the lazy list adds items
 * from them in order. First comes a stream card when the URL is non-blank, then the sermon
 * heading, then an error, an empty state or one row per sermon. Taps pass the sermon id, or the
 * stream URL with a fixed title, to the caller.
 */
package ai.brarivel.gpksah.presentation.media

import ai.brarivel.gpksah.core.data.remote.ChurchApi
import ai.brarivel.gpksah.core.data.remote.MediaItem
import ai.brarivel.gpksah.ui.atoms.EmptyStateContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject

/** Media tab: the live stream, when the church has one, and the sermons. */
@Composable
fun MediaScreen(onKhotbahClick: (Long) -> Unit, onStreamClick: (String, String) -> Unit) {
    val api = koinInject<ChurchApi>()
    // Any failure of the org call becomes null, the same as having no stream. The card is then
    // left out and no error is shown.
    val live by produceState<String?>(null) { value = runCatching { api.org().liveStreamUrl }.getOrNull() }
    // Kept as a Result so that a failed list can show its message. Null means still loading, and
    // then nothing appears under the heading.
    val media by produceState<Result<List<MediaItem>>?>(null) { value = runCatching { api.media() } }

    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item { Text("Media", style = MaterialTheme.typography.titleLarge) }
        // A blank URL is treated like null and adds no card.
        live?.takeIf { it.isNotBlank() }?.let { url ->
            item {
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp)) {
                        Text("Siaran Langsung", style = MaterialTheme.typography.titleMedium)
                        Button(onClick = { onStreamClick(url, "Siaran Langsung") }) { Text("Tonton") }
                    }
                }
            }
        }
        item { Text("Khotbah", style = MaterialTheme.typography.titleMedium) }
        media?.onFailure {
            item { Text(it.message ?: "Terjadi kesalahan", color = MaterialTheme.colorScheme.error) }
        }
        // For an empty list the empty state is the only item added here, since items over an empty
        // list adds nothing.
        media?.getOrNull()?.let { list ->
            if (list.isEmpty()) item { EmptyStateContent(Icons.Default.PlayCircle, "Belum ada khotbah") }
            // Keying rows by id lets LazyColumn keep each row's state when the list changes. Ids
            // must be unique within the list, because LazyColumn rejects duplicate keys.
            items(list, key = { it.id }) { m ->
                Column(Modifier.fillMaxWidth().clickable { onKhotbahClick(m.id) }.padding(vertical = 8.dp)) {
                    Text(m.judul, fontWeight = FontWeight.SemiBold)
                    // The speaker and the date are joined by a middle dot. The date is shown as
                    // the server's tanggal string, unparsed.
                    Text(
                        "${m.pengkhotbah} · ${m.tanggal}",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
