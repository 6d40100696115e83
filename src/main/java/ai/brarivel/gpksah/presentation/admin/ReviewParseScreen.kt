/*
 * Shows the server's parse of an uploaded document and lets an admin publish it. The document is
 * fetched once per documentId. The preview and publish button appear only after it loads, and
 * publishing passes the new edition's id to onApproved.
 */
package ai.brarivel.gpksah.presentation.admin

import ai.brarivel.gpksah.core.data.remote.ChurchApi
import ai.brarivel.gpksah.core.data.remote.DocumentResult
import ai.brarivel.gpksah.ui.atoms.BackHeader
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/** Admin: an uploaded document's parse, to publish it as an edition. */
@Composable
fun ReviewParseScreen(documentId: String, onNavigateBack: () -> Unit, onApproved: (String) -> Unit) {
    val api = koinInject<ChurchApi>()
    val scope = rememberCoroutineScope()
    // Held only in remember, so the result and error are lost when the screen leaves composition,
    // and the fetch runs again on return.
    var result by remember { mutableStateOf<DocumentResult?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // Keyed on documentId, so a new id starts a new fetch; the old result and error stay shown
    // until it finishes.
    LaunchedEffect(documentId) {
        runCatching { api.document(documentId) }
            .onSuccess { result = it }
            .onFailure { error = it.message ?: "Terjadi kesalahan" }
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        BackHeader("Tinjau Dokumen", onNavigateBack)
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            result?.let { r ->
                DokumenPreview(r)
                Button(onClick = {
                    scope.launch {
                        // A failure sets error but keeps the preview and button, so the admin can
                        // press again; on success, navigation is left to the caller.
                        runCatching { api.approveDocument(r.id) }
                            .onSuccess { onApproved(it.editionId) }
                            .onFailure { error = it.message ?: "Terjadi kesalahan" }
                    }
                }) { Text("Terbitkan") }
            }
        }
    }
}
