/*
 * Draws the responsibilities workspace and the small controls its pages share.
 * ResponsibilityWorkspaceScreen keeps all navigation in remembered MutableState holders: the
 * route, the route a record or Issue was opened from, the area, record and Issue IDs, and any open
 * editor. On each recomposition it picks one branch from them, and through disposable effects it
 * hands the host a leave guard and back and more actions. back moves those holders one step toward
 * home and calls the app's onBack only from the home route. Pages read the store's data flow
 * through collectAsState and write through store calls. Dates move between typed text and
 * workspace values through workspaceUnixMillis and workspaceDate, in the phone's zone.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.launch
import uk.h26.casework.field.FieldInteractiveWorkspace
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.RemoteContact
import uk.h26.casework.field.notifications.ReminderDestination

/**
 * The private responsibilities workspace: home cards per area, the area, record, issue, issues,
 * coming-up and discussion pages, and the editors over them. Navigation is a route string; the app
 * gets a back and a more action for its own bar, and a guard to ask before leaving.
 */
@Composable
internal fun ResponsibilityWorkspaceScreen(
    store: ResponsibilityWorkspaceStore,
    contacts: List<RemoteContact> = emptyList(),
    onBack: () -> Unit = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure2,
    onOpenLegacy: () -> Unit = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure2,
    onSwitchRole: () -> Unit = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure2,
    onOpenFile: (File) -> Unit = {},
    onSetLeaveGuard: ((() -> Boolean)?) -> Unit = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure,
    onSetNavigationActions: ((() -> Unit)?, (() -> Unit)?) -> Unit = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure3,
    onCreateContact: (MobileContactPayload, (RemoteContact?, String?) -> Unit) -> Unit = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure4,
    reminder: ReminderDestination? = null,
) {
    // Each holder here is built once by its named initialiser and survives recomposition. The
    // screen navigates only by writing them, so route, parentRoute and the three IDs must change
    // together, as openRecord, openIssue and back do.
    val route = remember(calculation = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenRouteClosure2)
    val parentRoute = remember(calculation = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenParentRouteClosure2)
    val areaID = remember(calculation = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenAreaIDClosure2)
    val recordID = remember(calculation = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenRecordIDClosure2)
    val issueID = remember(calculation = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenIssueIDClosure2)
    val addingArea = remember(calculation = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenAddingAreaClosure2)
    val allRoles = remember(calculation = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenAllRolesClosure2)
    val choosingDiscussion = remember(calculation = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenChoosingDiscussionClosure2)
    val selectedPeople = remember(calculation = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenSelectedPeopleClosure2)
    val editingRecord = remember(calculation = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenEditingRecordClosure2)
    val editingIssue = remember(calculation = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenEditingIssueClosure2)
    val elevatedAction = remember(calculation = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenElevatedActionClosure2)
    // back calls whatever guard is stored here before it changes the route, and it stays on the
    // page when the guard returns false.
    val leaveGuard = remember { mutableStateOf<(() -> Boolean)?>(null) }
    val workspaceMenu = remember { mutableStateOf(false) }
    val homeScopeMenu = remember { mutableStateOf(false) }
    // Kept as a State object rather than delegated, so the State itself can be handed to the home
    // content closure further down.
    val data = store.data.collectAsState()
    // Delegated, so the supporting bar below shows whenever the store reports a non-null error.
    val error by store.error.collectAsState()

    // Keyed on the host's callback, so the guard is registered again only when the host passes a
    // new callback. The returned dispose handler is built from that same callback and runs when
    // the screen leaves composition or the key changes.
    DisposableEffect(onSetLeaveGuard) {
        onSetLeaveGuard(ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure5x1x1(leaveGuard))
        ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenInvokeInlinedOnDisposeClosure5x1x1(onSetLeaveGuard)
    }
    // Rebuilt on every recomposition, but it captures the holders rather than their values, so it
    // always acts on the current route and IDs.
    val back = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x1x1x1(
        onBack, choosingDiscussion, leaveGuard, route, parentRoute, recordID, areaID,
    )
    // The effect below is keyed only on onSetNavigationActions, so it does not register again each
    // time back is rebuilt. These State objects are updated to the newest lambdas on every
    // recomposition, and they are what the host's actions are built from.
    val currentBack = rememberUpdatedState<() -> Unit>(back)
    val currentMore = rememberUpdatedState<() -> Unit>(ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x1x2x1(workspaceMenu))
    DisposableEffect(onSetNavigationActions) {
        onSetNavigationActions(
            ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure6x1x1(currentBack),
            ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure6x1x2(currentMore),
        )
        ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenInvokeInlinedOnDisposeClosure6x1x1(onSetNavigationActions)
    }
    // Opening a record or Issue remembers where it was opened from, so back returns there.
    val openRecord: (String) -> Unit = {
        parentRoute.value = route.value
        recordID.value = it
        route.value = "record"
    }
    // parentRoute must take the current route before route changes, or back would see "issue" as
    // its own parent. For example, opening an Issue from the "issues" list stores parentRoute
    // "issues", so back returns to that list.
    val openIssue: (String) -> Unit = {
        parentRoute.value = route.value
        issueID.value = it
        route.value = "issue"
    }
    // A reminder's tap opens the Issue or record its item belongs to.
    LaunchedEffect(reminder) {
        // Runs again only when a different reminder arrives. A null reminder does nothing, and any
        // sourceKind other than "issue" opens a record.
        reminder?.let { if (it.sourceKind == "issue") openIssue(it.localID) else openRecord(it.localID) }
    }

    FieldInteractiveWorkspace(
        controls = {
            WorkspaceOnCanvas {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The on-screen Back calls the same back function the host receives through
                    // currentBack, so both follow the same picker, guard and route rules.
                    TextButton(onClick = back, modifier = Modifier.testTag("workspace.back")) { Text("Back") }
                    Text(
                        text = "Responsibilities",
                        modifier = Modifier.weight(1f),
                        color = FieldColors.onCanvas,
                        fontWeight = FontWeight.Bold,
                    )
                    Box {
                        // The host's More action is built from this same closure class over
                        // workspaceMenu, so both buttons act on one menu state.
                        TextButton(
                            onClick = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x1x2x1(workspaceMenu),
                            modifier = Modifier.testTag("workspace.more"),
                        ) { Text("More") }
                        // The menu is open exactly while workspaceMenu holds true; its items are
                        // built by the closure from the area, route and guard holders.
                        DropdownMenu(
                            expanded = workspaceMenu.value,
                            onDismissRequest = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x2x1x1(workspaceMenu),
                            content = { ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x2x2(
                                onOpenLegacy, areaID, route, workspaceMenu, leaveGuard,
                            ).invoke(this) },
                        )
                    }
                }
            }
        },
        supporting = {
            error?.let { message ->
                Row(
                    modifier = Modifier.fillMaxWidth().background(FieldColors.cardBase).padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The message takes the remaining width, so Dismiss stays at the end of the
                    // row however long the error is.
                    Text(message, modifier = Modifier.weight(1f), color = FieldColors.danger)
                    TextButton(onClick = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure14x1(store)) {
                        Text("Dismiss")
                    }
                }
            }
        },
    ) { padding ->
        // Each page and editor opens at its top.
        val scroll = remember(route.value, recordID.value, issueID.value, editingRecord.value == null, editingIssue.value == null, choosingDiscussion.value) {
            // The keys use whether an editor is open rather than the edited value itself. Typing
            // in an editor therefore keeps its scroll position, while opening or closing an
            // editor, changing the route or ID, or toggling the picker builds a fresh ScrollState
            // at 0.
            ScrollState(0)
        }
        // The scaffold padding sits after verticalScroll in the chain, so it is applied inside the
        // scrolled content and moves with it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scroll)
                .padding(padding)
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The holder values are read once into locals, because a MutableState's value cannot
            // be smart-cast to non-null inside the when branches.
            val editingRecordValue = editingRecord.value
            val editingIssueValue = editingIssue.value
            // The branches are checked in order: an unloaded store, then the record editor, the
            // Issue editor and the people picker, and only then the route. An open editor hides
            // the page without touching route, so closing it shows the same page again.
            when {
                !store.loaded -> WorkspacePanel(
                    "Responsibilities unavailable",
                    content = { ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x3(store).invoke(this) },
                )
                // A save made away from the record page opens the saved record through openRecord,
                // so back from it returns to the page the editor was opened over. A save made on
                // the record page only closes the editor.
                editingRecordValue != null -> WorkspaceRecordEditor(
                    store = store,
                    record = editingRecordValue,
                    areaID = areaID.value,
                    onOpenFile = onOpenFile,
                    onDismiss = { editingRecord.value = null },
                    onSaved = {
                        editingRecord.value = null
                        if (route.value != "record") openRecord(it)
                    },
                )
                // creatingDiscussion is true only when no source action is held and the Issue's ID
                // is not yet in the store; editing an existing Issue always gives false. Both
                // dismiss and save clear both holders, so the next editor cannot inherit a stale
                // source action.
                editingIssueValue != null -> WorkspaceIssueEditor(
                    store = store,
                    issue = editingIssueValue,
                    sourceAction = elevatedAction.value,
                    // A new Issue with no action behind it comes from a discussion.
                    creatingDiscussion = elevatedAction.value == null && store.issue(editingIssueValue.id) == null,
                    onOpenFile = onOpenFile,
                    onDismiss = {
                        editingIssue.value = null
                        elevatedAction.value = null
                    },
                    onSaved = {
                        editingIssue.value = null
                        elevatedAction.value = null
                    },
                )
                // The picker replaces the page while choosingDiscussion is true; back closes it
                // before anything else.
                choosingDiscussion.value -> WorkspaceContactPicker(
                    title = "Who is in this discussion?",
                    contacts = contacts,
                    initial = selectedPeople.value,
                    onCreateContact = onCreateContact,
                    onDismiss = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenDiscussionPickerClosure1x2x1(choosingDiscussion),
                    onPicked = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenDiscussionPickerClosure1x3x1(
                        selectedPeople, choosingDiscussion, route,
                    ),
                )
                // Both open callbacks go through openRecord and openIssue, so back from a record
                // or Issue opened here comes back to the area page.
                route.value == "area" -> WorkspaceAreaPage(
                    store = store,
                    areaID = areaID.value.orEmpty(),
                    onOpenRecord = openRecord,
                    onOpenIssue = openIssue,
                    onNewRecord = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x5x1x1(editingRecord),
                    onUpcoming = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x5x2x1(route),
                    onDiscussion = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x5x3x1(recordID, choosingDiscussion),
                )
                route.value == "record" -> {
                    // Looked up again from the latest data on each recomposition. If the record is
                    // gone or not yet loaded, a message is shown and the route stays "record"
                    // until back is used.
                    val record = data.value.records.firstOrNull { it.id == recordID.value }
                    if (record == null) {
                        Text("This record is unavailable.", color = FieldColors.onCanvas)
                    } else {
                        WorkspaceRecordPage(
                            store = store,
                            record = record,
                            onEdit = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x6x1(record, editingRecord),
                            onDiscussion = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x6x2x1(choosingDiscussion),
                            onRaiseIssue = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x6x3(record, elevatedAction, editingIssue),
                            onOpenIssue = openIssue,
                            onOpenFile = onOpenFile,
                            onContentsSaved = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x6x4,
                        )
                    }
                }
                route.value == "issue" -> {
                    // The Issue list in the data may be null and is treated as empty, so a missing
                    // list shows the unavailable message.
                    val issue = data.value.issues.orEmpty().firstOrNull { it.id == issueID.value }
                    if (issue == null) {
                        Text("This Issue is unavailable.", color = FieldColors.onCanvas)
                    } else {
                        WorkspaceIssuePage(
                            store = store,
                            issue = issue,
                            contacts = contacts,
                            onCreateContact = onCreateContact,
                            onEdit = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x7x1(issue, elevatedAction, editingIssue),
                            onDeleted = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x7x2x1(
                                onBack, choosingDiscussion, leaveGuard, route, parentRoute, recordID, areaID,
                            ),
                            onOpenRecord = openRecord,
                            onOpenFile = onOpenFile,
                        )
                    }
                }
                route.value == "issues" -> WorkspaceIssuesPage(store = store, onOpenIssue = openIssue)
                // areaID may be null here; the upcoming page receives it as it stands.
                route.value == "upcoming" -> WorkspaceUpcomingPage(
                    store = store,
                    areaID = areaID.value,
                    onOpenIssue = openIssue,
                    onOpenRecord = openRecord,
                )
                route.value == "discussion" -> WorkspaceDiscussionPage(
                    store = store,
                    people = selectedPeople.value,
                    areaID = areaID.value,
                    recordID = recordID.value,
                    onSetLeaveGuard = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x8x1(leaveGuard),
                    onOpenIssue = openIssue,
                    onCreateIssue = ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x9x1(
                        elevatedAction, selectedPeople, editingIssue,
                    ),
                )
                else -> Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    content = { ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4(
                        store, addingArea, onSwitchRole, homeScopeMenu, allRoles, leaveGuard, areaID, recordID, route, data,
                    ).invoke(this) },
                )
            }
        }
    }
    // Drawn outside the scrolling page, so it can open over any route. The dialog closes only when
    // addArea returns true, and a null role uses the one-argument addArea.
    if (addingArea.value) {
        WorkspaceAreaEditor(
            roles = store.activeRoles(),
            onDismiss = { addingArea.value = false },
            onSave = { title, roleID ->
                if (if (roleID == null) store.addArea(title) else store.addArea(title, roleID)) addingArea.value = false
            },
        )
    }
}

