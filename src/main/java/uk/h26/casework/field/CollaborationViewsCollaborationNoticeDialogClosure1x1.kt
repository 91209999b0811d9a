/*
 * Fills a dialog's lazy list for one collaboration notice: two items built from the notice, then
 * either a role picker with two action items for invitations or a single action item for any other
 * kind, and last any error text. Every action item gets the same shared state (busy, error, the
 * selected roleID), the client, token and callbacks, so it reads and writes the same values the
 * role rows show. While busy is true, role rows cannot be tapped.
 */
package uk.h26.casework.field

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.CollaborationNotice
import uk.h26.casework.field.core.model.MobileRoleSummary
import uk.h26.casework.field.core.network.MobileApiClient

/**
 * Implements the LazyListScope builder function type, so an instance can be passed wherever list
 * content is expected.
 */
internal class CollaborationViewsCollaborationNoticeDialogClosure1x1(
    val notice: CollaborationNotice,
    val roles: List<MobileRoleSummary>,
    val busy: MutableState<Boolean>,
    val roleID: MutableState<String>,
    val scope: CoroutineScope,
    val error: MutableState<String>,
    val client: MobileApiClient,
    val csrfToken: String,
    val onRole: (String) -> Unit,
    val onCompleted: () -> Unit,
    val onDismiss: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        listScope.item(content = { CollaborationViewsCollaborationNoticeDialogClosure1x1x1(notice).invoke(this) })
        listScope.item(content = { CollaborationViewsCollaborationNoticeDialogClosure1x1x2(notice).invoke(this) })
        // Only invitations offer a role choice with accept and decline.
        if (notice.kind == "invitation") {
            listScope.item { SectionHeader("Role") }
            // Each row's key comes from CollaborationViewsCollaborationNoticeDialogClosure1x1x3,
            // and Compose requires keys to be unique within the list. An empty roles list leaves
            // the header with no rows under it.
            listScope.items(
                items = roles,
                key = CollaborationViewsCollaborationNoticeDialogClosure1x1x3
            ) { role ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                            .fieldCard()
                            .clickable(
                                enabled = !busy.value,
                                onClick = CollaborationViewsCollaborationNoticeDialogClosure1x1x4x1(role, roleID),
                            )
                            .padding(10.dp),
                    ) {
                        // The radio is checked when roleID equals role.id, so with roleID "r2"
                        // only a row whose id is "r2" shows as selected. The row and the radio get
                        // separate handlers built from the same role and roleID.
                        RadioButton(
                            selected = roleID.value == role.id,
                            onClick = CollaborationViewsCollaborationNoticeDialogClosure1x1x4x2x1(role, roleID),
                            enabled = !busy.value,
                        )
                        Text(role.label, color = Color(0xFF111827))
                    }
            }
            listScope.item(
                content = { CollaborationViewsCollaborationNoticeDialogClosure1x1x5(
                    busy, scope, error, notice, client, csrfToken, onRole, onCompleted, onDismiss, roleID
                ).invoke(this) }
            )
            listScope.item(
                content = { CollaborationViewsCollaborationNoticeDialogClosure1x1x6(
                    busy, scope, error, notice, client, csrfToken, onRole, onCompleted, onDismiss, roleID
                ).invoke(this) }
            )
        } else {
            listScope.item(
                content = { CollaborationViewsCollaborationNoticeDialogClosure1x1x7(
                    busy, scope, error, notice, client, csrfToken, onRole, onCompleted, onDismiss, roleID
                ).invoke(this) }
            )
        }
        // Added last, so any message sits below the actions. isNotBlank hides empty or
        // whitespace-only text, and because error is state, a new message shows once writing it
        // recomposes this list.
        if (error.value.isNotBlank()) {
            listScope.item {
                Text(error.value, color = FieldColors.danger)
            }
        }
    }
}
