/*
 * Shows one issue held on the phone and lets the user change each part of it. IssueDetailScreen
 * finds the issue in the work view model's state, has it fetched afresh, and builds an
 * IssueDetailContext that every section below receives. The parts the service returns (activity,
 * notes, actions, files, contacts, related issues and feedback people) are stored as JSON text on
 * the issue row. cachedList decodes them again on every composition. Each button calls a work view
 * model method with the client and CSRF token, and the screen redraws from the new state, not from
 * the call. One file picker serves all sections through pickFile.
 */
package uk.h26.casework.field

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Tag
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import java.io.File
import java.time.Instant
import kotlinx.serialization.json.Json
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.model.IssueActionPayload
import uk.h26.casework.field.core.model.IssueEditPayload
import uk.h26.casework.field.core.model.IssueFeedbackLinkPayload
import uk.h26.casework.field.core.model.RemoteContact
import uk.h26.casework.field.core.model.RemoteIssueAction
import uk.h26.casework.field.core.model.RemoteIssueActivityEvent
import uk.h26.casework.field.core.model.RemoteIssueAttachment
import uk.h26.casework.field.core.model.RemoteIssueFeedbackLink
import uk.h26.casework.field.core.model.RemoteIssueNote
import uk.h26.casework.field.core.model.RemoteRelatedIssue
import uk.h26.casework.field.core.model.UpdateRecordKind
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection
import uk.h26.casework.field.core.photo.AndroidAttachmentStore
import uk.h26.casework.field.core.photo.AndroidPhotoStore
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/** The statuses an issue moves through, by the values the service keeps. */
private val issueStatuses = listOf("open" to "Open", "waiting" to "Waiting", "monitored" to "Monitored", "resolved" to "Resolved")

/** Reads the parts of the issue kept as JSON in its row; a part not fetched yet reads as empty. */
private val cachedJson = Json {
    // Fields the app does not model are skipped instead of failing the decode.
    ignoreUnknownKeys = true
    // A null or unknown enum value for a property that has a default takes the default, so one odd
    // value does not empty the whole list.
    coerceInputValues = true
}

/**
 * Null text, or text that does not decode as a list of T, gives an empty list, so one bad part
 * only hides that part.
 */
private inline fun <reified T> cachedList(text: String?): List<T> =
    text?.let { runCatching { cachedJson.decodeFromString<List<T>>(it) }.getOrNull() }.orEmpty()

/**
 * What the screen's parts share: the issue, the service and a picker that hands the picked file,
 * already copied into the app's storage, to whichever button asked for it.
 */
private class IssueDetailContext(
    val issue: FieldIssueEntity,
    val client: uk.h26.casework.field.core.network.MobileApiClient,
    val csrfToken: String,
    val workViewModel: FieldWorkViewModel,
    val pickFile: ((AndroidAttachmentSelection) -> Unit) -> Unit,
)

