package uk.h26.casework.field

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.model.NotificationEmailEdits
import uk.h26.casework.field.core.model.NotificationEmailReview
import uk.h26.casework.field.core.network.MobileApiClient

/**
 * Fills the review dialog's list: a header, the error banner when there is an error, then either
 * the load button (no review yet and not busy) or the review's panels, one row per attachment.
 */
internal class NotificationEmailReviewNotificationEmailReviewDialogClosure3x1x1(
    private val reviewError: MutableState<String>,
    private val reviewEmail: MutableState<NotificationEmailReview?>,
    private val reviewBusy: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val client: MobileApiClient,
    private val id: String,
    private val reviewEdits: MutableState<NotificationEmailEdits>,
    private val context: Context,
    private val csrfToken: String,
    private val onCompleted: () -> Unit,
    private val reviewConfirmDiscard: MutableState<Boolean>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item { NotificationEmailReviewHeader() }

        // A blank message counts as no error, so setting the error to whitespace hides the banner
        // just as an empty string does.
        if (reviewError.value.isNotBlank()) {
            lazyColumn.item(
                content = { NotificationEmailReviewNotificationEmailReviewDialogClosure3x1x1x1(reviewError).invoke(this) },
            )
        }

        val review = reviewEmail.value
        // With no review loaded, the load button shows only while not busy; during a load the list
        // holds just the header and any error banner, so the button cannot start a second request.
        if (review == null) {
            if (!reviewBusy.value) {
                lazyColumn.item(
                    content = { NotificationEmailReviewNotificationEmailReviewDialogClosure3x1x1x2(
                            scope, client, id, reviewBusy, reviewEmail, reviewEdits, reviewError,
                        ).invoke(this) },
                )
            }
        } else {
            // The review's panels are built from this one snapshot of reviewEmail, so a single
            // pass never mixes two different reviews.
            lazyColumn.item(
                content = { NotificationEmailReviewNotificationEmailReviewDialogClosure3x1x1x3(review).invoke(this) },
            )
            EmailSectionItem(reviewEdits, reviewBusy)(lazyColumn)
            // One row per attachment, keyed and typed through the attachment at each index.
            val attachments = review.attachments
            // Rows are keyed through the attachment at each index rather than the index itself, so
            // inserting or removing an attachment keeps each row's state with its own attachment
            // and does not shift it onto a neighbour.
            lazyColumn.items(
                attachments.size,
                key = NotificationEmailReviewNotificationEmailReviewDialogInvokeInlinedItemsDefaultClosure3x1x1x2(
                    AttachmentIdSelector,
                    attachments,
                ),
                contentType = NotificationEmailReviewNotificationEmailReviewDialogInvokeInlinedItemsDefaultClosure3x1x1x3(
                    NotificationEmailReviewNotificationEmailReviewDialogInvokeInlinedItemsDefaultClosure3x1x1x1,
                    attachments,
                ),
                itemContent = { index -> NotificationEmailReviewNotificationEmailReviewDialogInvokeInlinedItemsDefaultClosure3x1x1x4(
                        attachments, reviewEdits, reviewBusy, scope, client, context, reviewError,
                    ).invoke(this, index) },
            )
            // The action row gets the csrf token, the case id and onCompleted, so submitting the
            // edits is done from here and not from the attachment rows.
            lazyColumn.item(
                content = { NotificationEmailReviewNotificationEmailReviewDialogClosure3x1x1x7(
                        reviewBusy, reviewEdits, scope, client, id, csrfToken, onCompleted, reviewError,
                    ).invoke(this) },
            )
            // The discard row only flips reviewConfirmDiscard; the confirmation itself is
            // handled by whatever reads that state.
            lazyColumn.item(
                content = { NotificationEmailReviewNotificationEmailReviewDialogClosure3x1x1x8(reviewBusy, reviewConfirmDiscard).invoke(this) },
            )
            // The bottom spacer is added only when a review is shown, leaving a 16 dp gap after
            // the last row.
            lazyColumn.item { Spacer(Modifier.height(16.dp)) }
        }
    }
}
