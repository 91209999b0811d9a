/*
 * Renders the lazy-list row for one attachment, found by index in the captured items list, inside
 * a full-width card. The checkbox state comes from whether the attachment id is in the edits'
 * includedAttachmentIDs, and toggling is handed to an AttachmentToggle. The preview pill gets an
 * AttachmentOpener built from the scope, client, context and the shared busy and error states.
 * Both controls are disabled while busy is true.
 */
package uk.h26.casework.field

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.NotificationEmailAttachment
import uk.h26.casework.field.core.model.NotificationEmailEdits
import uk.h26.casework.field.core.network.MobileApiClient

/*
 * One attachment row: include checkbox with the file name, and a preview pill.
 */
class NotificationEmailReviewNotificationEmailReviewDialogInvokeInlinedItemsDefaultClosure3x1x1x4(
    private val items: List<NotificationEmailAttachment>,
    private val edits: MutableState<NotificationEmailEdits>,
    private val busy: MutableState<Boolean>,
    private val scope: CoroutineScope, private val client: MobileApiClient, private val context: Context, private val error: MutableState<String>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // index is the lazy list index and must be within items.
        val item = items[index]
        Column(
            modifier = Modifier.fillMaxWidth().fieldCard(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // This is recomputed from edits.value on each composition, so the checkbox keeps
                // no state of its own and shows checked only while the id is in the set.
                val included = edits.value.includedAttachmentIDs.contains(item.id)
                androidx.compose.material3.Checkbox(
                    checked = included,
                    onCheckedChange = remember(edits, item) {
                        // Because it is keyed on edits and item, the same AttachmentToggle is
                        // reused until the row shows a different attachment or gets a different
                        // state object.
                        AttachmentToggle(item, edits)
                    },
                    enabled = !busy.value,
                )
                // weight(1f) lets the label take the row width left over after the checkbox.
                androidx.compose.material3.Text(
                    "Include ${item.originalName}",
                    modifier = Modifier.weight(1f),
                )
            }
            // Unlike the toggle, the opener is not remembered, so a new AttachmentOpener is built
            // on each composition.
            EditorHeaderPill(
                "Preview attachment",
                !busy.value,
                AttachmentOpener(scope, client, item, context, busy, error),
            )
        }
    }
}
