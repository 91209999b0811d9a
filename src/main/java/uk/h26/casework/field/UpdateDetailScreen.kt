package uk.h26.casework.field

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import java.io.File
import java.util.UUID
import kotlinx.serialization.json.Json
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.model.CreateIssueFromUpdatePayload
import uk.h26.casework.field.core.model.RemoteUpdateEntry
import uk.h26.casework.field.core.model.RemoteUpdateItem
import uk.h26.casework.field.core.model.SyncState
import uk.h26.casework.field.core.model.UpdateEditPayload
import uk.h26.casework.field.core.model.UpdateEntryPayload
import uk.h26.casework.field.core.model.UpdateRecordKind
import uk.h26.casework.field.core.model.UpdateSourceOption
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection
import uk.h26.casework.field.core.photo.AndroidPhotoStore
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/** The parts of an update the detail has one form open for at a time. */
private enum class UpdateDetailForm { None, Edit, Entry, Issue }

private val cachedJson = Json { ignoreUnknownKeys = true }

/**
 * One update (an enquiry or an activity), opened from a list or a reminder by its local id, which
 * becomes the service's id once it has synced: what it holds, its entries and items, and the work
 * on it. Opening it fetches its full detail when the service has it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun UpdateDetailScreen(
    localID: String,
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    val context = LocalContext.current
    val state = workViewModel.state.value
    val client = sessionViewModel.client
    val update = state.updates.firstOrNull { it.localID == localID || it.remoteID == localID }
    LaunchedEffect(update?.remoteID) {
        if (update?.remoteID != null) workViewModel.refreshUpdateDetail(client, update)
    }
    if (update == null) {
        PendingScreen("This record is not on this phone.")
        return
    }
    var form by remember { mutableStateOf(UpdateDetailForm.None) }
    var message by remember { mutableStateOf("") }
    // A photo for a new entry waits here until the entry is stored, then goes with it.
    var entryPhoto by remember { mutableStateOf<AndroidAttachmentSelection?>(null) }
    var pendingEntryPhoto by remember { mutableStateOf<Pair<String, AndroidAttachmentSelection>?>(null) }
    val pickEntryPhoto = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        entryPhoto = uri?.let { AndroidPhotoStore.savePickedPhoto(context, it) }?.let { path ->
            val file = File(path)
            AndroidAttachmentSelection(path, file.name, "image/jpeg", file.length(), true)
        }
    }
    val localEntries = state.updateLocalEntries.filter { it.updateLocalID == update.localID }
    LaunchedEffect(pendingEntryPhoto, localEntries) {
        val (entryID, selection) = pendingEntryPhoto ?: return@LaunchedEffect
        val entry = localEntries.firstOrNull { it.id == entryID } ?: return@LaunchedEffect
        pendingEntryPhoto = null
        workViewModel.addLocalUpdateEntryAttachment(client, session.csrfToken, update, entry, selection)
    }
    val items = update.itemsJSON?.let { runCatching { cachedJson.decodeFromString<List<RemoteUpdateItem>>(it) }.getOrNull() }.orEmpty()
    val entries = update.cachedEntriesJSON?.let { runCatching { cachedJson.decodeFromString<List<RemoteUpdateEntry>>(it) }.getOrNull() }.orEmpty()
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(UpdateRecordKind.entries.firstOrNull { it.rawValue == update.recordKind }?.displayTitle.orEmpty(), style = MaterialTheme.typography.labelLarge)
            Text(update.summary, style = MaterialTheme.typography.titleLarge)
            update.caseworkReference?.let { Text("Reference $it") }
            if (update.syncState != SyncState.Synced.rawValue) Text("Waiting to sync")
            if (update.notes.isNotBlank()) Text(update.notes)
            if (update.locationText.isNotBlank()) Text(update.locationText)
            Text("Source: " + (UpdateSourceOption.entries.firstOrNull { it.rawValue == update.source }?.label ?: update.source))
            listOfNotNull(update.reporterName, update.contactName).filter { it.isNotBlank() }.distinct().forEach { Text("Resident: $it") }
            listOfNotNull(update.reporterPhone, update.reporterEmail).filter { it.isNotBlank() }.forEach { Text(it) }
            update.linkedIssueSummary?.takeIf { it.isNotBlank() }?.let { Text("Linked issue: $it") }
        }
        if (items.isNotEmpty()) {
            Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text("Items", style = MaterialTheme.typography.titleMedium)
                items.forEach { item -> Text("${item.title} · ${item.statusLabel.ifBlank { item.status }}") }
            }
        }
        Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("Entries", style = MaterialTheme.typography.titleMedium)
            entries.forEach { entry ->
                val photos = entry.attachments.orEmpty().size
                Text(entry.body + if (photos > 0) " · $photos photo" + if (photos > 1) "s" else "" else "")
            }
            localEntries.forEach { Text("${it.body} · waiting to sync") }
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            UpdateDetailForm.entries.drop(1).forEach { choice ->
                OutlinedButton(onClick = { form = if (form == choice) UpdateDetailForm.None else choice; message = "" }) {
                    Text(when (choice) {
                        UpdateDetailForm.Edit -> "Edit"
                        UpdateDetailForm.Entry -> "Add entry"
                        else -> "Turn into issue"
                    })
                }
            }
            OutlinedButton(onClick = { workViewModel.refreshUpdateDetail(client, update) }) { Text("Refresh") }
            OutlinedButton(onClick = { workViewModel.archiveUpdate(client, session.csrfToken, update, navigation.back) }) { Text("Archive") }
        }
        when (form) {
            UpdateDetailForm.Edit -> UpdateEditForm(update) { payload ->
                workViewModel.editUpdate(client, session.csrfToken, update, payload) { if (it == null) form = UpdateDetailForm.None }
            }
            UpdateDetailForm.Entry -> {
                var body by remember { mutableStateOf("") }
                OutlinedTextField(body, { body = it }, label = { Text("Entry") }, modifier = Modifier.fillMaxWidth())
                OutlinedButton(onClick = { pickEntryPhoto.launch("image/*") }) { Text(if (entryPhoto == null) "Add photo" else "Photo added") }
                FieldPrimaryButton("Save entry", modifier = Modifier.fillMaxWidth()) {
                    if (body.isBlank()) {
                        message = "Write the entry first."
                    } else {
                        val id = UUID.randomUUID().toString()
                        workViewModel.addUpdateLocalEntry(update.localID, UpdateEntryPayload(id = id, body = body.trim()))
                        entryPhoto?.let { pendingEntryPhoto = id to it }
                        entryPhoto = null
                        form = UpdateDetailForm.None
                    }
                }
            }
            UpdateDetailForm.Issue -> IssueFromUpdateForm(update, session, onMessage = { message = it }) { payload ->
                workViewModel.createIssueFromUpdate(client, session.csrfToken, update, payload)
                form = UpdateDetailForm.None
            }
            UpdateDetailForm.None -> Unit
        }
        if (message.isNotBlank()) Text(message, color = FieldColors.danger)
        if (state.statusMessage.isNotBlank()) Text(state.statusMessage, color = FieldColors.onCanvas)
        if (state.errorMessage.isNotBlank()) Text(state.errorMessage, color = FieldColors.danger)
    }
}

/** The update's own fields; what the form does not show goes back as it is. */
@Composable
private fun UpdateEditForm(update: FieldUpdateEntity, onSave: (UpdateEditPayload) -> Unit) {
    var summary by remember { mutableStateOf(update.summary) }
    var notes by remember { mutableStateOf(update.notes) }
    var locationText by remember { mutableStateOf(update.locationText) }
    var referenceNumber by remember { mutableStateOf(update.referenceNumber.orEmpty()) }
    var error by remember { mutableStateOf("") }
    OutlinedTextField(summary, { summary = it }, label = { Text("Summary") }, modifier = Modifier.fillMaxWidth())
    OutlinedTextField(notes, { notes = it }, label = { Text("Notes") }, modifier = Modifier.fillMaxWidth())
    OutlinedTextField(locationText, { locationText = it }, label = { Text("Location") }, modifier = Modifier.fillMaxWidth())
    OutlinedTextField(referenceNumber, { referenceNumber = it }, label = { Text("Their reference") }, modifier = Modifier.fillMaxWidth())
    FieldPrimaryButton("Save changes", modifier = Modifier.fillMaxWidth()) {
        if (summary.isBlank()) {
            error = "Enter a summary."
            return@FieldPrimaryButton
        }
        onSave(
            UpdateEditPayload(
                createdRoleAssignmentId = update.createdRoleAssignmentID,
                area = update.areaScope,
                areaParishIds = update.areaParishIDsCSV.split(",").filter { it.isNotEmpty() },
                summary = summary.trim(),
                notes = notes.trim(),
                visibility = update.visibility,
                source = update.source,
                sourceDetail = update.sourceDetail,
                locationText = locationText.trim(),
                latitude = update.latitude,
                longitude = update.longitude,
                caseworkReference = update.caseworkReference.orEmpty(),
                referenceNumber = referenceNumber.trim(),
                publicSummary = update.publicSummary.orEmpty(),
                reporterName = update.reporterName,
                reporterEmail = update.reporterEmail,
                reporterPhone = update.reporterPhone,
                reporterAddress = update.reporterAddress,
                reporterPreferredMethod = update.reporterPreferredMethod,
                reporterContactConsent = update.reporterConsent,
                wantsFeedback = update.wantsFeedback,
            ),
        )
    }
    if (error.isNotBlank()) Text(error, color = FieldColors.danger)
}

