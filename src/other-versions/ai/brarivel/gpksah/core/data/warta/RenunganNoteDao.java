/*
 * Declares access to RenunganNoteEntity records: suspending upsert and delete calls, plus flows
 * that emit one note, all notes, or all bookmarks.
 */
package ai.brarivel.gpksah.core.data.warta;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface RenunganNoteDao {
    /**
     * A Kotlin suspending signature, where completion is reported through the continuation.
     */
    Object upsert(RenunganNoteEntity note, Continuation<? super Unit> continuation);

    Flow<RenunganNoteEntity> observeById(String id);

    Flow<List<RenunganNoteEntity>> observeAllNotes();

    Flow<List<RenunganNoteEntity>> observeAllBookmarks();

    Object delete(String id, Continuation<? super Unit> continuation);
}
