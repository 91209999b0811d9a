/*
 * Renders two dialogs for record collaboration: one answers a single notice from the centre, and
 * the other lists and manages the people on a shared record. Both keep their dialog state in
 * remembered Compose state: a busy flag, an error text, and either the chosen role or the pending
 * change. They hand that state to small function classes that draw list rows or handle button
 * clicks. A decision goes from a button to decideCollaborationNotice, which sets busy and calls
 * the API client on the composition's coroutine scope; on success it reports the role, signals
 * completion and closes the dialog. In the people dialog the change to make is held in pending,
 * and the network call starts only once the confirmation dialog is confirmed.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.CollaborationDecision
import uk.h26.casework.field.core.model.CollaborationMember
import uk.h26.casework.field.core.model.CollaborationNotice
import uk.h26.casework.field.core.model.MobileRoleSummary
import uk.h26.casework.field.core.model.RecordCollaboration
import uk.h26.casework.field.core.network.MobileApiClient

/**
 * A collaboration notice from the centre: an invitation is accepted under one of [roles] or
 * declined; any other notice is acknowledged. [onRole] gets the role an invitation was accepted
 * under, [onCompleted] runs once the service has the decision.
 */
@Composable
fun CollaborationNoticeDialog(
    notice: CollaborationNotice,
    roles: List<MobileRoleSummary>,
    client: MobileApiClient,
    csrfToken: String,
    onRole: (String) -> Unit,
    onCompleted: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Tied to this composition, so a request that is still running is cancelled when the dialog
    // leaves the screen.
    val scope = rememberCoroutineScope()
    // True while a decision is in flight. Each action button reads it to disable itself, and
    // decideCollaborationNotice clears it in its finally block whether the call succeeds or fails.
    val busy = remember { mutableStateOf(false) }
    // Keyed on the notice id, so a new notice resets the choice. The default role wins, else the
    // first role: roles A and B with B default gives B, and A and B with no default gives A. With
    // no roles there is no id, and the blank value keeps Accept disabled.
    val roleID = remember(notice.id) { mutableStateOf(roles.firstOrNull { it.isDefault }?.id ?: roles.firstOrNull()?.id.orEmpty()) }
    // Blank means no error. A failed decision stores the exception message here, and a successful
    // one clears it.
    val error = remember { mutableStateOf("") }
    // usePlatformDefaultWidth = false lets the card take the full width instead of the platform's
    // narrower dialog width.
    CaseworkDialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp).fieldCard()) {
            // The 560 dp cap makes a long notice scroll inside the card while the Close button
            // below stays in view.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().heightIn(max = 560.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = CollaborationViewsCollaborationNoticeDialogClosure1x1(
                    notice, roles, busy, roleID, scope, error, client, csrfToken, onRole, onCompleted, onDismiss,
                ),
            )
            // Close only dismisses the dialog; it sends no decision to the service.
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text("Close") }
        }
    }
}

/**
 * Bold heading text for a section inside these dialogs.
 */
@Composable
internal fun SectionHeader(title: String) {
    Text(title, fontWeight = FontWeight.Bold)
}

/**
 * List row that shows the notice title in bold.
 */
internal class CollaborationViewsCollaborationNoticeDialogClosure1x1x1(private val notice: CollaborationNotice) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Text(notice.title, fontWeight = FontWeight.Bold)
    }
}

/**
 * List row that shows the notice body as plain text.
 */
internal class CollaborationViewsCollaborationNoticeDialogClosure1x1x2(private val notice: CollaborationNotice) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Text(notice.body)
    }
}

/**
 * Maps a role to its id; used as a lazy-list key, this keeps a row's state with its role if the
 * list reorders.
 */
internal object CollaborationViewsCollaborationNoticeDialogClosure1x1x3 : (MobileRoleSummary) -> Any {
    override fun invoke(role: MobileRoleSummary): Any = role.id
}

/**
 * Selects this role for acceptance by writing its id into the shared roleID state. The Accept
 * button's enabled check and decideCollaborationNotice both read that state.
 */
internal class CollaborationViewsCollaborationNoticeDialogClosure1x1x4x1(
    private val role: MobileRoleSummary,
    private val roleID: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        roleID.value = role.id
    }
}

/**
 * Same effect as the handler above: it writes this role's id into roleID.
 */
internal class CollaborationViewsCollaborationNoticeDialogClosure1x1x4x2x1(
    private val role: MobileRoleSummary,
    private val roleID: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        roleID.value = role.id
    }
}

