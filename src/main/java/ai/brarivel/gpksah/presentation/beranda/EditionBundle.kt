package ai.brarivel.gpksah.presentation.beranda

import ai.brarivel.gpksah.core.data.warta.EditionMetaEntity
import ai.brarivel.gpksah.core.data.warta.IbadahEntity
import ai.brarivel.gpksah.core.data.warta.KegiatanEntity
import ai.brarivel.gpksah.core.data.warta.RenunganEntity
import ai.brarivel.gpksah.core.data.warta.WartaEntity

/** Data satu terbit: edisi beserta isinya. Default semua null/empty. */
internal data class EditionBundle(
    val edition: EditionMetaEntity? = null,
    val ibadah: List<IbadahEntity> = emptyList(),
    val kegiatan: List<KegiatanEntity> = emptyList(),
    val warta: List<WartaEntity> = emptyList(),
    val renungan: List<RenunganEntity> = emptyList(),
)
