/*
 * Supplies the dropdown content for one collaboration member's action menu. A "Transfer
 * leadership" entry appears only when the member's status equals "active", and "Remove from
 * record" always appears. Each click handler is a separate callable object given the member, the
 * menu-open flag and the pending-action state.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import uk.h26.casework.field.core.model.CollaborationMember

internal class CollaborationViewsCollaborationPeopleDialogClosure1x1x1x2x1x2x3(
    private val member: CollaborationMember,
    private val menu: MutableState<Boolean>,
    private val pending: MutableState<Pair<String, CollaborationMember?>?>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        // Only active members get the first entry
        if (member.status == "active") {
            DropdownMenuItem(
                text = { Text("Transfer leadership") },
                onClick = remember(member) {
                    // Remembered with member as the only key, so a new member rebuilds the
                    // handler, but a different menu or pending state object passed in later is not
                    // picked up until then.
                    CollaborationViewsCollaborationPeopleDialogClosure1x1x1x2x1x2x3x1x1(member, menu, pending)
                },
            )
        }
        DropdownMenuItem(
            text = { Text("Remove from record") },
            onClick = remember(member) {
                CollaborationViewsCollaborationPeopleDialogClosure1x1x1x2x1x2x3x2x1(member, menu, pending)
            },
        )
    }
}