/**
 * Goes one step back: a guard that refuses keeps the page, an open picker closes first, and the
 * home page hands back to the app.
 */
internal fun back(
    onBack: () -> Unit,
    choosingDiscussion: MutableState<Boolean>,
    leaveGuard: MutableState<(() -> Boolean)?>,
    route: MutableState<String>,
    parentRoute: MutableState<String>,
    recordID: MutableState<String?>,
    areaID: MutableState<String?>,
) {
    // An open picker is closed first, without calling the guard or changing the route.
    if (choosingDiscussion.value) {
        choosingDiscussion.value = false
        return
    }
    // Only an explicit false from the guard blocks leaving; when no guard is set the call yields
    // null and back goes on.
    if (leaveGuard.value?.invoke() == false) return
    // Example: with areaID "a1" the fallback is "area", and with no area it is "home".
    val fallback = if (areaID.value != null) "area" else "home"
    // From "home", back returns the result of onBack and leaves every holder as it is. A record or
    // Issue returns to its parent unless that parent is the same route, or is "area" with no area
    // ID. For example, an Issue opened from another Issue has parentRoute "issue", so it goes to
    // the fallback. A discussion returns to its record when a record ID is set, "upcoming" goes to
    // the fallback, and every other route goes home.
    route.value = when (route.value) {
        "home" -> return onBack()
        "record", "issue" -> parentRoute.value.takeIf { it != route.value && (it != "area" || areaID.value != null) } ?: fallback
        "discussion" -> if (recordID.value != null) "record" else fallback
        "upcoming" -> fallback
        else -> "home"
    }
    // Arriving home clears the area and record selection, so the next fallback becomes "home" and
    // no page keeps stale IDs. issueID is left as it is.
    if (route.value == "home") {
        areaID.value = null
        recordID.value = null
    }
}

