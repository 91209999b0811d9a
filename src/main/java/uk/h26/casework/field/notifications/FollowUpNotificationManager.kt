package uk.h26.casework.field.notifications

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import java.time.LocalTime
import java.time.ZoneId
import uk.h26.casework.field.EffectiveWorkQueueReminder
import uk.h26.casework.field.MainActivity
import uk.h26.casework.field.R

/**
 * Follow-up reminders: a notification names the record it is about in its intent's extras (the
 * alarm's intent to FollowUpNotificationReceiver, then the tap's intent to MainActivity), under
 * the keys below, so both ends read the same destination back.
 */
object FollowUpNotificationManager {
    private const val destinationKindExtra = "destination_kind"
    private const val destinationLocalIDExtra = "destination_local_id"
    private const val destinationSourceKindExtra = "destination_source_kind"
    private const val destinationSourceIDExtra = "destination_source_id"
    private const val destinationRoleIDExtra = "destination_role_id"
    private const val channelID = "follow_up_reminders"
    private const val action = "uk.h26.casework.FOLLOW_UP_REMINDER"
    private const val preferencesName = "casework_follow_up_reminders"

    /** A record's reminder as the alarm carries it; the destination names the record and is the alarm's key. */
    internal data class FollowUpReminder(
        val destination: ReminderDestination,
        val reminder: EffectiveWorkQueueReminder,
        val recordTitle: String,
    )

    /** The record an intent from a reminder points at; null for any other intent. */
    fun destinationFromIntent(intent: Intent?): ReminderDestination? {
        val kind = intent?.getStringExtra(destinationKindExtra) ?: return null
        val localID = intent.getStringExtra(destinationLocalIDExtra) ?: return null
        /**
         * A missing source kind reads back as "parent". The source and role ids may stay null.
         */
        return ReminderDestination(
            kind = kind,
            localID = localID,
            sourceKind = intent.getStringExtra(destinationSourceKindExtra) ?: "parent",
            sourceID = intent.getStringExtra(destinationSourceIDExtra),
            roleID = intent.getStringExtra(destinationRoleIDExtra),
        )
    }

    /**
     * A null sourceID or roleID is put as a null extra, which destinationFromIntent reads back as
     * null.
     */
    private fun Intent.putDestination(destination: ReminderDestination): Intent =
        putExtra(destinationKindExtra, destination.kind)
            .putExtra(destinationLocalIDExtra, destination.localID)
            .putExtra(destinationSourceKindExtra, destination.sourceKind)
            .putExtra(destinationSourceIDExtra, destination.sourceID)
            .putExtra(destinationRoleIDExtra, destination.roleID)

    /**
     * Posts the reminder on the app's channel; its tap brings MainActivity up with the destination.
     * Without the notification permission nothing is posted, as Android would refuse it anyway.
     */
    fun show(context: Context, notificationID: Int, title: String, body: String, destination: ReminderDestination?) {
        // Before Android 13 posting needs no runtime permission, so the check applies only from
        // TIRAMISU on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(channelID, "Follow-up reminders", NotificationManager.IMPORTANCE_DEFAULT))
        // With SINGLE_TOP, a MainActivity already on top receives this intent instead of a new
        // instance starting.
        val open = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        destination?.let { open.putDestination(it) }
        // The request code is the notification id. PendingIntents that differ only in extras are
        // treated as the same, so a shared code would let one tap overwrite another's destination.
        val tap = PendingIntent.getActivity(context, notificationID, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(tap)
            .setAutoCancel(true)
            .build()
        manager.notify(notificationID, notification)
    }

    /**
     * roleID is left out of the key, so the same record reached under two roles shares one alarm.
     * For example, kind "record", localID "r1", sourceKind "parent" and no sourceID give
     * "record/r1/parent/".
     */
    private fun key(destination: ReminderDestination) =
        listOf(destination.kind, destination.localID, destination.sourceKind, destination.sourceID.orEmpty()).joinToString("/")

    /** The alarm's intent is told apart by its data, so each record's alarm replaces only its own. */
    private fun alarmIntent(context: Context, key: String): Intent =
        Intent(context, FollowUpNotificationReceiver::class.java).setAction(action)
            .setData(Uri.parse("casework-follow-up://${context.packageName}/$key"))

    /**
     * Sets an alarm at nine in the morning of each reminder's day still to come and cancels the
     * alarms and notifications of the records that no longer have a reminder: a snoozed reminder
     * moves, a dismissed one and those of cleared records go. The records' keys are kept so the next
     * call finds those that went; a reminder whose day has passed keeps its posted notification.
     */
    internal fun schedule(context: Context, reminders: List<FollowUpReminder>) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        reminders.forEach { reminder ->
            val at = reminder.reminder.dueDate.atTime(LocalTime.of(9, 0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            // A past day is skipped here, but its key still goes into current below, so its
            // notification is not cancelled.
            if (at <= now) return@forEach
            val key = key(reminder.destination)
            val intent = alarmIntent(context, key)
                .putExtra("notification_id", key.hashCode())
                .putExtra("title", "Follow-up due")
                .putExtra("body", reminder.recordTitle)
                .putDestination(reminder.destination)
            val pending = PendingIntent.getBroadcast(context, key.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // set is inexact, so Android may deliver the alarm later than nine.
            alarmManager.set(AlarmManager.RTC_WAKEUP, at, pending)
        }
        val current = reminders.map { key(it.destination) }.toSet()
        // A lookup with FLAG_NO_CREATE returns null when no matching alarm intent exists; then
        // only the notification is cancelled. Extras do not affect the match, so the bare
        // alarmIntent finds it.
        preferences.getStringSet("keys", emptySet()).orEmpty().minus(current).forEach { key ->
            PendingIntent.getBroadcast(context, key.hashCode(), alarmIntent(context, key), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
                ?.let { previous ->
                    alarmManager.cancel(previous)
                    // Cancelling the PendingIntent itself means a later FLAG_NO_CREATE lookup no
                    // longer finds it.
                    previous.cancel()
                }
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(key.hashCode())
        }
        // The stored set is replaced whole, so keys that are dropped here are never revisited.
        preferences.edit().putStringSet("keys", current).apply()
    }
}
