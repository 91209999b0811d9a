/*
 * Lets this account handle records shared between accounts. A dialog lists the records waiting for
 * it. A row of buttons on a record opens a dialog for sending a copy or inviting a collaborator,
 * and a pane holds the account's sharing profile. The list dialog fetches its notices in an effect
 * keyed on a reload counter; every accept or decline bumps that counter, so the list is fetched
 * again. The send dialog runs each service call in a coroutine, with one busy flag disabling every
 * control until the call returns.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.CollaborationInvitation
import uk.h26.casework.field.core.model.RecordCollaboration
import uk.h26.casework.field.core.model.RecordCopySharePayload
import uk.h26.casework.field.core.model.SharedRecordNotice
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel
import uk.h26.casework.field.work.SharedRecordOpenResult

/**
 * The records others shared with this account: each accepted into one of its roles (which makes
 * its own copy, then opens it) or declined; one already accepted opens. [onChanged] runs after
 * each, so the centre's counts follow.
 */
@Composable
internal fun SharedRecordsDialog(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    onOpen: (SharedRecordOpenResult) -> Unit,
    onChanged: () -> Unit,
    onDismiss: () -> Unit,
) {
    // This one client serves the fetch below and the accept, decline and open calls handed to the
    // work view model.
    val client = sessionViewModel.client
    // Replaced whole on each successful fetch; a failed fetch leaves the previous list showing.
    var notices by remember { mutableStateOf(emptyList<SharedRecordNotice>()) }
    var error by remember { mutableStateOf("") }
    // True while the fetch, an accept or a decline is running; every button but Close reads it, so
    // a second tap cannot start an overlapping call.
    var busy by remember { mutableStateOf(false) }
    // Only its changes matter: each increment reruns the effect below, so adding one asks for a
    // fresh fetch.
    var reload by remember { mutableIntStateOf(0) }
    // Holds only the roles picked by hand, keyed by notice id; a notice with no entry falls back
    // to the active role. A new map is assigned on each pick, so the state sees the change.
    val roleIDs = remember { mutableStateOf(mapOf<String, String>()) }
    // Runs on first composition and again on each change of reload.
    LaunchedEffect(reload) {
        busy = true
        // On failure the message comes from sharingServiceFailure with this subject; on success
        // any earlier error is cleared.
        runCatching { client.fetchSharedRecordNotices() }
            .onSuccess { notices = it.notices; error = "" }
            .onFailure { error = sharingServiceFailure(it, "Shared records") }
        // Reached after either outcome, so the buttons and the empty-list text come back.
        busy = false
    }
    // With the platform default width off, the dialog can be laid out wider than a standard
    // dialog.
    CaseworkDialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp).fieldCard()) {
            Text("Shared with you", fontWeight = FontWeight.Bold)
            // The height cap keeps the list scrolling inside the dialog, so the Close button below
            // stays on screen however many notices arrive.
            LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 560.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Waiting for busy to clear keeps the empty text hidden while the first fetch is
                // still running.
                if (!busy && notices.isEmpty()) item { Text("No shared records wait for you.") }
                // Keying by notice id ties each row's composition to its notice across refetches;
                // ids must be unique, because LazyColumn rejects duplicate keys.
                items(notices, key = { it.id }) { notice ->
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(notice.title, fontWeight = FontWeight.SemiBold)
                        if (notice.body.isNotBlank()) Text(notice.body)
                        // A notice that can be accepted shows only the accept and decline
                        // controls, even if it could also be opened.
                        if (notice.canAccept) {
                            // The copy is filed under the role chosen here.
                            val chosen = roleIDs.value[notice.id] ?: session.activeRole?.id.orEmpty()
                            // One radio per role in the session; with no roles there is nothing to
                            // pick.
                            session.roles.forEach { role ->
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // A pick adds or replaces only this notice's entry and leaves
                                    // other notices' picks as they were.
                                    RadioButton(
                                        selected = chosen == role.id,
                                        onClick = { roleIDs.value = roleIDs.value + (notice.id to role.id) },
                                        enabled = !busy,
                                    )
                                    // Falls back to the compact label when the picker label is
                                    // blank.
                                    Text(role.sharedRecordPickerLabel.ifBlank { role.compactLabel })
                                }
                            }
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // Needs a non-blank role, so an accept cannot start without one.
                                FieldPrimaryButton("Accept", enabled = !busy && chosen.isNotBlank(), onClick = {
                                    busy = true
                                    workViewModel.reviewSharedRecordNotice(client, session.csrfToken, notice, chosen) { result ->
                                        busy = false
                                        // Runs whether or not the review succeeded, so the caller
                                        // reads its counts again either way.
                                        onChanged()
                                        // Fetches the list again so the notice's new state shows.
                                        reload += 1
                                        // A result carrying an issue or an update is handed on to
                                        // be opened; with neither, its error message shows, or
                                        // nothing when that is null.
                                        if (result.issue != null || result.update != null) onOpen(result) else error = result.errorMessage.orEmpty()
                                    }
                                })
                                // Decline passes only the notice id; no role is needed.
                                TextButton(enabled = !busy, onClick = {
                                    busy = true
                                    workViewModel.declineSharedRecordNotice(client, session.csrfToken, notice.id) { message ->
                                        busy = false
                                        // A null message clears any earlier error.
                                        error = message.orEmpty()
                                        onChanged()
                                        reload += 1
                                    }
                                }) { Text("Decline") }
                            }
                        } else if (notice.canOpen) {
                            // Opening an accepted record passes no role, sets no busy flag and
                            // does not reload, so the list stays as fetched.
                            TextButton(enabled = !busy, onClick = {
                                workViewModel.reviewSharedRecordNotice(client, session.csrfToken, notice, null) { result ->
                                    onChanged()
                                    // Same rule as accepting: an issue or update opens, otherwise
                                    // its error shows.
                                    if (result.issue != null || result.update != null) onOpen(result) else error = result.errorMessage.orEmpty()
                                }
                            }) { Text("Open") }
                        }
                    }
                }
                // Placed after the notices, so an error appears at the foot of the list.
                if (error.isNotBlank()) item { Text(error, color = FieldColors.danger) }
            }
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text("Close") }
        }
    }
}

