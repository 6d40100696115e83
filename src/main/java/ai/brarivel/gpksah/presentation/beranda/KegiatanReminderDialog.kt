/*
 * Dialog showing one kegiatan's date, time and details, with a button that turns its reminder on
 * or off. Reminder state comes from observing the KegiatanReminderDao row for the kegiatan id.
 * toggleKegiatanReminder writes or deletes that row and schedules or cancels the matching
 * NotificationScheduler entry, so the button label follows the stored row rather than local state.
 * Enabling without notification permission first requests it, and the grant callback completes the
 * enable.
 */
package ai.brarivel.gpksah.presentation.beranda

import ai.brarivel.gpksah.core.data.warta.KegiatanEntity
import ai.brarivel.gpksah.core.data.warta.KegiatanReminderDao
import ai.brarivel.gpksah.core.data.warta.KegiatanReminderEntity
import ai.brarivel.gpksah.core.notification.NotificationScheduler
import ai.brarivel.gpksah.core.notification.computeTriggerTime
import ai.brarivel.gpksah.core.notification.rememberNotificationPermissionLauncher
import ai.brarivel.gpksah.presentation.edisi.SimpleDate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** Detail satu kegiatan dengan tombol pasang/batalkan pengingat, seperti IbadahReminderDialog. */
@Composable
fun KegiatanReminderDialog(
    kegiatan: KegiatanEntity,
    dao: KegiatanReminderDao,
    scheduler: NotificationScheduler,
    onDismiss: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Starts as null, which reads as disabled, until the DAO emits. It is remembered per kegiatan
    // id, so the flow is not recreated on recomposition.
    val reminder by remember(kegiatan.id) { dao.observeById(kegiatan.id) }.collectAsState(null)
    val isEnabled = reminder?.enabled == true
    val permissionLauncher = rememberNotificationPermissionLauncher { granted ->
        if (granted) scope.launch { toggleKegiatanReminder(kegiatan, dao, scheduler, false) }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(kegiatan.nama, fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                kegiatan.tanggal?.let {
                    // Falls back to the raw tanggal text when it is not a parseable ISO date.
                    Text(SimpleDate.parse(it)?.labelWithYear() ?: it, color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.SemiBold)
                }
                Text("Pukul ${kegiatan.jam}")
                listOfNotNull(kegiatan.lokasi, kegiatan.keterangan).forEach {
                    Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
            }
        },
        confirmButton = {
            Button(onClick = {
                if (!isEnabled && !permissionLauncher.isGranted()) permissionLauncher.launch()
                else scope.launch { toggleKegiatanReminder(kegiatan, dao, scheduler, isEnabled) }
            }) {
                Text(if (isEnabled) "Batalkan Pengingat" else "Ingatkan Saya")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = ComposableSingletonsKegiatanReminderDialogKt.closeLabel)
        },
    )
}

private suspend fun toggleKegiatanReminder(
    kegiatan: KegiatanEntity,
    dao: KegiatanReminderDao,
    scheduler: NotificationScheduler,
    isCurrentlyEnabled: Boolean,
) {
    // Disabling removes the row and cancels the notification under the same kegiatan id that
    // scheduling uses.
    if (isCurrentlyEnabled) {
        dao.delete(kegiatan.id)
        scheduler.cancel(kegiatan.id)
        return
    }
    // Enabling is abandoned silently when no trigger time can be computed or the time is not in
    // the future. Nothing is saved in that case, so the dialog keeps reading the reminder as off.
    val triggerAt = computeTriggerTime(kegiatan.tanggal, kegiatan.jam) ?: return
    val now = System.currentTimeMillis()
    if (triggerAt <= now) return
    // The row is saved before scheduling, and that saved row is what the dialog observes. The
    // notification is keyed by the kegiatan id so that cancel can find it later.
    dao.upsert(KegiatanReminderEntity(kegiatanId = kegiatan.id, savedAtMs = now))
    scheduler.schedule(kegiatan.id, "Kegiatan Segera Dimulai", "${kegiatan.nama} pukul ${kegiatan.jam}", triggerAt,
        "mismaiti://home")
}
