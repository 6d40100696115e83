/*
 * Shows one announcement from the local database, found by its id. The DAO flow is collected as
 * Compose state, so the screen redraws whenever the stored row changes. Until a value arrives, and
 * whenever the value is null, only the header shows.
 */
package ai.brarivel.gpksah.presentation.edisi

import ai.brarivel.gpksah.core.data.warta.WartaDao
import ai.brarivel.gpksah.ui.atoms.BackHeader
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject

/** Satu warta lengkap: kategori, judul dan isi. */
@Composable
fun WartaDetailScreen(wartaId: String, onNavigateBack: () -> Unit) {
    val dao = koinInject<WartaDao>()
    // remember is keyed on wartaId, so the same flow is kept across recompositions. Without it,
    // each recomposition would build a new query flow and restart the collection. A new id builds
    // a new flow.
    val warta by remember(wartaId) { dao.observeWartaById(wartaId) }.collectAsState(null)

    Column(Modifier.fillMaxSize()) {
        BackHeader("Warta", onNavigateBack)
        // The body is composed only for a non-null row, so kategori, judul and isi are read
        // without null checks.
        warta?.let {
            Column(
                Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(it.kategori, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
                Text(it.judul, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Text(it.isi, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
