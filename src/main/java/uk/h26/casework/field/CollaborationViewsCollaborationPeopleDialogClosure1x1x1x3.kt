/*
 * Renders the leave row of the people list. It shows a "Leave record" button that only stores
 * ("leave", null) in pending for other code to act on, plus a note shown to leads.
 */
package uk.h26.casework.field

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.model.CollaborationMember
import uk.h26.casework.field.core.model.RecordCollaboration

internal class CollaborationViewsCollaborationPeopleDialogClosure1x1x1x3(
    private val group: MutableState<RecordCollaboration>,
    private val busy: MutableState<Boolean>,
    private val pending: MutableState<Pair<String, CollaborationMember?>?>,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Enabled only when neither flag is set: isLead false and busy false gives an enabled
        // button, and either one true disables it.
        TextButton(onClick = { pending.value = ("leave" to null) }, enabled = !(group.value.isLead || busy.value)) { Text("Leave record") }
        if (group.value.isLead) Text("Transfer leadership to an accepted participant before leaving.", color = FieldColors.onCanvas)
    }
}
