/*
 * Gives Room access to editions and their content. The upserts store what the sync repository
 * fetches, and the Flow queries are collected by screens; each Flow emits again whenever its table
 * changes.
 */
package ai.brarivel.gpksah.core.data.warta

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

/** Editions and their content as stored locally. */
@Dao
interface WartaDao {
    /**
     * Upsert inserts or replaces by primary key, so syncing the same edition twice makes no
     * duplicates; this DAO has no delete, so rows dropped on the server stay.
     */
    @Upsert
    suspend fun upsertEditions(items: List<EditionMetaEntity>)

    @Upsert
    suspend fun upsertIbadah(items: List<IbadahEntity>)

    @Upsert
    suspend fun upsertKegiatan(items: List<KegiatanEntity>)

    @Upsert
    suspend fun upsertWarta(items: List<WartaEntity>)

    @Upsert
    suspend fun upsertRenungan(items: List<RenunganEntity>)

    @Upsert
    suspend fun upsertDoa(items: List<DoaEntity>)

    /**
     * editionDate is nullable and SQLite sorts NULL lowest, so undated editions come last in this
     * descending order.
     */
    @Query("SELECT * FROM editions ORDER BY editionDate DESC")
    fun observeEditions(): Flow<List<EditionMetaEntity>>

    @Query("SELECT * FROM editions WHERE id = :id")
    fun observeEdition(id: String): Flow<EditionMetaEntity?>

    @Query("SELECT * FROM ibadah WHERE editionId = :editionId ORDER BY tanggal, jam")
    fun observeIbadah(editionId: String): Flow<List<IbadahEntity>>

    @Query("SELECT * FROM kegiatan WHERE editionId = :editionId ORDER BY tanggal, jam")
    fun observeKegiatan(editionId: String): Flow<List<KegiatanEntity>>

    /**
     * rowid follows insertion order, so announcements keep the order the server sent them in.
     */
    @Query("SELECT * FROM warta WHERE editionId = :editionId ORDER BY rowid")
    fun observeWarta(editionId: String): Flow<List<WartaEntity>>

    @Query("SELECT * FROM renungan WHERE editionId = :editionId")
    fun observeRenungan(editionId: String): Flow<List<RenunganEntity>>

    @Query("SELECT * FROM doa WHERE editionId = :editionId")
    fun observeDoa(editionId: String): Flow<List<DoaEntity>>

    @Query("SELECT * FROM ibadah WHERE id = :id")
    fun observeIbadahById(id: Long): Flow<IbadahEntity?>

    @Query("SELECT * FROM warta WHERE id = :id")
    fun observeWartaById(id: String): Flow<WartaEntity?>
}
