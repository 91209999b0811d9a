/*
 * Compose forms that create and edit work records, Issues, record actions and Issue tasks. Each
 * form holds its working copy in remembered state keyed by the edited item's id. The update
 * helpers at the end replace that state and write a draft to the store, so a reopened form resumes
 * from the draft. Saving hands the value and the version it began from (updatedAt or revision) to
 * the store. On success the draft is discarded and the caller is told the id; on failure the
 * store's error text is shown, and Cancel also discards the draft.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.io.File
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.fieldCard

/**
 * Creates or edits a work record. Every change is kept as a draft under the record's id, so an
 * interrupted edit reopens where it stopped; contentsOnly edits just its actions, files and links.
 */
@Composable
internal fun WorkspaceRecordEditor(
    store: ResponsibilityWorkspaceStore,
    record: WorkspaceRecord,
    areaID: String?,
    contentsOnly: Boolean = false,
    onOpenFile: (File) -> Unit,
    onDismiss: () -> Unit,
    onSaved: (String) -> Unit,
) {
    // The record id keys every remembered state below, so opening a different record resets the
    // whole form instead of carrying this record's values over.
    val key = record.id
    // Turns false when the stored draft fails to load; while false no draft is written, so the
    // unreadable draft on disk is never overwritten.
    val readable = remember(key) { mutableStateOf(true) }
    // Set when the save succeeds, just before the draft is discarded, so that no later change
    // writes the draft back after the record is stored.
    val finished = remember(key) { mutableStateOf(false) }
    val formError = remember(key) { mutableStateOf("") }
    val importing = remember(key) { mutableStateOf(false) }
    // While true, the Issue picker dialog at the end of this function is shown.
    val pickingCase = remember(key) { mutableStateOf(false) }
    // Holds the action being edited; while it is non-null the action editor replaces the whole
    // record form.
    val action = remember(key, calculation = ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorActionClosure2)
    // A draft that cannot be read stays on disk untouched; editing then starts from the record.
    val draft = remember(key) {
        // A stored draft wins over the record. Without one, a record the store already holds
        // starts with the store's years for it, while a new record gets one entry for areaID with
        // an empty value, or an empty map when areaID is null; for example areaID "a1" gives
        // mapOf("a1" to "").
        mutableStateOf(
            runCatching { store.loadRecordDraft(key) }.getOrElse { readable.value = false; null }
                ?: WorkspaceRecordDraft(
                    record = record,
                    years = if (store.record(record.id) != null) store.years(record) else areaID?.let { mapOf(it to "") }.orEmpty(),
                    baseUpdatedAt = record.updatedAt,
                ),
        )
    }
    // The action draft key joins record and action ids, for example "r1-a7", and the draft is
    // checked against the record draft's baseUpdatedAt. On save, an action with the same id is
    // replaced in place, otherwise it is appended; returning true lets the action editor discard
    // its own draft and close.
    action.value?.let { editing ->
        WorkspaceActionEditor(
            store = store,
            key = "$key-${editing.id}",
            initial = editing,
            baseUpdatedAt = draft.value.baseUpdatedAt,
            onDismiss = { action.value = null },
            onSave = { value, _ ->
                val actions = draft.value.record.actions
                updateRecord(
                    draft, store, key, readable, finished, formError,
                    draft.value.record.copy(
                        actions = if (actions.any { it.id == value.id }) actions.map { if (it.id == value.id) value else it } else actions + value,
                    ),
                )
                true
            },
        )
        // Returning here means none of the record sections are composed while an action is open;
        // the states remembered above stay alive, so the record draft is kept.
        return
    }
    Text(
        when {
            contentsOnly -> "Actions, files and links"
            // A record the store does not yet hold counts as new.
            store.record(record.id) == null -> "New record"
            else -> "Edit record"
        },
        style = MaterialTheme.typography.headlineSmall,
        color = FieldColors.onCanvas,
    )
    // Stays up while the draft is unreadable; edits still change the form but are not written as
    // drafts.
    if (!readable.value) Text("A saved draft could not be read; it is kept unchanged.", color = FieldColors.danger)
    // contentsOnly hides the record's title, notes, responsibilities, people, location and related
    // Issues, leaving only actions and files/links.
    if (!contentsOnly) {
        WorkspacePanel("Record") {
            OutlinedTextField(
                draft.value.record.title,
                ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x2x1(draft, store, key, readable, finished, formError),
                Modifier.fillMaxWidth().testTag("workspace.record.title"),
                label = { Text("Title") },
            )
            OutlinedTextField(
                draft.value.record.detail,
                ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x2x2(draft, store, key, readable, finished, formError),
                Modifier.fillMaxWidth(),
                label = { Text("Notes") },
                minLines = 3,
            )
        }
        // The summary joins, with commas, the areas whose ids are keys in the draft's years map,
        // each formatted by the summary closure.
        WorkspaceEditorDisclosure(
            "Responsibilities",
            store.data.value.areas.filter { it.id in draft.value.years }
                .joinToString(", ", transform = ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorResponsibilitySummaryClosure4x2x1(draft)),
            content = { ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x4(store, areaID, draft, key, readable, finished, formError).invoke(this) },
        )
        // The folded header shows the free-text people field as its summary.
        WorkspaceEditorDisclosure("People", draft.value.record.people) {
            OutlinedTextField(
                draft.value.record.people,
                ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x5x1(draft, store, key, readable, finished, formError),
                Modifier.fillMaxWidth(),
                label = { Text("People involved") },
            )
            // key(person.id) ties each field's Compose state to its person, so adding a person
            // does not shift typed text between fields.
            draft.value.record.participants.orEmpty().forEach { person ->
                key(person.id) {
                    OutlinedTextField(
                        person.name,
                        ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x5x2x1(draft, person, store, key, readable, finished, formError),
                        Modifier.fillMaxWidth(),
                        label = { Text("Person") },
                    )
                }
            }
            // Appends a person with an empty name, which shows up as a new field in the list
            // above.
            WorkspaceButton("Add person", {
                updateRecord(
                    draft, store, key, readable, finished, formError,
                    draft.value.record.copy(participants = draft.value.record.participants.orEmpty() + WorkspacePerson(name = "")),
                )
            })
        }
    }
    // Actions that already have a linked Issue are filtered out here, so they cannot be opened in
    // the action editor from this list.
    WorkspaceEditorDisclosure(
        "Actions and dates",
        content = { ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x6(
            draft.value.record.actions.filterNot { it.hasLinkedIssue }, action, contentsOnly,
        ).invoke(this) },
    )
    // Shown in both modes; the Save button stays disabled while importing is true.
    WorkspaceEditorDisclosure(
        "Files and links",
        content = { ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7(store, onOpenFile, importing, draft, key, readable, finished, formError).invoke(this) },
    )
    if (!contentsOnly) {
        // The summary is the record's location, or nothing when it is null.
        WorkspaceEditorDisclosure(
            "Location",
            draft.value.record.location.orEmpty(),
            content = { ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x9(draft, store, key, readable, finished, formError).invoke(this) },
        )
        WorkspaceEditorDisclosure(
            "Related Issues",
            content = { ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x10(pickingCase, draft, store, key, readable, finished, formError).invoke(this) },
        )
    }
    // Shows the last save failure; each change made through the update helpers clears it.
    if (formError.value.isNotBlank()) Text(formError.value, color = FieldColors.danger)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        WorkspaceButton("Save record", {
            val value = draft.value
            // In contentsOnly mode only the record contents are saved; otherwise saveCapture also
            // stores the years map. Both calls are checked against the baseUpdatedAt the draft was
            // opened with.
            val saved = if (contentsOnly) {
                store.saveContents(value.record, value.baseUpdatedAt)
            } else {
                store.saveCapture(value.record, value.years, value.baseUpdatedAt)
            }
            if (saved) {
                // finished is set before the draft is discarded so that nothing composed
                // afterwards can save the draft again.
                finished.value = true
                store.discardRecordDraft(key)
                onSaved(value.record.id)
            } else {
                // A null store error becomes an empty string, which the isNotBlank check above
                // leaves hidden.
                formError.value = store.error.value.orEmpty()
            }
        }, Modifier.testTag("workspace.record.save"), enabled = !importing.value)
        WorkspaceButton("Cancel", {
            // Dropping the draft means the next open starts again from the stored record.
            store.discardRecordDraft(key)
            onDismiss()
        })
    }
    // The picker offers only Issues that are not archived and not already linked, as id and title
    // pairs; choosing one closes the dialog and appends a link carrying the Issue's current title.
    if (pickingCase.value) {
        val related = draft.value.record.relatedIssues.orEmpty()
        WorkspaceChoiceDialog(
            "Link existing issue",
            store.data.value.issues.orEmpty().filter { issue -> !issue.archived && related.none { it.id == issue.id } }.map { it.id to it.title },
            { pickingCase.value = false },
        ) { id ->
            pickingCase.value = false
            // An id the store no longer resolves is ignored, and nothing is linked.
            store.issue(id)?.let { issue ->
                updateRecord(
                    draft, store, key, readable, finished, formError,
                    draft.value.record.copy(relatedIssues = related + WorkspaceIssueLink(issue.id, issue.title)),
                )
            }
        }
    }
}