/**
 * Sends the decision on [notice]; busy blocks the other actions until the service answers. An
 * accepted invitation hands its role to onRole.
 */
private fun decideCollaborationNotice(
    accept: Boolean,
    busy: MutableState<Boolean>,
    scope: CoroutineScope,
    error: MutableState<String>,
    notice: CollaborationNotice,
    client: MobileApiClient,
    csrfToken: String,
    onRole: (String) -> Unit,
    onCompleted: () -> Unit,
    onDismiss: () -> Unit,
    roleID: MutableState<String>,
) {
    // Set synchronously, before the coroutine starts, so the buttons disable on the next
    // recomposition rather than after the request is under way.
    busy.value = true
    scope.launch {
        try {
            // A role is sent only when an invitation is accepted; declining, or any other kind of
            // notice, sends null. For example, an "invitation" accepted with roleID "r2" sends
            // "r2", and the same notice declined sends null.
            val role = roleID.value.takeIf { accept && notice.kind == "invitation" }
            // The notice's generation travels with the decision, alongside the CSRF token passed
            // in by the caller.
            client.decideCollaboration(notice.id, CollaborationDecision(notice.generation, accept, role), csrfToken)
            error.value = ""
            // Reached only after the call returned without throwing, so the caller switches role
            // only for an acceptance the service took.
            if (role != null) onRole(role)
            onCompleted()
            // Runs in this order: the role first, then completion, then dismissal, so onCompleted
            // already sees the new role.
            onDismiss()
        } catch (cause: Exception) {
            // Any exception leaves the dialog open, because onDismiss is not reached. A missing
            // message falls back to the fixed text.
            error.value = cause.message ?: "The decision could not be sent."
        } finally {
            // Runs on success, on failure and on cancellation, so the buttons can never stay
            // disabled after a request ends.
            busy.value = false
        }
    }
}

/**
 * Row with the Accept button. The invoke parameter named scope is the lazy item scope and shadows
 * the field, so the click passes this.scope, the coroutine scope.
 */
internal class CollaborationViewsCollaborationNoticeDialogClosure1x1x5(
    private val busy: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val error: MutableState<String>,
    private val notice: CollaborationNotice,
    private val client: MobileApiClient,
    private val csrfToken: String,
    private val onRole: (String) -> Unit,
    private val onCompleted: () -> Unit,
    private val onDismiss: () -> Unit,
    private val roleID: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Accept needs both an idle dialog and a non-blank chosen role id.
        FieldPrimaryButton("Accept invitation", enabled = !busy.value && roleID.value.isNotBlank(), onClick = {
            decideCollaborationNotice(true, busy, this.scope, error, notice, client, csrfToken, onRole, onCompleted, onDismiss, roleID)
        })
    }
}

/**
 * Row with the Decline button. It passes accept = false, so no role is sent and onRole never runs,
 * and it needs only an idle dialog, not a chosen role.
 */
internal class CollaborationViewsCollaborationNoticeDialogClosure1x1x6(
    private val busy: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val error: MutableState<String>,
    private val notice: CollaborationNotice,
    private val client: MobileApiClient,
    private val csrfToken: String,
    private val onRole: (String) -> Unit,
    private val onCompleted: () -> Unit,
    private val onDismiss: () -> Unit,
    private val roleID: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        TextButton(enabled = !busy.value, onClick = {
            decideCollaborationNotice(false, busy, this.scope, error, notice, client, csrfToken, onRole, onCompleted, onDismiss, roleID)
        }) { Text("Decline invitation") }
    }
}

/**
 * Row with the acknowledgement button. It sends accept = true, and for a notice whose kind is not
 * "invitation" decideCollaborationNotice drops the role, so onRole is not called.
 */
internal class CollaborationViewsCollaborationNoticeDialogClosure1x1x7(
    private val busy: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val error: MutableState<String>,
    private val notice: CollaborationNotice,
    private val client: MobileApiClient,
    private val csrfToken: String,
    private val onRole: (String) -> Unit,
    private val onCompleted: () -> Unit,
    private val onDismiss: () -> Unit,
    private val roleID: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        FieldPrimaryButton("Mark as read", enabled = !busy.value, onClick = {
            decideCollaborationNotice(true, busy, this.scope, error, notice, client, csrfToken, onRole, onCompleted, onDismiss, roleID)
        })
    }
}

/**
 * The people on a shared record: the lead may transfer leadership to an active member or remove
 * one; anyone but the lead may leave. Each change is confirmed, then the group is read again.
 */
