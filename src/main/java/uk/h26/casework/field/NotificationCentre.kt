/*
 * Builds the notifications dialog from a NotificationCentreState and a set of callbacks, plus a
 * host that owns that state, fetches the feed and opens the dialogs the rows lead to. The dialog
 * draws its list through NotificationCentreNotificationCentreDialogClosure2x1, handed the state,
 * the callbacks and a remembered receipt selection. The small classes below take the shapes a lazy
 * list uses: composable item bodies, key functions and click handlers. Data flows one way: the
 * host fetches a NotificationFeed, wraps it in the state and passes it down, and rows report back
 * through the callbacks. The host fetches the feed again after an email review, a shared-records
 * change or a collaboration notice completes.
 */
package uk.h26.casework.field

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.outlined.People
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.CollaborationNotice
import uk.h26.casework.field.core.model.NotificationFeed
import uk.h26.casework.field.core.model.PendingNotification
import uk.h26.casework.field.core.model.SharingReceipt
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel
import kotlinx.coroutines.launch

/** What the centre shows: the feed as last fetched, its receipts and the count of what waits. */
data class NotificationCentreState(
    val loading: Boolean = false,
    val error: String = "",
    val feed: NotificationFeed = NotificationFeed(),
    val receipts: List<SharingReceipt> = feed.receipts,
    val count: Int = feed.visibleCount,
)

/**
 * The notifications centre, opened from the toolbar: what waits for this account, each row opening
 * where it is dealt with. The caller fetches the feed ([state]) and fetches it again on [onRefresh]
 * and after each thing done, so the counts follow.
 */
@Composable
fun NotificationCentreDialog(
    state: NotificationCentreState,
    onDismiss: () -> Unit,
    onRefresh: () -> Unit,
    onDraft: (String) -> Unit,
    onEmail: (String) -> Unit,
    onShared: () -> Unit,
    onImports: () -> Unit,
    onCollaboration: (CollaborationNotice) -> Unit,
) {
    /**
     * Held in remember and passed into the list content; a non-null receipt opens the confirmation
     * below, and null closes it.
     */
    val selectedReceipt = remember { mutableStateOf<SharingReceipt?>(null) }
    /**
     * Turning off the platform default width lets the dialog take the width its content asks for.
     */
    CaseworkDialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp).fieldCard()) {
            // Capped at 640dp, so a long feed scrolls inside the list and the Close button stays
            // below it on screen.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().heightIn(max = 640.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = NotificationCentreNotificationCentreDialogClosure2x1(
                    state, onRefresh, onDraft, onEmail, onShared, onImports, onCollaboration, selectedReceipt,
                ),
            )
            // Closes through the same onDismiss that the dialog's dismiss request uses.
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text("Close") }
        }
    }
    /**
     * Composed after the centre, and only while a receipt is selected. Both buttons just clear the
     * selection, so nothing is sent. The message joins the non-blank parts of body and reference:
     * body "Sent" with reference "R12" gives "Sent · R12", and a blank reference gives "Sent".
     */
    selectedReceipt.value?.let { receipt ->
        NotificationConfirmationDialog(
            title = receipt.title,
            message = listOf(receipt.body, receipt.reference).filter(String::isNotBlank).joinToString(" · "),
            confirmLabel = "Done",
            onDismiss = { selectedReceipt.value = null },
            onConfirm = { selectedReceipt.value = null },
        )
    }
}

/**
 * One tappable line: the whole row takes the click, the icon is decorative with no content
 * description, and a blank subtitle leaves a single line of text.
 */
@Composable
internal fun NotificationRow(title: String, subtitle: String, icon: ImageVector, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Icon(icon, contentDescription = null, tint = FieldColors.accent)
        Column(modifier = Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            if (subtitle.isNotBlank()) Text(subtitle, fontSize = 12.sp)
        }
    }
}

/**
 * Shows the group's name with its count in brackets, for example "Drafts (3)".
 */
