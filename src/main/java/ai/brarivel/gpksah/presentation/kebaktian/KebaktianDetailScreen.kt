/*
 * Shows one service from the local database by its id, with a live-stream button and a reminder
 * dialog. On entry it starts a full server sync in the background while it observes the stored
 * row. A row that the sync stores therefore appears without a reload. The state tells three cases
 * apart: not yet loaded shows a shimmer, loaded with no row shows an empty state, and a row shows
 * its details. Sync failures are caught and ignored, so the screen then shows only what the
 * database already holds.
 */
package ai.brarivel.gpksah.presentation.kebaktian

import ai.brarivel.gpksah.core.data.warta.IbadahEntity
import ai.brarivel.gpksah.core.data.warta.WartaDao
import ai.brarivel.gpksah.core.data.warta.WartaSyncRepository
import ai.brarivel.gpksah.presentation.beranda.IbadahReminderDialog
import ai.brarivel.gpksah.presentation.edisi.SimpleDate
import ai.brarivel.gpksah.ui.atoms.BackHeader
import ai.brarivel.gpksah.ui.atoms.EmptyStateContent
import ai.brarivel.gpksah.ui.atoms.ShimmerListLoading
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EventBusy
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject

/** Detail satu ibadah, dengan siaran langsung dan pengingat. */
@Composable
fun KebaktianDetailScreen(ibadahId: Long, onNavigateBack: () -> Unit, onJoinLiveStream: (String) -> Unit) {
    val dao = koinInject<WartaDao>()
    val sync = koinInject<WartaSyncRepository>()
    // A deep link or reminder can open this before any sync has stored the newest edition's services
    LaunchedEffect(Unit) { runCatching { sync.sync() } }
    // first = loaded, so an unknown id is told apart from a row still loading
    val state by produceState<Pair<Boolean, IbadahEntity?>>(false to null, ibadahId) {
        // Every emission, including null, marks the state as loaded. The producer is keyed on
        // ibadahId, so the collection restarts for a new id.
        dao.observeIbadahById(ibadahId).collect { value = true to it }
    }
    // These are local vals, so ibadah is smart-cast to non-null in the else branch below.
    val (loaded, ibadah) = state
    // This is a plain remember, so the flag is reset to false whenever the screen leaves
    // composition.
    var showReminder by remember { mutableStateOf(false) }

    Column(Modifier.fillMaxSize()) {
        BackHeader("Ibadah", onNavigateBack)
        when {
            !loaded -> ShimmerListLoading(Modifier.fillMaxWidth(), 3)
            ibadah == null -> EmptyStateContent(Icons.Default.EventBusy, "Ibadah tidak ditemukan", Modifier.fillMaxSize())
            else -> {
                Column(
                    Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(ibadah.nama, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
                    ibadah.tanggal?.let {
                        // Falls back to the raw tanggal text when SimpleDate.parse returns null.
                        Text(SimpleDate.parse(it)?.labelWithYear() ?: it, color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.SemiBold)
                    }
                    Text("Pukul ${ibadah.jam}")
                    ibadah.lokasi?.let { Text(it) }
                    ibadah.tema?.let { Text("Tema: $it") }
                    ibadah.pelayanFirman?.let { Text("Pengkhotbah: $it") }
                    ibadah.kategori?.let {
                        Text(it, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
                    }
                    // A null or blank youtubeUrl hides the button, so onJoinLiveStream only ever
                    // receives a non-blank URL.
                    ibadah.youtubeUrl?.takeIf { it.isNotBlank() }?.let { url ->
                        Button(onClick = { onJoinLiveStream(url) }) { Text("Tonton Live") }
                    }
                    Button(onClick = { showReminder = true }) { Text("Ingatkan Saya") }
                }
                // The dialog is composed inside the else branch, so it exists only while a row is
                // loaded. If the row goes away, the dialog is removed with it.
                if (showReminder) {
                    IbadahReminderDialog(
                        ibadah = ibadah,
                        reminderDao = koinInject(),
                        notificationScheduler = koinInject(),
                        onDismiss = { showReminder = false },
                    )
                }
            }
        }
    }
}
