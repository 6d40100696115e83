/*
 * Shows one devotional entry taken from RenunganViewModel's state: a back header, a previous/next
 * navigator, a verse card, the body text and an optional author row. The screen keeps no selection
 * of its own. It reads activeRenungan, hasPrevious and hasNext from the collected state and passes
 * arrow taps to viewModel.previous() and viewModel.next(). Any change of entry therefore comes
 * back as a new state, and the whole column recomposes from it. Labels that name the entry type
 * come from LocalTerminology, and two private helpers give both navigation arrows the same size
 * and tint.
 */
package ai.brarivel.gpksah.presentation.renungan

import ai.brarivel.gpksah.core.data.warta.LocalTerminology
import ai.brarivel.gpksah.core.data.warta.RenunganEntity
import ai.brarivel.gpksah.ui.atoms.AppAvatar
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry screen. The view model defaults to a Koin-provided instance. onNavigateBack defaults to a
 * no-op, so the header row stays clickable but does nothing unless a caller supplies a handler.
 */
@Composable
fun RenunganScreen(
    viewModel: RenunganViewModel = koinViewModel(),
    onNavigateBack: () -> Unit = {},
) {
    // Each state emitted by the view model recomposes this screen. No initial value is passed, so
    // uiState is read as a StateFlow that already holds a current value.
    val uiState by viewModel.uiState.collectAsState()
    val terminology = LocalTerminology.current
    val scrollState = rememberScrollState()
    // The entry is copied into a local val so the null checks below can smart-cast it. A smart
    // cast cannot be applied to the uiState property directly.
    val activeRenungan = uiState.activeRenungan

    // The whole page sits in one scroll container, so the header and navigator scroll away
    // together with long body text rather than staying pinned.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(MaterialTheme.colorScheme.background),
    ) {
        // Header
        Column(modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp)) {
            // The icon and the label together form the tap target for going back, not the icon
            // alone.
            Row(
                modifier = Modifier.clickable(onClick = onNavigateBack),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back",
                    modifier = Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(Modifier.width(6.dp))
                Text("Beranda", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.height(10.dp))
            // Kotlin's uppercase() is locale-invariant, so the heading's casing does not depend on
            // the device language.
            Text(
                text = terminology.renungan.uppercase(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.5.sp,
                style = MaterialTheme.typography.labelSmall,
            )
        }

        // Week/Day Navigation
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 8.dp)) {
            // When there is no previous entry, the button is left out entirely rather than
            // disabled. The centred title keeps its position because each child of this Box is
            // aligned on its own.
            if (uiState.hasPrevious) {
                IconButton(
                    onClick = { viewModel.previous() },
                    modifier = Modifier.align(Alignment.CenterStart).size(36.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primaryContainer),
                ) {
                    PreviousIcon()
                }
            }

            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The heading has three cases. When isMain() returns true, it shows the weekly
                // label. Otherwise it shows hari, or "Harian" when hari is null, plus the date if
                // one is present. With no active entry, it shows a not-available title.
                if (activeRenungan != null) {
                    if (activeRenungan.isMain()) {
                        Text(
                            text = "${terminology.renungan} Minggu Ini",
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium,
                        )
                    } else {
                        Text(
                            text = activeRenungan.hari ?: "Harian",
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        // tanggal is copied locally so the blank check can smart-cast it to a
                        // non-null String for Text.
                        val tanggal = activeRenungan.tanggal
                        if (!tanggal.isNullOrBlank()) {
                            Text(
                                text = tanggal,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelMedium,
                            )
                        }
                    }
                } else {
                    Text("Belum Tersedia", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                }
            }

            // Mirrors the previous button: it is present only while hasNext is true and pinned to
            // the end edge.
            if (uiState.hasNext) {
                IconButton(
                    onClick = { viewModel.next() },
                    modifier = Modifier.align(Alignment.CenterEnd).size(36.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primaryContainer),
                ) {
                    NextIcon()
                }
            }
        }

        Spacer(Modifier.height(16.dp))

        // A null entry replaces the entire content area with a single message. The navigator above
        // stays visible, so the user can still move to a neighbouring entry if the state allows
        // it.
        if (activeRenungan == null) {
            Box(modifier = Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) {
                Text("${terminology.renungan} tidak tersedia.", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            // judul is placed by whether verse text exists. With a verse, judul sits above the
            // card and the card holds the quote. Without one, the card shows judul itself. Either
            // way the title appears exactly once.
            Column(modifier = Modifier.padding(horizontal = 18.dp)) {
                // Judul above verse card
                if (!activeRenungan.ayatTeks.isNullOrBlank()) {
                    Text(
                        text = activeRenungan.judul,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = (-0.3).sp,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    Spacer(Modifier.height(14.dp))
                }

                // Main verse card
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    color = MaterialTheme.colorScheme.primary,
                ) {
                    Box(contentAlignment = Alignment.TopStart) {
                        // Decorative circle
                        Box(
                            modifier = Modifier
                                .size(80.dp)
                                .offset(x = 80.dp, y = (-20).dp)
                                .clip(CircleShape)
                                .background(Color.White.copy(alpha = 0.06f))
                                .align(Alignment.TopEnd),
                        )
                        // Same test as above: this branch and the title above the card always
                        // agree, because both check ayatTeks with isNullOrBlank().
                        Column(modifier = Modifier.padding(18.dp, 16.dp)) {
                            if (!activeRenungan.ayatTeks.isNullOrBlank()) {
                                // The verse is wrapped in literal double quotes. ayatRef is shown
                                // only in this branch, so an entry without verse text also shows
                                // no reference.
                                Text(
                                    text = "\"${activeRenungan.ayatTeks}\"",
                                    color = Color.White.copy(alpha = 0.88f),
                                    fontStyle = FontStyle.Italic,
                                    lineHeight = 24.sp,
                                    style = MaterialTheme.typography.bodyLarge,
                                )
                                Spacer(Modifier.height(6.dp))
                                Text(
                                    activeRenungan.ayatRef,
                                    color = Color.White.copy(alpha = 0.5f),
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            } else {
                                // Styled white on the primary-coloured card, unlike the above-card
                                // title, which uses the default content colour.
                                Text(
                                    text = activeRenungan.judul,
                                    color = Color.White,
                                    fontStyle = FontStyle.Italic,
                                    fontWeight = FontWeight.Bold,
                                    letterSpacing = (-0.3).sp,
                                    style = MaterialTheme.typography.headlineSmall,
                                )
                            }
                        }
                    }
                }

                Spacer(Modifier.height(14.dp))

                // Body text
                Text(
                    text = activeRenungan.isi,
                    color = MaterialTheme.colorScheme.onSurface,
                    lineHeight = 26.sp,
                    style = MaterialTheme.typography.bodyMedium,
                )

                // Author
                val penulis = activeRenungan.penulis
                // The divider and author row appear only when penulis is non-null. An empty string
                // still passes this check and yields a row with an empty name.
                if (penulis != null) {
                    Spacer(Modifier.height(14.dp))
                    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                    Row(
                        modifier = Modifier.padding(vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // The avatar gets the first two characters of the name. For example,
                        // "Maria" gives "Ma", and a one-character name is passed whole.
                        AppAvatar(name = penulis.take(2), size = 32.dp, color = MaterialTheme.colorScheme.primaryContainer)
                        Column {
                            Text(penulis, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
                            Text("Penulis", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }

        // Bottom padding so the last line of content does not touch the end of the scroll area.
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * A 16dp glyph drawn inside the 36dp circular button. It is tinted onPrimaryContainer to contrast
 * with the primaryContainer background set at the call site.
 */
@Composable
private fun PreviousIcon() {
    Icon(
        Icons.Default.KeyboardArrowLeft,
        contentDescription = "Previous",
        modifier = Modifier.size(16.dp),
        tint = MaterialTheme.colorScheme.onPrimaryContainer,
    )
}

/**
 * Counterpart of PreviousIcon with the same size and tint. It uses the plain right-arrow glyph,
 * while the button's CenterEnd placement follows layout direction.
 */
@Composable
private fun NextIcon() {
    Icon(
        Icons.Default.KeyboardArrowRight,
        contentDescription = "Next",
        modifier = Modifier.size(16.dp),
        tint = MaterialTheme.colorScheme.onPrimaryContainer,
    )
}