/**
 * Creates or edits an Issue. A new Issue comes either from a record's action (sourceAction) or
 * from a discussion, which saves it through createDiscussionIssue with the discussion's people.
 */
@Composable
internal fun WorkspaceIssueEditor(
    store: ResponsibilityWorkspaceStore,
    issue: WorkspaceIssue,
    sourceAction: WorkspaceAction?,
    creatingDiscussion: Boolean,
    onOpenFile: (File) -> Unit,
    onDismiss: () -> Unit,
    onSaved: (String) -> Unit,
) {
    // Same state layout as the record editor, keyed by the Issue id.
    val key = issue.id
    val readable = remember(key) { mutableStateOf(true) }
    val finished = remember(key) { mutableStateOf(false) }
    val formError = remember(key) { mutableStateOf("") }
    val importing = remember(key) { mutableStateOf(false) }
    // While true, the map pin dialog at the end of this function is shown.
    val showingPin = remember(key) { mutableStateOf(false) }
    // Without a stored draft, the expected revision is the stored Issue's revision, or null for an
    // Issue the store does not hold; sourceAction travels in the draft so the save can pass it on.
    val draft = remember(key) {
        mutableStateOf(
            runCatching { store.loadIssueDraft(key) }.getOrElse { readable.value = false; null }
                ?: WorkspaceIssueDraft(issue, store.issue(issue.id)?.revision, sourceAction),
        )
    }
    Text(
        when {
            // Discussion mode is checked first, so it wins over the new or edit headings.
            creatingDiscussion -> "New Issue from discussion"
            store.issue(issue.id) == null -> "New Issue"
            else -> "Edit Issue"
        },
        style = MaterialTheme.typography.headlineSmall,
        color = FieldColors.onCanvas,
    )
    if (!readable.value) Text("A saved draft could not be read; it is kept unchanged.", color = FieldColors.danger)
    WorkspacePanel(
        "Issue",
        content = { ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x3(creatingDiscussion, showingPin, draft, store, key, readable, finished, formError).invoke(this) },
    )
    // Category and Files are left out for a discussion Issue, since createDiscussionIssue takes
    // neither as an argument.
    if (!creatingDiscussion) {
        WorkspacePanel("Category", content = { ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x2(store, key, draft, readable, finished, formError).invoke(this) })
    }
    WorkspacePanel(
        "Follow-up",
        content = { ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x4(creatingDiscussion, draft, store, key, readable, finished, formError).invoke(this) },
    )
    if (!creatingDiscussion) {
        WorkspacePanel(
            "Files",
            content = { ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x5(store, onOpenFile, importing, draft, key, readable, finished, formError).invoke(this) },
        )
    }
    if (formError.value.isNotBlank()) Text(formError.value, color = FieldColors.danger)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        WorkspaceButton("Save Issue", {
            val value = draft.value
            // A discussion Issue is saved field by field, with an empty record id when there is no
            // source record and an empty people list when none are set; any other Issue is saved
            // whole against the expected revision, together with its source action.
            val saved = if (creatingDiscussion) {
                store.createDiscussionIssue(
                    id = value.issue.id,
                    recordID = value.issue.sourceRecordID.orEmpty(),
                    title = value.issue.title,
                    summary = value.issue.summary,
                    people = value.issue.discussionPeople.orEmpty(),
                    due = value.issue.followUpDate,
                    reminder = value.issue.reminder,
                )
            } else {
                store.saveIssue(value.issue, value.expectedRevision, value.sourceAction)
            }
            if (saved) {
                // Same order as the record editor: mark finished, discard the draft, then report
                // the id.
                finished.value = true
                store.discardIssueDraft(key)
                onSaved(value.issue.id)
            } else {
                formError.value = store.error.value.orEmpty()
            }
        }, Modifier.testTag("workspace.issue.save"), enabled = !importing.value)
        WorkspaceButton("Cancel", {
            // Dropping the draft means the next open starts again from the stored Issue.
            store.discardIssueDraft(key)
            onDismiss()
        })
    }
    if (showingPin.value) {
        // These are remembered inside the if, so they are forgotten when the dialog closes and
        // each opening starts from the draft's current coordinates, or blank when unset.
        val latitude = remember { mutableStateOf(draft.value.issue.latitude?.toString().orEmpty()) }
        val longitude = remember { mutableStateOf(draft.value.issue.longitude?.toString().orEmpty()) }
        // Set pin parses each trimmed field; text that is not a number, such as "51,5", becomes
        // null and clears that coordinate, while " 51.5 " gives 51.5.
        WorkspaceTextDialog(
            onDismissRequest = { showingPin.value = false },
            title = { Text("Map pin") },
            text = {
                Column {
                    OutlinedTextField(latitude.value, { latitude.value = it }, label = { Text("Latitude") })
                    OutlinedTextField(longitude.value, { longitude.value = it }, label = { Text("Longitude") })
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    showingPin.value = false
                    updateIssue(
                        draft, store, key, readable, finished, formError,
                        draft.value.issue.copy(latitude = latitude.value.trim().toDoubleOrNull(), longitude = longitude.value.trim().toDoubleOrNull()),
                    )
                }) { Text("Set pin") }
            },
            dismissButton = { TextButton(onClick = { showingPin.value = false }) { Text("Cancel") } },
        )
    }
}

