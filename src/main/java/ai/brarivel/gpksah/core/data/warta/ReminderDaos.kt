/*
 * Room DAOs for the per-item reminder rows, one table keyed by ibadahId and one by kegiatanId.
 * Each exposes a Flow that emits null while no row exists, an upsert that replaces a row with the
 * same id, and a delete by id.
 */
package ai.brarivel.gpksah.core.data.warta

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

/** Reminders set for ibadah. */
@Dao
interface IbadahReminderDao {
    @Query("SELECT * FROM ibadah_reminder WHERE ibadahId = :id")
    fun observeById(id: Long): Flow<IbadahReminderEntity?>

    @Upsert
    suspend fun upsert(entity: IbadahReminderEntity)

    @Query("DELETE FROM ibadah_reminder WHERE ibadahId = :id")
    suspend fun delete(id: Long)
}

/** Reminders set for kegiatan. */
@Dao
interface KegiatanReminderDao {
    @Query("SELECT * FROM kegiatan_reminder WHERE kegiatanId = :id")
    fun observeById(id: Long): Flow<KegiatanReminderEntity?>

    @Upsert
    suspend fun upsert(entity: KegiatanReminderEntity)

    @Query("DELETE FROM kegiatan_reminder WHERE kegiatanId = :id")
    suspend fun delete(id: Long)
}
