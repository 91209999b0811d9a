/*
 * Shows one update, found in the work state by its local id or its synced id. The screen holds a
 * card of its fields, an activity feed, its contacts, items, entries and files, a row of form
 * buttons and the sharing actions. Each action calls a work view model method with the client, the
 * CSRF token and the update row, and the row is read from state again on each composition.
 * Entries, items, contacts and files come from JSON cached on the row and are decoded on every
 * composition. One file picker serves four targets, chosen through pickFor before launch, and a
 * new entry with a photo waits until the stored entry appears in local state.
 */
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.ReportProblem
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import java.io.File
import java.util.UUID
import kotlinx.serialization.json.Json
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.local.FieldUpdateLocalEntryEntity
import uk.h26.casework.field.core.model.CreateIssueFromUpdatePayload
import uk.h26.casework.field.core.model.RemoteContact
import uk.h26.casework.field.core.model.RemoteIssueAttachment
import uk.h26.casework.field.core.model.RemoteUpdateEntry
import uk.h26.casework.field.core.model.RemoteUpdateItem
import uk.h26.casework.field.core.model.SyncState
import uk.h26.casework.field.core.model.UpdateEditPayload
import uk.h26.casework.field.core.model.UpdateEntryPayload
import uk.h26.casework.field.core.model.UpdateItemPayload
import uk.h26.casework.field.core.model.UpdateRecordKind
import uk.h26.casework.field.core.model.UpdateSourceOption
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection
import uk.h26.casework.field.core.photo.AndroidAttachmentStore
import uk.h26.casework.field.core.photo.AndroidPhotoStore
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/** The parts of an update the detail has one form open for at a time. */
private enum class UpdateDetailForm(val label: String) {
    /**
     * None must stay first: the form buttons are made from every entry after the first, in
     * declaration order.
     */
    None(""),
    Edit("Edit"),
    Entry("Add entry"),
    Item("Add item"),
    Reference("Reference"),
    Issue("Turn into issue"),
    LinkIssue("Link an issue"),
}

/** What the one picker of the screen is choosing a file for: a new entry, an entry, the update's photo, a file. */
private sealed interface UpdatePick {
    data object NewEntryPhoto : UpdatePick
    /**
     * Carries the entry id so the picked photo goes to that entry.
     */
    data class EntryPhoto(val entryID: String) : UpdatePick
    data object Photo : UpdatePick
    data object File : UpdatePick
}