/**
 * An issue opened from a list or a reminder: its facts, status, reference, pin, reminder, notes,
 * actions, files, contacts, related issues and feedback people, each changed through the work view
 * model. The detail is fetched again on opening, so what another device changed shows.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun IssueDetailScreen(
    localID: String,
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    val state = workViewModel.state.value
    // The route ID may be a local ID or a remote one. A local ID whose record has synced is also
    // found by the remote ID the repository maps it to. An ID with no mapping is tried directly as
    // a remote ID.
    val issue = state.issues.firstOrNull { it.localID == localID || it.remoteID == (workViewModel.repository.syncedIDs[localID] ?: localID) }
    val client = sessionViewModel.client
    val appContext = LocalContext.current.applicationContext
    // Holds the callback of the button that last opened the picker; each launch overwrites it, and
    // it is kept when a pick is cancelled.
    var onPicked by remember { mutableStateOf<((AndroidAttachmentSelection) -> Unit)?>(null) }
    // A cancelled pick gives a null URI, and a copy that fails gives a null selection; in either
    // case no callback runs.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val selection = uri?.let { AndroidAttachmentStore.savePickedAttachment(appContext, it) }
        if (selection != null) onPicked?.invoke(selection)
    }
    // A linked contact opened from the issue shows in its place until its back button returns here.
    var openContact by remember(localID) { mutableStateOf<RemoteContact?>(null) }
    // Queued attachment changes belong to the issue when their root local record ID is the issue's
    // local ID.
    val queuedFiles = state.attachmentMutations.filter { it.rootLocalRecordID == issue?.localID }
    // A file sent from the queue shows on the issue only in its detail, so the detail is fetched
    // again whenever the queue for this issue changes, as well as on opening.
    LaunchedEffect(issue?.remoteID, queuedFiles.size) { issue?.let { workViewModel.refreshIssueDetail(client, it) } }
    // A missing issue shows only this line; the refresh above runs only once the issue is found.
    if (issue == null) {
        Text("This issue is not on this phone.", modifier = Modifier.padding(16.dp))
        return
    }
    // The contact from state is preferred over the copy cached on the issue, so edits made since
    // the last fetch are shown.
    openContact?.let { linked ->
        val contact = state.contacts.firstOrNull { it.id == linked.id } ?: linked
        ContactDetail(contact, sessionViewModel, workViewModel, navigation, onBack = { openContact = null }, backLabel = "Back to the issue")
        return
    }
    // pickFile stores the caller's callback, then opens the picker for any file type.
    val detail = IssueDetailContext(issue, client, session.csrfToken, workViewModel) { then ->
        onPicked = then
        picker.launch("*/*")
    }
    // The enquiry or activity the issue was raised from, when it is on this phone.
    val source = issue.sourceUpdateLocalID?.let { id -> state.updates.firstOrNull { it.localID == id || it.remoteID == id } }
    // Enquiries and activities get different labels, and the same labels name the fact card, its
    // arrow and the history entry.
    val sourceLabels = source?.let { sourceUpdateLabels(it.recordKind) }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // A blank report reference is dropped. The source fact appears only when the source update
        // is on this phone; it is then tappable and opens that update.
        IssueFacts(detail, listOfNotNull(
            IssueFact("Status", issue.status, Icons.Default.Flag, FieldColors.accent),
            issue.caseworkReference?.let { IssueFact("Casework reference", it, Icons.Default.Tag, FieldColors.accent) },
            issue.reportReference?.takeIf { it.isNotBlank() }?.let { IssueFact("Reference", it, Icons.Default.Tag, FieldColors.accent) },
            if (source != null && sourceLabels != null) {
                IssueFact(sourceLabels.cardTitle, source.summary, Icons.Default.Forum, FieldColors.accent, { navigation.openRecord(OpenRecord.Update(source.localID)) }, showDisclosure = true)
            } else null,
        ), sourceLabels?.openTitle.orEmpty())
        // Each message line is skipped when blank.
        listOf(state.statusMessage).filter { it.isNotBlank() }.forEach { Text(it) }
        listOf(state.errorMessage).filter { it.isNotBlank() }.forEach { Text(it, color = FieldColors.danger) }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = { workViewModel.refreshIssueDetail(client, issue) }) { Text("Refresh") }
            // Archiving passes navigation.back as its completion, so the screen closes only when
            // the view model calls it.
            OutlinedButton(onClick = { workViewModel.archiveIssue(client, session.csrfToken, issue, navigation.back) }) { Text("Archive") }
        }
        // Sharing changes refresh this issue's detail on success, or leave the screen through the
        // last callback.
        RecordSharingActions("issue", issue.remoteID, issue.collaborationJSON, client, session.csrfToken, { workViewModel.refreshIssueDetail(client, issue) }, navigation.back)
        IssueActivitySection(detail, issueActivity(issue, source, sourceLabels))
        IssueStatusSection(detail)
        IssueEditSection(detail)
        IssueReferenceAndPinSection(detail)
        IssueReminderSection(detail)
        // Only notes written here for this issue's local ID are passed, and only their text.
        IssueNotesSection(detail, state.issueLocalNotes.filter { it.issueLocalID == issue.localID }.map { it.body })
        IssueActionsSection(detail)
        IssueFilesSection(detail, queuedFiles)
        IssueContactsSection(detail, state.contacts) { openContact = it }
        IssueRelatedSection(detail, state.issues)
        IssueFeedbackSection(detail)
    }
}

/** A titled card holding one part of the issue. */
@Composable
private fun IssueCard(title: String, content: @Composable () -> Unit) {
    // Every section card shares this padding, spacing and title style.
    Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        content()
    }
}

/** The issue's facts, a tappable one with its disclosure arrow (openTitle says where it goes), then where it is. */
@Composable
private fun IssueFacts(detail: IssueDetailContext, facts: List<IssueFact>, openTitle: String) {
    val issue = detail.issue
    IssueCard(issue.title) {
        // A row can only be tapped when its fact has an onClick.
        facts.forEach { fact ->
            Row(
                modifier = fact.onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(fact.icon, contentDescription = null, tint = fact.tint, modifier = Modifier.size(18.dp))
                Text("${fact.label}: ${fact.value}", modifier = Modifier.weight(1f))
                // openTitle is given only as the arrow's content description.
                if (fact.showDisclosure) Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = openTitle)
            }
        }
        // Blank parts are dropped before joining, so an issue with no location reads "Parish ·
        // Category".
        Text(listOf(issue.parishName, issue.category, issue.locationText).filter { it.isNotBlank() }.joinToString(" · "))
        if (issue.summary.isNotBlank()) Text(issue.summary)
        Text(if (issue.latitude != null && issue.longitude != null) "Pin: ${issue.latitude}, ${issue.longitude}" else "No pin")
        // A null remote ID means the service does not have the issue yet.
        if (issue.remoteID == null) Text("Waiting to sync", color = FieldColors.danger)
    }
}