@Composable
internal fun NotificationGroupHeading(title: String, count: Int) {
    Text("$title ($count)", fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
}

@Composable
internal fun NotificationCentreLoadingItem() {
    Text("Loading notifications…")
}

/**
 * Text only; whether and when it is listed is decided by the list content.
 */
@Composable
internal fun NotificationCentreEmptyItem() {
    Text("Nothing needs your attention.")
}

/** Shown while the account has chosen no categories for portal alerts, so none can arrive. */
@Composable
internal fun PortalAlertCategoriesUnavailableNotice() {
    Text("Portal alerts are off until you choose issue categories.", fontSize = 12.sp)
}

/** The centre's heading: the count of what waits, and refresh. */
internal class NotificationCentreNotificationCentreDialogClosure2x1x1(
    private val state: NotificationCentreState,
    private val onRefresh: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * The heading's count is state.count, which by default is the feed's visibleCount.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("Notifications (${state.count})", fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // Disabled while a fetch runs, so the button cannot start a second one on top of it.
            TextButton(onClick = onRefresh, enabled = !state.loading) { Text("Refresh") }
        }
    }
}

internal class NotificationCentreNotificationCentreDialogClosure2x1x2(private val state: NotificationCentreState) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Shows the error text in the danger colour; it is either the exception's message or the
        // host's fallback message.
        Text(state.error, color = FieldColors.danger)
    }
}

internal class NotificationCentreNotificationCentreDialogClosure2x1x3(private val state: NotificationCentreState) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The count is the feed's draftCount as sent, not a count of draft rows.
        NotificationGroupHeading("Drafts", state.feed.draftCount)
    }
}

/** Prefixed like the other groups' keys, which may share ids. */
internal object NotificationCentreNotificationCentreDialogClosure2x1x4 : (PendingNotification) -> Any {
    /**
     * For id 42 the key is "draft-42", distinct from "collaboration-42" and "receipt-42".
     */
    override fun invoke(notification: PendingNotification) = "draft-${notification.id}"
}

internal class NotificationCentreNotificationCentreDialogClosure2x1x10(
    private val state: NotificationCentreState,
    private val onShared: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // One summary row rather than a row per record; the count is feed.sharedCount, and the tap
        // only reports onShared.
        NotificationRow("Shared records", "${state.feed.sharedCount} waiting for your decision", Icons.Outlined.People, onShared)
    }
}

internal class NotificationCentreNotificationCentreDialogClosure2x1x11(
    private val state: NotificationCentreState,
    private val onImports: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Like the shared row, this is one summary line with feed.importCount; the host closes the
        // centre and opens the imported mail pane for it.
        NotificationRow("Imported mail", "${state.feed.importCount} to review", Icons.Outlined.Inbox, onImports)
    }
}

internal class NotificationCentreNotificationCentreDialogClosure2x1x12(private val state: NotificationCentreState) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Unlike the drafts heading, this count is the size of the notices list itself.
        NotificationGroupHeading("Collaboration", state.feed.collaborationNotices.size)
    }
}

internal object NotificationCentreNotificationCentreDialogClosure2x1x13 : (CollaborationNotice) -> Any {
    /**
     * Key for a notice row, for example "collaboration-7".
     */
    override fun invoke(notice: CollaborationNotice) = "collaboration-${notice.id}"
}

internal class NotificationCentreNotificationCentreDialogClosure2x1x14x1x1(
    private val onCollaboration: (CollaborationNotice) -> Unit,
    private val notice: CollaborationNotice,
) : () -> Unit {
    /**
     * Holds the notice so each row reports its own; the host then opens CollaborationNoticeDialog
     * for it.
     */
    override fun invoke() = onCollaboration(notice)
}

internal class NotificationCentreNotificationCentreDialogClosure2x1x15(private val state: NotificationCentreState) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Counts state.receipts, which defaults to the feed's receipts.
        NotificationGroupHeading("Sharing receipts", state.receipts.size)
    }
}

internal object NotificationCentreNotificationCentreDialogClosure2x1x16 : (SharingReceipt) -> Any {
    override fun invoke(receipt: SharingReceipt) = "receipt-${receipt.id}"
}

