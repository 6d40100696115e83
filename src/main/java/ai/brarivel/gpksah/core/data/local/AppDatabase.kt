/*
 * Defines the Room database that stores bulletin editions with their ibadah, kegiatan, warta,
 * renungan and doa rows, plus the two reminder tables, and exposes one DAO per concern. Room
 * generates the implementation, and the DI module builds it once as "gpksah.db" and hands out each
 * DAO as a singleton.
 */
package ai.brarivel.gpksah.core.data.local

import ai.brarivel.gpksah.core.data.warta.DoaEntity
import ai.brarivel.gpksah.core.data.warta.EditionMetaEntity
import ai.brarivel.gpksah.core.data.warta.IbadahEntity
import ai.brarivel.gpksah.core.data.warta.IbadahReminderDao
import ai.brarivel.gpksah.core.data.warta.IbadahReminderEntity
import ai.brarivel.gpksah.core.data.warta.KegiatanEntity
import ai.brarivel.gpksah.core.data.warta.KegiatanReminderDao
import ai.brarivel.gpksah.core.data.warta.KegiatanReminderEntity
import ai.brarivel.gpksah.core.data.warta.RenunganEntity
import ai.brarivel.gpksah.core.data.warta.WartaDao
import ai.brarivel.gpksah.core.data.warta.WartaEntity
import androidx.room.Database
import androidx.room.RoomDatabase

/** Local copy of the editions and the user's reminders. */
@Database(
    entities = [
        EditionMetaEntity::class, IbadahEntity::class, KegiatanEntity::class, WartaEntity::class,
        RenunganEntity::class, DoaEntity::class, IbadahReminderEntity::class, KegiatanReminderEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
/**
 * Any change to an entity's columns needs a higher version and a migration, or Room refuses to
 * open the existing file.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Serves the edition and content tables; the reminder tables have their own DAOs.
     */
    abstract fun wartaDao(): WartaDao

    abstract fun ibadahReminderDao(): IbadahReminderDao

    abstract fun kegiatanReminderDao(): KegiatanReminderDao
}
