/*
 * Lists the meetings from the work state and replaces the list with MeetingEditor while editing.
 * The editing state holds the meeting being changed, or null for a new one, and decides whether
 * the saved payload goes to createMeeting or updateMeeting. MeetingEditor keeps every field in
 * local state seeded from the meeting. It builds a MeetingCreatePayload only on save, using
 * agendaDraft on the way in and payload on the way out. offerToCalendar writes an invite through
 * MeetingCalendarInviteStore and turns a missing calendar app into an exception that the screen
 * shows.
 */
package uk.h26.casework.field

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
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
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.meeting.MeetingAgendaImportedPdf
import uk.h26.casework.field.core.meeting.MeetingAgendaPdfImporter
import uk.h26.casework.field.core.meeting.MeetingCalendarInviteStore
import uk.h26.casework.field.core.model.MeetingAgendaFlagCreatePayload
import uk.h26.casework.field.core.model.MeetingAgendaFollowUpCreatePayload
import uk.h26.casework.field.core.model.MeetingAgendaItemCreatePayload
import uk.h26.casework.field.core.model.MeetingAgendaPrepEntryCreatePayload
import uk.h26.casework.field.core.model.MeetingCreatePayload
import uk.h26.casework.field.core.model.RemoteMeeting
import uk.h26.casework.field.core.model.RemoteMeetingAgendaItem
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * The meetings opened from Home: each with its reminder switch, its editor and its calendar invite,
 * and the editor for a new meeting (open at once when newMeeting). The service keeps the meetings; the reminder choice stays on
 * this phone.
 */
@Composable
internal fun MeetingsScreen(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
    newMeeting: Boolean = false,
) {
    val work = workViewModel.state.value
    val client = sessionViewModel.client
    val context = LocalContext.current
    var editorOpen by remember { mutableStateOf(newMeeting) }
    var editing by remember { mutableStateOf<RemoteMeeting?>(null) }
    var calendarError by remember { mutableStateOf("") }
    // Keyed on Unit, so the refresh runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { workViewModel.refreshMeetings(client) }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The editor replaces the list entirely. editorOpen is set back to false only by the
        // callbacks handed to createMeeting and updateMeeting.
        if (editorOpen) {
            MeetingEditor(editing) { payload ->
                val meeting = editing
                if (meeting == null) {
                    workViewModel.createMeeting(client, session.csrfToken, payload) { editorOpen = false }
                } else {
                    workViewModel.updateMeeting(client, session.csrfToken, meeting, payload) { editorOpen = false }
                }
            }
        } else {
            // Clearing editing first stops a previously edited meeting from being sent to
            // updateMeeting.
            FieldPrimaryButton("New meeting") {
                editing = null
                editorOpen = true
            }
            work.meetings.forEach { meeting ->
                Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
                    Text(meeting.title, style = MaterialTheme.typography.titleMedium)
                    // Blank parts are dropped so no stray separators appear, and a missing date
                    // counts as blank.
                    Text(listOf(meeting.meetingDate.orEmpty(), meeting.startTimeText, meeting.location).filter { it.isNotBlank() }.joinToString(" · "))
                    Text("${meeting.agendaItemCount} agenda items")
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Reminder", modifier = Modifier.weight(1f))
                        // A meeting with no entry in the reminder map shows as off. The choice is
                        // read and written by the meeting's remote ID.
                        Switch(
                            checked = work.meetingReminderEnabledByRemoteID[meeting.id] == true,
                            onCheckedChange = { workViewModel.setMeetingReminder(meeting.id, it) },
                            modifier = Modifier.testTag("meeting.reminder.${meeting.title}"),
                        )
                    }
                    Row {
                        // The editor seeds its fields only when it enters composition. Since the
                        // list and the editor never show together, each Edit opens a fresh editor
                        // for this meeting.
                        TextButton(onClick = {
                            editing = meeting
                            editorOpen = true
                        }) { Text("Edit") }
                        // Any exception from offerToCalendar becomes the shown error. A successful
                        // hand-off stores an empty message, which clears an earlier error.
                        TextButton(onClick = {
                            calendarError = runCatching { offerToCalendar(context, meeting) }.exceptionOrNull()?.message.orEmpty()
                        }) { Text("Add to calendar") }
                    }
                }
            }
        }
        if (calendarError.isNotBlank()) Text(calendarError, color = FieldColors.danger)
        if (work.errorMessage.isNotBlank()) Text(work.errorMessage, color = FieldColors.danger)
        if (work.statusMessage.isNotBlank()) Text(work.statusMessage)
    }
}

