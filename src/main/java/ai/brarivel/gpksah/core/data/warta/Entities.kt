package ai.brarivel.gpksah.core.data.warta

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/** One published bulletin edition. */
@Serializable
@Entity(tableName = "editions")
data class EditionMetaEntity(@PrimaryKey val id: String, val title: String, val editionDate: String? = null)

/** A service (ibadah/kebaktian) of an edition. */
@Serializable
@Entity(tableName = "ibadah")
data class IbadahEntity(
    @PrimaryKey val id: Long,
    val editionId: String,
    val nama: String,
    val tanggal: String? = null,
    val jam: String,
    val lokasi: String? = null,
    val tema: String? = null,
    val pelayanFirman: String? = null,
    val youtubeUrl: String? = null,
    val kategori: String? = null,
)

/** An activity (kegiatan) of an edition. */
@Serializable
@Entity(tableName = "kegiatan")
data class KegiatanEntity(
    @PrimaryKey val id: Long,
    val editionId: String,
    val nama: String,
    val tanggal: String? = null,
    val jam: String,
    val lokasi: String? = null,
    val keterangan: String? = null,
)

/** An announcement of an edition, grouped by kategori. */
@Serializable
@Entity(tableName = "warta")
data class WartaEntity(
    @PrimaryKey val id: String,
    val editionId: String,
    val kategori: String,
    val judul: String,
    val isi: String,
)

/** A devotion of an edition: the main one or a daily one ("harian"). */
@Serializable
@Entity(tableName = "renungan")
data class RenunganEntity(
    @PrimaryKey val id: Long,
    val editionId: String,
    val jenis: String,
    val judul: String,
    val isi: String,
    val ayatRef: String,
    val ayatTeks: String? = null,
    val hari: String? = null,
    val tanggal: String? = null,
    val penulis: String? = null,
) {
    fun isMain() = jenis == "main"
}

/** A prayer item of an edition. */
@Serializable
@Entity(tableName = "doa")
data class DoaEntity(@PrimaryKey val id: Long, val editionId: String, val judul: String, val isi: String? = null)

/** A reminder the user set for an ibadah. */
@Serializable
@Entity(tableName = "ibadah_reminder")
data class IbadahReminderEntity(@PrimaryKey val ibadahId: Long, val savedAtMs: Long, val enabled: Boolean = true)

/** A reminder the user set for a kegiatan. */
@Serializable
@Entity(tableName = "kegiatan_reminder")
data class KegiatanReminderEntity(@PrimaryKey val kegiatanId: Long, val savedAtMs: Long, val enabled: Boolean = true)
