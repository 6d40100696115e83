/*
 * Shows a Material 3 dialog with one ibadah's details and a button that turns its reminder on or
 * off. The dialog observes the reminder row for the ibadah's id through the DAO. That row's
 * enabled flag sets the button's label, icon and colours. Pressing the button either asks for
 * notification permission first or runs toggleIbadahReminder in the composition's coroutine scope,
 * which writes or deletes the row and schedules or cancels the notification. The button then
 * follows whatever observeById emits next.
 */
package ai.brarivel.gpksah.presentation.beranda

import ai.brarivel.gpksah.core.data.warta.IbadahEntity
import ai.brarivel.gpksah.core.data.warta.IbadahReminderDao
import ai.brarivel.gpksah.core.data.warta.IbadahReminderEntity
import ai.brarivel.gpksah.core.notification.NotificationScheduler
import ai.brarivel.gpksah.core.notification.computeTriggerTime
import ai.brarivel.gpksah.core.notification.rememberNotificationPermissionLauncher
import ai.brarivel.gpksah.presentation.edisi.SimpleDate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import kotlin.time.Clock

import kotlinx.coroutines.launch

/**
 * Dialog detail + opsi pasang/batalkan pengingat untuk satu ibadah.
 *
 * Popup M3: judul bold, detail berspasi, tombol rounded-12 dengan ikon inline, [onDismiss] untuk menutup.
 */
@Composable
fun IbadahReminderDialog(
    ibadah: IbadahEntity,
    reminderDao: IbadahReminderDao,
    notificationScheduler: NotificationScheduler,
    onDismiss: () -> Unit,
) {
    // Coroutines launched here are tied to the dialog's composition and are cancelled when it
    // leaves composition.
    val scope = rememberCoroutineScope()
    // Starts as null, so the button shows the "Ingatkan Saya" state until the DAO's first emission
    // arrives.
    val reminder by reminderDao.observeById(ibadah.id).collectAsState(null)
    // A missing row and a row with enabled false are both treated as off.
    val isEnabled = reminder?.enabled == true

    // The toggle only runs when the user grants permission; on denial nothing is saved or
    // scheduled. The launcher is only launched from the click branch where the reminder is off.
    val permissionLauncher = rememberNotificationPermissionLauncher { granted ->
        if (granted) {
            scope.launch { toggleIbadahReminder(ibadah, reminderDao, notificationScheduler, isEnabled) }
        }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(ibadah.nama, fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                ibadah.tanggal?.let { tgl ->
                    val label = SimpleDate.parse(tgl)?.labelWithYear() ?: tgl
                    Text(
                        label,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // The time is always shown, unlike the optional location, theme and preacher lines
                // below.
                Text("Pukul ${ibadah.jam}", style = MaterialTheme.typography.bodyMedium)
                ibadah.lokasi?.let { lokasi ->
                    Text(
                        lokasi,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                ibadah.tema?.let { tema ->
                    Spacer(Modifier.height(4.dp))
                    Text("Tema: $tema", style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.SemiBold)
                }
                ibadah.pelayanFirman?.let { firman ->
                    Text(
                        "Pengkhotbah: $firman",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        },
        confirmButton = {
            val tombolShape = RoundedCornerShape(12.dp)
            Button(
                onClick = {
                    val currentlyEnabled = isEnabled
                    if (!currentlyEnabled && !permissionLauncher.isGranted()) {
                        // Minta izin notifikasi dulu sebelum memasang pengingat baru.
                        permissionLauncher.launch()
                    } else {
                        // The coroutine receives currentlyEnabled, the value read at click time,
                        // so it acts on the state the user saw. Cancelling an enabled reminder
                        // skips the permission check entirely.
                        scope.launch {
                            toggleIbadahReminder(ibadah, reminderDao, notificationScheduler, currentlyEnabled)
                        }
                    }
                },
                shape = tombolShape,
                colors = if (isEnabled) {
                    // The enabled state uses muted surfaceVariant colours so the button reads as a
                    // cancel action. The off state keeps the default primary colours.
                    ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant,
                        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                } else {
                    ButtonDefaults.buttonColors()
                },
            ) {
                Icon(
                    if (isEnabled) Icons.Filled.Notifications else Icons.Outlined.Notifications,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )
                Spacer(Modifier.width(6.dp))
                // The icon and label flip together with isEnabled.
                Text(if (isEnabled) "Batalkan Pengingat" else "Ingatkan Saya")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Tutup") }
        },
        shape = RoundedCornerShape(20.dp),
    )
}

/**
 * Nyalakan/matikan pengingat untuk ibadah ini:
 * kalau sudah nyala → matikan (hapus DB + batalkan notifikasi terjadwal); kalau belum → simpan ke DB
 * lalu jadwalkan notifikasi (waktu pemicu dihitung dari tanggal+jam ibadah).
 */
private suspend fun toggleIbadahReminder(
    ibadah: IbadahEntity,
    reminderDao: IbadahReminderDao,
    notificationScheduler: NotificationScheduler,
    isCurrentlyEnabled: Boolean,
) {
    // Turning off deletes the row first and then cancels the pending notification by the same
    // ibadah id. No time check applies on this path.
    if (isCurrentlyEnabled) {
        reminderDao.delete(ibadah.id)
        notificationScheduler.cancel(ibadah.id)
        return
    }

    // When computeTriggerTime returns null, the function ends silently with nothing stored or
    // scheduled, so the button stays off.
    val triggerAt = computeTriggerTime(ibadah.tanggal, ibadah.jam) ?: return
    val now = Clock.System.now().toEpochMilliseconds()
    // For example, with triggerAt = 1000 and now = 1500, the function returns here, no row is
    // written and the button keeps showing "Ingatkan Saya". Equal values are also rejected.
    if (triggerAt <= now) return // waktu pemicu sudah lewat

    // The row is saved before scheduling, with savedAtMs set to the same now used in the past-time
    // check. The notification then fires at triggerAt with the ibadah's name and time in its body.
    reminderDao.upsert(IbadahReminderEntity(ibadahId = ibadah.id, savedAtMs = now))
    notificationScheduler.schedule(
        ibadahId = ibadah.id,
        title = "Ibadah Segera Dimulai",
        body = "${ibadah.nama} pukul ${ibadah.jam}",
        triggerAtEpochMs = triggerAt,
    )
}
