/*
 * Draws the detail pages of a responsibility workspace (one Issue, one work record, the dated
 * items coming up or overdue, and one responsibility area), plus a compact filter menu and an
 * outlined status label. Every page reads from ResponsibilityWorkspaceStore and writes back
 * through its methods; where a store call returns a Boolean, the dialog or editor closes only when
 * it returns true, so a failed save leaves the user's input on screen. Remembered flags pick which
 * menu, dialog or sub-editor is showing. A page that shows a full-screen editor returns early, so
 * nothing else on it is drawn that pass. Edits to an Issue or a record pass along a revision or
 * updatedAt captured when the edit began, rather than one read at save time.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.RemoteContact

/**
 * One Issue: its details, people, sources, updates, actions and files, with an options menu for
 * everything that changes it.
 */
@Composable
internal fun WorkspaceIssuePage(
    store: ResponsibilityWorkspaceStore,
    issue: WorkspaceIssue,
    contacts: List<RemoteContact>,
    onCreateContact: (MobileContactPayload, (RemoteContact?, String?) -> Unit) -> Unit = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure,
    onEdit: () -> Unit,
    onDeleted: () -> Unit,
    onOpenRecord: (String) -> Unit,
    onOpenFile: (File) -> Unit,
) {
    // Each flag below is remembered across recompositions and drives one menu, dialog or editor on
    // this page.
    val options = remember { mutableStateOf(false) }
    val statusOptions = remember { mutableStateOf(false) }
    val addNote = remember { mutableStateOf(false) }
    val filesOnly = remember { mutableStateOf(false) }
    val deleting = remember { mutableStateOf(false) }
    val people = remember { mutableStateOf(false) }
    // The revision passed to setDiscussionPeople. It starts as the issue's revision at first
    // composition and is handed to the people panel's handler together with the people flag.
    val peopleBaseRevision = remember { mutableStateOf(issue.revision) }
    // The action open in WorkspaceTaskEditor, or null. While it is set, the editor takes the place
    // of the whole page.
    val task = remember(calculation = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageTaskClosure2)
    // Reset to issue.revision whenever an action row is tapped or Remove is pressed, so the editor
    // and the removal work from the revision seen at that moment, not from first composition.
    val taskBaseRevision = remember { mutableStateOf(issue.revision) }
    val removingTask = remember { mutableStateOf<WorkspaceTask?>(null) }
    // An archived issue is read-only even when the store allows edits for its periods. The Options
    // button still stays enabled for it so that Restore can be reached.
    val editable = store.canEdit(issue.periodIDs) && !issue.archived
    val taskValue = task.value
    // Returning here means nothing below is composed while an action is open. onDone clears task,
    // and the page comes back on the next recomposition.
    if (taskValue != null) {
        WorkspaceTaskEditor(store, issue, taskValue, taskBaseRevision.value, onDone = { task.value = null })
        return
    }
    // Same early return for the people picker. onPicked closes it only when setDiscussionPeople
    // accepts the choice, so a rejected save leaves the selection in place.
    if (people.value) {
        WorkspaceContactPicker(
            title = "People discussing this Issue",
            contacts = contacts,
            initial = issue.discussionPeople.orEmpty(),
            onCreateContact = onCreateContact,
            onDismiss = { people.value = false },
            onPicked = { if (store.setDiscussionPeople(it, issue.id, peopleBaseRevision.value)) people.value = false },
        )
        return
    }
    WorkspaceOnCanvas {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(issue.title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.headlineSmall, color = FieldColors.onCanvas)
            Box {
                // With editable false but archived true, the menu shows only the Restore item,
                // because the editing items below are hidden.
                TextButton(
                    onClick = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure2x2x1(options),
                    modifier = Modifier.testTag("workspace.issue.options"),
                    enabled = editable || issue.archived,
                ) { Text("Options") }
                DropdownMenu(expanded = options.value, onDismissRequest = { options.value = false }) {
                    // These entries need edit rights. The archive toggle after them is shown
                    // whenever the menu opens.
                    if (editable) {
                        DropdownMenuItem(text = { Text("Add update") }, onClick = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure4x1x1(options, addNote))
                        DropdownMenuItem(text = { Text("Add action") }, onClick = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure4x2(issue, options, taskBaseRevision, task))
                        DropdownMenuItem(text = { Text("Edit Issue") }, onClick = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure4x3x1(onEdit, options))
                        DropdownMenuItem(text = { Text("Change status") }, onClick = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure4x4x1(options, statusOptions))
                        DropdownMenuItem(text = { Text("Files") }, onClick = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure4x5x1(options, filesOnly))
                        DropdownMenuItem(text = { Text("Delete Issue") }, onClick = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure4x6x1(options, deleting))
                    }
                    DropdownMenuItem(
                        text = { Text(if (issue.archived) "Restore Issue" else "Archive Issue") },
                        onClick = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure4x7(store, issue, options),
                    )
                }
                // This is a second menu in the same Box, so it is anchored to the same Options
                // button as the first.
                DropdownMenu(expanded = statusOptions.value, onDismissRequest = { statusOptions.value = false }) {
                    // workspaceStatuses yields (stored status, label) pairs. The menu stays open
                    // when setIssueStatus returns false.
                    workspaceStatuses.forEach { (status, label) ->
                        DropdownMenuItem(text = { Text(label) }, onClick = {
                            if (store.setIssueStatus(issue.id, status)) statusOptions.value = false
                        })
                    }
                }
            }
        }
    }
    WorkspacePanel("Details") {
        // Example: status "open" on an archived, sensitive issue reads "Open · Archived ·
        // Sensitive". A completed issue uses cardEdge instead of the accent colour.
        DetailStatus(
            listOfNotNull(issue.status.replaceFirstChar(Char::uppercase), "Archived".takeIf { issue.archived }, "Sensitive".takeIf { issue.sensitive }).joinToString(" · "),
            if (issue.completed) FieldColors.cardEdge else FieldColors.accentText,
        )
        Text(store.context(issue.periodIDs))
        if (issue.summary.isNotBlank()) Text(issue.summary)
        Text("Category: ${issue.categoryLabel}")
        if (issue.location.isNotBlank()) Text("Location: ${issue.location}")
        // The pin line needs both coordinates; one alone is not shown.
        if (issue.latitude != null && issue.longitude != null) Text("Map pin: ${issue.latitude}, ${issue.longitude}")
        Text("Follow-up: ${dateLabel(issue.followUpDate, includeTime = true)}")
        issue.reminder?.let { Text("Reminder: ${dateLabel(it, includeTime = true)}") }
    }
    WorkspacePanel("Discussion people", content = { ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure2x3(issue, editable, peopleBaseRevision, people).invoke(this) })
    // Sources are asked of the store on every composition. The "Raised from" panel is left out
    // when the list is empty.
    val sources = store.issueSources(issue.id)
    if (sources.isNotEmpty()) WorkspacePanel("Raised from", content = { ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure2x9(sources, onOpenRecord).invoke(this) })
    issue.legacyRecord?.let { WorkspacePanel("Earlier record", content = { ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure2x10x1(it).invoke(this) }) }
    WorkspacePanel("Actions") {
        if (issue.tasks.isEmpty()) Text("No actions yet.")
        // Tapping a row opens that action in the editor. The clickable is disabled when the issue
        // is not editable.
        issue.tasks.forEach { item ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(
                    Modifier.weight(1f).clickable(enabled = editable) {
                        taskBaseRevision.value = issue.revision
                        task.value = item
                    },
                ) {
                    // The " · Done" suffix binds to the if-expression, so an unfinished action
                    // shows its bare title.
                    Text(item.title + if (item.completed) " · Done" else "")
                    item.due?.let { Text("Due ${dateLabel(it, includeTime = true)}", style = MaterialTheme.typography.bodySmall) }
                }
                if (editable) {
                    TextButton(onClick = {
                        taskBaseRevision.value = issue.revision
                        removingTask.value = item
                    }) { Text("Remove") }
                }
            }
        }
    }
    WorkspacePanel("Updates") {
        if (issue.notes.isEmpty()) Text("No updates yet.")
        // Updates are listed in reverse of their stored order.
        issue.notes.asReversed().forEach { Text("${dateLabel(it.createdAt, includeTime = true)}: ${it.text}") }
    }
    // The Files option turns filesOnly on, which shows the panel even when the issue has no files
    // yet, so the first file can be added.
    if (issue.files.isNotEmpty() || filesOnly.value) {
        WorkspacePanel("Files") {
            // The editor needs edit rights as well as the flag. If edit rights are gone, the panel
            // falls back to the plain list.
            if (filesOnly.value && editable) {
                // onFilesChanged re-reads the issue from the store and saves with that copy's
                // revision, not this page's snapshot, so each file change builds on the latest
                // saved issue.
                WorkspaceFileEditor(
                    store = store,
                    files = issue.files,
                    onOpenFile = onOpenFile,
                    onFilesChanged = { files -> store.issue(issue.id)?.let { store.saveIssue(it.copy(files = files), it.revision) } },
                    onImportingChanged = {},
                )
                WorkspaceButton("Done", { filesOnly.value = false })
            } else {
                // A tap does nothing when fileFor finds no local file.
                issue.files.forEach { file -> TextButton(onClick = { store.fileFor(file)?.let(onOpenFile) }) { Text(file.name) } }
            }
        }
    }
    // The text state is remembered inside this branch, so it is dropped when the dialog closes and
    // starts empty next time.
    if (addNote.value) {
        val text = remember { mutableStateOf("") }
        WorkspaceTextDialog(
            onDismissRequest = { addNote.value = false },
            title = { Text("Add update") },
            text = { OutlinedTextField(text.value, { text.value = it }, Modifier.fillMaxWidth(), label = { Text("Update") }, minLines = 3) },
            confirmButton = { TextButton(onClick = { if (store.appendIssueNote(issue.id, text.value)) addNote.value = false }) { Text("Save") } },
            dismissButton = { TextButton(onClick = { addNote.value = false }) { Text("Cancel") } },
        )
    }
    // A removal confirmation is shown while removingTask holds the action chosen by its Remove
    // button.
    removingTask.value?.let { item ->
        AlertDialog(
            onDismissRequest = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure16x3x1x1(removingTask),
            title = { Text("Remove ${item.title}?") },
            confirmButton = {
                TextButton(onClick = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure16x2x1(store, issue, item, taskBaseRevision, removingTask)) {
                    Text("Remove")
                }
            },
            dismissButton = { TextButton(onClick = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure16x3x1x1(removingTask)) { Text("Keep") } },
        )
    }
    // Confirmation before deleting the whole Issue.
    if (deleting.value) {
        AlertDialog(
            onDismissRequest = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure19x1x1(deleting),
            title = { Text("Delete this Issue?") },
            text = { Text("Its updates, actions and files go with it. Work records that raised it are kept.") },
            confirmButton = { TextButton(onClick = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure18x1(store, issue, onDeleted, deleting)) { Text("Delete") } },
            dismissButton = { TextButton(onClick = ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure19x1x1(deleting)) { Text("Keep") } },
        )
    }
}