/**
 * The workspace's own Issue list, with search, role, archive and status filters.
 */
@Composable
internal fun WorkspaceIssuesPage(store: ResponsibilityWorkspaceStore, onOpenIssue: (String) -> Unit) {
    val query = remember(calculation = ResponsibilityWorkspaceViewsWorkspaceIssuesPageQueryClosure2)
    val allRoles = remember(calculation = ResponsibilityWorkspaceViewsWorkspaceIssuesPageAllRolesClosure2)
    val includeArchived = remember(calculation = ResponsibilityWorkspaceViewsWorkspaceIssuesPageIncludeArchivedClosure2)
    val status = remember(calculation = ResponsibilityWorkspaceViewsWorkspaceIssuesPageStatusClosure2)
    val data by store.data.collectAsState()
    // Recomputed on every recomposition from the latest data. The search text joins the title,
    // summary, category, location, the store's period context, each note and each discussion
    // person, separated by spaces.
    val rows = data.issues.orEmpty().filter { issue ->
        // Notes and discussion people are searched too, not only the Issue's own fields.
        val text = listOf(
            issue.title, issue.summary, issue.category, issue.location, store.context(issue.periodIDs),
            issue.notes.joinToString(" ", transform = ResponsibilityWorkspaceViewsWorkspaceIssuesPageRowsClosure1x2),
            issue.discussionPeople.orEmpty().joinToString(" ", transform = ResponsibilityWorkspaceViewsWorkspaceIssuesPageRowsClosure1x3),
        ).joinToString(" ")
        // An Issue for which store.roleID returns null is never listed, whatever the filters are.
        // Otherwise it needs all-roles or edit rights, must be unarchived unless archived ones are
        // included, must match the status ("Active" means not completed, "Resolved" means
        // completed, anything else passes), and must contain the trimmed query, ignoring case. A
        // blank query matches every Issue.
        store.roleID(issue.periodIDs) != null &&
            (allRoles.value || store.canEdit(issue.periodIDs)) &&
            (includeArchived.value || !issue.archived) &&
            when (status.value) {
                "Active" -> !issue.completed
                "Resolved" -> issue.completed
                else -> true
            } &&
            (query.value.isBlank() || text.contains(query.value.trim(), ignoreCase = true))
    }.sortedByDescending { it.updatedAt }
    WorkspacePanel(
        "Issues",
        content = { ResponsibilityWorkspaceViewsWorkspaceIssuesPageClosure1x1(query, allRoles, includeArchived, status, rows).invoke(this) },
    )
    // The rows come newest updatedAt first, one panel per Issue.
    rows.forEach { issue ->
        WorkspacePanel(issue.title, content = { ResponsibilityWorkspaceViewsWorkspaceIssuesPageClosure1x2x1(issue, store, onOpenIssue).invoke(this) })
    }
}

