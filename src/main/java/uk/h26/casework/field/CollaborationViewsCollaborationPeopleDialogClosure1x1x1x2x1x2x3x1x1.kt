/*
 * Callback that closes the menu and stores a ("transfer", member) pair in shared pending state for
 * the captured member, where later code can act on it.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState
import uk.h26.casework.field.core.model.CollaborationMember

internal class CollaborationViewsCollaborationPeopleDialogClosure1x1x1x2x1x2x3x1x1(
    val member: CollaborationMember,
    val menuOpen: MutableState<Boolean>,
    val pending: MutableState<Pair<String, CollaborationMember?>?>,
) : (() -> Unit) {
    override fun invoke() {
        menuOpen.value = false
        // The string tag separates this action from others stored in the same pending state, such
        // as "remove".
        pending.value = "transfer" to member
    }
}
