/*
 * Renders a single lazy-list item: a full-width primary button at least 48 dp tall. Its enabled
 * flag is recomputed from the shared busy and edits states on each composition. The coroutine
 * scope, API client, record id, CSRF token, completion callback and states are captured at
 * construction and passed unchanged into a CompleteSubmit.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.model.NotificationEmailEdits
import uk.h26.casework.field.core.network.MobileApiClient

/*
 * "Add email to record" button of the notification email review list;
 * enabled only while idle and the email body is not blank.
 */
internal class NotificationEmailReviewNotificationEmailReviewDialogClosure3x1x1x7(
    private val busy: MutableState<Boolean>,
    private val edits: MutableState<NotificationEmailEdits>,
    private val scope: CoroutineScope,
    private val client: MobileApiClient,
    private val id: String,
    private val csrfToken: String,
    private val onCompleted: () -> Unit,
    private val error: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope
    ) {
        // Example: with busy false and a body of only spaces, isBlank() is true, so the button
        // stays disabled, and any non-whitespace character enables it. CompleteSubmit is
        // constructed again on every composition and gets the same MutableState objects this item
        // reads.
        FieldPrimaryButton(
            "Add email to record",
            !busy.value && !edits.value.body.isBlank(),
            Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp),
            CompleteSubmit(
                scope,
                client,
                id,
                csrfToken,
                onCompleted,
                busy,
                edits,
                error,
            ),
        )
    }
}
