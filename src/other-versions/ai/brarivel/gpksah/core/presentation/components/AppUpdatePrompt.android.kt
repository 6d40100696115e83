/*
 * Shows an install dialog whenever AppUpdateDownloader reports a downloaded update file, after
 * asking it once to look for an existing download. The user's choice to postpone is remembered per
 * file, so the dialog stays hidden until the ready state changes to a different file.
 */
package ai.brarivel.gpksah.core.presentation.components

import ai.brarivel.gpksah.core.data.notifications.AppUpdateDownloader
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import java.io.File

@Composable
fun AppUpdatePrompt() {
    val context = LocalContext.current
    // Downloaded update APK that is ready to install, if any
    val readyFile by AppUpdateDownloader.updateReadyState.collectAsState()
    // Holds the file the user postponed; it resets when this composable leaves composition.
    var dismissedFile by remember { mutableStateOf<File?>(null) }

    // Look for an already downloaded update once
    LaunchedEffect(Unit) {
        AppUpdateDownloader.checkForExistingUpdates(context)
    }

    // File equality compares paths, so a ready file at a different path shows the dialog again.
    if (readyFile != null && readyFile != dismissedFile) {
        AlertDialog(
            onDismissRequest = { /* Force them to either install or press Nanti */ },
            title = { Text("Pembaruan Baru Siap") },
            text = { Text("Aplikasi telah berhasil diunduh di latar belakang. Apakah Anda ingin menginstalnya sekarang?") },
            confirmButton = {
                Button(onClick = {
                    AppUpdateDownloader.installApk(context, readyFile!!)
                }) {
                    // Installing does not set dismissedFile, so the dialog remains while the same
                    // file stays ready.
                    Text("Instal Sekarang")
                }
            },
            dismissButton = {
                TextButton(onClick = { dismissedFile = readyFile }) {
                    Text("Nanti")
                }
            }
        )
    }
}