/**
 * A meeting's details and agenda with each item's prep notes. An agenda PDF picked from the phone
 * is read into numbered items for review; the items kept join the agenda.
 */
@Composable
private fun MeetingEditor(meeting: RemoteMeeting?, onSave: (MeetingCreatePayload) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var title by remember { mutableStateOf(meeting?.title.orEmpty()) }
    var date by remember { mutableStateOf(meeting?.meetingDate.orEmpty()) }
    var start by remember { mutableStateOf(meeting?.startTimeText.orEmpty()) }
    var end by remember { mutableStateOf(meeting?.endTimeText.orEmpty()) }
    var location by remember { mutableStateOf(meeting?.location.orEmpty()) }
    var group by remember { mutableStateOf(meeting?.groupLabel.orEmpty()) }
    // Saved agenda items become editable drafts in a state list, so replacing an element redraws
    // the agenda.
    val agenda = remember { mutableStateListOf(*meeting?.agendaItems.orEmpty().map { it.agendaDraft() }.toTypedArray()) }
    var agendaFile by remember { mutableStateOf<MeetingAgendaImportedPdf?>(null) }
    val review = remember { mutableStateListOf<MeetingAgendaImportReviewDraft>() }
    var importError by remember { mutableStateOf("") }
    // OpenDocument gives null when the user backs out, and then nothing changes. The PDF is read
    // on the IO dispatcher. On success the review list is replaced rather than appended to, and
    // the title comes from the file name only if it is still blank. A failure with no message
    // falls back to a fixed text.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch {
            // Clears the previous failure before the new attempt.
            importError = ""
            runCatching { withContext(Dispatchers.IO) { MeetingAgendaPdfImporter.import(context, uri) } }
                .onSuccess { imported ->
                    agendaFile = imported
                    review.clear()
                    review.addAll(imported.items.map { MeetingAgendaImportReviewDraft(id = it.id, sourceText = it.sourceText, title = it.title) })
                    if (title.isBlank()) title = MeetingAgendaPdfImporter.meetingTitleFromFileName(imported.fileName)
                }
                .onFailure { importError = it.message ?: "The agenda could not be read." }
        }
    }
    MeetingField("Title", title) { title = it }
    MeetingField("Date (YYYY-MM-DD)", date) { date = it }
    MeetingField("Start time", start) { start = it }
    MeetingField("End time", end) { end = it }
    MeetingField("Location", location) { location = it }
    MeetingField("Group", group) { group = it }
    Text("Agenda", style = MaterialTheme.typography.titleMedium)
    agenda.forEachIndexed { index, item ->
        Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(12.dp))) {
            // Each edit stores a changed copy at the same index, which is how the state list
            // learns of the change.
            MeetingField("Item ${index + 1}", item.title) { agenda[index] = item.copy(title = it) }
            item.prepEntries.forEachIndexed { prepIndex, prep ->
                MeetingField("Item ${index + 1} prep ${prepIndex + 1}", prep.text) { text ->
                    agenda[index] = item.copy(prepEntries = item.prepEntries.toMutableList().also { it[prepIndex] = prep.copy(text = text) })
                }
            }
            TextButton(onClick = { agenda[index] = item.copy(prepEntries = item.prepEntries + MeetingAgendaPrepDraft()) }) { Text("Add prep note") }
        }
    }
    Row {
        TextButton(onClick = { agenda.add(MeetingAgendaDraft()) }) { Text("Add agenda item") }
        TextButton(onClick = { picker.launch(arrayOf("application/pdf")) }) { Text("Import agenda PDF") }
    }
    if (importError.isNotBlank()) Text(importError, color = FieldColors.danger)
    if (review.isNotEmpty()) {
        Text("Items found in ${agendaFile?.fileName.orEmpty()}", style = MaterialTheme.typography.titleMedium)
        review.forEachIndexed { index, item ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(
                    checked = item.isIncluded,
                    onCheckedChange = { review[index] = item.copy(isIncluded = it) },
                    modifier = Modifier.testTag("agenda.review.${item.title}"),
                )
                Text(item.title)
            }
        }
        FieldPrimaryButton("Add checked items to agenda") {
            // Checked items are appended after the existing agenda with their title and source
            // text, then the review closes. agendaFile is kept, so the save still records the
            // imported file.
            agenda.addAll(review.filter { it.isIncluded }.map { MeetingAgendaDraft(title = it.title, sourceText = it.sourceText) })
            review.clear()
        }
    }
    // Disabled while the title is blank.
    FieldPrimaryButton("Save meeting", enabled = title.isNotBlank()) {
        val file = agendaFile
        // Editing keeps the meeting's sync ID, while a new meeting gets a fresh random one on each
        // press. The agenda file's name, size and text come from a PDF imported in this editor
        // when there is one, otherwise from the meeting as saved. Items with a blank title are
        // dropped.
        onSave(
            MeetingCreatePayload(
                clientSyncId = meeting?.clientSyncId ?: UUID.randomUUID().toString(),
                title = title.trim(),
                meetingDate = date.trim(),
                startTimeText = start.trim(),
                endTimeText = end.trim(),
                location = location.trim(),
                groupLabel = group.trim(),
                parishId = meeting?.parishId.orEmpty(),
                agendaFileName = file?.fileName ?: meeting?.agendaFileName.orEmpty(),
                agendaSizeBytes = file?.sizeBytes ?: meeting?.agendaSizeBytes,
                agendaTextSnapshot = file?.textSnapshot ?: meeting?.agendaTextSnapshot.orEmpty(),
                agendaItems = agenda.filter { it.title.isNotBlank() }.map { it.payload() },
            ),
        )
    }
}