/**
 * A record's sharing buttons: a copy sent to someone, or an invitation to work on it; once others
 * work on it, its people. [onChanged] reads the record again after a change to its people,
 * [onLeft] runs once this account has left it.
 */
@Composable
internal fun RecordSharingActions(
    recordType: String,
    recordID: String?,
    collaborationJSON: String?,
    client: MobileApiClient,
    csrfToken: String,
    onChanged: () -> Unit,
    onLeft: () -> Unit,
) {
    // Nothing is drawn until the record has an id; the update detail passes its remote id here.
    if (recordID == null) return
    var sharing by remember { mutableStateOf(false) }
    var people by remember { mutableStateOf(false) }
    // Decoded again on each composition; null JSON and JSON that fails to decode both give null,
    // which hides the people button and its dialog.
    val collaboration = collaborationJSON?.let { runCatching { sharingJson.decodeFromString<RecordCollaboration>(it) }.getOrNull() }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Sharing needs only the record id, so it is offered whether or not others work on the
        // record.
        OutlinedButton(onClick = { sharing = true }) { Text("Share") }
        if (collaboration != null) OutlinedButton(onClick = { people = true }) { Text("People on this record") }
    }
    // An invitation changes who works on the record, so onInvited reads the record again through
    // onChanged.
    if (sharing) ShareRecordCopyDialog(recordType, recordID, client, csrfToken, onInvited = onChanged, onDismiss = { sharing = false })
    // Checking collaboration again closes the people dialog if a later read drops the
    // collaboration.
    if (people && collaboration != null) {
        CollaborationPeopleDialog(collaboration, client, csrfToken, onChanged = onChanged, onLeft = onLeft, onDismiss = { people = false })
    }
}