/** A new issue from the update: its parish and category, and a title and summary that start as the update's. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IssueFromUpdateForm(
    update: FieldUpdateEntity,
    session: FieldSessionState,
    onMessage: (String) -> Unit,
    onCreate: (CreateIssueFromUpdatePayload) -> Unit,
) {
    var parishID by remember { mutableStateOf(update.areaParishIDsCSV.split(",").firstOrNull { it.isNotEmpty() } ?: session.parishes.firstOrNull()?.id) }
    var category by remember { mutableStateOf(session.savedIssueCategories.firstOrNull().orEmpty()) }
    var title by remember { mutableStateOf(update.summary) }
    var summary by remember { mutableStateOf(update.notes) }
    var locationText by remember { mutableStateOf(update.locationText) }
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        session.parishes.forEach { parish ->
            FilterChip(parish.id == parishID, { parishID = parish.id }, label = { Text(parish.name) })
        }
    }
    OutlinedTextField(category, { category = it }, label = { Text("Category") }, modifier = Modifier.fillMaxWidth())
    OutlinedTextField(title, { title = it }, label = { Text("Issue title") }, modifier = Modifier.fillMaxWidth())
    OutlinedTextField(summary, { summary = it }, label = { Text("Issue summary") }, modifier = Modifier.fillMaxWidth())
    OutlinedTextField(locationText, { locationText = it }, label = { Text("Issue location") }, modifier = Modifier.fillMaxWidth())
    FieldPrimaryButton("Create issue", modifier = Modifier.fillMaxWidth()) {
        val parish = parishID
        when {
            parish == null -> onMessage("Choose a parish.")
            title.isBlank() -> onMessage("Enter the issue's title.")
            else -> onCreate(
                CreateIssueFromUpdatePayload(
                    parishId = parish,
                    category = category.trim(),
                    title = title.trim(),
                    locationText = locationText.trim(),
                    summary = summary.trim(),
                    latitude = update.latitude,
                    longitude = update.longitude,
                ),
            )
        }
    }
}
