/*
 * Callback that closes the menu and stores a ("remove", member) pair in shared pending state for
 * the captured member.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState
import uk.h26.casework.field.core.model.CollaborationMember

internal class CollaborationViewsCollaborationPeopleDialogClosure1x1x1x2x1x2x3x2x1(
    val member: CollaborationMember,
    val menuOpen: MutableState<Boolean>,
    val pending: MutableState<Pair<String, CollaborationMember?>?>,
) : (() -> Unit) {
    override fun invoke() {
        menuOpen.value = false
        // This replaces any pair already pending, so only the most recent choice is kept.
        pending.value = "remove" to member
    }
}
