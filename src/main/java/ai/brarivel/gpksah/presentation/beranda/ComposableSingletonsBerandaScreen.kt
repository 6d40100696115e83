/*
 * Keeps BerandaScreen button labels as shared lambda values, built once rather than on each
 * composition. Each is RowScope content, the slot type Material3 buttons accept.
 */
package ai.brarivel.gpksah.presentation.beranda

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** Isi tombol yang dipakai bersama di BerandaScreen. */
internal object ComposableSingletonsBerandaScreenKt {
  /**
   * Uses the surrounding default text style, unlike the small bold labels below.
   */
  internal val uploadFirstWartaLabel: @Composable RowScope.() -> Unit = {
        Text("Upload Warta Pertama")
      }

  /**
   * Styled exactly like loginLabel; keep the two in step.
   */
  internal val activateLabel: @Composable RowScope.() -> Unit = {
        Text(
          text = "Aktifkan",
          style = MaterialTheme.typography.labelSmall,
          fontWeight = FontWeight.Bold
        )
      }

  internal val loginLabel: @Composable RowScope.() -> Unit = {
        Text(
          text = "Masuk",
          style = MaterialTheme.typography.labelSmall,
          fontWeight = FontWeight.Bold
        )
      }
}