/**
 * Skips unknown keys, so extra fields in the cached JSON do not make a list decode as empty.
 */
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
    // Matches either the local id or a remote id, looking up a synced mapping for localID first.
    // For example, opened with "L1" mapped to "R9", it finds the row with remote id "R9". With no
    // mapping, localID itself is compared to remote ids, so opening by a service id also works.
    val update = state.updates.firstOrNull { it.localID == localID || it.remoteID == (workViewModel.repository.syncedIDs[localID] ?: localID) }
    // Keyed on the remote id, so detail is fetched when the screen opens and again once the update
    // gains a remote id; a row without one is not fetched. It sits before the early return and
    // does nothing when no row is found.
    LaunchedEffect(update?.remoteID) {
        if (update?.remoteID != null) workViewModel.refreshUpdateDetail(client, update)
    }
    // For a missing row, none of the remembered state below is created.
    if (update == null) {
        PendingScreen("This record is not on this phone.")
        return
    }
    // Only one of the bottom forms is open at a time.
    var form by remember { mutableStateOf(UpdateDetailForm.None) }
    var message by remember { mutableStateOf("") }
    // A new entry (and its photo, if it has one) waits here until the entry is stored; then it is
    // sent with its photo, or on its own while the account is live.
    var entryPhoto by remember { mutableStateOf<AndroidAttachmentSelection?>(null) }
    // The stored entry's id and the photo picked for it; the effect below clears it once it has
    // acted.
    var savedEntry by remember { mutableStateOf<Pair<String, AndroidAttachmentSelection?>?>(null) }
    // Overwritten before each launch; the result callback reads it to decide where the file goes.
    var pickFor by remember { mutableStateOf<UpdatePick>(UpdatePick.NewEntryPhoto) }
    // A cancelled pick gives a null uri and changes nothing.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        when (val target = pickFor) {
            // The photo is copied into app storage and wrapped for the entry; if the copy fails,
            // entryPhoto becomes null, dropping any photo picked earlier.
            UpdatePick.NewEntryPhoto -> entryPhoto = AndroidPhotoStore.savePickedPhoto(context, uri)?.let { path ->
                val file = File(path)
                AndroidAttachmentSelection(path, file.name, "image/jpeg", file.length(), true)
            }
            is UpdatePick.EntryPhoto -> AndroidPhotoStore.savePickedPhoto(context, uri)?.let {
                workViewModel.addUpdateEntryPhoto(client, session.csrfToken, update, target.entryID, it)
            }
            UpdatePick.Photo -> AndroidPhotoStore.savePickedPhoto(context, uri)?.let { workViewModel.addUpdatePhoto(client, session.csrfToken, update, it) }
            // Files go through the attachment store, photos through the photo store.
            UpdatePick.File -> AndroidAttachmentStore.savePickedAttachment(context, uri)?.let { workViewModel.addUpdateAttachment(client, session.csrfToken, update, it) }
        }
    }
    // The target must be set before the launch, because the result arrives in the callback above.
    fun pick(target: UpdatePick, type: String) {
        pickFor = target
        picker.launch(type)
    }
    // Only this update's local entries, matched by its local id.
    val localEntries = state.updateLocalEntries.filter { it.updateLocalID == update.localID }
    // Reruns whenever the saved entry or this update's local entries change, so it waits until
    // addUpdateLocalEntry's entry appears. savedEntry is cleared before acting, so it acts once;
    // with no photo and no live access the entry just stays queued.
    LaunchedEffect(savedEntry, localEntries) {
        val (entryID, selection) = savedEntry ?: return@LaunchedEffect
        val entry = localEntries.firstOrNull { it.id == entryID } ?: return@LaunchedEffect
        savedEntry = null
        when {
            selection != null -> workViewModel.addLocalUpdateEntryAttachment(client, session.csrfToken, update, entry, selection)
            session.hasLiveAccess -> workViewModel.syncOutbox(client, session.csrfToken)
        }
    }
    // Null or undecodable JSON gives an empty list, so that section shows nothing.
    val items = update.itemsJSON?.let { runCatching { cachedJson.decodeFromString<List<RemoteUpdateItem>>(it) }.getOrNull() }.orEmpty()
    val entries = update.cachedEntriesJSON?.let { runCatching { cachedJson.decodeFromString<List<RemoteUpdateEntry>>(it) }.getOrNull() }.orEmpty()
    val contacts = update.cachedLinkedContactsJSON?.let { runCatching { cachedJson.decodeFromString<List<RemoteContact>>(it) }.getOrNull() }.orEmpty()
    val files = update.cachedAttachmentsJSON?.let { runCatching { cachedJson.decodeFromString<List<RemoteIssueAttachment>>(it) }.getOrNull() }.orEmpty()
    val csrfToken = session.csrfToken
    // The id of the item whose task-update field is open; only one can be open.
    var itemForUpdate by remember { mutableStateOf<String?>(null) }
    // The entry whose text is being edited; only one at a time.
    var entryBeingEdited by remember { mutableStateOf<RemoteUpdateEntry?>(null) }
    // Recreated only when the update's local id changes.
    val linking = remember(update.localID) { LinkedContactNavigation() }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // An unknown raw kind shows a blank label.
            Text(UpdateRecordKind.entries.firstOrNull { it.rawValue == update.recordKind }?.displayTitle.orEmpty(), style = MaterialTheme.typography.labelLarge)
            Text(update.summary, style = MaterialTheme.typography.titleLarge)
            update.caseworkReference?.let { Text("Reference $it") }
            // Any state other than Synced counts as waiting.
            if (update.syncState != SyncState.Synced.rawValue) Text("Waiting to sync")
            if (update.notes.isNotBlank()) Text(update.notes)
            if (update.locationText.isNotBlank()) Text(update.locationText)
            // Falls back to the raw source when no option matches.
            Text("Source: " + (UpdateSourceOption.entries.firstOrNull { it.rawValue == update.source }?.label ?: update.source))
            // Blank names are dropped and equal names shown once, so the same name as reporter and
            // contact gives one line.
            listOfNotNull(update.reporterName, update.contactName).filter { it.isNotBlank() }.distinct().forEach { Text("Resident: $it") }
            // Phone, then email, with blanks dropped.
            listOfNotNull(update.reporterPhone, update.reporterEmail).filter { it.isNotBlank() }.forEach { Text(it) }
            update.linkedIssueSummary?.takeIf { it.isNotBlank() }?.let { Text("Linked issue: $it") }
            update.referenceNumber?.takeIf { it.isNotBlank() }?.let { Text("Their reference: $it") }
            if (update.recordKind == UpdateRecordKind.ResidentContact.rawValue) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Only enquiries show these chips; tapping the current status sends it again.
                    residentStatuses.forEach { (status, label) ->
                        FilterChip(update.residentStatus == status, { workViewModel.setResidentStatus(client, csrfToken, update, status) }, label = { Text(label) })
                    }
                }
            }
            // The reminder controls show only while a follow-up date is set.
            update.followUpDate?.let { date ->
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Follow up $date")
                    TextButton(onClick = { workViewModel.snoozeUpdateReminder(client, csrfToken, update) }) { Text("Snooze") }
                    TextButton(onClick = { workViewModel.dismissUpdateReminder(client, csrfToken, update) }) { Text("Dismiss") }
                }
            }
        }
        // The activity feed is rebuilt from the decoded lists and the local entries on every
        // composition.
        UpdateActivitySection(updateActivity(update, entries, localEntries, items, files))
        Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("Contacts", style = MaterialTheme.typography.titleMedium)
            // The primary contact is the one whose id equals the update's contact remote id.
            contacts.forEach { contact -> Text(contact.name + if (contact.id == update.contactRemoteID) " · primary" else "") }
            // The link button opens the manager (primary, unlink) when contacts are linked, else the picker.
            OutlinedButton(onClick = { linking.open(contacts.isNotEmpty()) }) { Text("Link contact") }
            // The trailing block gives each linked contact its actions: the primary contact can be
            // cleared, any other made primary, and any of them unlinked.
            LinkedContacts(linking, contacts, state.contacts, onLink = { workViewModel.linkUpdateContact(client, csrfToken, update, it.id) }) { contact ->
                if (contact.id == update.contactRemoteID) {
                    TextButton(onClick = { workViewModel.clearUpdatePrimaryContact(client, csrfToken, update) }) { Text("${contact.name} not primary") }
                } else {
                    TextButton(onClick = { workViewModel.setUpdatePrimaryContact(client, csrfToken, update, contact.id) }) { Text("Make ${contact.name} primary") }
                }
                TextButton(onClick = { workViewModel.unlinkUpdateContact(client, csrfToken, update, contact.id) }) { Text("Unlink ${contact.name}") }
            }
        }
        if (items.isNotEmpty()) {
            Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text("Items", style = MaterialTheme.typography.titleMedium)
                items.forEach { item ->
                    val done = item.status == "done"
                    Text("${item.title} · ${item.statusLabel.ifBlank { item.status }}")
                    item.updates.orEmpty().forEach { entry ->
                        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text("  ${entry.body}")
                            // Deletes one task update of this item by its id.
                            TextButton(onClick = { workViewModel.deleteUpdateActionEntry(client, csrfToken, update, item.id, entry.id) }) { Text("Delete task update") }
                        }
                    }
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Sends the whole item back with only the status changed, through payload
                        // below.
                        TextButton(onClick = { workViewModel.editUpdateItem(client, csrfToken, update, item.id, item.payload(if (done) "todo" else "done")) }) {
                            Text(if (done) "Reopen" else "Mark done")
                        }
                        TextButton(onClick = { itemForUpdate = item.id }) { Text("Task update") }
                        TextButton(onClick = { workViewModel.deleteUpdateItem(client, csrfToken, update, item.id) }) { Text("Delete item") }
                        // Item reminder controls show only for items with a due date.
                        if (item.dueDate != null) {
                            TextButton(onClick = { workViewModel.snoozeUpdateItemReminder(client, csrfToken, update, item.id) }) { Text("Snooze item") }
                            TextButton(onClick = { workViewModel.dismissUpdateItemReminder(client, csrfToken, update, item.id) }) { Text("Dismiss item") }
                        }
                    }
                    if (itemForUpdate == item.id) {
                        // Starts empty each time the field opens, because the block leaves
                        // composition when it closes.
                        var body by remember { mutableStateOf("") }
                        OutlinedTextField(body, { body = it }, label = { Text("Task update text") }, modifier = Modifier.fillMaxWidth())
                        // A blank text closes the field without sending anything.
                        OutlinedButton(onClick = {
                            if (body.isNotBlank()) workViewModel.addUpdateActionEntry(client, csrfToken, update, item.id, UpdateEntryPayload(body = body.trim()))
                            itemForUpdate = null
                        }) { Text("Save task update") }
                    }
                }
            }
        }
        Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("Entries", style = MaterialTheme.typography.titleMedium)
            entries.forEach { entry ->
                val photos = entry.attachments.orEmpty().size
                // For example, one attachment reads " · 1 photo", three read " · 3 photos", and
                // none add nothing.
                Text(entry.body + if (photos > 0) " · $photos photo" + if (photos > 1) "s" else "" else "")
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TextButton(onClick = { entryBeingEdited = entry }) { Text("Edit entry") }
                    TextButton(onClick = { pick(UpdatePick.EntryPhoto(entry.id), "image/*") }) { Text("Photo for entry") }
                    TextButton(onClick = { workViewModel.deleteUpdateEntry(client, csrfToken, update, entry.id) }) { Text("Delete entry") }
                }
                if (entryBeingEdited?.id == entry.id) {
                    // Starts from the entry's current text.
                    var body by remember { mutableStateOf(entry.body) }
                    OutlinedTextField(body, { body = it }, label = { Text("Entry text") }, modifier = Modifier.fillMaxWidth())
                    // The edit keeps the entry's follow-up date, or sends it empty when there is
                    // none.
                    OutlinedButton(onClick = {
                        workViewModel.editUpdateEntry(client, csrfToken, update, entry.id, UpdateEntryPayload(id = entry.id, body = body.trim(), followUpDate = entry.followUpDate.orEmpty()))
                        entryBeingEdited = null
                    }) { Text("Save entry text") }
                }
            }
            // Entries not yet sent are listed without actions.
            localEntries.forEach { Text("${it.body} · waiting to sync") }
        }
        Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("Photo and files", style = MaterialTheme.typography.titleMedium)
            files.forEach { file ->
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(file.originalName)
                    // The file's name, type and image flag go with its id.
                    TextButton(onClick = {
                        workViewModel.deleteUpdateAttachment(client, csrfToken, update, file.id, file.originalName, file.mimeType, file.isImage)
                    }) { Text("Remove file") }
                }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = { pick(UpdatePick.Photo, "image/*") }) { Text("Add photo") }
                // Offered only when hasPhoto is true; null counts as no photo.
                if (update.hasPhoto == true) OutlinedButton(onClick = { workViewModel.removeUpdatePhoto(client, csrfToken, update) }) { Text("Remove photo") }
                OutlinedButton(onClick = { pick(UpdatePick.File, "*/*") }) { Text("Add file") }
            }
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Tapping the open form's button closes it, and each tap clears the message.
            UpdateDetailForm.entries.drop(1).forEach { choice ->
                OutlinedButton(onClick = { form = if (form == choice) UpdateDetailForm.None else choice; message = "" }) {
                    Text(choice.label)
                }
            }
            OutlinedButton(onClick = { workViewModel.refreshUpdateDetail(client, update) }) { Text("Refresh") }
            // navigation.back is passed in, so archiving leaves the screen.
            OutlinedButton(onClick = { workViewModel.archiveUpdate(client, session.csrfToken, update, navigation.back) }) { Text("Archive") }
        }
        // The sharing type follows the kind: "enquiry" for resident contacts, "activity"
        // otherwise.
        val recordType = if (update.recordKind == UpdateRecordKind.ResidentContact.rawValue) "enquiry" else "activity"
        // A change to the record's people fetches its detail again; leaving the record goes back.
        RecordSharingActions(recordType, update.remoteID, update.collaborationJSON, client, session.csrfToken, { workViewModel.refreshUpdateDetail(client, update) }, navigation.back)
        when (form) {
            // The form closes only when the edit callback's value is null; otherwise it stays open
            // with the user's text.
            UpdateDetailForm.Edit -> UpdateEditForm(update) { payload ->
                workViewModel.editUpdate(client, session.csrfToken, update, payload) { if (it == null) form = UpdateDetailForm.None }
            }
            UpdateDetailForm.Entry -> {
                // Held only while this form is open, so switching forms loses the text.
                var body by remember { mutableStateOf("") }
                var followUpDate by remember { mutableStateOf("") }
                OutlinedTextField(body, { body = it }, label = { Text("Entry") }, modifier = Modifier.fillMaxWidth())
                // An entry's follow-up date becomes the update's follow-up on the service, and with it its reminder.
                OutlinedTextField(followUpDate, { followUpDate = it }, label = { Text("Follow-up date (YYYY-MM-DD)") }, modifier = Modifier.fillMaxWidth())
                OutlinedButton(onClick = { pick(UpdatePick.NewEntryPhoto, "image/*") }) { Text(if (entryPhoto == null) "Add a photo to the entry" else "Photo added") }
                FieldPrimaryButton("Save entry", modifier = Modifier.fillMaxWidth()) {
                    if (body.isBlank()) {
                        message = "Write the entry first."
                    } else {
                        // The id is made here so the effect above can find the stored entry by it.
                        val id = UUID.randomUUID().toString()
                        workViewModel.addUpdateLocalEntry(update.localID, UpdateEntryPayload(id = id, body = body.trim(), followUpDate = followUpDate.trim()))
                        // Hands the entry and its photo to the effect above, which acts once the
                        // entry shows in local state.
                        savedEntry = id to entryPhoto
                        entryPhoto = null
                        form = UpdateDetailForm.None
                    }
                }
            }
            // The form closes as soon as the create call is made, whatever its outcome.
            UpdateDetailForm.Issue -> IssueFromUpdateForm(update, session, onMessage = { message = it }) { payload ->
                workViewModel.createIssueFromUpdate(client, session.csrfToken, update, payload)
                form = UpdateDetailForm.None
            }
            UpdateDetailForm.Item -> {
                var title by remember { mutableStateOf("") }
                OutlinedTextField(title, { title = it }, label = { Text("New item") }, modifier = Modifier.fillMaxWidth())
                FieldPrimaryButton("Save item", modifier = Modifier.fillMaxWidth()) {
                    if (title.isBlank()) {
                        message = "Enter the item's title."
                    } else {
                        // Same rule as capture: WorkUpdate items are tasks and others are
                        // concerns.
                        val itemType = if (update.recordKind == UpdateRecordKind.WorkUpdate.rawValue) "task" else "concern"
                        workViewModel.addUpdateItem(client, csrfToken, update, UpdateItemPayload(itemType = itemType, title = title.trim()))
                        form = UpdateDetailForm.None
                    }
                }
            }
            UpdateDetailForm.Reference -> {
                var reference by remember { mutableStateOf(update.referenceNumber.orEmpty()) }
                OutlinedTextField(reference, { reference = it }, label = { Text("Their reference") }, modifier = Modifier.fillMaxWidth())
                FieldPrimaryButton("Save reference", modifier = Modifier.fillMaxWidth()) {
                    // A blank reference is sent as null.
                    workViewModel.setUpdateReference(client, csrfToken, update, reference.trim().ifEmpty { null })
                    form = UpdateDetailForm.None
                }
            }
            UpdateDetailForm.LinkIssue -> FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only issues with a remote id are offered, which the !! below relies on.
                state.issues.filter { it.remoteID != null }.forEach { issue ->
                    FilterChip(false, {
                        // Tapping links the issue at once and closes the form; the chips are never
                        // shown as selected.
                        workViewModel.linkExistingIssueToUpdate(client, csrfToken, update, issue.remoteID!!)
                        form = UpdateDetailForm.None
                    }, label = { Text(issue.title) })
                }
            }
            UpdateDetailForm.None -> Unit
        }
        if (message.isNotBlank()) Text(message, color = FieldColors.danger)
        // Plain messages first, then errors in the danger colour.
        listOf(state.statusMessage, state.syncFeedbackMessage).filter { it.isNotBlank() }.forEach { Text(it) }
        listOf(state.errorMessage, state.syncFeedbackError).filter { it.isNotBlank() }.forEach { Text(it, color = FieldColors.danger) }
    }
}