@Composable
fun CollaborationPeopleDialog(
    collaboration: RecordCollaboration,
    client: MobileApiClient,
    csrfToken: String,
    onChanged: () -> Unit,
    onLeft: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Tied to this composition, so a change still running is cancelled when the dialog leaves.
    val scope = rememberCoroutineScope()
    // A local copy of the group, keyed on its id: a different collaboration resets it. The state
    // is handed to the change coroutine along with the other states.
    val group = remember(collaboration.id) { mutableStateOf(collaboration) }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    // The change awaiting confirmation, as an action name and the member it targets (the member
    // may be null). Null means no confirmation dialog is shown.
    val pending = remember { mutableStateOf<Pair<String, CollaborationMember?>?>(null) }
    CaseworkDialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp).fieldCard()) {
            Text("People on this record", fontWeight = FontWeight.Bold)
            Text("Lead: ${group.value.leadName}")
            // The height cap makes a long member list scroll inside the card.
            LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 520.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                val members = group.value.members
                items(
                    count = members.size,
                    key = CollaborationViewsCollaborationPeopleDialogInvokeInlinedItemsDefaultClosure1x1x1x2(
                        { CollaborationViewsCollaborationPeopleDialogClosure1x1x1x1(it as CollaborationMember) }, members,
                    ),
                    contentType = CollaborationViewsCollaborationPeopleDialogInvokeInlinedItemsDefaultClosure1x1x1x3(
                        CollaborationViewsCollaborationPeopleDialogInvokeInlinedItemsDefaultClosure1x1x1x1, members,
                    ),
                ) { index ->
                    val member = members[index]
                    // Keyed on the user id, so a row composed for another member starts with its
                    // menu closed.
                    val menuOpen = remember(member.userID) { mutableStateOf(false) }
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(member.name)
                            // The lead's row always says Lead; every other member shows their
                            // status text.
                            Text(if (member.userID == group.value.leadUserID) "Lead" else member.status)
                        }
                        // Only the lead manages the others.
                        if (group.value.isLead && member.userID != group.value.leadUserID) {
                            // The Box anchors the dropdown menu to the Manage button.
                            Box {
                                // Disabled while a change runs, so a second change cannot start on
                                // top of it.
                                TextButton(
                                    onClick = CollaborationViewsCollaborationPeopleDialogClosure1x1x1x2x1x2x1x1(menuOpen),
                                    enabled = !busy.value,
                                ) { Text("Manage ${member.name}") }
                                // The menu content receives pending, so a choice made there can
                                // set the change to confirm.
                                DropdownMenu(
                                    expanded = menuOpen.value,
                                    onDismissRequest = CollaborationViewsCollaborationPeopleDialogClosure1x1x1x2x1x2x2x1(menuOpen),
                                    content = { CollaborationViewsCollaborationPeopleDialogClosure1x1x1x2x1x2x3(member, menuOpen, pending).invoke(this) },
                                )
                            }
                        }
                    }
                }
                // Trailing row after the members, built from the group, busy and pending states.
                item(content = { CollaborationViewsCollaborationPeopleDialogClosure1x1x1x3(group, busy, pending).invoke(this) })
                // The error row is added only while error holds non-blank text.
                if (error.value.isNotBlank()) item(content = { CollaborationViewsCollaborationPeopleDialogClosure1x1x1x4(error).invoke(this) })
            }
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text("Close") }
        }
    }
    // Drawn after the people dialog whenever a change is pending. "transfer" and "remove" get
    // their own titles, and any other action reads as leaving. Confirming clears pending and sets
    // busy before launching, so the confirmation closes and the Manage buttons disable at once.
    // The launched block gets the client, action, member, token, callbacks and the group, error
    // and busy states.
    pending.value?.let { (action, member) ->
        NotificationConfirmationDialog(
            title = when (action) {
                "transfer" -> "Make ${member?.name} the lead?"
                "remove" -> "Remove ${member?.name} from this record?"
                else -> "Leave this record?"
            },
            confirmLabel = "Confirm",
            cancelLabel = "Cancel",
            onDismiss = { pending.value = null },
            onConfirm = {
                pending.value = null
                busy.value = true
                scope.launch(
                    block = CollaborationViewsCollaborationPeopleDialogClosure2x2x1(
                        client, action, member, csrfToken, onChanged, onLeft, onDismiss, group, error, busy,
                    ),
                )
            },
        )
    }
}