/** The labels of an issue raised from an enquiry or from an activity. */
private fun sourceUpdateLabels(recordKind: String?): IssueSourceUpdateLabels =
    if (recordKind == UpdateRecordKind.ResidentContact.rawValue) {
        IssueSourceUpdateLabels("Raised from enquiry", "Open the enquiry", "Enquiry logged")
    } else {
        IssueSourceUpdateLabels("Raised from activity", "Open the activity", "Activity logged")
    }

/** A service time as milliseconds for ordering; one that does not read as a time sorts oldest. */
internal fun activityMillis(value: String?): Long = value?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() } ?: 0L

/** A service time as the list shows it: its date and minute. */
internal fun activityTime(value: String?): String = value?.take(16)?.replace('T', ' ').orEmpty()

/**
 * The issue's activity: its history (the service's events, its notes and replies, and the update it
 * was raised from being logged), its photos (its own photo on this phone and the service's images)
 * and its actioners (who is doing each action).
 */
private fun issueActivity(issue: FieldIssueEntity, source: FieldUpdateEntity?, labels: IssueSourceUpdateLabels?): List<IssueActivityEntry> {
    // Every timeline entry takes the History filter and its tint, whichever source it came from.
    val history = IssueActivityFilter.History
    val timeline = cachedList<RemoteIssueActivityEvent>(issue.cachedActivityJSON).map {
        // The event kind is made readable: "status_changed" becomes "Status changed".
        IssueTimelineEvent(it.id, it.kind.replace('_', ' ').replaceFirstChar { c -> c.uppercase() }, it.summary, it.actorName, it.occurredAt.orEmpty(), history.tint)
    } + cachedList<RemoteIssueNote>(issue.cachedNotesJSON).map {
        // A note with no parent is labelled a note; one with a parent is labelled a reply.
        IssueTimelineEvent(it.id, if (it.parentNoteId == null) "Note" else "Reply", it.summary, it.authorName.orEmpty(), it.createdAt.orEmpty(), history.tint)
    } + listOfNotNull(source?.let { IssueTimelineEvent(it.localID, labels!!.loggedPrefix, it.summary, "", it.createdAt, history.tint) })
    // The issue's own photo carries its relative path, which becomes the thumbnail below.
    val ownPhoto = issue.photoRelativePath?.let { IssueDisplayPhoto("photo", "Issue photo", it) }
    // A service image with the same file name as the issue's own photo is skipped, so that file is
    // listed once. Service images get an empty path, so they show no thumbnail.
    val photos = listOfNotNull(ownPhoto) + cachedList<RemoteIssueAttachment>(issue.cachedAttachmentsJSON)
        .filter { it.isImage && it.originalName != ownPhoto?.path?.let(::File)?.name }
        .map { IssueDisplayPhoto(it.id, it.originalName, "") }
    val actions = cachedList<RemoteIssueAction>(issue.cachedActionsJSON)
    // All three kinds are merged and sorted newest first. Photos take the issue's updatedAt as
    // their time. Actions take updatedAt, falling back to createdAt.
    return (
        timeline.map { IssueActivityEntry(it.id, history, it.label, it.title, activityTime(it.occurredAt), it.detail, "", it.tint, Icons.Default.History, activityMillis(it.occurredAt)) } +
            photos.map { IssueActivityEntry(it.id, IssueActivityFilter.Photos, "Photo", it.caption, "", "", it.path, IssueActivityFilter.Photos.tint, Icons.Default.PhotoCamera, activityMillis(issue.updatedAt)) } +
            actions.map { action ->
                val actioner = action.contact?.name ?: if (action.ownerType == "self") "You" else action.ownerType
                IssueActivityEntry(
                    action.id, IssueActivityFilter.Actioners, "Action", action.title, activityTime(action.updatedAt ?: action.createdAt),
                    "Actioner: $actioner", action.statusLabel.ifBlank { action.status }, IssueActivityFilter.Actioners.tint, Icons.Default.Person,
                    activityMillis(action.updatedAt ?: action.createdAt),
                )
            }
        ).sortedByDescending { it.sortMillis }
}