/**
 * The update's activity: the entries sent and those waiting on this phone (progress), the photos
 * (its own and the images on its entries and files), its tasks and the concerns raised.
 */
private fun updateActivity(
    update: FieldUpdateEntity,
    entries: List<RemoteUpdateEntry>,
    localEntries: List<FieldUpdateLocalEntryEntity>,
    items: List<RemoteUpdateItem>,
    files: List<RemoteIssueAttachment>,
): List<UpdateActivityEntry> {
    val progress = UpdateActivityFilter.Progress
    val photos = UpdateActivityFilter.Photos
    // Images from the entries' attachments and the update's files, keeping only those marked as
    // images.
    val images = (entries.flatMap { it.attachments.orEmpty() } + files).filter { it.isImage }
    // Each source becomes an entry with its own filter and icon, and the whole list is sorted
    // newest first by its millis. The update's own photo carries its relative path where other
    // rows carry a time, and it is timed by the update's last change.
    return (
        entries.map { UpdateActivityEntry(it.id, UpdateActivityKind.Entry, progress, "Entry", it.body, it.authorName.orEmpty(), activityTime(it.createdAt), progress.tint, Icons.Default.Edit, activityMillis(it.createdAt)) } +
            localEntries.map { UpdateActivityEntry(it.id, UpdateActivityKind.LocalEntry, progress, "Waiting to sync", it.body, "", activityTime(it.createdAt), progress.tint, Icons.Default.Schedule, activityMillis(it.createdAt)) } +
            listOfNotNull(update.photoRelativePath).map { UpdateActivityEntry("photo", UpdateActivityKind.Photos, photos, "Photo", "Update photo", "", it, photos.tint, Icons.Default.PhotoCamera, activityMillis(update.updatedAt)) } +
            images.map { UpdateActivityEntry(it.id, UpdateActivityKind.Photos, photos, "Photo", it.originalName, "", "", photos.tint, Icons.Default.PhotoCamera, activityMillis(it.createdAt)) } +
            items.map { item ->
                val task = item.itemType == "task"
                // Any item type other than "task" counts as a concern.
                val filter = if (task) UpdateActivityFilter.Tasks else UpdateActivityFilter.Concerns
                // Timed by the item's last update, or by its creation when it has none.
                UpdateActivityEntry(
                    item.id, if (task) UpdateActivityKind.Task else UpdateActivityKind.Concern, filter, if (task) "Task" else "Concern raised", item.title,
                    item.statusLabel.ifBlank { item.status }, item.detail, filter.tint, if (task) Icons.Default.TaskAlt else Icons.Default.ReportProblem,
                    activityMillis(item.updatedAt ?: item.createdAt),
                )
            }
        ).sortedByDescending { it.sortMillis }
}

