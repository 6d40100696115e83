package ai.brarivel.gpksah.core.data.warta

import ai.brarivel.gpksah.core.data.remote.ChurchApi

/** Copies editions from the server into the local database. */
class WartaSyncRepository(private val api: ChurchApi, private val dao: WartaDao) {
    /** Stores the edition list, then the content of the newest edition (the server lists it first). */
    suspend fun sync() {
        val editions = api.editions()
        dao.upsertEditions(editions)
        editions.firstOrNull()?.let { syncEdition(it.id) }
    }

    suspend fun syncEdition(id: String) {
        val detail = api.edition(id)
        dao.upsertEditions(listOf(detail.edition))
        dao.upsertIbadah(detail.ibadah)
        dao.upsertKegiatan(detail.kegiatan)
        dao.upsertWarta(detail.warta)
        dao.upsertRenungan(detail.renungan)
        dao.upsertDoa(detail.doa)
    }
}
