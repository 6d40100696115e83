package ai.brarivel.gpksah.presentation.renungan

import ai.brarivel.gpksah.core.data.warta.RenunganEntity
import ai.brarivel.gpksah.core.data.warta.WartaDao
import ai.brarivel.gpksah.core.data.warta.WartaSyncRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class RenunganUiState(
    val activeRenungan: RenunganEntity? = null,
    val hasPrevious: Boolean = false,
    val hasNext: Boolean = false,
)

/** Renungan edisi terbaru, yang utama dulu lalu menurut tanggal; previous()/next() berpindah di antaranya. */
@OptIn(ExperimentalCoroutinesApi::class)
class RenunganViewModel(dao: WartaDao, sync: WartaSyncRepository) : ViewModel() {
    private val index = MutableStateFlow(0)
    private val list = dao.observeEditions()
        .flatMapLatest { eds -> eds.firstOrNull()?.let { dao.observeRenungan(it.id) } ?: flowOf(emptyList()) }
        .map { l -> l.sortedWith(compareBy<RenunganEntity>({ !it.isMain() }, { it.tanggal })) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val uiState: StateFlow<RenunganUiState> = combine(list, index) { l, i ->
        RenunganUiState(l.getOrNull(i), i > 0, i < l.lastIndex)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, RenunganUiState())

    init {
        viewModelScope.launch { runCatching { sync.sync() } }
    }

    fun previous() = index.update { (it - 1).coerceAtLeast(0) }

    fun next() = index.update { (it + 1).coerceAtMost(maxOf(list.value.lastIndex, 0)) }
}
