package ai.brarivel.gpksah.presentation.persembahan

import ai.brarivel.gpksah.Res
import ai.brarivel.gpksah.core.data.remote.ChurchApi
import ai.brarivel.gpksah.core.data.remote.OrgInfo
import ai.brarivel.gpksah.tab_persembahan
import ai.brarivel.gpksah.ui.atoms.BackHeader
import ai.brarivel.gpksah.ui.atoms.EmptyStateContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/** The org's offering accounts. */
@Composable
fun PersembahanScreen(onNavigateBack: () -> Unit) {
    val api = koinInject<ChurchApi>()
    val org by produceState<Result<OrgInfo>?>(null) { value = runCatching { api.org() } }

    Column(Modifier.fillMaxSize()) {
        BackHeader(stringResource(Res.string.tab_persembahan), onNavigateBack)
        org?.onFailure {
            Text(it.message ?: "Terjadi kesalahan", Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
        }
        org?.getOrNull()?.persembahan?.let { list ->
            if (list.isEmpty()) {
                EmptyStateContent(Icons.Default.VolunteerActivism, "Belum ada rekening persembahan", Modifier.fillMaxSize())
            } else {
                LazyColumn {
                    items(list) { p ->
                        Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                            Text(p.bank, fontWeight = FontWeight.Bold)
                            Text(p.nomor)
                            Text("a.n. ${p.atasNama}", color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                    }
                }
            }
        }
    }
}
