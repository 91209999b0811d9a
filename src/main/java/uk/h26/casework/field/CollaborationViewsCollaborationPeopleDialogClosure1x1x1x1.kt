/*
 * Maps a collaboration member to its userID, returned as Any, the form a lazy list item key takes.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.model.CollaborationMember

internal object CollaborationViewsCollaborationPeopleDialogClosure1x1x1x1 : (CollaborationMember) -> Any {
    override fun invoke(member: CollaborationMember): Any = member.userID
}
