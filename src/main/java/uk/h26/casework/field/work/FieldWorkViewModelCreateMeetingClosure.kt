package uk.h26.casework.field.work

import uk.h26.casework.field.core.model.RemoteMeeting

/**
 * No-op callback for a created meeting; ignores the result so callers can pass it where no
 * follow-up is needed.
 */
internal object FieldWorkViewModelCreateMeetingClosure : (RemoteMeeting) -> Unit {
    /**
     * One shared object, so passing it allocates nothing per call.
     */
    override fun invoke(saved: RemoteMeeting) = Unit
}
