/*
 * Turns a broadcast into a follow-up notification by reading the id, title and body extras and the
 * destination decoded from the same intent, then passing them to FollowUpNotificationManager.show.
 */
package uk.h26.casework.field.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class FollowUpNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        FollowUpNotificationManager.show(
            context = context,
            notificationID = intent.getIntExtra("notification_id", 260500),
            title = intent.getStringExtra("title").orEmpty(),
            body = intent.getStringExtra("body").orEmpty(),
            destination = FollowUpNotificationManager.destinationFromIntent(intent),
        )
    }
}