/** The activity under the chosen chip, newest first; the issue's own photo is added or removed here. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IssueActivitySection(detail: IssueDetailContext, entries: List<IssueActivityEntry>) {
    // The chosen chip is not keyed to the issue and starts on All.
    var filter by remember { mutableStateOf(IssueActivityFilter.All) }
    val context = LocalContext.current.applicationContext
    // The picker replaces the issue's own photo. A cancel, or a copy that fails, sends nothing.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { AndroidPhotoStore.savePickedPhoto(context, it) }?.let { detail.workViewModel.addIssuePhoto(detail.client, detail.csrfToken, detail.issue, it) }
    }
    IssueCard("Activity") {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            IssueActivityFilter.entries.forEach {
                // A selected chip is filled with its filter's tint at 20% alpha.
                FilterChip(filter == it, { filter = it }, label = { Text(it.title) }, colors = FilterChipDefaults.filterChipColors(selectedContainerColor = it.tint.copy(alpha = 0.2f)))
            }
        }
        Column(modifier = Modifier.testTag("issue.activity"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // All shows every entry; any other chip shows only entries with that filter.
            entries.filter { filter == IssueActivityFilter.All || it.filter == filter }.forEach {
                // For a photo, the detail holds a file path, so it is passed as the thumbnail and
                // hidden as text. Other entries show their detail as text and have no thumbnail.
                ActivityEntryRow(it.icon, it.tint, listOf(it.label, it.timestamp).filter(String::isNotBlank).joinToString(" · "), it.title, it.subtitle, if (it.filter == IssueActivityFilter.Photos) "" else it.detail, activityThumbnailPath(if (it.filter == IssueActivityFilter.Photos) it.detail else null, null))
            }
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = { photoPicker.launch("image/*") }) { Text("Add issue photo") }
            // The remove button is only offered while the issue has its own photo.
            if (detail.issue.photoRelativePath != null) {
                OutlinedButton(onClick = { detail.workViewModel.removeIssuePhoto(detail.client, detail.csrfToken, detail.issue) }) { Text("Remove issue photo") }
            }
        }
    }
}

/** One row of an issue's or an update's activity: its icon, label line, title, who or what, more, and a photo's thumbnail. */
@Composable
internal fun ActivityEntryRow(icon: ImageVector, tint: Color, label: String, title: String, subtitle: String, detail: String, thumbnail: String? = null) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(20.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(label, style = MaterialTheme.typography.labelMedium, color = tint)
            Text(title)
            if (subtitle.isNotBlank()) Text(subtitle, style = MaterialTheme.typography.bodySmall)
            if (detail.isNotBlank()) Text(detail, style = MaterialTheme.typography.bodySmall)
        }
        // The file is decoded on every composition; a null path, or a file that does not decode,
        // shows no image.
        thumbnail?.let { BitmapFactory.decodeFile(it) }?.let { Image(it.asImageBitmap(), contentDescription = title, modifier = Modifier.size(56.dp)) }
    }
}