/**
 * Edits one action or event of a record, kept as a draft until saved; onSave gets the action and
 * the record version it was opened against, and reports whether it was taken.
 */
@Composable
internal fun WorkspaceActionEditor(
    store: ResponsibilityWorkspaceStore,
    key: String,
    initial: WorkspaceAction,
    baseUpdatedAt: Double?,
    onDismiss: () -> Unit,
    onSave: (WorkspaceAction, Double?) -> Boolean,
) {
    // Drafts here use the caller's key; a failed load marks them unreadable so later edits do not
    // overwrite the stored draft.
    val readable = remember(key) { mutableStateOf(true) }
    // The envelope carries both the action and the record version that the draft was started
    // against.
    val envelope = remember(key) { runCatching { store.loadActionDraftEnvelope(key) }.getOrElse { readable.value = false; null } }
    val action = remember(key) { mutableStateOf(envelope?.value ?: initial) }
    // A resumed draft keeps its own base version instead of the caller's, so the save is still
    // checked against the version the edit began from.
    val base = remember(key) { mutableStateOf(if (envelope != null) envelope.baseUpdatedAt else baseUpdatedAt) }
    val formError = remember(key) { mutableStateOf("") }
    // An initial action with an empty title counts as new.
    WorkspacePanel(if (initial.title.isEmpty()) "New action or date" else "Edit action or date") {
        if (!readable.value) Text("A saved draft could not be read; it is kept unchanged.", color = FieldColors.danger)
        // Each type label is also its own key; the selected label follows isEvent.
        DetailMenu(
            "Type",
            listOf("Something to do", "Something happening").map { it to it },
            if (action.value.isEvent) "Something happening" else "Something to do",
            ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x1(action, store, key, readable, base),
        )
        OutlinedTextField(
            action.value.title,
            ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x2(action, store, key, readable, base),
            Modifier.fillMaxWidth().testTag("workspace.action.title"),
            label = { ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x3(action).invoke() },
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                action.value.owner.orEmpty(),
                ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x4(action, store, key, readable, base),
                Modifier.weight(1f),
                label = { Text("Who is doing it?") },
            )
            // The Me button hands its work to a closure that gets the same action, store, key and
            // base as the field handlers.
            TextButton(onClick = ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x5(action, store, key, readable, base)) { Text("Me") }
        }
        OutlinedTextField(
            action.value.waitingOn,
            ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x6(action, store, key, readable, base),
            Modifier.fillMaxWidth(),
            label = { Text("Waiting on") },
        )
        WorkspaceCheck("Done", action.value.done, ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x7(action, store, key, readable, base))
        WorkspaceDateField(
            label = "Date",
            value = action.value.due,
            showTime = true,
            onChanged = ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x8(action, store, key, readable, base),
        )
        // Reminder can be set only once a date exists.
        WorkspaceDateField(
            label = "Reminder",
            value = action.value.reminder,
            showTime = true,
            enabled = action.value.due != null,
            onChanged = ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x9(action, store, key, readable, base),
        )
        if (formError.value.isNotBlank()) Text(formError.value, color = FieldColors.danger)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            WorkspaceButton("Save action", {
                // validation() gives a message, or null when the action passes; a message stops
                // the save before onSave is called.
                val problem = action.value.validation()
                when {
                    problem != null -> formError.value = problem
                    // onSave gets the base version; when it returns true the draft is discarded
                    // and the editor closes, otherwise the store's error is shown.
                    onSave(action.value, base.value) -> {
                        store.discardActionDraft(key)
                        onDismiss()
                    }
                    else -> formError.value = store.error.value.orEmpty()
                }
            }, Modifier.testTag("workspace.action.save"))
            WorkspaceButton("Cancel", {
                store.discardActionDraft(key)
                onDismiss()
            })
        }
    }
}

