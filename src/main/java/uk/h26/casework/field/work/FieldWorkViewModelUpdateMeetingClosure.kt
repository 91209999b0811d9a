/*
 * Callable that accepts a saved meeting and does nothing with it.
 */
package uk.h26.casework.field.work

import uk.h26.casework.field.core.model.RemoteMeeting

internal object FieldWorkViewModelUpdateMeetingClosure : (RemoteMeeting) -> Unit {
    override fun invoke(saved: RemoteMeeting) = Unit
}
