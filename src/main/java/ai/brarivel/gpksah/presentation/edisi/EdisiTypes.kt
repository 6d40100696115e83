/*
 * Shared pieces for the edition detail screen: the tab types, an ISO date wrapper with Indonesian
 * day and month names, and list rows for kegiatan, warta and doa. SimpleDate.parse turns stored
 * date strings into values whose labels are built from the HARI and BULAN tables. The row
 * composables only render their entity and report clicks.
 */
package ai.brarivel.gpksah.presentation.edisi

import ai.brarivel.gpksah.core.data.warta.DoaEntity
import ai.brarivel.gpksah.core.data.warta.KegiatanEntity
import ai.brarivel.gpksah.core.data.warta.WartaEntity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.time.LocalDate

/** Tab halaman detail edisi; label dipakai untuk mencocokkan tab awal. */
sealed class EdisiTab(val label: String) {
    object Jadwal : EdisiTab("Jadwal")
    object Kegiatan : EdisiTab("Kegiatan")
    /**
     * The label is the kategori itself, so warta tabs are matched by category name in the same way
     * the fixed tabs match their literal labels.
     */
    data class WartaKategori(val kategori: String) : EdisiTab(kategori)
    object Doa : EdisiTab("Doa")
}

/**
 * Starts on Monday because the index used is DayOfWeek.ordinal, where MONDAY is 0 and SUNDAY is 6.
 */
private val HARI = listOf("Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu")
private val BULAN = listOf(
    "Januari", "Februari", "Maret", "April", "Mei", "Juni",
    "Juli", "Agustus", "September", "Oktober", "November", "Desember",
)

/** Tanggal ISO (yyyy-MM-dd) beserta teks aslinya, dengan label berbahasa Indonesia. */
data class SimpleDate(val raw: String, val date: LocalDate) {
    // Short form with the month cut to three letters. Example: a Sunday on day 5 of the third
    // month gives "Minggu, 5 Mar".
    fun label() = "${HARI[date.dayOfWeek.ordinal]}, ${date.dayOfMonth} ${BULAN[date.monthValue - 1].take(3)}"

    // Same as label, but with the full month name and the year appended.
    fun labelWithYear(): String? =
        "${HARI[date.dayOfWeek.ordinal]}, ${date.dayOfMonth} ${BULAN[date.monthValue - 1]} ${date.year}"

    companion object {
        /**
         * Accepts only strings that LocalDate.parse understands as ISO yyyy-MM-dd. Anything else
         * returns null instead of throwing.
         */
        fun parse(iso: String): SimpleDate? = runCatching { SimpleDate(iso, LocalDate.parse(iso)) }.getOrNull()
    }
}

@Composable
fun KegiatanItem(item: KegiatanEntity, onClick: (KegiatanEntity) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { onClick(item) }.padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(item.jam, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium)
        Column(Modifier.weight(1f)) {
            Text(item.nama, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
            // Location and description are each shown only when non-null, in that order.
            listOfNotNull(item.lokasi, item.keterangan).forEach {
                Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
fun WartaItem(item: WartaEntity, onClick: (String) -> Unit) {
    // Clicks report only the warta id. The body is clipped to three lines with an ellipsis.
    Surface(
        onClick = { onClick(item.id) },
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(item.judul, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
            Text(item.isi, maxLines = 3, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
fun DoaItem(item: DoaEntity) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
        Text(item.judul, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
        // The body line is omitted when isi is null.
        item.isi?.let {
            Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}