/**
 * Edits one action inside an Issue, kept as a draft until saved against the Issue revision it was
 * opened at.
 */
@Composable
internal fun WorkspaceTaskEditor(
    store: ResponsibilityWorkspaceStore,
    issue: WorkspaceIssue,
    initial: WorkspaceTask,
    expectedRevision: Int,
    onDone: () -> Unit,
) {
    // The draft key joins the Issue and task ids, for example "i3-t1".
    val key = "${issue.id}-${initial.id}"
    val readable = remember(key) { mutableStateOf(true) }
    val envelope = remember(key) { runCatching { store.loadTaskDraftEnvelope(key) }.getOrElse { readable.value = false; null } }
    val task = remember(key) { mutableStateOf(envelope?.value ?: initial) }
    // A resumed draft keeps the revision it was opened at, so saveIssue checks the save against
    // that revision rather than the caller's.
    val revision = remember(key) { mutableStateOf(envelope?.expectedRevision ?: expectedRevision) }
    val formError = remember(key) { mutableStateOf("") }
    WorkspacePanel(if (initial.title.isEmpty()) "New action on ${issue.title}" else "Action on ${issue.title}") {
        if (!readable.value) Text("A saved draft could not be read; it is kept unchanged.", color = FieldColors.danger)
        OutlinedTextField(
            task.value.title,
            ResponsibilityWorkspaceEditorViewsWorkspaceTaskEditorClosure4x1(task, store, key, readable, revision),
            Modifier.fillMaxWidth().testTag("workspace.task.title"),
            label = { Text("What needs doing?") },
        )
        OutlinedTextField(
            task.value.detail,
            ResponsibilityWorkspaceEditorViewsWorkspaceTaskEditorClosure4x2(task, store, key, readable, revision),
            Modifier.fillMaxWidth(),
            label = { Text("Detail") },
        )
        OutlinedTextField(
            task.value.owner,
            ResponsibilityWorkspaceEditorViewsWorkspaceTaskEditorClosure4x3(task, store, key, readable, revision),
            Modifier.fillMaxWidth(),
            label = { Text("Who is doing it?") },
        )
        OutlinedTextField(
            task.value.waitingOn,
            ResponsibilityWorkspaceEditorViewsWorkspaceTaskEditorClosure4x4(task, store, key, readable, revision),
            Modifier.fillMaxWidth(),
            label = { Text("Waiting on") },
        )
        WorkspaceCheck("Done", task.value.completed, ResponsibilityWorkspaceEditorViewsWorkspaceTaskEditorClosure4x5(task, store, key, readable, revision))
        WorkspaceDateField(
            label = "Due",
            value = task.value.due,
            showTime = true,
            onChanged = ResponsibilityWorkspaceEditorViewsWorkspaceTaskEditorClosure4x6(task, store, key, readable, revision),
        )
        // Reminder can be set only once a due date exists.
        WorkspaceDateField(
            label = "Reminder",
            value = task.value.reminder,
            showTime = true,
            enabled = task.value.due != null,
            onChanged = ResponsibilityWorkspaceEditorViewsWorkspaceTaskEditorClosure4x7(task, store, key, readable, revision),
        )
        if (formError.value.isNotBlank()) Text(formError.value, color = FieldColors.danger)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            WorkspaceButton("Save action", {
                // Merges into the store's latest copy of the Issue, or the passed-in one if the
                // store has none, and keeps its other tasks; saveIssue's revision check then
                // decides whether the save is accepted.
                val current = store.issue(issue.id) ?: issue
                val value = task.value
                // A task with the same id replaces the old one in place; a new id is appended at
                // the end.
                val tasks = if (current.tasks.any { it.id == value.id }) current.tasks.map { if (it.id == value.id) value else it } else current.tasks + value
                if (store.saveIssue(current.copy(tasks = tasks), revision.value)) {
                    store.discardTaskDraft(key)
                    onDone()
                } else {
                    formError.value = store.error.value.orEmpty()
                }
            }, Modifier.testTag("workspace.task.save"))
            WorkspaceButton("Cancel", {
                // Dropping the draft means the task editor opens fresh from the Issue next time.
                store.discardTaskDraft(key)
                onDone()
            })
        }
    }
}