/**
 * Meeting notes for the chosen people: one pending update per open Issue they are linked to,
 * kept as a draft until saved together.
 */
@Composable
internal fun WorkspaceDiscussionPage(
    store: ResponsibilityWorkspaceStore,
    people: List<WorkspaceDiscussionPerson>,
    areaID: String?,
    recordID: String?,
    onSetLeaveGuard: ((() -> Boolean)?) -> Unit,
    onOpenIssue: (String) -> Unit,
    onCreateIssue: (WorkspaceRecord) -> Unit,
) {
    val data by store.data.collectAsState()
    // Copied from recordID only on the first composition, so later changes to the parameter do not
    // move the selection made on this page.
    val recordId = remember { mutableStateOf(recordID) }
    val includeResolved = remember { mutableStateOf(false) }
    // The draft key depends on the people, the area and the selected record. Choosing another
    // record switches to a separate draft and rebuilds the keyed state below.
    val key = store.discussionDraftKey(people, areaID, recordId.value)
    val readable = remember(key) { mutableStateOf(true) }
    // A draft that cannot be read is left on disk untouched and the page stays read-only.
    val edits = remember(key) {
        // readable is declared first so the failure branch can clear it. Both are keyed on the
        // draft key, so moving to a key whose draft loads makes the page editable again.
        mutableStateOf(runCatching { store.loadDiscussionDraft(key) }.getOrElse { readable.value = false; emptyList() })
    }
    val create = remember { mutableStateOf(false) }
    val link = remember { mutableStateOf(false) }
    val review = remember { mutableStateOf<WorkspaceIssue?>(null) }
    // Keyed on the draft key, so the guard is registered again with the current draft whenever the
    // key changes.
    DisposableEffect(key) {
        onSetLeaveGuard(ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure2x1(store, key, readable, edits))
        ResponsibilityWorkspaceViewsWorkspaceDiscussionPageInvokeInlinedOnDisposeClosure2x1(onSetLeaveGuard)
    }
    // Only records that are not completed and that the user can edit are offered as the
    // discussion's work record.
    val records = data.records.filter { !it.completed && store.canEdit(it.periodIDs) }
    val issues = store.discussionIssues(people, areaID, recordId.value, includeResolved.value)
    // Replaces any edit with the same Issue ID, then writes the whole list to the draft straight
    // away. For example, edits [A, B] and a new B' become [A, B'], which is then saved under the
    // key.
    val setEdit: (WorkspaceDiscussionEdit) -> Unit = { edit ->
        edits.value = edits.value.filterNot { it.id == edit.id } + edit
        store.saveDiscussionDraft(key, edits.value)
    }
    WorkspacePanel("Discussion") {
        Text("With: " + people.joinToString(", ", transform = ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure3x1x1))
        // Choosing "Any" sets the selected record to null, which also changes the draft key.
        WorkspaceSelect(
            "Work record",
            records.map { it.id to it.title },
            recordId.value,
            ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure3x1x2x2x1(recordId),
        )
        WorkspaceCheck(
            "Include resolved Issues",
            includeResolved.value,
            ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure3x1x2x3x1(includeResolved),
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = { ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure3x1x2x4(readable, create, link).invoke(this) },
        )
        if (!readable.value) Text("Saved meeting notes could not be read. They are kept unchanged.", color = FieldColors.danger)
    }
    // Issues with no stored edit get a fresh one that records the Issue's current revision and
    // status. It reaches the draft only once setEdit is called.
    issues.forEach { issue ->
        val edit = edits.value.firstOrNull { it.id == issue.id }
            ?: WorkspaceDiscussionEdit(id = issue.id, expectedRevision = issue.revision, originalStatus = issue.status)
        Column(Modifier.fillMaxWidth().fieldCard(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            TextButton(
                onClick = ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure3x1x3x1x1(onOpenIssue, issue),
                content = { ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure3x1x3x1x2(issue).invoke(this) },
            )
            Text(store.issueSources(issue.id).joinToString(", ", transform = ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure3x1x3x1x3))
            Text(issue.discussionPeople.orEmpty().joinToString(", ", transform = ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure3x1x3x1x4))
            // "Any" yields null, which falls back to the status the edit began with, so an edit
            // never holds a null status. While the draft is unreadable, changes are ignored.
            WorkspaceSelect("Status", workspaceStatuses, edit.status) { if (readable.value) setEdit(edit.copy(status = it ?: edit.originalStatus)) }
            OutlinedTextField(
                value = edit.text,
                onValueChange = { if (readable.value) setEdit(edit.copy(text = it)) },
                modifier = Modifier.fillMaxWidth().testTag("workspace.discussion.update.${issue.id}"),
                label = { Text("Update") },
            )
            // expectedRevision is the revision when the edit began. If the Issue has been saved
            // since, its revision differs, and the warning offers a review of the latest version.
            if (issue.revision != edit.expectedRevision) {
                Text("This Issue changed after these notes began.", color = FieldColors.danger)
                TextButton(onClick = { review.value = issue }) { Text("Review") }
            }
        }
    }
    if (issues.isEmpty()) Text("No open Issues with these people.", color = FieldColors.onCanvas)
    // The draft is discarded and the edits cleared only when the store reports success; on failure
    // both are kept. The button is enabled only for a readable draft with at least one edit that
    // has changes.
    WorkspaceButton("Save updates", {
        if (store.saveDiscussionUpdates(edits.value)) {
            store.discardDiscussionDraft(key)
            edits.value = emptyList()
        }
    }, enabled = readable.value && edits.value.any { it.hasChanges })
    // Shows the latest status and, when the Issue has notes, the text of its last note.
    review.value?.let { latest ->
        AlertDialog(
            onDismissRequest = ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure10x3x1x1(review),
            title = { Text(latest.title) },
            text = {
                Text("Status: ${latest.status}" + latest.notes.lastOrNull()?.let { "\nLatest: ${it.text}" }.orEmpty())
            },
            confirmButton = {
                TextButton(onClick = ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure10x2x1(store, latest, key, edits, review)) {
                    Text("Continue with latest")
                }
            },
            dismissButton = {
                TextButton(onClick = ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure10x3x1x1(review)) { Text("Close") }
            },
        )
    }
    // With a work record already selected, the effect runs once for that record's ID. It clears
    // the flag before handing the record on, so the effect leaves composition. Without a
    // selection, the user picks from the same open, editable records.
    if (create.value) {
        // A new Issue needs the work record it comes from; the selected one is used as is.
        val selected = records.firstOrNull { it.id == recordId.value }
        if (selected != null) {
            LaunchedEffect(selected.id) {
                create.value = false
                onCreateIssue(selected)
            }
        } else {
            WorkspaceChoiceDialog("Which work is this about?", records.map { it.id to it.title }, { create.value = false }) { id ->
                create.value = false
                records.firstOrNull { it.id == id }?.let(onCreateIssue)
            }
        }
    }
    if (link.value) {
        // Candidates are the Issues the store finds for this area and record with an empty people
        // list, minus those already shown for these people.
        val linkable = store.discussionIssues(emptyList(), areaID, recordId.value).filterNot { candidate -> issues.any { it.id == candidate.id } }
        WorkspaceChoiceDialog("Link an existing Issue", linkable.map { it.id to it.title }, { link.value = false }) { id ->
            val issue = store.issue(id) ?: return@WorkspaceChoiceDialog
            // The page's people are appended to the Issue's current people along with the revision
            // just read. The dialog closes only when the store accepts the change, and it stays
            // open if the Issue has disappeared.
            if (store.setDiscussionPeople(issue.discussionPeople.orEmpty() + people, issue.id, issue.revision)) link.value = false
        }
    }
}

/** Statuses an Issue may take, as select options. */
internal val workspaceStatuses = listOf("open", "waiting", "monitored", "resolved").map { it to it.replaceFirstChar(Char::uppercase) }

/**
 * A list of choices in a dialog; picking one hands its key on.
 */
@Composable
internal fun WorkspaceChoiceDialog(
    title: String,
    options: List<Pair<String, String>>,
    onDismiss: () -> Unit,
    onChosen: (String) -> Unit,
) {
    // Picking an option only calls onChosen and never closes the dialog, so each caller must clear
    // its own flag.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // An empty option list still shows the dialog, with a message and Cancel.
                if (options.isEmpty()) Text("Nothing to choose here yet.")
                options.forEach { (key, label) -> TextButton(onClick = { onChosen(key) }) { Text(label) } }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/**
 * Chooses people from the address book, or asks the app to create one.
 */
@Composable
internal fun WorkspaceContactPicker(
    title: String,
    contacts: List<RemoteContact>,
    initial: List<WorkspaceDiscussionPerson>,
    onCreateContact: (MobileContactPayload, (RemoteContact?, String?) -> Unit) -> Unit,
    onDismiss: () -> Unit,
    onPicked: (List<WorkspaceDiscussionPerson>) -> Unit,
) {
    val query = remember(calculation = ResponsibilityWorkspaceViewsWorkspaceContactPickerQueryClosure2)
    // Set from initial on the first composition only; later changes to initial do not reset the
    // choices.
    val chosen = remember { mutableStateOf(initial) }
    // People created here are listed first, and distinctBy keeps the first of any duplicate ID. A
    // created contact therefore appears, and wins over its copy, even before contacts includes it.
    val created = remember { mutableStateOf(emptyList<RemoteContact>()) }
    val name = remember { mutableStateOf("") }
    val organisation = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    WorkspacePanel(title) {
        OutlinedTextField(query.value, { query.value = it }, Modifier.fillMaxWidth(), label = { Text("Search contacts") })
        (created.value + contacts).distinctBy { it.id }
            .filter { query.value.isBlank() || "${it.name} ${it.organisation}".contains(query.value.trim(), ignoreCase = true) }
            .forEach { contact ->
                val person = contact.toDiscussionPerson()
                // A contact counts as chosen when any chosen person matches it, so the initial
                // people can tick contacts they match.
                WorkspaceCheck(
                    person.label.ifBlank { "Unnamed contact" },
                    chosen.value.any { it.matches(person) },
                ) { checked ->
                    chosen.value = if (checked) chosen.value + person else chosen.value.filterNot { it.matches(person) }
                }
            }
        OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { Text("New person's name") })
        OutlinedTextField(organisation.value, { organisation.value = it }, Modifier.fillMaxWidth(), label = { Text("Organisation") })
        WorkspaceButton("Create person", {
            // Every tap makes a new clientSyncID, so two taps send two separate requests. The
            // unused contact fields are sent empty, and the name and organisation are trimmed.
            val payload = MobileContactPayload(
                name = name.value.trim(), organisation = organisation.value.trim(), email = "", phone = "",
                secondaryPhone = "", address = "", preferredContactMethod = "", notes = "",
                clientSyncID = UUID.randomUUID().toString(),
            )
            // On success the new person is added to the list and ticked, and the form and message
            // are cleared. On failure the app's message is shown, or a default message when the
            // app gives none.
            onCreateContact(payload) { contact, error ->
                if (contact != null) {
                    created.value = created.value + contact
                    chosen.value = chosen.value + contact.toDiscussionPerson()
                    name.value = ""
                    organisation.value = ""
                    message.value = ""
                } else {
                    message.value = error ?: "This person could not be created."
                }
            }
        }, enabled = name.value.isNotBlank() || organisation.value.isNotBlank())
        if (message.value.isNotBlank()) Text(message.value, color = FieldColors.danger)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Continue needs at least one chosen person.
            WorkspaceButton("Continue", { onPicked(chosen.value) }, enabled = chosen.value.isNotEmpty())
            WorkspaceButton("Cancel", onDismiss)
        }
    }
}

