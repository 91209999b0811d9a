package uk.h26.casework.field.notifications

import android.content.Intent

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

    /** The record an intent from a reminder points at; null for any other intent. */
    fun destinationFromIntent(intent: Intent?): ReminderDestination? {
        val kind = intent?.getStringExtra(destinationKindExtra) ?: return null
        val localID = intent.getStringExtra(destinationLocalIDExtra) ?: return null
        return ReminderDestination(
            kind = kind,
            localID = localID,
            sourceKind = intent.getStringExtra(destinationSourceKindExtra) ?: "parent",
            sourceID = intent.getStringExtra(destinationSourceIDExtra),
            roleID = intent.getStringExtra(destinationRoleIDExtra),
        )
    }
}
