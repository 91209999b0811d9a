/*
 * Room table field_meeting_records holds one meeting per row, keyed by localID, with optional
 * remote and sync IDs. Its listing fields sit beside meetingJSON, a serialized copy of the whole
 * meeting, and its dates and times are kept as text.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only localID, title, meetingJSON and updatedAt lack defaults, so a row can be built from those
 * four alone.
 */
@Entity(tableName = "field_meeting_records")
data class FieldMeetingEntity(
    @PrimaryKey val localID: String,
    val remoteID: String? = null,
    val clientSyncID: String? = null,
    val createdRoleAssignmentID: String? = null,
    val createdRoleLabel: String = "",
    val parishID: String? = null,
    val parishName: String = "",
    val title: String,
    val meetingDate: String? = null,
    val startTimeText: String = "",
    val endTimeText: String = "",
    val location: String = "",
    val groupLabel: String = "",
    val agendaItemCount: Int = 0,
    val reminderEnabled: Boolean = false,
    val meetingJSON: String,
    val updatedAt: String
)
