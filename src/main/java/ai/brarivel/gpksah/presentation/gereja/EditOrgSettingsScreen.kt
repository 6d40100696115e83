/*
 * Loads the church details from the server, lets an admin edit them in text fields and sends the
 * edited copy back. The whole form is one OrgInfo held in remember. Each field replaces it with a
 * copy that changes one property, which recomposes the form with the new value. Load and save
 * failures share one error text above the form. A successful save navigates back.
 */
package ai.brarivel.gpksah.presentation.gereja

import ai.brarivel.gpksah.core.data.remote.ChurchApi
import ai.brarivel.gpksah.core.data.remote.OrgInfo
import ai.brarivel.gpksah.ui.atoms.BackHeader
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/** Admin form for the org's fields; "Simpan" sends them with PUT /api/org. */
@Composable
fun EditOrgSettingsScreen(onNavigateBack: () -> Unit) {
    val api = koinInject<ChurchApi>()
    val scope = rememberCoroutineScope()
    // Null until the load succeeds. The fields and the save button appear only after that, so
    // nothing can be saved before the server has answered.
    var org by remember { mutableStateOf<OrgInfo?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, so the load runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        runCatching { api.org() }.onSuccess { org = it }.onFailure { error = it.message ?: "Terjadi kesalahan" }
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        BackHeader("Edit Info Gereja", onNavigateBack)
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Every edit sets org to a new copy, which recomposes this block with the new o. The
            // button's lambda is rebuilt with it and so sends the latest values.
            org?.let { o ->
                Field("Nama Gereja", o.name) { org = o.copy(name = it) }
                Field("Alamat", o.address) { org = o.copy(address = it) }
                Field("Telepon", o.phone) { org = o.copy(phone = it) }
                Field("Email", o.email) { org = o.copy(email = it) }
                Field("Website", o.website) { org = o.copy(website = it) }
                // A null liveStreamUrl shows as an empty field. Typing stores the text as it
                // stands, so a cleared field is kept as an empty string.
                Field("Live Stream URL", o.liveStreamUrl.orEmpty()) { org = o.copy(liveStreamUrl = it) }
                Button(onClick = {
                    // Main: onNavigateBack navigates, and the composition's dispatcher need not be the main thread.
                    scope.launch(Dispatchers.Main) {
                        // On failure the form keeps what was typed and shows the error. On success
                        // the screen is left.
                        runCatching { api.updateOrg(o) }
                            .onSuccess { onNavigateBack() }
                            .onFailure { error = it.message ?: "Terjadi kesalahan" }
                    }
                }) { Text("Simpan") }
            }
        }
    }
}

/**
 * A single-line, full-width field. The caller holds the value and receives every change through
 * onChange.
 */
@Composable
private fun Field(label: String, value: String, onChange: (String) -> Unit) =
    OutlinedTextField(value, onChange, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true)
