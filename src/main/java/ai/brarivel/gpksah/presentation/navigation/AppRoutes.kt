package ai.brarivel.gpksah.presentation.navigation

import kotlinx.serialization.Serializable

/**
 * Destinasi type-safe untuk Navigation Compose.
 * Data class/object → argumen aman-tipe, tanpa manual parsing string.
 */
interface AppRoutes {

    @Serializable
    object LoginGateRoute

    @Serializable
    object LoginRoute

    @Serializable
    object DaftarRoute

    @Serializable
    object BerandaRoute

    // ── Edisi ────────────────────────────────────────────────
    @Serializable
    data class EdisiDetailRoute(
        val editionId: String,
        /** Tab awal saat detail dibuka; kosong berarti tab bawaan. */
        val initialTab: String = "",
    )

    @Serializable
    object ArsipEdisiRoute

    // ── Upload & Review ──────────────────────────────────────
    @Serializable
    object UploadDokumenRoute

    /**
     * documentId has no default, so this route can only be built with a document. Unlike
     * initialTab in EdisiDetailRoute, it cannot be left out.
     */
    @Serializable
    data class ReviewParseRoute(
        val documentId: String,
    )

    // ── Persembahan ──────────────────────────────────────────
    @Serializable
    object PersembahanRoute

    // ── Pokok Doa ────────────────────────────────────────────
    @Serializable
    object PokokDoaRoute

    // ── Profil Saya ──────────────────────────────────────────
    @Serializable
    object ProfilSayaRoute

    // ── Media / Pemutar Khotbah ─────────────────────────────
    @Serializable
    object MediaRoute

    /**
     * mediaId arrives already typed as a Long, so the destination does no string parsing.
     */
    @Serializable
    data class PemutarKhotbahRoute(
        val mediaId: Long,
    )

    // ── Renungan Harian ──────────────────────────────────────
    @Serializable
    object RenunganRoute

    // ── Info Gereja ──────────────────────────────────────────
    @Serializable
    object InfoGerejaRoute

    // ── Pengaturan Identitas Gereja ──────────────────────────
    @Serializable
    object EditOrgSettingsRoute

    // ── Detail Kebaktian ────────────────────────────────────
    @Serializable
    data class KebaktianDetailRoute(val ibadahId: Long)
}