/**
 * Unknown keys in the service's JSON are skipped instead of failing the decode.
 */
private val sharingJson = Json { ignoreUnknownKeys = true }

/**
 * Sends a copy of a record to a person found in the directory by name, or by their email; they
 * accept it into their own records or decline it. The same person may instead be invited to work
 * on the record itself, once the privacy of what it holds is confirmed.
 */
@Composable
internal fun ShareRecordCopyDialog(
    recordType: String,
    recordID: String,
    client: MobileApiClient,
    csrfToken: String,
    onInvited: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Coroutines launched here are cancelled once the dialog leaves composition.
    val scope = rememberCoroutineScope()
    var email by remember { mutableStateOf("") }
    var privacyConfirmed by remember { mutableStateOf(false) }
    // Set when a directory person is picked; while it is set, the typed email is not sent.
    var selectedId by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf("") }
    CaseworkDialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp).fieldCard().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("Share a copy", fontWeight = FontWeight.Bold)
            // Disabled while a call runs; it writes back both the typed email and the picked
            // person's id.
            SharingRecipientPicker(client, !busy, email, { email = it }, selectedId, { selectedId = it })
            // With a picked id, recipientEmail is null and the copy goes by id; with no pick, it
            // is the trimmed email. Under the enablement rules below, exactly one of selectedId
            // and recipientEmail is non-null whenever a send starts.
            val recipientEmail = email.trim().takeIf { selectedId == null && it.isNotBlank() }
            // Both buttons send to the same person; busy holds each while the other is sent.
            fun send(subject: String, call: suspend () -> String) {
                busy = true
                scope.launch {
                    // The message becomes either the call's own text or the failure text; the
                    // finally block then lifts busy in both cases.
                    message = try {
                        call()
                    } catch (error: Exception) {
                        sharingServiceFailure(error, subject)
                    } finally {
                        busy = false
                    }
                }
            }
            // With no pick and a blank email the button stays off, so recipientEmail can be null
            // only while an id is set.
            FieldPrimaryButton("Send copy", enabled = !busy && (selectedId != null || email.isNotBlank()), onClick = {
                send("Sharing") {
                    // The reply's recipient display name goes into the confirmation.
                    val sent = client.shareRecordCopy(RecordCopySharePayload(recordType, recordID, selectedId, recipientEmail), csrfToken)
                    "Copy sent to ${sent.request.recipient.displayName}."
                }
            })
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Disabled while a call runs, so the confirmation cannot change under a pending
                // invitation.
                Checkbox(checked = privacyConfirmed, onCheckedChange = { privacyConfirmed = it }, enabled = !busy)
                Text("They may see the resident's details on this record")
            }
            // Inviting also needs the privacy box ticked, so the payload below always carries true
            // for it.
            OutlinedButton(enabled = !busy && privacyConfirmed && (selectedId != null || email.isNotBlank()), onClick = {
                send("Collaboration") {
                    client.inviteCollaborator(CollaborationInvitation(recordType, recordID, recipientEmail, privacyConfirmed, selectedId), csrfToken)
                    // Reached only when the invitation returned without throwing; a failure skips
                    // it and shows the failure text.
                    onInvited()
                    "Invitation sent."
                }
            }) { Text("Invite to work on it") }
            // Success and failure text share this line, without the danger colour.
            if (message.isNotBlank()) Text(message)
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text("Close") }
        }
    }
}

/** Sharing privacy: whether this account can be found by name when others share records. */
@Composable
internal fun SharingPrivacyPane(session: FieldSessionState, sessionViewModel: FieldSessionViewModel) {
    // Scrolls, so the profile card stays reachable on short screens.
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp).verticalScroll(rememberScrollState())) {
        SharingProfileCard(sessionViewModel.client, session.csrfToken)
    }
}