/**
 * IDs that start with "local-" carry no remote ID. For example, "local-7" gives remoteID null,
 * while "123" gives "123".
 */
private fun RemoteContact.toDiscussionPerson() = WorkspaceDiscussionPerson(
    id = id,
    remoteID = id.takeUnless { it.startsWith("local-") },
    clientSyncID = clientSyncID,
    name = name,
    organisation = organisation,
)

/**
 * Attached files: each opens or is removed, and "Add file" imports copies through the document
 * picker into the workspace's own folder.
 */
@Composable
internal fun WorkspaceFileEditor(
    store: ResponsibilityWorkspaceStore,
    files: List<WorkspaceFile>,
    onOpenFile: (File) -> Unit,
    onFilesChanged: (List<WorkspaceFile>) -> Unit,
    onImportingChanged: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    // A State that always holds the newest files argument. It is handed to the import coroutine,
    // which may finish after the list has changed.
    val latestFiles = rememberUpdatedState(files)
    // A cancelled picker returns an empty list, and nothing happens then.
    val importer = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isNotEmpty()) {
            error.value = ""
            // The coroutine runs in the composable's scope, so it is cancelled if the editor
            // leaves composition.
            scope.launch(
                block = ResponsibilityWorkspaceViewsWorkspaceFileEditorImporterClosure1x1(
                    onImportingChanged, uris, onFilesChanged, busy, context, store, error, latestFiles,
                ),
            )
        }
    }
    files.forEach { file ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(
                onClick = { store.fileFor(file)?.let(onOpenFile) ?: run { error.value = "This file is unavailable on this phone." } },
                modifier = Modifier.weight(1f),
            ) { Text(file.name) }
            // Remove only reports the list without this file's ID; the caller decides what to
            // keep.
            TextButton(onClick = { onFilesChanged(files.filterNot { it.id == file.id }) }) { Text("Remove") }
        }
    }
    WorkspaceButton(if (busy.value) "Adding file…" else "Add file", { importer.launch(arrayOf("*/*")) }, enabled = !busy.value)
    if (error.value.isNotBlank()) Text(error.value, color = FieldColors.danger)
}