/**
 * One work record: its details, people, dated actions, updates, files and links.
 */
@Composable
internal fun WorkspaceRecordPage(
    store: ResponsibilityWorkspaceStore,
    record: WorkspaceRecord,
    onEdit: () -> Unit,
    onDiscussion: () -> Unit,
    onRaiseIssue: (WorkspaceAction) -> Unit,
    onOpenIssue: (String) -> Unit,
    onOpenFile: (File) -> Unit,
    onContentsSaved: () -> Unit,
) {
    // Unlike the Issue page, editability here depends only on the store's check for the record's
    // periods.
    val editable = store.canEdit(record.periodIDs)
    // The base handed to WorkspaceActionEditor as baseUpdatedAt. It is given to the row handler
    // along with selectedAction.
    val actionBase = remember { mutableStateOf(record.updatedAt) }
    val selectedAction = remember { mutableStateOf<WorkspaceAction?>(null) }
    val editingContents = remember { mutableStateOf(false) }
    val addingLink = remember { mutableStateOf(false) }
    val addNote = remember { mutableStateOf(false) }
    // The editor replaces the page while an action is selected. Its key joins the record and
    // action ids, so two actions never share editor state.
    selectedAction.value?.let { action ->
        WorkspaceActionEditor(
            store = store,
            key = "${record.id}-${action.id}",
            initial = action,
            baseUpdatedAt = actionBase.value,
            onDismiss = { selectedAction.value = null },
            onSave = { value, base -> store.saveAction(record.id, value, base) },
        )
        return
    }
    // The contents-only editor also replaces the page. A save closes it and then tells the caller
    // through onContentsSaved.
    if (editingContents.value) {
        WorkspaceRecordEditor(
            store = store,
            record = record,
            areaID = null,
            contentsOnly = true,
            onOpenFile = onOpenFile,
            onDismiss = { editingContents.value = false },
            onSaved = {
                editingContents.value = false
                onContentsSaved()
            },
        )
        return
    }
    Text(record.title, style = MaterialTheme.typography.headlineSmall, color = FieldColors.onCanvas)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        WorkspaceButton("Edit record", onEdit, enabled = editable)
        WorkspaceButton("Edit actions, files and links", { editingContents.value = true }, enabled = editable)
        WorkspaceButton("Discuss", onDiscussion, enabled = editable)
        // Flips completion in one step; the label shows the opposite of the current state.
        WorkspaceButton(if (record.completed) "Reopen" else "Mark complete", { store.setRecordCompleted(record.id, !record.completed) }, enabled = editable)
    }
    WorkspacePanel("Details") {
        Text(store.context(record.periodIDs))
        if (record.detail.isNotBlank()) Text(record.detail)
        // A null or blank location is left out.
        record.location?.takeIf { it.isNotBlank() }?.let { Text("Location: $it") }
        if (record.completed) DetailStatus("Complete", FieldColors.cardEdge)
    }
    // The section appears when there is free-text people or at least one participant. Each
    // participant line joins the non-blank parts of name and organisation, so a blank organisation
    // leaves just the name.
    if (record.people.isNotBlank() || !record.participants.isNullOrEmpty()) {
        WorkspacePanel("People", content = { ResponsibilityWorkspaceDetailViewsWorkspaceRecordPageClosure1x10(record).invoke(this) })
        record.participants.orEmpty().forEach { Text(listOf(it.name, it.organisation).filter(String::isNotBlank).joinToString(" · ")) }
    }
    WorkspacePanel("Actions and dates") {
        if (record.actions.isEmpty()) Text("No actions yet.")
        // A row opens the action editor only when the record is editable and the action has no
        // linked Issue.
        record.actions.forEach { action ->
            Column(
                Modifier.fillMaxWidth().clickable(
                    enabled = editable && !action.hasLinkedIssue,
                    onClick = ResponsibilityWorkspaceDetailViewsWorkspaceRecordPageClosure1x11x1x1(record, action, actionBase, selectedAction),
                ),
            ) {
                WorkspaceEditorActionSummary(action)
                // An action with an Issue id gets "Open Issue". Otherwise "Raise as Issue" is
                // offered only for an editable, unlinked, open action that is not an event. An
                // action with hasLinkedIssue set but no issueRecordID gets neither button.
                when {
                    action.issueRecordID != null -> TextButton(onClick = { onOpenIssue(action.issueRecordID) }) { Text("Open Issue") }
                    editable && !action.hasLinkedIssue && !action.isEvent && !action.done ->
                        TextButton(onClick = { onRaiseIssue(action) }, modifier = Modifier.testTag("workspace.raise.${action.id}")) { Text("Raise as Issue") }
                }
            }
        }
    }
    WorkspacePanel("Updates") {
        // Updates are shown in reverse of stored order. The Add button sits below them and is
        // disabled without edit rights.
        record.notes.asReversed().forEach { Text("${dateLabel(it.createdAt, includeTime = true)}: ${it.text}") }
        WorkspaceButton("Add update", { addNote.value = true }, enabled = editable)
    }
    WorkspacePanel("Files and links") {
        record.files.orEmpty().forEach { file -> TextButton(onClick = { store.fileFor(file)?.let(onOpenFile) }) { Text(file.name) } }
        // A link with a blank title shows its address on both sides of the colon.
        record.links.orEmpty().forEach { Text("${it.title.ifBlank { it.address }}: ${it.address}") }
        record.relatedIssues.orEmpty().forEach { link -> TextButton(onClick = { onOpenIssue(link.id) }) { Text("Related: ${link.title}") } }
        WorkspaceButton("Add website link", { addingLink.value = true }, enabled = editable)
    }
    // Adding a link saves a copy of the record with the link appended, passing record.updatedAt
    // from this composition. The editor stays open if saveContents returns false.
    if (addingLink.value) {
        WorkspaceLinkEditor(onDismiss = { addingLink.value = false }) { link ->
            if (store.saveContents(record.copy(links = record.links.orEmpty() + link), record.updatedAt)) addingLink.value = false
        }
    }
    // The same pattern as the Issue page: the text is reset for each opening, and the dialog
    // closes only on a successful append.
    if (addNote.value) {
        val text = remember { mutableStateOf("") }
        WorkspaceTextDialog(
            onDismissRequest = { addNote.value = false },
            title = { Text("Add update") },
            text = { OutlinedTextField(text.value, { text.value = it }, Modifier.fillMaxWidth(), label = { Text("Update") }, minLines = 3) },
            confirmButton = { TextButton(onClick = { if (store.appendRecordNote(record.id, text.value)) addNote.value = false }) { Text("Save") } },
            dismissButton = { TextButton(onClick = { addNote.value = false }) { Text("Cancel") } },
        )
    }
}

