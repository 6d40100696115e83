/*
 * Lets an admin pick a text file, sends its contents to the server for parsing, shows the parsed
 * edition and publishes it. The picker result starts a coroutine that reads the file on the IO
 * dispatcher and uploads it. The returned DocumentResult brings up the preview and publish button,
 * and a successful approval calls onUploadComplete.
 */
package ai.brarivel.gpksah.presentation.admin

import ai.brarivel.gpksah.core.data.remote.ChurchApi
import ai.brarivel.gpksah.core.data.remote.DocumentResult
import ai.brarivel.gpksah.ui.atoms.BackHeader
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.compose.koinInject

/** Admin: pick a warta text file, upload it, check the parse and publish it. */
@Composable
fun UploadDokumenScreen(onNavigateBack: () -> Unit, onUploadComplete: () -> Unit) {
    val api = koinInject<ChurchApi>()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var result by remember { mutableStateOf<DocumentResult?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // A null uri means the picker was cancelled, so nothing changes.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch {
            runCatching {
                // The whole file is read into memory as UTF-8 text, the default of bufferedReader.
                // A null stream becomes an exception whose message the screen shows.
                val text = withContext(Dispatchers.IO) {
                    checkNotNull(context.contentResolver.openInputStream(uri)) { "Dokumen tidak dapat dibaca" }
                        .use { it.bufferedReader().readText() }
                }
                // The uri's last path segment is sent as the file name, falling back to warta.txt
                // when the uri has none.
                api.uploadDocument(uri.lastPathSegment ?: "warta.txt", text)
            }.onSuccess { result = it; error = null }.onFailure { error = it.message ?: "Terjadi kesalahan" }
        }
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        BackHeader("Upload Warta", onNavigateBack)
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Picking again replaces the previous result only if the new upload succeeds; a failed
            // upload leaves the old preview and its publish button in place.
            Button(onClick = { picker.launch("text/*") }) { Text("Pilih Dokumen") }
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            result?.let { r ->
                DokumenPreview(r)
                Button(onClick = {
                    // Main: onUploadComplete navigates, and the composition's dispatcher need not be the main thread.
                    scope.launch(Dispatchers.Main) {
                        runCatching { api.approveDocument(r.id) }
                            .onSuccess { onUploadComplete() }
                            .onFailure { error = it.message ?: "Terjadi kesalahan" }
                    }
                }) { Text("Terbitkan") }
            }
        }
    }
}
