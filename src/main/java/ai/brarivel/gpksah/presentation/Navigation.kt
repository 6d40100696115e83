package ai.brarivel.gpksah.presentation

import androidx.compose.ui.graphics.vector.ImageVector
import kotlinx.serialization.Serializable

/** Satu tab pada bilah navigasi bawah. */
data class BottomNavItem(val label: String, val icon: ImageVector, val route: Any)

/** Rute detail satu warta. */
@Serializable
data class WartaDetail(val wartaId: String)
