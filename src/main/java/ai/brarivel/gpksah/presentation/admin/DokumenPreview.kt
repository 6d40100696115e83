/*
 * Summarises a parsed document for the admin screens before it is published. It shows the edition
 * title, its date when present, then one line per content list with its count, such as "3 ibadah".
 */
package ai.brarivel.gpksah.presentation.admin

import ai.brarivel.gpksah.core.data.remote.DocumentResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** A parsed document's edition: title, date and how many items of each kind it holds. */
@Composable
internal fun DokumenPreview(result: DocumentResult) {
    val b = result.bundle
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(b.edition.title, style = MaterialTheme.typography.titleMedium)
        b.edition.editionDate?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant) }
        // Lists with no items still show, as "0 doa", so an empty section of the parse stays
        // visible.
        listOf(
            "ibadah" to b.ibadah.size,
            "kegiatan" to b.kegiatan.size,
            "warta" to b.warta.size,
            "renungan" to b.renungan.size,
            "doa" to b.doa.size,
        ).forEach { (label, n) -> Text("$n $label") }
    }
}
