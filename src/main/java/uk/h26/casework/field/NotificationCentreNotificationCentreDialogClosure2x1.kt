/*
 * Fills a lazy list with the notification centre's rows by treating the class as a function that
 * receives a LazyListScope. Rows follow a fixed order: a header with refresh, loading, error and
 * portal-category notices, then drafts, record emails, shared and import summaries, collaboration
 * notices and sharing receipts, and finally an empty row. Section headers are chosen from counts
 * and flags in the state. Item rows come straight from the lists. The constructor's tap callbacks
 * are passed down to the rows, and a receipt tap writes into the shared selectedReceipt state.
 */
package uk.h26.casework.field

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Email
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import uk.h26.casework.field.core.model.CollaborationNotice
import uk.h26.casework.field.core.model.SharingReceipt

/**
 * Captures the state and callbacks once, but invoke reads the state each time it runs, so the rows
 * match the state at the moment the list content is built.
 */
internal class NotificationCentreNotificationCentreDialogClosure2x1(
    private val state: NotificationCentreState,
    private val onRefresh: () -> Unit,
    private val onDraft: (String) -> Unit,
    private val onEmail: (String) -> Unit,
    private val onShared: () -> Unit,
    private val onImports: () -> Unit,
    private val onCollaboration: (CollaborationNotice) -> Unit,
    private val selectedReceipt: MutableState<SharingReceipt?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The header row is added every time, ahead of every other row, and it is the only row
        // that gets onRefresh.
        scope.item(content = { NotificationCentreNotificationCentreDialogClosure2x1x1(state, onRefresh).invoke(this) })
        if (state.loading) scope.item { NotificationCentreLoadingItem() }
        if (state.error.isNotBlank()) scope.item(content = { NotificationCentreNotificationCentreDialogClosure2x1x2(state).invoke(this) })
        // The notice is held back while loading is true, so unavailable portal categories are
        // reported only once loading has finished.
        if (!state.feed.portalCategoriesAvailable && !state.loading) scope.item { PortalAlertCategoriesUnavailableNotice() }
        // This header is shown or hidden by draftCount, while the rows below are counted from the
        // drafts list itself.
        if (state.feed.draftCount > 0) scope.item(content = { NotificationCentreNotificationCentreDialogClosure2x1x3(state).invoke(this) })
        // Draft rows are built by index, and the key and contentType wrappers each look up the
        // draft at that index. Taps go through onDraft.
        scope.items(
          count = state.feed.drafts.size,
          key = NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x2(
            NotificationCentreNotificationCentreDialogClosure2x1x4,
            state.feed.drafts,
          ),
          contentType = NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x3(
            NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x1,
            state.feed.drafts,
          ),
          itemContent = { index -> NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x4(
            state.feed.drafts,
            onDraft,
          ).invoke(this, index) },
        )
        if (state.feed.recordEmailCount > 0) scope.item(content = { NotificationCentreNotificationCentreDialogClosure2x1x6(state).invoke(this) })
        // This section uses the list overload of items, so a key is taken from each notification
        // directly rather than looked up by index.
        scope.items(
          items = state.feed.recordEmails,
          key = NotificationCentreNotificationCentreDialogClosure2x1x7,
        ) { notification ->
            // Kept across recompositions until the callback or the notification changes.
            val onEmailClick = remember(onEmail, notification) {
                NotificationCentreNotificationCentreDialogClosure2x1x8x1x1(onEmail, notification)
            }
            NotificationRow(notification.title, "Review before adding to the record", Icons.Outlined.Email, onEmailClick)
        }
        // One shared header covers both summaries. For example, sharedCount 0 and importCount 3
        // gives the header plus only the imports row.
        if (state.feed.sharedCount + state.feed.importCount > 0) scope.item(content = { NotificationCentreNotificationCentreDialogClosure2x1x9(state).invoke(this) })
        if (state.feed.sharedCount > 0) scope.item(content = { NotificationCentreNotificationCentreDialogClosure2x1x10(state, onShared).invoke(this) })
        if (state.feed.importCount > 0) scope.item(content = { NotificationCentreNotificationCentreDialogClosure2x1x11(state, onImports).invoke(this) })
        if (state.feed.collaborationNotices.isNotEmpty()) scope.item(content = { NotificationCentreNotificationCentreDialogClosure2x1x12(state).invoke(this) })
        // The contentType lambda returns null for every notice, so all collaboration rows share
        // the same content type.
        scope.items(
          count = state.feed.collaborationNotices.size,
          key = NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x10(
            NotificationCentreNotificationCentreDialogClosure2x1x13,
            state.feed.collaborationNotices,
          ),
          contentType = NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x11(
            { null },
            state.feed.collaborationNotices,
          ),
          itemContent = { index -> NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x12(
            state.feed.collaborationNotices,
            onCollaboration,
          ).invoke(this, index) },
        )
        if (state.receipts.isNotEmpty()) scope.item(content = { NotificationCentreNotificationCentreDialogClosure2x1x15(state).invoke(this) })
        // Receipt rows get selectedReceipt so that a tap can store the chosen SharingReceipt for
        // the caller.
        scope.items(
          count = state.receipts.size,
          key = NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x14(
            NotificationCentreNotificationCentreDialogClosure2x1x16,
            state.receipts,
          ),
          contentType = NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x15(
            NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x13,
            state.receipts,
          ),
          itemContent = { index -> NotificationCentreNotificationCentreDialogInvokeInlinedItemsDefaultClosure2x1x16(
            state.receipts,
            selectedReceipt,
          ).invoke(this, index) },
        )
        // The empty row depends on state.count rather than the individual lists, and because of
        // the loading check it never appears next to the loading row.
        if (state.count == 0 && !state.loading) scope.item { NotificationCentreEmptyItem() }
    }
}
