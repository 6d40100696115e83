/*
 * Shows one edition in detail: a gradient header with a back link, the edition title and date, and
 * below it a shimmer placeholder that crossfades into a tabbed pager. EdisiDetailScreen collects
 * the view model's UI state and passes it to EdisiTabContent. That function builds the tab list
 * from whichever collections are non-empty and sends each pager page to a tab composable. The
 * schedule tab nests items under week and day headers when the state asks for them, and otherwise
 * shows a flat list. Activities are grouped by their date string, and all item clicks are passed
 * up through the callbacks.
 */
package ai.brarivel.gpksah.presentation.edisi

import ai.brarivel.gpksah.core.data.warta.DoaEntity
import ai.brarivel.gpksah.core.data.warta.IbadahEntity
import ai.brarivel.gpksah.core.data.warta.KegiatanEntity
import ai.brarivel.gpksah.core.data.warta.LocalTerminology
import ai.brarivel.gpksah.core.data.warta.WartaEntity
import ai.brarivel.gpksah.ui.atoms.EmptyStateContent
import ai.brarivel.gpksah.ui.atoms.ShimmerListLoading
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Newspaper
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry composable for an edition. The view model is resolved through Koin with editionId as its
 * parameter. initialTab selects the starting page, and the three click callbacks are forwarded
 * unchanged to the tab lists.
 */
@Composable
fun EdisiDetailScreen(
    editionId: String,
    initialTab: String = "",
    viewModel: EdisiDetailViewModel = koinViewModel { parametersOf(editionId) },
    onNavigateBack: () -> Unit = {},
    onIbadahClick: (Long) -> Unit = {},
    onKegiatanClick: (KegiatanEntity) -> Unit = {},
    onWartaClick: (String) -> Unit = {},
) {
    val terminology = LocalTerminology.current
    val state by viewModel.uiState.collectAsState()
    // Local flag that keeps the content hidden for at least the first 200 ms, so the placeholder
    // does not flash by when data is already cached.
    var animationDone by remember { mutableStateOf(false) }

    // Keyed on Unit, so the delay runs once when the screen enters composition and is not
    // restarted by later state emissions.
    LaunchedEffect(Unit) {
        delay(200)
        animationDone = true
    }

    // Both conditions must hold. If the edition arrives at 50 ms, content appears at 200 ms. If it
    // arrives at 800 ms, content appears then. If edition stays null, the shimmer stays up.
    val showContent = animationDone && state.edition != null

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // Hero header — always visible
        Box(
            modifier = Modifier.fillMaxWidth()
                .background(Brush.verticalGradient(listOf(
                    MaterialTheme.colorScheme.primary,
                    MaterialTheme.colorScheme.primary.copy(alpha = 0.9f),
                )))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Decorative translucent circle anchored at the top end and shifted 80 dp right and 20
            // dp up, so part of it is cut off by the header bounds.
            Box(Modifier.size(100.dp).offset(80.dp, (-20).dp)
                .clip(CircleShape).background(Color.White.copy(alpha = 0.05f)).align(Alignment.TopEnd))

            Column {
                Row(
                    modifier = Modifier.clickable(onClick = onNavigateBack),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back",
                        modifier = Modifier.size(18.dp), tint = Color.White.copy(alpha = 0.7f))
                    Spacer(Modifier.width(6.dp))
                    Text("Beranda", color = Color.White.copy(alpha = 0.5f),
                        style = MaterialTheme.typography.bodySmall)
                }
                Spacer(Modifier.height(14.dp))
                // The congregation word comes from the LocalTerminology composition local and is
                // uppercased to match the label style.
                Text("EDISI WARTA ${terminology.jemaat.uppercase()}",
                    color = Color.White.copy(alpha = 0.4f), fontWeight = FontWeight.Bold,
                    letterSpacing = 1.5.sp, style = MaterialTheme.typography.labelSmall)
                Spacer(Modifier.height(6.dp))
                // Title and date fall back while edition is null, so the header can render before
                // the data loads.
                Text(state.edition?.title ?: "Edisi", color = Color.White,
                    fontWeight = FontWeight.Bold, letterSpacing = (-0.3).sp,
                    style = MaterialTheme.typography.headlineSmall)
                Text(formatTanggalIndonesia(state.edition?.editionDate ?: ""),
                    color = Color.White.copy(alpha = 0.45f),
                    style = MaterialTheme.typography.bodySmall)
            }
        }

        // Content with crossfade
        Crossfade(targetState = showContent, animationSpec = tween(300), label = "edisi-content") { ready ->
            if (!ready) {
                ShimmerListLoading(Modifier.fillMaxWidth(), 6)
            } else {
                // Only reached once showContent is true, so EdisiTabContent always sees a non-null
                // edition in state.
                EdisiTabContent(state, initialTab, onIbadahClick, onKegiatanClick, onWartaClick)
            }
        }
    }
}

