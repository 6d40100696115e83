/*
 * Holds the KegiatanReminderDialog close-button label as one RowScope lambda, created once and
 * reused on every composition.
 */
package ai.brarivel.gpksah.presentation.beranda

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Isi tombol tutup pada KegiatanReminderDialog. */
internal object ComposableSingletonsKegiatanReminderDialogKt {
  internal val closeLabel: @Composable RowScope.() -> Unit = {
        Text("Tutup")
      }
}