/** The activity under the chosen chip, newest first; a photo of this phone shows its thumbnail. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun UpdateActivitySection(activity: List<UpdateActivityEntry>) {
    // Starts at All each time the section enters composition.
    var filter by remember { mutableStateOf(UpdateActivityFilter.All) }
    Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Activity", style = MaterialTheme.typography.titleMedium)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            UpdateActivityFilter.entries.forEach {
                // A selected chip is tinted with its filter's colour at 20% opacity.
                FilterChip(filter == it, { filter = it }, label = { Text(it.title) }, colors = FilterChipDefaults.filterChipColors(selectedContainerColor = it.tint.copy(alpha = 0.2f)))
            }
        }
        Column(modifier = Modifier.testTag("update.activity"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // All shows every entry; any other chip shows only entries of that filter.
            activity.filter { filter == UpdateActivityFilter.All || it.filter == filter }.forEach {
                val photo = it.kind == UpdateActivityKind.Photos
                // For photos the detail is left out of the line and passed on as the thumbnail
                // path; other kinds put their detail after the label.
                ActivityEntryRow(it.icon, it.tint, listOf(it.label, if (photo) "" else it.detail).filter(String::isNotBlank).joinToString(" · "), it.title, it.subtitle, "", activityThumbnailPath(if (photo) it.detail else null, null))
            }
        }
    }
}

/** The update's own fields; what the form does not show goes back as it is. */
@Composable
private fun UpdateEditForm(update: FieldUpdateEntity, onSave: (UpdateEditPayload) -> Unit) {
    // The fields start from the row and are not reset if the row changes while the form is open.
    var summary by remember { mutableStateOf(update.summary) }
    var notes by remember { mutableStateOf(update.notes) }
    var locationText by remember { mutableStateOf(update.locationText) }
    var error by remember { mutableStateOf("") }
    OutlinedTextField(summary, { summary = it }, label = { Text("Summary") }, modifier = Modifier.fillMaxWidth())
    OutlinedTextField(notes, { notes = it }, label = { Text("Notes") }, modifier = Modifier.fillMaxWidth())
    OutlinedTextField(locationText, { locationText = it }, label = { Text("Location") }, modifier = Modifier.fillMaxWidth())
    FieldPrimaryButton("Save changes", modifier = Modifier.fillMaxWidth()) {
        // A blank summary stops the save and shows a prompt.
        if (summary.isBlank()) {
            error = "Enter a summary."
            return@FieldPrimaryButton
        }
        // Fields the form does not show are copied from the row. Parish ids are split from the CSV
        // with empties dropped, so "" gives an empty list, and nullable texts go as empty.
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
                referenceNumber = update.referenceNumber.orEmpty(),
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
    // Starts at the update's first parish id, then the session's first parish, then null. For
    // example, an empty CSV with session parishes [p3] starts at p3. A first id that is not among
    // the session's parishes selects no chip but is still sent.
    var parishID by remember { mutableStateOf(update.areaParishIDsCSV.split(",").firstOrNull { it.isNotEmpty() } ?: session.parishes.firstOrNull()?.id) }
    // The first saved category, or empty.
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
        // Checked in order, a parish and then a title; the category may stay empty.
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

/** The statuses an enquiry's resident is kept told of, with their labels. */
private val residentStatuses = listOf("open" to "Open", "waiting" to "Waiting", "resolved" to "Resolved")

/** The item as an edit sends it back, with a new status. */
private fun RemoteUpdateItem.payload(status: String) = UpdateItemPayload(
    itemType = itemType,
    title = title,
    detail = detail,
    locationText = locationText,
    category = category,
    methodType = methodType,
    methodOtherText = methodOtherText,
    contactID = contact?.id,
    ownerType = ownerType,
    status = status,
    waitingOn = waitingOn,
    dueDate = dueDate,
)