/**
 * Builds the tabs from the UI state and drives a HorizontalPager with an optional tab row above
 * it. initialTab is matched against tab labels without regard to case, and a blank or unmatched
 * value starts on the first page.
 */
@Composable
private fun EdisiTabContent(
    state: EdisiDetailUiState,
    initialTab: String = "",
    onIbadahClick: (Long) -> Unit,
    onKegiatanClick: (KegiatanEntity) -> Unit,
    onWartaClick: (String) -> Unit,
) {
    val terminology = LocalTerminology.current
    // Rebuilt only when one of the four list references changes. Tabs are ordered as schedule,
    // activities, one tab per warta group in list order, then prayers, and an empty collection
    // drops its tab.
    val tabs = remember(state.ibadahList, state.kegiatanList, state.wartaGroups, state.doaList) {
        buildList<EdisiTab> {
            if (state.ibadahList.isNotEmpty()) add(EdisiTab.Jadwal)
            if (state.kegiatanList.isNotEmpty()) add(EdisiTab.Kegiatan)
            state.wartaGroups.forEach { add(EdisiTab.WartaKategori(it.kategori)) }
            if (state.doaList.isNotEmpty()) add(EdisiTab.Doa)
        }
    }
    // With no content of any kind there is nothing for the pager to show, so the empty state is
    // rendered and the function returns early.
    if (tabs.isEmpty()) {
        EmptyStateContent(Icons.Default.Newspaper, "Belum ada konten untuk edisi ini", Modifier.fillMaxSize())
        return
    }

    // indexOfFirst returns -1 when no label matches, and coerceAtLeast turns that into page 0. For
    // example, an unknown initialTab falls back to the first tab instead of an invalid page.
    val initialPage = if (initialTab.isBlank()) 0
        else tabs.indexOfFirst { it.label.equals(initialTab, ignoreCase = true) }.coerceAtLeast(0)
    // pageCount is a lambda, so the pager reads tabs.size on every access. initialPage only takes
    // effect when the pager state is first created.
    val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { tabs.size })
    val scope = rememberCoroutineScope()

    Column(Modifier.fillMaxSize()) {
        // A single tab needs no row, and the pager then shows that tab on its own.
        if (tabs.size > 1) {
            SecondaryScrollableTabRow(
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier.fillMaxWidth(),
                scrollState = rememberScrollState(),
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.primary,
                edgePadding = 6.dp,
                indicator = {},
            ) {
                // Selection follows pagerState.currentPage, so both swiping and tapping update the
                // highlighted tab. Because the indicator is empty, bold text is the only selection
                // cue.
                tabs.forEachIndexed { index, tab ->
                    val selected = pagerState.currentPage == index
                    Tab(
                        selected = selected,
                        onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                        text = {
                            val label = when (tab) {
                                // Display text is built here, separately from the label property
                                // used to match initialTab.
                                EdisiTab.Jadwal -> "Jadwal ${terminology.ibadah}"
                                EdisiTab.Kegiatan -> "Kegiatan"
                                is EdisiTab.WartaKategori -> tab.kategori
                                EdisiTab.Doa -> "Doa"
                            }
                            Text(label, fontSize = 12.sp,
                                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
                        },
                    )
                }
            }
        }

        // getOrNull guards against a page index that is no longer valid, for example while the tab
        // list shrinks and the pager still holds the old page.
        HorizontalPager(pagerState, Modifier.fillMaxSize()) { page ->
            when (val tab = tabs.getOrNull(page)) {
                is EdisiTab.Jadwal -> JadwalTab(state, onClick = onIbadahClick)
                is EdisiTab.Kegiatan -> KegiatanTab(state.kegiatanList, onClick = onKegiatanClick)
                is EdisiTab.WartaKategori -> WartaTab(
                    state.wartaGroups.find { it.kategori == tab.kategori }?.items ?: emptyList(),
                    onClick = onWartaClick,
                )
                is EdisiTab.Doa -> DoaTab(state.doaList)
                null -> {}
            }
        }
    }
}

// ─── Jadwal Tab (hierarchical: week → day → item) ────────────────────────────

