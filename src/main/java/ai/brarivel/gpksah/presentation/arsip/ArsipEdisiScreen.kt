/*
 * Lists every stored edition from the local database and refreshes it from the server each time
 * the screen enters composition. Only the DAO Flow drives the list, so sync results appear through
 * it rather than through a returned value. Tapping a row passes the edition id up, and the add
 * button calls onAddClick.
 */
package ai.brarivel.gpksah.presentation.arsip

import ai.brarivel.gpksah.core.data.warta.EditionMetaEntity
import ai.brarivel.gpksah.core.data.warta.WartaDao
import ai.brarivel.gpksah.core.data.warta.WartaSyncRepository
import ai.brarivel.gpksah.presentation.edisi.SimpleDate
import ai.brarivel.gpksah.ui.atoms.EmptyStateContent
import ai.brarivel.gpksah.ui.atoms.ShimmerListLoading
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Newspaper
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject

/** Semua edisi, terbaru dulu; sinkron sekali saat dibuka. */
@Composable
fun ArsipEdisiScreen(onEdisiClick: (String) -> Unit, onAddClick: () -> Unit) {
    val dao = koinInject<WartaDao>()
    val sync = koinInject<WartaSyncRepository>()
    // remember keeps one Flow across recompositions, and the null initial value means not loaded
    // yet, which is how the shimmer is told apart from an empty database.
    val editions: List<EditionMetaEntity>? by remember { dao.observeEditions() }.collectAsState(null)
    // Sync failures are swallowed, so offline users still see what was cached, with no error
    // shown; the Unit key runs it once per entry into composition.
    LaunchedEffect(Unit) { runCatching { sync.sync() } }

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 8.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Text("Arsip Edisi", Modifier.weight(1f), fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge)
            IconButton(onClick = onAddClick) { Icon(Icons.Default.Add, contentDescription = "Tambah Edisi") }
        }
        val list = editions
        when {
            // The list is null only until the first query result; after that, an empty list shows
            // the empty state even while a sync is still running.
            list == null -> ShimmerListLoading(Modifier.fillMaxWidth())
            list.isEmpty() -> EmptyStateContent(Icons.Default.Newspaper, "Belum ada edisi", Modifier.fillMaxSize())
            else -> LazyColumn(Modifier.fillMaxSize()) {
                // Rows are keyed by id so they keep their state when the list reorders after a
                // sync.
                items(list, key = { it.id }) { e ->
                    Column(Modifier.fillMaxWidth().clickable { onEdisiClick(e.id) }
                        .padding(horizontal = 16.dp, vertical = 12.dp)) {
                        Text(e.title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
                        e.editionDate?.let {
                            // The raw editionDate is shown when SimpleDate.parse returns null.
                            Text(SimpleDate.parse(it)?.labelWithYear() ?: it,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    }
}