/**
 * One button per status; the issue's current status is disabled, so only a change can be sent.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IssueStatusSection(detail: IssueDetailContext) {
    IssueCard("Status") {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            issueStatuses.forEach { (value, label) ->
                OutlinedButton(
                    onClick = { detail.workViewModel.setIssueStatus(detail.client, detail.csrfToken, detail.issue, value) },
                    enabled = detail.issue.status != value,
                ) { Text(label) }
            }
        }
    }
}

/** Title, summary and location; the rest of the issue goes back as it stands. */
@Composable
private fun IssueEditSection(detail: IssueDetailContext) {
    // The open or closed flag has no key, while the three fields are keyed to the issue, so
    // opening another issue refills the text.
    val issue = detail.issue
    var editing by remember { mutableStateOf(false) }
    var title by remember(issue.localID) { mutableStateOf(issue.title) }
    var summary by remember(issue.localID) { mutableStateOf(issue.summary) }
    var location by remember(issue.localID) { mutableStateOf(issue.locationText) }
    if (!editing) {
        OutlinedButton(onClick = { editing = true }) { Text("Edit issue") }
        return
    }
    IssueCard("Edit issue") {
        OutlinedTextField(title, { title = it }, label = { Text("Title") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(summary, { summary = it }, label = { Text("Summary") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(location, { location = it }, label = { Text("Location") }, modifier = Modifier.fillMaxWidth())
        FieldPrimaryButton("Save issue", modifier = Modifier.fillMaxWidth()) {
            // Only the three typed fields change; everything else is taken from the issue as it
            // stands, with absent text fields sent as empty strings. expectedUpdatedAt passes the
            // last update time held on the phone.
            val payload = IssueEditPayload(
                expectedUpdatedAt = issue.updatedAt,
                createdRoleAssignmentId = issue.createdRoleAssignmentID,
                parishId = issue.parishID,
                title = title.trim(),
                summary = summary.trim(),
                locationText = location.trim(),
                locationClarifier = issue.clarifier.orEmpty(),
                externalReference = issue.reportReference.orEmpty(),
                defectDetail = issue.defectDetail.orEmpty(),
                category = issue.category,
                sensitive = issue.sensitive,
                followUpDate = issue.followUpDate.orEmpty(),
            )
            // The form closes only when the callback reports no error; on an error it stays open
            // with the typed text.
            detail.workViewModel.editIssue(detail.client, detail.csrfToken, issue, payload, issue.parishName) { error ->
                if (error == null) editing = false
            }
        }
    }
}

/**
 * Lets the user save the report reference and set or clear the pin.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IssueReferenceAndPinSection(detail: IssueDetailContext) {
    val issue = detail.issue
    // The fields are keyed to the issue only, so a refresh of the same issue keeps what was typed.
    var reference by remember(issue.localID) { mutableStateOf(issue.reportReference.orEmpty()) }
    var latitude by remember(issue.localID) { mutableStateOf(issue.latitude?.toString().orEmpty()) }
    var longitude by remember(issue.localID) { mutableStateOf(issue.longitude?.toString().orEmpty()) }
    IssueCard("Reference and pin") {
        OutlinedTextField(reference, { reference = it }, label = { Text("Reference") }, modifier = Modifier.fillMaxWidth())
        OutlinedButton(onClick = { detail.workViewModel.setIssueReference(detail.client, detail.csrfToken, issue, reference) }) {
            Text("Save reference")
        }
        OutlinedTextField(latitude, { latitude = it }, label = { Text("Latitude") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(longitude, { longitude = it }, label = { Text("Longitude") }, modifier = Modifier.fillMaxWidth())
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both values are parsed on each composition. Set pin is enabled only when both parse,
            // so the forced unwraps run only on numbers; "51.5" parses, "51,5" does not.
            val lat = latitude.trim().toDoubleOrNull()
            val lon = longitude.trim().toDoubleOrNull()
            OutlinedButton(
                onClick = { detail.workViewModel.setIssuePin(detail.client, detail.csrfToken, issue, lat!!, lon!!) },
                enabled = lat != null && lon != null,
            ) { Text("Set pin") }
            // Clearing needs no typed values and leaves the text fields as they are.
            OutlinedButton(onClick = { detail.workViewModel.clearIssuePin(detail.client, detail.csrfToken, issue) }) { Text("Clear pin") }
        }
    }
}

/**
 * Shows the follow-up date and lets the reminder be snoozed or dismissed.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IssueReminderSection(detail: IssueDetailContext) {
    val issue = detail.issue
    // Snooze and dismiss lines appear only when the issue has those times.
    IssueCard("Reminder") {
        Text("Follow up: ${issue.followUpDate ?: "none"}")
        issue.reminderSnoozedUntil?.let { Text("Snoozed until $it") }
        issue.reminderDismissedAt?.let { Text("Reminder dismissed") }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = { detail.workViewModel.snoozeIssueReminder(detail.client, detail.csrfToken, issue) }) { Text("Snooze reminder") }
            OutlinedButton(onClick = { detail.workViewModel.dismissIssueReminder(detail.client, detail.csrfToken, issue) }) { Text("Dismiss reminder") }
        }
    }
}

/** The service's notes with their replies and files, then the notes written here that wait to be sent. */
@Composable
private fun IssueNotesSection(detail: IssueDetailContext, queuedNotes: List<String>) {
    // Notes are decoded again on each composition. Only top-level notes get an item; each one's
    // direct replies are listed under it.
    val notes = cachedList<RemoteIssueNote>(detail.issue.cachedNotesJSON)
    var newNote by remember { mutableStateOf("") }
    IssueCard("Notes") {
        notes.filter { it.parentNoteId == null }.forEach { note ->
            IssueNoteItem(detail, note, notes.filter { it.parentNoteId == note.id })
        }
        // Local notes show as plain text, since they have no service ID to edit or reply to.
        queuedNotes.forEach { Text("$it (waiting to sync)") }
        OutlinedTextField(newNote, { newNote = it }, label = { Text("New note") }, modifier = Modifier.fillMaxWidth())
        // The note is stored on the phone through the view model, with no client or token passed;
        // the field clears at once.
        OutlinedButton(onClick = {
            detail.workViewModel.addIssueLocalNote(detail.issue.localID, newNote.trim())
            newNote = ""
        }, enabled = newNote.isNotBlank()) { Text("Add note") }
    }
}

/**
 * One service note: its text, replies, files and the buttons to change them.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IssueNoteItem(detail: IssueDetailContext, note: RemoteIssueNote, replies: List<RemoteIssueNote>) {
    val vm = detail.workViewModel
    val issue = detail.issue
    // Keyed on the summary too, so a refreshed note with new text resets the field to it.
    var text by remember(note.id, note.summary) { mutableStateOf(note.summary) }
    var reply by remember(note.id) { mutableStateOf("") }
    val context = LocalContext.current.applicationContext
    // Each note has its own photo picker, so the photo is added to this note.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { AndroidPhotoStore.savePickedPhoto(context, it) }?.let { vm.addIssueNotePhoto(detail.client, detail.csrfToken, issue, note.id, it) }
    }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(listOfNotNull(note.authorName, note.createdAt).joinToString(" · "), style = MaterialTheme.typography.labelMedium)
        // Edits stay local until Save note is tapped.
        OutlinedTextField(text, { text = it }, label = { Text("Note") }, modifier = Modifier.fillMaxWidth())
        replies.forEach { Text("Reply: ${it.summary}") }
        (note.attachments.orEmpty()).forEach { file ->
            AttachmentRow(
                file,
                onReplace = {
                    detail.pickFile { picked ->
                        vm.replaceIssueNoteAttachment(detail.client, detail.csrfToken, issue, note.id, file.id, picked.originalFilename, picked.mimeType, picked.localFilePath)
                    }
                },
                onDelete = { vm.deleteIssueNoteAttachment(detail.client, detail.csrfToken, issue, note.id, file.id) },
            )
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Saving sends the edited text and keeps the note's waiting-on value and follow-up
            // date as they are.
            OutlinedButton(onClick = { vm.editIssueNote(detail.client, detail.csrfToken, issue, note.id, text.trim(), note.waitingOn, note.followUpDate) }) {
                Text("Save note")
            }
            // cascade = true is always passed for delete.
            OutlinedButton(onClick = { vm.deleteIssueNote(detail.client, detail.csrfToken, issue, note.id, cascade = true) }) { Text("Delete note") }
            OutlinedButton(onClick = { photoPicker.launch("image/*") }) { Text("Add photo to note") }
            OutlinedButton(onClick = {
                detail.pickFile { picked ->
                    vm.addIssueNoteAttachment(detail.client, detail.csrfToken, issue, note.id, picked.originalFilename, picked.mimeType, picked.localFilePath, picked.isImage)
                }
            }) { Text("Add file to note") }
        }
        OutlinedTextField(reply, { reply = it }, label = { Text("Reply") }, modifier = Modifier.fillMaxWidth())
        // The field is cleared as soon as the reply is handed to the view model, before any result
        // comes back.
        OutlinedButton(onClick = {
            vm.addIssueNoteUpdate(detail.client, detail.csrfToken, issue, note.id, reply.trim(), "", null)
            reply = ""
        }, enabled = reply.isNotBlank()) { Text("Send reply") }
    }
}

/**
 * One service file with its name and buttons to replace and delete it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AttachmentRow(file: RemoteIssueAttachment, onReplace: () -> Unit, onDelete: () -> Unit) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each button's text carries the file name, so the buttons for different files read
        // differently.
        Text(file.originalName, modifier = Modifier.padding(vertical = 12.dp))
        OutlinedButton(onClick = onReplace) { Text("Replace ${file.originalName}") }
        OutlinedButton(onClick = onDelete) { Text("Delete ${file.originalName}") }
    }
}

/**
 * The issue's actions, then a field to add one by title.
 */
@Composable
private fun IssueActionsSection(detail: IssueDetailContext) {
    // Actions are decoded from the issue on each composition.
    val actions = cachedList<RemoteIssueAction>(detail.issue.cachedActionsJSON)
    var newAction by remember { mutableStateOf("") }
    IssueCard("Actions") {
        actions.forEach { IssueActionItem(detail, it) }
        OutlinedTextField(newAction, { newAction = it }, label = { Text("New action") }, modifier = Modifier.fillMaxWidth())
        // A new action carries only its trimmed title.
        OutlinedButton(onClick = {
            detail.workViewModel.addIssueAction(detail.client, detail.csrfToken, detail.issue, IssueActionPayload(title = newAction.trim()))
            newAction = ""
        }, enabled = newAction.isNotBlank()) { Text("Add action") }
    }
}

/** An action with its updates (and their files), marking it done, its reminder and deleting it. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IssueActionItem(detail: IssueDetailContext, action: RemoteIssueAction) {
    val vm = detail.workViewModel
    val issue = detail.issue
    // The draft update text is keyed to the action, so it is not shared between actions.
    var update by remember(action.id) { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("${action.title} (${action.status})", style = MaterialTheme.typography.titleSmall)
        action.dueDate?.let { Text("Due $it") }
        action.updates.orEmpty().forEach { actionUpdate ->
            IssueActionUpdateItem(detail, action, actionUpdate)
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The payload copies the action as it stands, with the status set to done.
            val payload = IssueActionPayload(
                title = action.title,
                methodType = action.methodType,
                methodOtherText = action.methodOtherText,
                contactID = action.contact?.id,
                ownerType = action.ownerType,
                status = "done",
                waitingOn = action.waitingOn,
                dueDate = action.dueDate,
            )
            // The button is disabled once the action is done.
            OutlinedButton(onClick = { vm.editIssueAction(detail.client, detail.csrfToken, issue, action.id, payload) }, enabled = action.status != "done") {
                Text("Mark ${action.title} done")
            }
            OutlinedButton(onClick = { vm.snoozeIssueActionReminder(detail.client, detail.csrfToken, issue, action.id) }) { Text("Snooze action reminder") }
            OutlinedButton(onClick = { vm.dismissIssueActionReminder(detail.client, detail.csrfToken, issue, action.id) }) { Text("Dismiss action reminder") }
            OutlinedButton(onClick = { vm.deleteIssueAction(detail.client, detail.csrfToken, issue, action.id) }) { Text("Delete ${action.title}") }
        }
        OutlinedTextField(update, { update = it }, label = { Text("Update on ${action.title}") }, modifier = Modifier.fillMaxWidth())
        OutlinedButton(onClick = {
            vm.addIssueActionUpdate(detail.client, detail.csrfToken, issue, action.id, update.trim())
            update = ""
        }, enabled = update.isNotBlank()) { Text("Add update") }
    }
}

/**
 * One update on an action: its text and files, and buttons to save, delete or add a file.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IssueActionUpdateItem(detail: IssueDetailContext, action: RemoteIssueAction, actionUpdate: RemoteIssueNote) {
    val vm = detail.workViewModel
    val issue = detail.issue
    // Keyed on the summary as well, so the field resets when a refresh brings new text.
    var text by remember(actionUpdate.id, actionUpdate.summary) { mutableStateOf(actionUpdate.summary) }
    OutlinedTextField(text, { text = it }, label = { Text("Action update") }, modifier = Modifier.fillMaxWidth())
    actionUpdate.attachments.orEmpty().forEach { file ->
        AttachmentRow(
            file,
            onReplace = {
                detail.pickFile { vm.replaceIssueActionUpdateAttachment(detail.client, detail.csrfToken, issue, action.id, actionUpdate.id, file.id, it) }
            },
            onDelete = {
                vm.deleteIssueActionUpdateAttachment(detail.client, detail.csrfToken, issue, action.id, actionUpdate.id, file.id, file.originalName, file.mimeType, file.isImage)
            },
        )
    }
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Saving keeps the update's waiting-on value and follow-up date as they are.
        OutlinedButton(onClick = {
            vm.editIssueActionUpdate(detail.client, detail.csrfToken, issue, action.id, actionUpdate.id, text.trim(), actionUpdate.waitingOn, actionUpdate.followUpDate)
        }) { Text("Save update") }
        OutlinedButton(onClick = { vm.deleteIssueActionUpdate(detail.client, detail.csrfToken, issue, action.id, actionUpdate.id) }) { Text("Delete update") }
        OutlinedButton(onClick = {
            detail.pickFile { vm.addIssueActionUpdateAttachment(detail.client, detail.csrfToken, issue, action.id, actionUpdate.id, it) }
        }) { Text("Add file to update") }
    }
}

/** The issue's files on the service, then the files queued on this phone for it. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IssueFilesSection(detail: IssueDetailContext, queued: List<uk.h26.casework.field.core.local.FieldAttachmentMutationEntity>) {
    val vm = detail.workViewModel
    val issue = detail.issue
    IssueCard("Files") {
        // Service files are listed first, each with replace and delete.
        cachedList<RemoteIssueAttachment>(issue.cachedAttachmentsJSON).forEach { file ->
            AttachmentRow(
                file,
                onReplace = { detail.pickFile { vm.replaceIssueAttachment(detail.client, detail.csrfToken, issue, file.id, it) } },
                onDelete = { vm.deleteIssueAttachment(detail.client, detail.csrfToken, issue, file.id, file.originalName, file.mimeType, file.isImage) },
            )
        }
        // A queued file shows its last error, or "waiting to send" if it has not failed.
        queued.forEach { mutation ->
            Text("${mutation.originalFilename}: ${mutation.lastError ?: "waiting to send"}")
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Replacing a queued file passes the queued entry itself, not a service file ID.
                OutlinedButton(onClick = { detail.pickFile { vm.replaceQueuedAttachment(detail.client, detail.csrfToken, mutation, it) } }) {
                    Text("Replace queued ${mutation.originalFilename}")
                }
                // Discarding passes no client or token, only the queued entry.
                OutlinedButton(onClick = { vm.discardQueuedAttachment(mutation) }) { Text("Discard ${mutation.originalFilename}") }
            }
        }
        // New files go through the shared picker and are then handed to the view model with the
        // issue.
        OutlinedButton(onClick = { detail.pickFile { vm.addIssueAttachment(detail.client, detail.csrfToken, issue, it) } }) { Text("Add file") }
    }
}

/**
 * Linked contacts, each opened by its name; the link button opens their manager (unlink) when
 * there are some, else the picker of the saved contacts not linked yet.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IssueContactsSection(detail: IssueDetailContext, contacts: List<RemoteContact>, onOpen: (RemoteContact) -> Unit) {
    // Linked contacts are read from the issue's cached JSON, not from the saved contact list.
    val linked = cachedList<RemoteContact>(detail.issue.cachedContactsJSON)
    // The link navigation is remembered per issue, so opening another issue starts it afresh.
    val linking = remember(detail.issue.localID) { LinkedContactNavigation() }
    IssueCard("Contacts") {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            linked.forEach { contact ->
                TextButton(onClick = { onOpen(contact) }) { Text(contact.name) }
            }
            // Whether any contacts are linked decides which view the button opens.
            OutlinedButton(onClick = { linking.open(linked.isNotEmpty()) }) { Text("Link contact") }
        }
        // Linking passes the picked contact's ID; each linked contact gets its own unlink button.
        LinkedContacts(linking, linked, contacts, onLink = { detail.workViewModel.linkIssueContact(detail.client, detail.csrfToken, detail.issue, it.id) }) { contact ->
            OutlinedButton(onClick = { detail.workViewModel.unlinkIssueContact(detail.client, detail.csrfToken, detail.issue, contact.id) }) {
                Text("Unlink ${contact.name}")
            }
        }
    }
}

/** Related issues; the picker first pulls the issues, so one raised on another device can be linked. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IssueRelatedSection(detail: IssueDetailContext, issues: List<FieldIssueEntity>) {
    // Related links are decoded from the issue on each composition.
    val related = cachedList<RemoteRelatedIssue>(detail.issue.cachedRelatedIssuesJSON)
    var picking by remember { mutableStateOf(false) }
    var pickerMessage by remember { mutableStateOf<String?>(null) }
    IssueCard("Related issues") {
        related.forEach { link ->
            Text(listOf(link.caseworkReference, link.summary).filter { it.isNotBlank() }.joinToString(" · "))
            // The unlink button appears only when the link says it can be unlinked.
            if (link.canUnlink) {
                OutlinedButton(onClick = { detail.workViewModel.unlinkRelatedIssue(detail.client, detail.csrfToken, detail.issue, link.id) }) {
                    Text("Unlink ${link.caseworkReference}")
                }
            }
        }
        // The picker opens only after the refresh calls back. Any message it gives, which may be
        // null, is shown above the picker.
        OutlinedButton(onClick = {
            detail.workViewModel.refreshForRelatedIssuePicker(detail.client) { message ->
                pickerMessage = message
                picking = true
            }
        }) { Text("Link an issue") }
        pickerMessage?.let { Text(it, color = FieldColors.danger) }
        if (picking) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Issues offered for linking must be synced, must not be this issue, and must not
                // be linked already.
                issues.filter { other -> other.remoteID != null && other.remoteID != detail.issue.remoteID && related.none { it.id == other.remoteID } }
                    .forEach { other ->
                        OutlinedButton(onClick = {
                            detail.workViewModel.linkRelatedIssue(detail.client, detail.csrfToken, detail.issue, other.remoteID!!)
                            picking = false
                        }) { Text("Link ${other.title}") }
                    }
            }
        }
    }
}

/** The people to tell how the issue ends: add, rename, mark told and remove. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IssueFeedbackSection(detail: IssueDetailContext) {
    // The people to tell how the issue ends, each with a field to rename them.
    val vm = detail.workViewModel
    val issue = detail.issue
    val links = cachedList<RemoteIssueFeedbackLink>(issue.cachedFeedbackLinksJSON)
    var name by remember { mutableStateOf("") }
    IssueCard("Feedback people") {
        links.forEach { link ->
            var rename by remember(link.id) { mutableStateOf(link.reporterName) }
            // A blank feedback status reads as "needed".
            Text("${link.reporterName}: feedback ${link.feedbackStatus.ifBlank { "needed" }}")
            OutlinedTextField(rename, { rename = it }, label = { Text("Name of ${link.reporterName}") }, modifier = Modifier.fillMaxWidth())
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = {
                    vm.editIssueFeedbackLinkPerson(detail.client, detail.csrfToken, issue, link.id, IssueFeedbackLinkPayload(reporterName = rename.trim()))
                }) { Text("Save person") }
                // This button always sets the status to "given".
                OutlinedButton(onClick = { vm.updateIssueFeedbackStatus(detail.client, detail.csrfToken, issue, link.id, "given") }) {
                    Text("Feedback given to ${link.reporterName}")
                }
                OutlinedButton(onClick = { vm.deleteIssueFeedbackLink(detail.client, detail.csrfToken, issue, link.id) }) {
                    Text("Remove ${link.reporterName}")
                }
            }
        }
        OutlinedTextField(name, { name = it }, label = { Text("Person to tell") }, modifier = Modifier.fillMaxWidth())
        // The name field clears as soon as the new person is handed to the view model.
        OutlinedButton(onClick = {
            vm.addIssueFeedbackLink(detail.client, detail.csrfToken, issue, IssueFeedbackLinkPayload(reporterName = name.trim()))
            name = ""
        }, enabled = name.isNotBlank()) { Text("Add feedback person") }
    }
}
