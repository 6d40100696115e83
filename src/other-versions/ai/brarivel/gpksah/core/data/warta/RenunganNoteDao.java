package ai.brarivel.gpksah.core.data.warta;

import java.util.List;

import kotlin.coroutines.Continuation;

import qa.l0_2;

public interface RenunganNoteDao {
    /**
     * The Continuation parameter and Object return follow Kotlin's calling convention for
     * suspending functions.
     */
    Object upsert(RenunganNoteEntity note, Continuation<? super l0_2> continuation);

    zb.h_2<RenunganNoteEntity> observeById(String id);

    zb.h_2<List<RenunganNoteEntity>> observeAllNotes();

    zb.h_2<List<RenunganNoteEntity>> observeAllBookmarks();

    Object delete(String id, Continuation<? super l0_2> continuation);
}