@Composable
private fun JadwalTab(state: EdisiDetailUiState, onClick: (Long) -> Unit) {
    // When the state turns headers off, the week and day structure is skipped and ibadahList is
    // shown in its own order.
    if (!state.showJadwalHeaders) {
        // Flat list, no hierarchy
        JadwalFlatList(state.ibadahList, onClick)
        return
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = 4.dp),
    ) {
        // All items share one LazyColumn, and Compose requires every key in it to be unique. That
        // means weekNum values, date.raw values and ibadah ids must not repeat anywhere in the
        // list.
        state.jadwalWeeks.forEach { week ->
            // Week header (e.g. "Minggu ke-4")
            if (state.showWeekHeaders && week.weekNum >= 0) {
                item(key = "week-${week.weekNum}") {
                    WeekHeader(week)
                }
            }

            // Day sections
            week.days.forEach { day ->
                day.date?.let { date ->
                    item(key = "day-${date.raw}") {
                        DayHeader(date.label())
                    }
                }
                items(day.items, key = { it.id }) { item ->
                    JadwalItemRow(item, onClick)
                }
            }
        }

    }
}

/**
 * Band shown above each week's days, labelled with the week number.
 */
@Composable
private fun WeekHeader(week: JadwalWeek) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f),
    ) {
        Text(
            "Minggu ke-${week.weekNum}",
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.5.sp,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Tinted row with a small primary-colored dot before the label, used for both schedule days and
 * activity dates.
 */
@Composable
private fun DayHeader(label: String) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f))
            .padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Box(Modifier.size(6.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primary))
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Single-level list used when the state turns schedule headers off, keyed by ibadah id.
 */
@Composable
private fun JadwalFlatList(list: List<IbadahEntity>, onClick: (Long) -> Unit) {
    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 4.dp)) {
        items(list, key = { it.id }) { item -> JadwalItemRow(item, onClick) }
    }
}

/**
 * One schedule entry: a time badge, name, optional location, an optional live icon and an optional
 * category pill. A tap reports entity.id to the caller.
 */
@Composable
private fun JadwalItemRow(entity: IbadahEntity, onClick: (Long) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onClick(entity.id) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Surface(shape = RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.primary) {
            Text(entity.jam, modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                color = Color.White, fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium)
        }

        Column(Modifier.weight(1f)) {
            Text(entity.nama, fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall)
            entity.lokasi?.let { loc ->
                Text(loc, color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall)
            }
        }

        // A blank URL is treated the same as a missing one, so no live icon is shown.
        entity.youtubeUrl?.takeIf { it.isNotBlank() }?.let {
            Icon(Icons.Default.PlayCircle, "Live", Modifier.size(20.dp), tint = Color.Red)
        }
        entity.kategori?.let { cat ->
            Surface(shape = RoundedCornerShape(100.dp),
                color = MaterialTheme.colorScheme.primaryContainer) {
                Text(cat, modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                    color = MaterialTheme.colorScheme.primary, fontSize = 9.sp,
                    fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

// ─── Kegiatan Tab (grouped by date) ──────────────────────────────────────────

@Composable
private fun KegiatanTab(list: List<KegiatanEntity>, onClick: (KegiatanEntity) -> Unit) {
    // Activities without a date are grouped under the empty key.
    val grouped = list.groupBy { it.tanggal ?: "" }
    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 4.dp)) {
        // Groups are sorted by plain string order. The empty key sorts first, so undated
        // activities appear at the top with no header.
        grouped.entries.sortedBy { it.key }.forEach { (dateStr, items) ->
            if (dateStr.isNotBlank()) {
                item(key = "kegiatan-day-$dateStr") {
                    DayHeader(formatTanggalIndonesia(dateStr))
                }
            }
            // Item keys are activity ids across all groups, so an id must not appear twice.
            items(items, key = { it.id }) { item -> KegiatanItem(item, onClick) }
        }
    }
}

// ─── Warta Tab ───────────────────────────────────────────────────────────────

@Composable
private fun WartaTab(list: List<WartaEntity>, onClick: (String) -> Unit) {
    // Horizontal padding and 8 dp gaps separate the warta items from one another.
    LazyColumn(modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)) {
        items(list, key = { it.id }) { item -> WartaItem(item, onClick) }
    }
}

// ─── Doa Tab ─────────────────────────────────────────────────────────────────

@Composable
private fun DoaTab(list: List<DoaEntity>) {
    // Prayers are listed in the order given and have no click action.
    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 4.dp)) {
        items(list, key = { it.id }) { item -> DoaItem(item) }
    }
}

// ─── Date formatter (ISO → Indonesian) ──────────────────────────────────────

private fun formatTanggalIndonesia(iso: String): String {
    // Returns the input unchanged when parsing fails or labelWithYear yields null, so callers
    // always get some text to display.
    val date = SimpleDate.parse(iso) ?: return iso
    return date.labelWithYear() ?: iso
}