/**
 * A section that starts folded; its header shows a one-line summary and opens it.
 */
@Composable
internal fun WorkspaceEditorDisclosure(title: String, summary: String = "", content: @Composable ColumnScope.() -> Unit) {
    // Remembered without a key, so the open or closed state lasts only while this section stays in
    // composition.
    val expanded = remember(calculation = ResponsibilityWorkspaceEditorViewsWorkspaceEditorDisclosureExpandedClosure2)
    Column(Modifier.fillMaxWidth().fieldCard(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The whole header row toggles the section; its test tag includes the title, for example
        // "workspace.section.People".
        Row(
            Modifier.fillMaxWidth().clickable { expanded.value = !expanded.value }.testTag("workspace.section.$title"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(title, fontWeight = FontWeight.Bold)
                if (summary.isNotBlank()) Text(summary, style = MaterialTheme.typography.bodySmall)
            }
            Text(if (expanded.value) "Hide" else "Show", color = FieldColors.accentText)
        }
        // Content is composed only when open, so a folded section builds none of its fields.
        if (expanded.value) content()
    }
}

/** One line per action: its title, then kind, date, owner and state. */
@Composable
internal fun WorkspaceEditorActionSummary(action: WorkspaceAction, modifier: Modifier = Modifier) {
    Column(modifier) {
        Text(action.title.ifBlank { "Untitled" }, fontWeight = FontWeight.SemiBold)
        // Null parts are dropped, and so are a blank owner, a blank waitingOn and false flags, so
        // an undated open action shows just "Action", while a done event reads for example "Event
        // · date · Done".
        Text(
            listOfNotNull(
                if (action.isEvent) "Event" else "Action",
                action.due?.let { dateLabel(it, includeTime = true) },
                action.owner?.takeIf { it.isNotBlank() },
                action.waitingOn.takeIf { it.isNotBlank() }?.let { "Waiting on $it" },
                "Done".takeIf { action.done },
                "Has an Issue".takeIf { action.hasLinkedIssue },
            ).joinToString(" · "),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Shared path for every record editor change: the draft takes the new value, the form error
 * clears, and the draft is saved unless it was unreadable or the record is already saved.
 */
internal fun updateWorkspaceRecord(
    store: ResponsibilityWorkspaceStore,
    key: String,
    readableState: MutableState<Boolean>,
    finishedState: MutableState<Boolean>,
    draftState: MutableState<WorkspaceRecordDraft>,
    formErrorState: MutableState<String>,
    draft: WorkspaceRecordDraft,
) {
    // The screen state and the cleared error update in every case; only the disk write is guarded.
    draftState.value = draft
    formErrorState.value = ""
    // Drafts are written only while the stored draft was readable and before the record is saved.
    if (readableState.value && !finishedState.value) store.saveRecordDraft(key, draft)
}

/** Replaces the draft's record through updateWorkspaceRecord. */
internal fun updateRecord(
    draftState: MutableState<WorkspaceRecordDraft>,
    store: ResponsibilityWorkspaceStore,
    key: String,
    readableState: MutableState<Boolean>,
    finishedState: MutableState<Boolean>,
    formErrorState: MutableState<String>,
    record: WorkspaceRecord,
) = updateWorkspaceRecord(store, key, readableState, finishedState, draftState, formErrorState, draftState.value.copy(record = record))

/** Replaces the draft's Issue, in the same way as updateWorkspaceRecord. */
internal fun updateIssue(
    draftState: MutableState<WorkspaceIssueDraft>,
    store: ResponsibilityWorkspaceStore,
    key: String,
    readableState: MutableState<Boolean>,
    finishedState: MutableState<Boolean>,
    formErrorState: MutableState<String>,
    issue: WorkspaceIssue,
) {
    // Copies in only the Issue, so the draft's expected revision and source action stay as loaded.
    draftState.value = draftState.value.copy(issue = issue)
    formErrorState.value = ""
    // Same guards as record drafts; the whole draft is written, with its revision and source
    // action.
    if (readableState.value && !finishedState.value) store.saveIssueDraft(key, draftState.value)
}

/** Replaces the edited action and saves it as a draft with the record version it began from. */
internal fun updateWorkspaceAction(
    store: ResponsibilityWorkspaceStore,
    key: String,
    action: MutableState<WorkspaceAction>,
    readable: MutableState<Boolean>,
    base: MutableState<Double?>,
    value: WorkspaceAction,
) {
    action.value = value
    // There is no finished check here, unlike record and Issue drafts; the editor discards this
    // draft itself right after a successful save.
    if (readable.value) store.saveActionDraft(key, value, base.value)
}

/** Replaces the edited Issue action and saves it as a draft with its Issue revision. */
internal fun updateTask(
    store: ResponsibilityWorkspaceStore,
    key: String,
    taskState: MutableState<WorkspaceTask>,
    readableState: MutableState<Boolean>,
    revisionState: MutableState<Int>,
    task: WorkspaceTask,
) {
    taskState.value = task
    // The draft is written with the revision held in state, so a resumed edit still saves against
    // the revision it began from.
    if (readableState.value) store.saveTaskDraft(key, task, revisionState.value)
}
