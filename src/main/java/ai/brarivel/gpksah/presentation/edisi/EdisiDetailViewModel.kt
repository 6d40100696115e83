package ai.brarivel.gpksah.presentation.edisi

import ai.brarivel.gpksah.core.data.warta.DoaEntity
import ai.brarivel.gpksah.core.data.warta.EditionMetaEntity
import ai.brarivel.gpksah.core.data.warta.IbadahEntity
import ai.brarivel.gpksah.core.data.warta.KegiatanEntity
import ai.brarivel.gpksah.core.data.warta.WartaDao
import ai.brarivel.gpksah.core.data.warta.WartaEntity
import ai.brarivel.gpksah.core.data.warta.WartaSyncRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.temporal.WeekFields
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

data class WartaGroup(val kategori: String, val items: List<WartaEntity>)

data class JadwalDay(val date: SimpleDate?, val items: List<IbadahEntity>)

data class JadwalWeek(val weekNum: Int, val days: List<JadwalDay>)

data class EdisiDetailUiState(
    val edition: EditionMetaEntity? = null,
    val ibadahList: List<IbadahEntity> = emptyList(),
    val kegiatanList: List<KegiatanEntity> = emptyList(),
    val wartaGroups: List<WartaGroup> = emptyList(),
    val doaList: List<DoaEntity> = emptyList(),
    val showJadwalHeaders: Boolean = false,
    val jadwalWeeks: List<JadwalWeek> = emptyList(),
    val showWeekHeaders: Boolean = false,
)

/** Isi satu edisi dari Room; memicu sinkron edisi itu sekali saat dibuat. */
class EdisiDetailViewModel(editionId: String, dao: WartaDao, sync: WartaSyncRepository) : ViewModel() {
    val uiState: StateFlow<EdisiDetailUiState> = combine(
        dao.observeEdition(editionId),
        dao.observeIbadah(editionId),
        dao.observeKegiatan(editionId),
        dao.observeWarta(editionId),
        dao.observeDoa(editionId),
    ) { edition, ibadah, kegiatan, warta, doa ->
        val weeks = buildJadwalWeeks(ibadah)
        EdisiDetailUiState(
            edition = edition,
            ibadahList = ibadah,
            kegiatanList = kegiatan,
            wartaGroups = warta.groupBy { it.kategori }.map { (k, v) -> WartaGroup(k, v) },
            doaList = doa,
            showJadwalHeaders = ibadah.map { it.tanggal }.distinct().size > 1,
            jadwalWeeks = weeks,
            showWeekHeaders = weeks.count { it.weekNum >= 0 } > 1,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, EdisiDetailUiState())

    init {
        viewModelScope.launch { runCatching { sync.syncEdition(editionId) } }
    }
}

/**
 * Groups ibadah by week of the month of their date, weeks starting on Sunday as Indonesian churches
 * count them (the 1st is always week 1). Undated or unparseable ones form week -1, last, with one day
 * whose date is null. Weeks and days are ordered by date; items keep their order.
 */
internal fun buildJadwalWeeks(list: List<IbadahEntity>): List<JadwalWeek> =
    list.groupBy { SimpleDate.parse(it.tanggal ?: "") }
        .map { (date, items) -> JadwalDay(date, items) }
        .groupBy { it.date?.date?.get(WeekFields.SUNDAY_START.weekOfMonth()) ?: -1 }
        .map { (week, days) -> JadwalWeek(week, days.sortedBy { it.date?.date?.toEpochDay() }) }
        .sortedBy { it.days.first().date?.date?.toEpochDay() ?: Long.MAX_VALUE }
