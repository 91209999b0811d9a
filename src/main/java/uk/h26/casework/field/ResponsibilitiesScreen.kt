package uk.h26.casework.field

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldResponsibilityEntity
import uk.h26.casework.field.core.local.ResponsibilityAttachmentDraftInput
import uk.h26.casework.field.core.local.ResponsibilityDraftInput
import uk.h26.casework.field.core.photo.AndroidAttachmentStore
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * The responsibilities held on the service (the workspace's "saved" ones): each can be edited,
 * archived or opened; the form below adds one, queued on the phone and synced at once.
 */
@Composable
internal fun ResponsibilitiesScreen(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    val state = workViewModel.state.value
    val client = sessionViewModel.client
    var openID by remember { mutableStateOf<String?>(null) }
    var editing by remember { mutableStateOf<FieldResponsibilityEntity?>(null) }
    var title by remember { mutableStateOf("") }
    var type by remember { mutableStateOf("other") }
    var summary by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    val open = state.responsibilities.firstOrNull { it.localID == openID }
    if (open != null) {
        ResponsibilityDetail(open, session, sessionViewModel, workViewModel, onClose = { openID = null })
        return
    }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        state.responsibilities.forEach { responsibility ->
            Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
                Text(responsibility.title, style = MaterialTheme.typography.titleMedium)
                Text(listOf(responsibility.responsibilityType, responsibility.summary).filter { it.isNotBlank() }.joinToString(" · "))
                Row {
                    TextButton(onClick = { openID = responsibility.localID }) { Text("Open") }
                    TextButton(onClick = {
                        editing = responsibility
                        title = responsibility.title
                        type = responsibility.responsibilityType
                        summary = responsibility.summary
                    }) { Text("Edit responsibility") }
                    TextButton(onClick = { workViewModel.archiveResponsibility(responsibility, client, session.csrfToken) }) {
                        Text("Archive responsibility")
                    }
                }
            }
        }
        Text(if (editing == null) "New responsibility" else "Edit responsibility", style = MaterialTheme.typography.titleMedium)
        OutlinedTextField(title, { title = it }, label = { Text("Title") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(type, { type = it }, label = { Text("Type") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(summary, { summary = it }, label = { Text("Summary") }, modifier = Modifier.fillMaxWidth())
        FieldPrimaryButton("Save responsibility", modifier = Modifier.fillMaxWidth()) {
            // The service takes no responsibility without a title.
            message = if (title.isBlank()) "Enter a title for the responsibility." else ""
            if (message.isNotBlank()) return@FieldPrimaryButton
            val input = ResponsibilityDraftInput(title.trim(), type.trim().ifEmpty { "other" }, summary.trim(), session.activeRole?.id)
            val clear = {
                editing = null
                title = ""
                type = "other"
                summary = ""
            }
            val responsibility = editing
            if (responsibility == null) {
                workViewModel.queueResponsibility(input, client, session.csrfToken, clear)
            } else {
                workViewModel.updateResponsibility(responsibility, input, client, session.csrfToken, clear)
            }
        }
        CaptureMessages(message, state.errorMessage)
        if (state.statusMessage.isNotBlank()) Text(state.statusMessage)
    }
}

/**
 * One responsibility: its workstreams (scopes) with their updates, actions and key dates, and
 * forms adding those to the chosen workstream; an action can be completed and a document attached.
 */
@Composable
private fun ResponsibilityDetail(
    responsibility: FieldResponsibilityEntity,
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    val state = workViewModel.state.value
    val client = sessionViewModel.client
    val scopes = state.responsibilityScopes.filter { it.responsibilityLocalID == responsibility.localID }
    var scopeID by remember { mutableStateOf<String?>(null) }
    val scope = scopes.firstOrNull { it.localID == scopeID } ?: scopes.firstOrNull()
    var scopeTitle by remember { mutableStateOf("") }
    var actionTitle by remember { mutableStateOf("") }
    var actionDue by remember { mutableStateOf("") }
    var waitingOn by remember { mutableStateOf("") }
    var keyDateTitle by remember { mutableStateOf("") }
    var keyDate by remember { mutableStateOf("") }
    var recurrence by remember { mutableStateOf("once") }
    var updateTitle by remember { mutableStateOf("") }
    var updateBody by remember { mutableStateOf("") }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val picked = uri?.let { AndroidAttachmentStore.savePickedAttachment(context, it) } ?: return@rememberLauncherForActivityResult
        val input = ResponsibilityAttachmentDraftInput(picked.localFilePath, picked.originalFilename, picked.mimeType, picked.sizeBytes, picked.isImage)
        scope?.let { workViewModel.queueResponsibilityAttachment(responsibility, it, input, client, session.csrfToken) }
    }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        TextButton(onClick = onClose) { Text("All responsibilities") }
        Text(responsibility.title, style = MaterialTheme.typography.titleLarge)
        scopes.forEach { item ->
            // Children name their scope by its remote id once synced, by its local id before.
            val ids = setOfNotNull(item.localID, item.remoteID)
            Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
                TextButton(onClick = { scopeID = item.localID }) {
                    Text((if (item == scope) "✓ " else "") + "Workstream: ${item.title}")
                }
                state.responsibilityUpdates.filter { it.scopeRemoteID in ids }.forEach { Text("Update: ${it.title} · ${it.body}") }
                state.responsibilityActions.filter { it.scopeRemoteID in ids }.forEach { action ->
                    Row {
                        Text("Action: ${action.title} · ${action.status}", modifier = Modifier.weight(1f).padding(top = 12.dp))
                        if (action.status != "done") {
                            TextButton(onClick = { workViewModel.completeResponsibilityAction(responsibility, action, client, session.csrfToken) }) {
                                Text("Complete")
                            }
                        }
                    }
                }
                state.responsibilityKeyDates.filter { it.scopeRemoteID in ids }.forEach { Text("Key date: ${it.title} · ${it.dueDate} · ${it.recurrence}") }
                state.attachmentMutations
                    .filter { it.parentKind == FieldRepository.PARENT_RESPONSIBILITY_SCOPE && it.localParentID == item.localID }
                    .forEach { Text("Document: ${it.originalFilename}") }
            }
        }
        OutlinedTextField(scopeTitle, { scopeTitle = it }, label = { Text("Workstream title") }, modifier = Modifier.fillMaxWidth())
        FieldPrimaryButton("Add workstream", modifier = Modifier.fillMaxWidth(), enabled = scopeTitle.isNotBlank()) {
            workViewModel.queueResponsibilityScope(responsibility, null, scopeTitle.trim(), client, session.csrfToken) { scopeTitle = "" }
        }
        if (scope != null) {
            Text("In workstream ${scope.title}", style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(actionTitle, { actionTitle = it }, label = { Text("Action") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(actionDue, { actionDue = it }, label = { Text("Action due (YYYY-MM-DD)") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(waitingOn, { waitingOn = it }, label = { Text("Waiting on") }, modifier = Modifier.fillMaxWidth())
            FieldPrimaryButton("Add action", modifier = Modifier.fillMaxWidth(), enabled = actionTitle.isNotBlank()) {
                workViewModel.queueResponsibilityAction(
                    responsibility, scope, actionTitle.trim(), actionDue.trim().ifEmpty { null }, waitingOn.trim(), client, session.csrfToken,
                ) {
                    actionTitle = ""
                    actionDue = ""
                    waitingOn = ""
                }
            }
            OutlinedTextField(keyDateTitle, { keyDateTitle = it }, label = { Text("Key date title") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(keyDate, { keyDate = it }, label = { Text("Key date (YYYY-MM-DD)") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(recurrence, { recurrence = it }, label = { Text("Recurrence") }, modifier = Modifier.fillMaxWidth())
            FieldPrimaryButton("Add key date", modifier = Modifier.fillMaxWidth(), enabled = keyDateTitle.isNotBlank() && keyDate.isNotBlank()) {
                workViewModel.queueResponsibilityKeyDate(responsibility, scope, keyDateTitle.trim(), keyDate.trim(), recurrence.trim(), client, session.csrfToken) {
                    keyDateTitle = ""
                    keyDate = ""
                }
            }
            OutlinedTextField(updateTitle, { updateTitle = it }, label = { Text("Update title") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(updateBody, { updateBody = it }, label = { Text("Update") }, modifier = Modifier.fillMaxWidth())
            FieldPrimaryButton("Add update", modifier = Modifier.fillMaxWidth(), enabled = updateTitle.isNotBlank()) {
                workViewModel.queueResponsibilityUpdate(responsibility, scope, "update", updateTitle.trim(), updateBody.trim(), client, session.csrfToken) {
                    updateTitle = ""
                    updateBody = ""
                }
            }
            OutlinedButton(onClick = { picker.launch("*/*") }, modifier = Modifier.fillMaxWidth()) { Text("Attach document") }
        }
        CaptureMessages("", state.errorMessage)
        if (state.statusMessage.isNotBlank()) Text(state.statusMessage)
    }
}
