package ai.brarivel.gpksah.presentation.koleksi

import ai.brarivel.gpksah.core.data.warta.RenunganNoteDao
import ai.brarivel.gpksah.core.data.warta.RenunganNoteEntity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * ViewModel untuk Tab Koleksi — reactive via Room Flow.
 *
 * Kedua flow dikonversi ke StateFlow dengan WhileSubscribed(2), nilai awal list kosong.
 */
class KoleksiViewModel(
    renunganNoteDao: RenunganNoteDao
) : ViewModel() {
    /**
     * WhileSubscribed(2) stops the Room query 2 ms after the last collector leaves. Until the
     * first emission, collectors see an empty list. The notes flow below works the same way.
     */
    val bookmarks: StateFlow<List<RenunganNoteEntity>> = renunganNoteDao
        .observeAllBookmarks()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(2), emptyList())

    val notes: StateFlow<List<RenunganNoteEntity>> = renunganNoteDao
        .observeAllNotes()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(2), emptyList())
}
