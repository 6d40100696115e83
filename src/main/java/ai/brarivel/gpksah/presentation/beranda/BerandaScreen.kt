/*
 * Home screen that shows the newest warta edition read from the local WartaDao, together with the
 * organisation name, login and notification prompts, and quick-action chips. On entry it starts a
 * background sync and an org-name fetch, and both swallow their failures. Edition data arrives
 * reactively from the DAO, so whatever the sync writes appears without further calls. The first
 * edition emitted by observeEditions is chained into a combine of its ibadah, kegiatan, warta and
 * renungan flows, giving one EditionBundle that drives the list, while all navigation is delegated
 * to the callback parameters.
 */
package ai.brarivel.gpksah.presentation.beranda

import ai.brarivel.gpksah.core.data.local.AppSettings
import ai.brarivel.gpksah.core.data.remote.ChurchApi
import ai.brarivel.gpksah.core.data.warta.WartaDao
import ai.brarivel.gpksah.core.data.warta.WartaSyncRepository
import ai.brarivel.gpksah.core.notification.rememberNotificationPermissionLauncher
import ai.brarivel.gpksah.core.presentation.components.CarouselItem
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import org.koin.compose.koinInject

/**
 * Pairs of chip label and the route name passed to onQuickAction. The same "renungan" and
 * "upload_dokumen" names are reused by the renungan card and the empty-state button below.
 */
private val quickActions = listOf(
    "Renungan" to "renungan",
    "Pokok Doa" to "pokok_doa",
    "Persembahan" to "persembahan",
    "Media" to "media",
    "Info Gereja" to "info_gereja",
    "Upload Warta" to "upload_dokumen",
)

