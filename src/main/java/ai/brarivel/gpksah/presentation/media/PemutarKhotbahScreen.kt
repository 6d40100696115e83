/*
 * Shows one sermon by fetching the whole media list and picking the item whose id matches. The
 * result is held as a Result of a nullable item. A null state means still loading, and a failure
 * shows its message. A success with no match says the sermon was not found, and a match shows its
 * fields and a play button.
 */
package ai.brarivel.gpksah.presentation.media

import ai.brarivel.gpksah.core.data.remote.ChurchApi
import ai.brarivel.gpksah.core.data.remote.MediaItem
import ai.brarivel.gpksah.ui.atoms.BackHeader
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject

/** One sermon; "Putar" hands its video to the device's player. */
@Composable
fun PemutarKhotbahScreen(mediaId: Long, onNavigateBack: () -> Unit) {
    val api = koinInject<ChurchApi>()
    val uriHandler = LocalUriHandler.current
    val item by produceState<Result<MediaItem?>?>(null, mediaId) {
        // With no matching id, find returns null. That becomes the not-found text rather than an
        // error.
        value = runCatching { api.media().find { it.id == mediaId } }
    }

    Column(Modifier.fillMaxSize()) {
        BackHeader("Khotbah", onNavigateBack)
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // onFailure returns the same Result, so the chained onSuccess runs on it and only one
            // branch draws.
            item?.onFailure {
                Text(it.message ?: "Terjadi kesalahan", color = MaterialTheme.colorScheme.error)
            }?.onSuccess { m ->
                if (m == null) {
                    Text("Khotbah tidak ditemukan")
                } else {
                    Text(m.judul, style = MaterialTheme.typography.headlineSmall)
                    Text(m.pengkhotbah, style = MaterialTheme.typography.titleMedium)
                    Text(m.tanggal, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Text(m.ayat)
                    // runCatching stops a URI that no app can open from throwing out of the click
                    // handler. The failure is dropped and nothing is shown.
                    Button(onClick = { runCatching { uriHandler.openUri(m.videoUrl) } }) { Text("Putar") }
                }
            }
        }
    }
}
