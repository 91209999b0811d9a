/*
 * Handles reminder broadcasts on a background thread: after boot it asks
 * WorkspaceReminderScheduler to restore reminders, and for any other action it delivers the one in
 * the intent.
 */
package uk.h26.casework.field.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class WorkspaceReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // goAsync keeps the broadcast alive until finish runs in the finally block, whether the
        // work succeeds or throws.
        val pending = goAsync()
        Thread {
            try {
                if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
                    WorkspaceReminderScheduler.restoreAfterBoot(context.applicationContext)
                } else {
                    WorkspaceReminderScheduler.deliver(context.applicationContext, intent)
                }
            } catch (_: Throwable) {
                // Restore and delivery failures are ignored.
            } finally {
                pending.finish()
            }
        }.start()
    }
}