@Composable
private fun MeetingField(label: String, value: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(value = value, onValueChange = onValueChange, label = { Text(label) }, modifier = Modifier.fillMaxWidth())
}

/** The saved item as a draft; flags and follow-ups are edited as one line each. */
private fun RemoteMeetingAgendaItem.agendaDraft() = MeetingAgendaDraft(
    id = id,
    title = title,
    sourceText = sourceText,
    status = status.ifBlank { "not_started" },
    notes = notes,
    outcome = outcome,
    outcomeNote = outcomeNote,
    flagsText = flags.joinToString("\n") { it.text },
    prepEntries = prepEntries.map { MeetingAgendaPrepDraft(it.id, it.entryType.ifBlank { "note" }, it.text) },
    followUpsText = followUps.joinToString("\n") { it.text },
)

/**
 * The inverse of agendaDraft. Flag and follow-up text splits into one trimmed entry per non-blank
 * line, and prep notes with blank text are dropped. Example: flagsText "Budget\n\n  Road safety "
 * gives two flags, "Budget" and "Road safety".
 */
private fun MeetingAgendaDraft.payload() = MeetingAgendaItemCreatePayload(
    id = id,
    title = title.trim(),
    sourceText = sourceText,
    status = status,
    notes = notes,
    outcome = outcome,
    outcomeNote = outcomeNote,
    flags = flagsText.lines().filter { it.isNotBlank() }.map { MeetingAgendaFlagCreatePayload(it.trim()) },
    prepEntries = prepEntries.filter { it.text.isNotBlank() }.map { MeetingAgendaPrepEntryCreatePayload(it.entryType, it.text.trim()) },
    followUps = followUpsText.lines().filter { it.isNotBlank() }.map { MeetingAgendaFollowUpCreatePayload(it.trim()) },
)

/** Writes the meeting's invite and hands it to a calendar app through the app's file provider. */
private fun offerToCalendar(context: Context, meeting: RemoteMeeting) {
    // The URI must come from a FileProvider registered under the package name plus
    // ".fileprovider", or getUriForFile throws.
    val file = MeetingCalendarInviteStore.buildInviteFile(context, meeting)
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    try {
        // The read grant lets the chosen calendar app open the content URI.
        context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/calendar").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    } catch (_: ActivityNotFoundException) {
        // Rethrown with a readable message, which MeetingsScreen shows through runCatching.
        throw IllegalStateException("No calendar app on this phone opens the invite.")
    }
}
