package ai.brarivel.gpksah.core.data.remote

import ai.brarivel.gpksah.core.data.warta.DoaEntity
import ai.brarivel.gpksah.core.data.warta.EditionMetaEntity
import ai.brarivel.gpksah.core.data.warta.IbadahEntity
import ai.brarivel.gpksah.core.data.warta.KegiatanEntity
import ai.brarivel.gpksah.core.data.warta.RenunganEntity
import ai.brarivel.gpksah.core.data.warta.WartaEntity
import kotlinx.serialization.Serializable

/** A signed-in account. */
@Serializable
data class User(val name: String, val email: String, val role: String)

/** Answer to login and register. */
@Serializable
data class AuthResponse(val token: String, val user: User)

/** An edition with all its content. */
@Serializable
data class EditionDetail(
    val edition: EditionMetaEntity,
    val ibadah: List<IbadahEntity> = emptyList(),
    val kegiatan: List<KegiatanEntity> = emptyList(),
    val warta: List<WartaEntity> = emptyList(),
    val renungan: List<RenunganEntity> = emptyList(),
    val doa: List<DoaEntity> = emptyList(),
)

/** A bank account for offerings. */
@Serializable
data class Persembahan(val bank: String, val nomor: String, val atasNama: String)

/** The church's own details. */
@Serializable
data class OrgInfo(
    val name: String,
    val address: String,
    val phone: String,
    val email: String,
    val website: String,
    val liveStreamUrl: String? = null,
    val persembahan: List<Persembahan> = emptyList(),
)

/** A recorded sermon. */
@Serializable
data class MediaItem(
    val id: Long,
    val judul: String,
    val pengkhotbah: String,
    val tanggal: String,
    val ayat: String,
    val videoUrl: String,
)

/** A prayer request sent by a member. */
@Serializable
data class PokokDoa(val id: Long, val nama: String, val isi: String, val tanggal: String)

/** An uploaded bulletin document and the edition parsed from it. */
@Serializable
data class DocumentResult(val id: String, val fileName: String, val status: String, val bundle: EditionDetail)

/** Answer to approving a document. */
@Serializable
data class ApproveResult(val id: String, val status: String, val editionId: String)