internal class NotificationCentreNotificationCentreDialogClosure2x1x17x2x1(
    private val receipt: SharingReceipt,
    private val selected: MutableState<SharingReceipt?>,
) : () -> Unit {
    override fun invoke() {
        // Selecting a receipt only sets the dialog's shared state, which opens the confirmation
        // with its title, body and reference.
        selected.value = receipt
    }
}

/**
 * The centre with what its rows open: a forwarded email's review, the shared records, imported
 * mail, a collaboration notice. The feed is read on opening, on refresh and after each thing done.
 */
@Composable
internal fun NotificationCentreHost(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
    onDismiss: () -> Unit,
) {
    val client = sessionViewModel.client
    // Tied to this host's composition, so a fetch still running is cancelled when the host leaves
    // it.
    val scope = rememberCoroutineScope()
    // Starts as loading, so the first frame shows the loading state and disables Refresh before
    // the fetch begins.
    var state by remember { mutableStateOf(NotificationCentreState(loading = true)) }
    // Each of these, when non-null or true, opens the matching dialog below; clearing it closes
    // that dialog.
    var email by remember { mutableStateOf<String?>(null) }
    var showShared by remember { mutableStateOf(false) }
    var notice by remember { mutableStateOf<CollaborationNotice?>(null) }
    // Used on opening, by the Refresh button and after each completed action.
    val refresh: () -> Unit = {
        scope.launch {
            // Keeps the current feed on screen while loading.
            state = state.copy(loading = true)
            state = try {
                // Success replaces the whole state: loading becomes false, any earlier error is
                // cleared, and receipts and count are taken again from the new feed.
                NotificationCentreState(feed = client.fetchNotificationFeed())
            } catch (error: Exception) {
                // Failure keeps the last feed and shows the exception's message, or the fallback
                // when it has none.
                state.copy(loading = false, error = error.message ?: "Notifications could not be loaded.")
            }
        }
    }
    // Runs the first fetch once, when the host enters composition.
    LaunchedEffect(Unit) { refresh() }
    NotificationCentreDialog(
        state = state,
        onDismiss = onDismiss,
        onRefresh = refresh,
        onDraft = { id ->
            workViewModel.state.value.issues.firstOrNull { it.remoteID == id }?.let {
                // Reached only when the draft's remote id matches an issue already held locally;
                // otherwise the tap does nothing and the centre stays open.
                onDismiss()
                navigation.openRecord(OpenRecord.Issue(it.localID))
            }
        },
        onEmail = { email = it },
        onShared = { showShared = true },
        onImports = {
            onDismiss()
            navigation.openAccountPane(AccountPane.ImportedMail)
        },
        onCollaboration = { notice = it },
    )
    // The review gets the email id, the client and the CSRF token; completing it closes the review
    // and fetches the feed again so the counts follow.
    email?.let { id ->
        NotificationEmailReviewDialog(id, client, session.csrfToken, onDismiss = { email = null }, onCompleted = {
            email = null
            refresh()
        })
    }
    // Opening a result closes both dialogs, then opens the issue and then the update when the
    // result has both; any change refreshes the feed.
    if (showShared) {
        SharedRecordsDialog(session, sessionViewModel, workViewModel, onOpen = { result ->
            showShared = false
            onDismiss()
            result.issue?.let { navigation.openRecord(OpenRecord.Issue(it.localID)) }
            result.update?.let { navigation.openRecord(OpenRecord.Update(it.localID)) }
        }, onChanged = refresh, onDismiss = { showShared = false })
    }
    // onRole switches only to a role of this session that is not already active; an unknown id or
    // the current one changes nothing. Completing the notice refreshes the feed.
    notice?.let { current ->
        CollaborationNoticeDialog(
            notice = current,
            roles = session.roles,
            client = client,
            csrfToken = session.csrfToken,
            // The record joined is filed under the chosen role, which becomes the active one.
            onRole = { roleID ->
                session.roles.firstOrNull { it.id == roleID && it.id != session.activeRole?.id }?.let(sessionViewModel::chooseActiveRole)
            },
            onCompleted = refresh,
            onDismiss = { notice = null },
        )
    }
}
