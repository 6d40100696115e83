package ai.brarivel.gpksah.core.notification

import ai.brarivel.gpksah.MainActivity
import ai.brarivel.gpksah.R
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

private const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

/** Sets and cancels reminder alarms that [ReminderReceiver] turns into notifications. */
class NotificationScheduler(private val context: Context) {
    private val alarmManager = context.getSystemService(AlarmManager::class.java)

    /** A tap on the notification opens [link]: the ibadah's detail unless the caller names another screen. */
    fun schedule(
        ibadahId: Long, title: String, body: String, triggerAtEpochMs: Long,
        link: String = "mismaiti://kebaktian/$ibadahId",
    ) {
        val intent = Intent(context, ReminderReceiver::class.java)
            .putExtra("title", title)
            .putExtra("body", body)
            .putExtra("id", ibadahId)
            .putExtra("link", link)
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtEpochMs, broadcast(ibadahId, intent))
    }

    fun cancel(ibadahId: Long) {
        alarmManager.cancel(broadcast(ibadahId, Intent(context, ReminderReceiver::class.java)))
    }

    /** Extras do not take part in PendingIntent matching, so cancel finds the scheduled one. */
    private fun broadcast(id: Long, intent: Intent) = PendingIntent.getBroadcast(context, id.toInt(), intent, FLAGS)
}

/** Posts a due reminder on "ibadah_reminders"; a tap opens its link in [MainActivity]. */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getLongExtra("id", 0)
        val open = Intent(context, MainActivity::class.java).putExtra("deep_link_uri", intent.getStringExtra("link"))
        val notification = NotificationCompat.Builder(context, "ibadah_reminders")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(intent.getStringExtra("title"))
            .setContentText(intent.getStringExtra("body"))
            .setContentIntent(PendingIntent.getActivity(context, id.toInt(), open, FLAGS))
            .setAutoCancel(true)
            .build()
        context.getSystemService(NotificationManager::class.java).notify(id.toInt(), notification)
    }
}

/** 30 minutes before [tanggal] (yyyy-MM-dd) at [jam] (HH:mm or HH.mm) in the device zone; null if unparseable. */
fun computeTriggerTime(tanggal: String?, jam: String): Long? = tanggal?.let {
    runCatching {
        LocalDate.parse(it).atTime(LocalTime.parse(jam.replace('.', ':')))
            .atZone(ZoneId.systemDefault())
            .minusMinutes(30)
            .toInstant()
            .toEpochMilli()
    }.getOrNull()
}