/**
 * Dated actions, events, Issue follow-ups and Issue actions, either coming up or overdue.
 */
@Composable
internal fun WorkspaceUpcomingPage(
    store: ResponsibilityWorkspaceStore,
    areaID: String?,
    onOpenIssue: (String) -> Unit,
    onOpenRecord: (String) -> Unit,
) {
    // Reading the flow's value subscribes this page to store changes, so the dueItems query below
    // reruns when the data changes. The value itself is not used.
    store.data.collectAsState().value
    val allRoles = remember { mutableStateOf(false) }
    val mode = remember { mutableStateOf("Coming up") }
    val horizon = remember { mutableStateOf("All future dates") }
    // Day bounds use the device's zone. at() turns the start of a local day into epoch millis and
    // passes them through workspaceDate, the same scale item.due is compared on.
    val zone = ZoneId.systemDefault()
    val today = LocalDate.now(zone)
    fun at(date: LocalDate) = workspaceDate(date.atStartOfDay(zone).toInstant().toEpochMilli())
    val start = at(today)
    val nextDay = at(today.plusDays(1))
    // The end is exclusive. For example, "Next 30 days" keeps items from the start of today up to,
    // but not including, the start of the day 30 days on. "All future dates" uses
    // Double.MAX_VALUE, which sets no upper limit.
    val end = when (horizon.value) {
        "Next 30 days" -> at(today.plusDays(30))
        "Next 90 days" -> at(today.plusDays(90))
        else -> Double.MAX_VALUE
    }
    // Items with no due date are dropped. "Overdue" means due before the start of today; otherwise
    // an item is kept when it falls in [start, end). Something due earlier today therefore counts
    // as coming up, not overdue.
    val items = store.dueItems(areaID, allRoles = allRoles.value).filter { item ->
        val due = item.due ?: return@filter false
        if (mode.value == "Overdue") due < start else due >= start && due < end
    }
    Text(mode.value, style = MaterialTheme.typography.headlineSmall, color = FieldColors.onCanvas)
    WorkspaceOnCanvas {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = { ResponsibilityWorkspaceDetailViewsWorkspaceUpcomingPageClosure1x2(allRoles, mode, horizon).invoke(this) },
        )
    }
    // The empty message follows the mode selected for this view.
    if (items.isEmpty()) Text(if (mode.value == "Overdue") "Nothing overdue." else "Nothing coming up.", color = FieldColors.onCanvas)
    // due is re-read here only to unwrap it; the filter above has already removed nulls.
    items.forEach { item ->
        val due = item.due ?: return@forEach
        Column(
            Modifier
                .fillMaxWidth()
                .fieldCard()
                .clickable(onClick = ResponsibilityWorkspaceDetailViewsWorkspaceUpcomingPageClosure1x3x1x1(item, onOpenIssue, onOpenRecord)),
        ) {
            // The badge row turns danger-coloured for overdue items. nextDay is passed so the row
            // can tell today's items from later ones.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.Center,
                content = { ResponsibilityWorkspaceDetailViewsWorkspaceUpcomingPageClosure1x3x1x2x1(
                    item, due, start, nextDay, if (due < start) FieldColors.danger else FieldColors.accentText,
                ).invoke(this) },
            )
            Text(dateLabel(due, includeTime = true))
            Text(store.context(item.periodIDs), style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * One responsibility: its records by status and year, its Issues, and the area's own actions.
 */
@Composable
internal fun WorkspaceAreaPage(
    store: ResponsibilityWorkspaceStore,
    areaID: String,
    onOpenRecord: (String) -> Unit,
    onOpenIssue: (String) -> Unit,
    onNewRecord: () -> Unit,
    onUpcoming: () -> Unit,
    onDiscussion: () -> Unit,
) {
    // Collecting the store's data recomposes this page whenever any area, period, record or issue
    // changes.
    val data by store.data.collectAsState()
    val status = remember(calculation = ResponsibilityWorkspaceDetailViewsWorkspaceAreaPageStatusClosure2)
    val year = remember(calculation = ResponsibilityWorkspaceDetailViewsWorkspaceAreaPageYearClosure2)
    val renaming = remember { mutableStateOf(false) }
    // An unknown or removed area id shows a notice and stops, so nothing below runs with a null
    // area.
    val area = data.areas.firstOrNull { it.id == areaID }
    if (area == null) {
        Text("This responsibility is unavailable.", color = FieldColors.onCanvas)
        return
    }
    val editable = store.canEditArea(area.id)
    val periods = data.periods.filter { it.areaID == area.id }
    // True when any of the given period ids names one of this area's periods.
    val inArea: (List<String>) -> Boolean = { ids -> ids.any { id -> periods.any { it.id == id } } }
    // A record is listed when one of its periods is in this area and matches the year. With a year
    // chosen, only non-ongoing periods titled that year count. The status filter then keeps open
    // records for "Active", finished ones for "Complete", and all records otherwise.
    val records = data.records.filter { record ->
        record.periodIDs.any { id -> periods.any { it.id == id && (year.value == null || !it.ongoing && it.title == year.value) } } &&
            when (status.value) {
                "Active" -> !record.completed
                "Complete" -> record.completed
                else -> true
            }
    }
    // Archived Issues are left out here, so they appear nowhere on this page.
    val issues = data.issues.orEmpty().filter { !it.archived && inArea(it.periodIDs) }
    Text(area.title, style = MaterialTheme.typography.headlineSmall, color = FieldColors.onCanvas)
    // Example: an archived area reads "Archived · " followed by its role label. A null role label
    // is dropped, not printed.
    Text(listOfNotNull("Archived".takeIf { area.archived }, store.roleLabel(area)).joinToString(" · "), color = FieldColors.onCanvas)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // New records cannot be added to an archived area, even with edit rights.
        WorkspaceButton("New record", onNewRecord, Modifier.testTag("workspace.record.new"), enabled = editable && !area.archived)
        WorkspaceButton("Coming up", onUpcoming)
        WorkspaceButton("Discussion", onDiscussion, enabled = editable)
        WorkspaceButton("Rename", { renaming.value = true }, enabled = editable)
        WorkspaceButton(if (area.archived) "Restore" else "Archive", { store.archiveArea(area.id, !area.archived) }, enabled = editable)
        // Only an area with no saved work can go; anything else is archived instead.
        if (data.records.none { inArea(it.periodIDs) } && issues.isEmpty()) {
            WorkspaceButton("Delete", { store.deleteEmptyArea(area.id) }, enabled = editable)
        }
    }
    WorkspaceOnCanvas {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The select works with null for "no choice", mapped to and from the "All" status
            // value.
            WorkspaceSelect("Status", listOf("Active", "Complete").map { it to it }, status.value.takeIf { it != "All" }) { status.value = it ?: "All" }
            // Year choices are the distinct titles of this area's non-ongoing periods. Choosing
            // none sets the year to null, which shows every year.
            WorkspaceSelect("Year", periods.filterNot { it.ongoing }.map { it.title }.distinct().map { it to it }, year.value) { year.value = it }
        }
    }
    WorkspacePanel("Records") {
        if (records.isEmpty()) Text("No records here yet.")
        records.forEach { record ->
            WorkspaceHomeCard(
                title = record.title,
                leadingBadge = record.notes.takeLast(1).joinToString(transform = ResponsibilityWorkspaceDetailViewsWorkspaceAreaPageRecordsClosure1x3)
                    .ifBlank { null },
                primary = false,
                modifier = Modifier.testTag("workspace.record.${record.id}"),
                onClick = { onOpenRecord(record.id) },
            )
        }
    }
    if (issues.isNotEmpty()) {
        WorkspacePanel("Issues") {
            issues.forEach { issue -> TextButton(onClick = { onOpenIssue(issue.id) }) { Text(issue.title) } }
        }
    }
    if (renaming.value) {
        // The rename editor gets an empty list and ignores its second result. The dialog closes
        // only when renameArea returns true.
        WorkspaceAreaEditor(emptyList(), area.title, { renaming.value = false }) { title, _ ->
            if (store.renameArea(area.id, title)) renaming.value = false
        }
    }
}

