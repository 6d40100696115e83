/*
 * Wraps the POST_NOTIFICATIONS runtime permission so callers need not branch on the API level. The
 * composable registers an activity-result launcher and builds a NotificationPermissionLauncher. On
 * API 33+ its launch shows the system prompt; on older versions it reports granted at once,
 * matching isGranted.
 */
package ai.brarivel.gpksah.core.notification

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/** Checks and requests the notification permission, which only API 33+ asks for. */
class NotificationPermissionLauncher(private val context: Context, private val request: () -> Unit) {
    fun isGranted() = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
        PackageManager.PERMISSION_GRANTED

    fun launch() = request()
}

@Composable
fun rememberNotificationPermissionLauncher(onResult: (Boolean) -> Unit): NotificationPermissionLauncher {
    // This must be registered during composition, before launch is called; onResult receives the
    // user's choice.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), onResult)
    return NotificationPermissionLauncher(LocalContext.current) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            onResult(true)
        }
    }
}