/**
 * Asks for a website link's title and full address.
 */
@Composable
internal fun WorkspaceLinkEditor(onDismiss: () -> Unit, onSave: (WorkspaceLink) -> Unit) {
    val title = remember(calculation = ResponsibilityWorkspaceViewsWorkspaceLinkEditorTitleClosure2)
    val address = remember(calculation = ResponsibilityWorkspaceViewsWorkspaceLinkEditorAddressClosure2)
    // Both fields are trimmed on Add and are not otherwise checked here.
    WorkspaceTextDialog(
        onDismissRequest = onDismiss,
        title = { Text("Add website link") },
        text = {
            Column {
                OutlinedTextField(title.value, ResponsibilityWorkspaceViewsWorkspaceLinkEditorClosure2x1x1(title), label = { Text("Link title") })
                OutlinedTextField(address.value, ResponsibilityWorkspaceViewsWorkspaceLinkEditorClosure2x2x1(address), label = { Text("Website address") })
            }
        },
        confirmButton = {
            TextButton(onClick = { onSave(WorkspaceLink(title = title.value.trim(), address = address.value.trim())) }) { Text("Add") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/**
 * Names a responsibility; a new one also chooses its role when more than one is active.
 */
@Composable
internal fun WorkspaceAreaEditor(
    roles: List<WorkspaceRole>,
    initialTitle: String = "",
    onDismiss: () -> Unit,
    onSave: (String, String?) -> Unit,
) {
    val title = remember { mutableStateOf(initialTitle) }
    // The role starts unset. With fewer than two roles the select is hidden, so onSave always
    // receives null then.
    val role = remember { mutableStateOf<String?>(null) }
    WorkspaceTextDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (initialTitle.isEmpty()) "Add responsibility" else "Rename responsibility") },
        text = {
            Column {
                // The title is passed to onSave exactly as typed, without trimming.
                OutlinedTextField(
                    title.value,
                    { title.value = it },
                    Modifier.fillMaxWidth().testTag("workspace.area.title"),
                    label = { Text("Name") },
                )
                if (roles.size > 1) {
                    WorkspaceSelect("Role", roles.map { it.id to it.label }, role.value, ResponsibilityWorkspaceViewsWorkspaceAreaEditorClosure2x2x1(role))
                }
            }
        },
        confirmButton = { TextButton(onClick = { onSave(title.value, role.value) }) { Text("Save") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/**
 * The workspace's dialog that holds a text field, in a full-width window inset by hand: the
 * platform's wrap-content dialog window is measured at narrower trial widths on every layout pass
 * wider than 320 dp, which moves the field each time, and its new position asks for another pass,
 * so the dialog never settled.
 */
@Composable
internal fun WorkspaceTextDialog(
    onDismissRequest: () -> Unit,
    title: @Composable () -> Unit,
    text: @Composable () -> Unit,
    confirmButton: @Composable () -> Unit,
    dismissButton: @Composable () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = confirmButton,
        modifier = Modifier.padding(horizontal = 24.dp),
        dismissButton = dismissButton,
        title = title,
        text = text,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    )
}

/**
 * The workspace's plain button, on the light card's fill: its words read where it sits straight on
 * the dark canvas, as on a record's page, as well as on a panel.
 */
@Composable
internal fun WorkspaceButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // The disabled fill is the same card fill, so a disabled button keeps its background on the
    // dark canvas.
    val colors = ButtonDefaults.outlinedButtonColors(containerColor = FieldColors.cardBase, disabledContainerColor = FieldColors.cardBase)
    OutlinedButton(onClick = onClick, modifier = modifier, enabled = enabled, colors = colors) { Text(label) }
}

/**
 * Buttons and links that sit straight on the dark canvas, as the frame's Back and More do: they take
 * the canvas's text colour, as the workspace's titles do, where the theme's accent barely shows.
 */
@Composable
internal fun WorkspaceOnCanvas(content: @Composable () -> Unit) {
    // Only primary changes in a copy of the current scheme; text buttons draw their content in
    // primary, so those inside take the canvas text colour.
    MaterialTheme(colorScheme = MaterialTheme.colorScheme.copy(primary = FieldColors.onCanvas), content = content)
}

/** A titled card holding one section. */
@Composable
internal fun WorkspacePanel(title: String, modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The caller's modifier comes first, then full width and the card style, so callers can add to
    // a panel but not remove its card.
    Column(modifier.fillMaxWidth().fieldCard(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        content()
    }
}

/** A tappable card on the workspace home; the primary one carries the accent colour. */
@Composable
internal fun WorkspaceHomeCard(
    title: String,
    leadingBadge: String?,
    primary: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // The fill is drawn after the card style, and clickable comes last. A disabled card ignores
    // taps and draws its title in the card edge colour.
    Column(
        modifier
            .fillMaxWidth()
            .fieldCard()
            .background(if (primary) FieldColors.softAccent else FieldColors.cardBase)
            .clickable(enabled = enabled, onClick = onClick),
    ) {
        // A null or blank badge draws nothing.
        if (!leadingBadge.isNullOrBlank()) Text(leadingBadge, style = MaterialTheme.typography.labelSmall)
        Text(title, style = MaterialTheme.typography.titleMedium, color = if (enabled) FieldColors.accentText else FieldColors.cardEdge)
    }
}

/**
 * A labelled menu of options (key to label); "Any" hands back null to clear the choice.
 */
@Composable
internal fun WorkspaceSelect(label: String, options: List<Pair<String, String>>, selected: String?, onSelected: (String?) -> Unit) {
    val open = remember { mutableStateOf(false) }
    Box {
        TextButton(onClick = { open.value = true }, modifier = Modifier.testTag("workspace.select.$label")) {
            // The label shows "Any" both when nothing is selected and when the selected key is not
            // among the options.
            Text("$label: ${options.firstOrNull { it.first == selected }?.second ?: "Any"}")
        }
        DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
            (listOf<Pair<String?, String>>(null to "Any") + options).forEach { (key, text) ->
                DropdownMenuItem(text = { Text(text) }, onClick = {
                    open.value = false
                    onSelected(key)
                })
            }
        }
    }
}

/** A checkbox with its label; the whole row toggles it. */
@Composable
internal fun WorkspaceCheck(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier.toggleable(value = checked, role = Role.Checkbox, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox has no handler of its own; the row's toggleable takes the tap and gives the
        // whole row checkbox semantics.
        Checkbox(checked = checked, onCheckedChange = null)
        Text(label)
    }
}

/**
 * A date typed as 2025-03-31, with a time (2025-03-31 09:30) where showTime asks for one; a blank
 * field clears the date. Dates are workspace seconds in this phone's time zone.
 */
@Composable
internal fun WorkspaceDateField(
    label: String,
    value: Double?,
    showTime: Boolean = false,
    enabled: Boolean = true,
    onChanged: (Double?) -> Unit,
) {
    // Remembered once rather than keyed on value, so half-typed text survives recomposition; the
    // effect below brings it back in step.
    val text = remember { mutableStateOf(formatWorkspaceDate(value, showTime)) }
    // A change made elsewhere, such as clearing the due date, is shown unless the typed text
    // already means it.
    LaunchedEffect(value) {
        // Text is replaced only when it does not already mean the new value. Typing "2025-03-31"
        // keeps exactly that text, but when the value is cleared elsewhere, text that still parses
        // is replaced by the formatted null, an empty string. Partial text such as "2025-03" never
        // calls onChanged, so value and this effect stay unchanged.
        if (parseWorkspaceDate(text.value) != value) text.value = formatWorkspaceDate(value, showTime)
    }
    OutlinedTextField(
        value = text.value,
        onValueChange = {
            text.value = it
            if (it.isBlank()) onChanged(null) else parseWorkspaceDate(it)?.let(onChanged)
        },
        modifier = Modifier.fillMaxWidth().testTag("workspace.date.$label"),
        enabled = enabled,
        label = { Text(label) },
        placeholder = { Text(if (showTime) "YYYY-MM-DD HH:MM" else "YYYY-MM-DD") },
        isError = text.value.isNotBlank() && parseWorkspaceDate(text.value) == null,
        singleLine = true,
    )
}

/**
 * A null value gives an empty string. Otherwise the value goes to Unix milliseconds and then to
 * local time in the phone's current zone.
 */
private fun formatWorkspaceDate(value: Double?, showTime: Boolean): String = value?.let {
    LocalDateTime.ofInstant(Instant.ofEpochMilli(workspaceUnixMillis(it)), ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern(if (showTime) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd"))
}.orEmpty()

/**
 * The date with time is tried first, then a plain ISO date at local midnight; anything else gives
 * null. For example, "2025-03-31" fails the first pattern and becomes 2025-03-31 00:00 local. A
 * local time that falls in a daylight-saving gap is moved forward by java.time when the zone is
 * applied.
 */
private fun parseWorkspaceDate(text: String): Double? {
    val clean = text.trim()
    val local = runCatching { LocalDateTime.parse(clean, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) }.getOrNull()
        ?: runCatching { LocalDate.parse(clean).atStartOfDay() }.getOrNull()
        ?: return null
    return workspaceDate(local.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
}

/** A workspace date for reading, such as "31 Mar 2025, 09:30". */
internal fun dateLabel(value: Double?, includeTime: Boolean = false): String = value?.let {
    // Locale.UK fixes the month abbreviations whatever the phone's language, and a null value
    // reads "No date".
    LocalDateTime.ofInstant(Instant.ofEpochMilli(workspaceUnixMillis(it)), ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern(if (includeTime) "d MMM yyyy, HH:mm" else "d MMM yyyy", Locale.UK))
} ?: "No date"
