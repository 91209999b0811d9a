/*
 * Turns each emitted meeting list into state. Meetings become cached entries through
 * cachedMeeting, which drops any meeting that gives null. Reminder flags are stored in a map keyed
 * by remote ID.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.flow.FlowCollector
import uk.h26.casework.field.core.local.FieldMeetingEntity

internal class FieldWorkViewModelClosure3x1(
    private val viewModel: FieldWorkViewModel,
) : FlowCollector<List<FieldMeetingEntity>> {
    override suspend fun emit(value: List<FieldMeetingEntity>) {
        viewModel.state.value = viewModel.state.value.copy(
            meetings = value.mapNotNull { meeting -> viewModel.cachedMeeting(meeting) },
            meetingReminderEnabledByRemoteID = value
                .mapNotNull { meeting -> meeting.remoteID?.let { remoteID -> remoteID to meeting.reminderEnabled } }
                .toMap(),
        )
    }
}