/**
 * A compact menu for page filters: shows "label: choice" and lists the options (key to label).
 */
@Composable
internal fun DetailMenu(label: String, options: List<Pair<String, String>>, selected: String, onSelected: (String) -> Unit) {
    // Local open state for this menu, independent of any other DetailMenu on the page.
    val open = remember { mutableStateOf(false) }
    Box {
        TextButton(onClick = { open.value = true }, modifier = Modifier.testTag("workspace.menu.$label")) {
            // Shows the label paired with the selected key. When no option matches, the raw key is
            // shown instead.
            Text("$label: ${options.firstOrNull { it.first == selected }?.second ?: selected}")
        }
        DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
            // Each choice closes the menu first and then reports its key, not its label.
            options.forEach { (key, text) ->
                DropdownMenuItem(text = { Text(text) }, onClick = {
                    open.value = false
                    onSelected(key)
                })
            }
        }
    }
}

/** A small outlined status label in the given colour. */
@Composable
internal fun DetailStatus(text: String, tint: Color) {
    // The border is the tint at 40% alpha, drawn as a pill because the corner radius is half the
    // height.
    Text(
        text = text,
        color = tint,
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier
            .border(BorderStroke(1.dp, tint.copy(alpha = 0.4f)), RoundedCornerShape(50))
            .padding(horizontal = 8.dp, vertical = 2.dp),
    )
}