/** Beranda: edisi warta terbaru beserta jadwal, kegiatan, warta, renungan dan menu cepat. */
@OptIn(ExperimentalCoroutinesApi::class)
@Composable
fun BerandaScreen(
    onEdisiClick: (String, String) -> Unit,
    onKebaktianClick: (Long) -> Unit,
    onQuickAction: (String) -> Unit,
    onLoginClick: () -> Unit,
    onMenunggu: () -> Unit,
    onOrgName: () -> Unit,
    onWartaClick: (String) -> Unit,
) {
    val dao: WartaDao = koinInject()
    val sync: WartaSyncRepository = koinInject()
    val api: ChurchApi = koinInject()
    val settings: AppSettings = koinInject()
    // Read once per composition from settings rather than observed. The login button and locked
    // card therefore only change when something else recomposes the screen.
    val loggedIn = settings.getBoolean("is_logged_in", false)
    // Runs once on entry. Any exception from sync is discarded, and the screen keeps showing what
    // the DAO already holds.
    LaunchedEffect(Unit) { runCatching { sync.sync() } }
    // Starts as "GPK Sah" and is replaced only when api.org() succeeds. On failure the default
    // stays.
    val orgName by produceState("GPK Sah") { runCatching { api.org().name }.onSuccess { value = it } }
    // Remembered per dao, so the flow chain is built once instead of on each recomposition.
    // flatMapLatest cancels the inner combine whenever the edition list re-emits and rebuilds it
    // for the new first edition. An empty list yields an empty EditionBundle whose edition is
    // null.
    val bundle by remember(dao) {
        dao.observeEditions().flatMapLatest { editions ->
            val e = editions.firstOrNull() ?: return@flatMapLatest flowOf(EditionBundle())
            // combine emits only after all four child flows have each emitted at least once. Until
            // then the bundle stays at its initial empty value.
            combine(dao.observeIbadah(e.id), dao.observeKegiatan(e.id), dao.observeWarta(e.id), dao.observeRenungan(e.id)) {
                    ibadah, kegiatan, warta, renungan ->
                EditionBundle(e, ibadah, kegiatan, warta, renungan)
            }
        }
    }.collectAsState(EditionBundle())
    // Null means no answer from the permission dialog yet. Once the launcher reports a result,
    // that result overrides the launcher's own check.
    var granted by remember { mutableStateOf<Boolean?>(null) }
    val launcher = rememberNotificationPermissionLauncher { granted = it }
    // Example: before any request, granted is null and isGranted() decides. After the user denies,
    // granted is false and the prompt card stays visible.
    val notificationsOn = granted ?: launcher.isGranted()
    val edition = bundle.edition

    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    orgName, Modifier.weight(1f).clickable(onClick = onOrgName),
                    style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold,
                )
                if (!loggedIn) Button(onClick = onLoginClick, content = ComposableSingletonsBerandaScreenKt.loginLabel)
            }
        }
        if (!notificationsOn) item {
            Card(Modifier.fillMaxWidth()) {
                Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Aktifkan notifikasi untuk pengingat ibadah", Modifier.weight(1f))
                    Button(onClick = { launcher.launch() }, content = ComposableSingletonsBerandaScreenKt.activateLabel)
                }
            }
        }
        if (!loggedIn) item {
            Card(onClick = onMenunggu, modifier = Modifier.fillMaxWidth()) {
                Row(Modifier.padding(16.dp), Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
                    Icon(Icons.Default.Lock, null)
                    Column {
                        Text("Konten jemaat", fontWeight = FontWeight.Bold)
                        Text("Masuk untuk melihat warta lengkap", style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
        item {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                quickActions.forEach { (label, name) ->
                    AssistChip(onClick = { onQuickAction(name) }, label = { Text(label) })
                }
            }
        }
        // With no edition, only the header, prompts, chips and this empty state are shown. The
        // return ends the LazyColumn builder, so none of the edition sections below are added.
        if (edition == null) {
            item {
                Column(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp), Alignment.CenterHorizontally) {
                    Text("Belum ada warta")
                    Button(
                        onClick = { onQuickAction("upload_dokumen") },
                        content = ComposableSingletonsBerandaScreenKt.uploadFirstWartaLabel,
                    )
                }
            }
            return@LazyColumn
        }
        item {
            // An empty tab string opens the edition detail without asking for a specific tab,
            // unlike the Kegiatan section below.
            Card(onClick = { onEdisiClick(edition.id, "") }, modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    Text(edition.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    edition.editionDate?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                }
            }
        }
        if (bundle.ibadah.isNotEmpty()) {
            item { SectionTitle("Jadwal Ibadah") }
            items(bundle.ibadah) { ibadah ->
                Row(
                    Modifier.fillMaxWidth().clickable { onKebaktianClick(ibadah.id) }.padding(vertical = 8.dp),
                    Arrangement.spacedBy(12.dp),
                ) {
                    Text(ibadah.jam, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
                    Column {
                        Text(ibadah.nama, fontWeight = FontWeight.SemiBold)
                        ibadah.lokasi?.let {
                            Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
        if (bundle.kegiatan.isNotEmpty()) {
            // At most three kegiatan are listed here. "Lihat semua" opens the edition with
            // "Kegiatan", a string compared against EdisiTab labels to pick the starting tab.
            item { SectionTitle("Kegiatan") { onEdisiClick(edition.id, "Kegiatan") } }
            items(bundle.kegiatan.take(3)) { Text(it.nama) }
        }
        if (bundle.warta.isNotEmpty()) {
            item { SectionTitle("Warta") }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Each warta is wrapped as a CarouselItem keyed by its id, and the card passes
                    // that id back through onWartaClick.
                    items(bundle.warta.map { CarouselItem(it.id, it) }) { item ->
                        Card(onClick = { onWartaClick(item.id) }, modifier = Modifier.width(220.dp)) {
                            Column(Modifier.padding(12.dp)) {
                                Text(
                                    item.content.kategori, color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                                Text(item.content.judul, style = MaterialTheme.typography.titleSmall, maxLines = 2)
                            }
                        }
                    }
                }
            }
        }
        (bundle.renungan.firstOrNull { it.isMain() } ?: bundle.renungan.firstOrNull())?.let { renungan ->
            item { SectionTitle("Renungan Minggu Ini") }
            // The renungan shown is the first one whose isMain() is true, or else the first in the
            // list. With no renungan, both the section title and this card are skipped.
            item {
                Card(onClick = { onQuickAction("renungan") }, modifier = Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp)) {
                        Text(renungan.judul, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
                        Text(renungan.ayatRef, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
        }
    }
}

/**
 * Section heading row. The "Lihat semua" button appears only when onSeeAll is given, so callers
 * passing nothing get a plain title.
 */
@Composable
private fun SectionTitle(title: String, onSeeAll: (() -> Unit)? = null) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        onSeeAll?.let { TextButton(onClick = it) { Text("Lihat semua") } }
    }
}
