/*
 * Shows one of several log lists in a single lazy list, with a header of chips, an optional
 * start-a-record button, a search field and per-kind filter and sort chips. It takes the work view
 * model's current state, keeps every choice in saveable state, and rebuilds each list by filtering
 * and sorting on every recomposition. One search object built from the query is shared by all
 * lists. Issues merge the local issues with the responsibility workspace's issues through
 * `combinedIssueLog`, while enquiries and activity are split out of the same updates by record
 * kind. The row composables at the end draw the cards and pass clicks back to
 * `CaseworkNavigation`.
 */
package uk.h26.casework.field

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import uk.h26.casework.field.core.design.FieldSearchField
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.model.SyncState
import uk.h26.casework.field.core.model.UpdateRecordKind
import uk.h26.casework.field.feature.responsibilities.WorkspaceRole
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.session.workspaceAccountKey
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * The Logs tab: the issue, enquiry and activity logs, each searched over its records' text, filtered
 * by its own filters and sorted by the chosen order (latest activity first to begin with); a row
 * opens its record. The issue log holds the workspace's Issues among the cases, each opening the
 * workspace on it; the Meeting Log lists the meetings by period, each opening the meetings; the
 * Division Walks log lists the walks saved on this phone. The log shown offers to start a record of
 * its kind.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun LogsTab(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    // Every list below is derived from this one read of the view model's state.
    val state = workViewModel.state.value
    // Each filter and sort order is kept separately, so switching kinds and back keeps the earlier
    // choices; enum and String values can be saved and restored by `rememberSaveable`.
    var kind by rememberSaveable { mutableStateOf(LogListKind.Issue) }
    var meetingPeriod by rememberSaveable { mutableStateOf(MeetingLogPeriodFilter.All) }
    var query by rememberSaveable { mutableStateOf("") }
    var issueOrder by rememberSaveable { mutableStateOf(IssueLogSortOrder.LatestActivity) }
    var updateOrder by rememberSaveable { mutableStateOf(UpdateLogSortOrder.LatestActivity) }
    var enquiryFilter by rememberSaveable { mutableStateOf(ResidentEnquiryListFilter.Active) }
    var activityFilter by rememberSaveable { mutableStateOf(ActivityLogListFilter.Active) }
    var activityView by rememberSaveable { mutableStateOf(ActivityLogViewFilter.Recent) }
    // Built anew from the current query on each recomposition and reused by the issue, meeting,
    // walk and update filters.
    val search = LocalRecordSearch(query)
    // Read once so the meeting period filter and the activity view filter compare against the same
    // date.
    val today = LocalDate.now()
    // `listOfNotNull` drops the null fields, so only the fields that are present are offered to
    // the search.
    val issues = state.issues
        .filter { search.matches(listOfNotNull(it.title, it.summary, it.locationText, it.parishName, it.category, it.caseworkReference, it.reportReference)) }
    // The workspace's Issues of the account's roles, searched by the workspace's own search.
    val store = rememberResponsibilityWorkspaceState(workspaceAccountKey(session.baseURLString, session.userID))
    val roles = session.roles.map { WorkspaceRole(it.id, it.label) }
    // The `remember` keys mean `configureRoles` runs again only when the store, the active role's
    // id or the role list changes, not on every recomposition; a null store skips it.
    store?.let { remember(it, session.activeRole?.id, roles) { it.configureRoles(session.activeRole?.id, roles) } }
    // Null while there is no store or it has no data yet.
    val workspace = store?.data?.collectAsState()?.value
    // The workspace value only gates the call: workspace issues are asked for once data has
    // arrived, and the log falls back to an empty list before then. The sort order is passed by
    // its enum name.
    val issueLog = combinedIssueLog(issues, workspace?.let { store?.issuesForMainLog(query = query) }.orEmpty(), issueOrder.name)
    val meetings = state.meetings
        .filter { meetingPeriod.matches(it, today) }
        .filter { search.matches(listOf(it.title, it.location, it.groupLabel)) }
    val walks = state.divisionWalks.filter { search.matches(listOf(it.roadName, it.parishName, it.notes, it.locationText)) }
    // The action is matched to the shown kind by enum name, so a kind with no same-named action
    // shows no button.
    val action = LogsActionKind.entries.firstOrNull { it.name == kind.name }
    // The first filter compares two booleans. For Enquiry it keeps only resident contact records,
    // and for other kinds it keeps everything else; an Activity view of a ResidentContact record
    // gives true == false, so the record is dropped. Enquiries use only the enquiry filter, while
    // activity must pass both the list filter and the view filter against today.
    val updates = state.updates
        .filter { (it.recordKind == UpdateRecordKind.ResidentContact.rawValue) == (kind == LogListKind.Enquiry) }
        .filter { if (kind == LogListKind.Enquiry) enquiryFilter.matches(it) else activityFilter.matches(it) && activityView.matches(it, today) }
        .filter { search.matches(listOfNotNull(it.summary, it.notes, it.locationText, it.areaNamesCSV, it.caseworkReference, it.referenceNumber, it.contactName, it.reporterName)) }
        .sortedWith(updateOrder.comparator)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // All controls sit in the first item, so they scroll away with the rows.
        item {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                LogListKind.entries.forEach {
                    // The positional arguments are selected and onClick; tapping a chip changes
                    // the kind, which recomposes and rebuilds the lists.
                    FilterChip(kind == it, { kind = it }, label = { Text(it.title) })
                }
            }
            Text(kind.subtitle)
            action?.let {
                // The label comes from the action's name, so Meeting reads "New meeting".
                OutlinedButton(onClick = {
                    when (it) {
                        LogsActionKind.Issue -> navigation.openCapture(CaptureFlow.Issue)
                        LogsActionKind.Enquiry -> navigation.openCapture(CaptureFlow.ResidentContact)
                        LogsActionKind.Activity -> navigation.openCapture(CaptureFlow.WorkUpdate)
                        // Meetings are started through their own navigation call rather than a
                        // capture flow.
                        LogsActionKind.Meeting -> navigation.startMeeting()
                    }
                }) { Text("New ${it.name.lowercase()}") }
            }
            // Each keystroke stores the new query, which refilters every list on the next
            // recomposition.
            FieldSearchField(query, "Search", Modifier.testTag("logs-search")) { query = it }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Issue and DivisionWalks draw no filter chips here; only Activity fills the else
                // branch.
                when (kind) {
                    LogListKind.Enquiry -> ResidentEnquiryListFilter.entries.forEach {
                        FilterChip(enquiryFilter == it, { enquiryFilter = it }, label = { Text(it.label) })
                    }
                    LogListKind.Meeting -> MeetingLogPeriodFilter.entries.forEach {
                        FilterChip(meetingPeriod == it, { meetingPeriod = it }, label = { Text(it.label) })
                    }
                    else -> if (kind == LogListKind.Activity) {
                        ActivityLogListFilter.entries.forEach { FilterChip(activityFilter == it, { activityFilter = it }, label = { Text(it.label) }) }
                        // The "View:" prefix tells these chips apart from the activity list
                        // filters in the same row.
                        ActivityLogViewFilter.entries.forEach { FilterChip(activityView == it, { activityView = it }, label = { Text("View: ${it.label}") }) }
                    }
                }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Meetings and walks get no sort chips.
                if (kind == LogListKind.Issue) {
                    IssueLogSortOrder.entries.forEach { FilterChip(issueOrder == it, { issueOrder = it }, label = { Text(it.label) }) }
                } else if (kind == LogListKind.Enquiry || kind == LogListKind.Activity) {
                    UpdateLogSortOrder.entries.forEach { FilterChip(updateOrder == it, { updateOrder = it }, label = { Text(it.label) }) }
                }
            }
        }
        // The else branch covers Enquiry, Activity and any other kind not named above.
        when (kind) {
            // Lazy list keys must be unique, so `entry.key` has to stay distinct across the merged
            // ordinary and workspace entries.
            LogListKind.Issue -> items(issueLog, key = { it.key }) { entry ->
                val responsibility = entry.responsibility
                // An ordinary issue wins when both are set. An entry with neither, or a workspace
                // entry while the store is null, draws nothing.
                if (entry.ordinary != null) {
                    IssueLogRow(entry.ordinary) { navigation.openRecord(OpenRecord.Issue(entry.ordinary.localID)) }
                } else if (responsibility != null && store != null) {
                    ResponsibilityIssueLogRow(responsibility, store.context(responsibility.periodIDs)) { navigation.openWorkspaceIssue(responsibility.id) }
                }
            }
            // Every meeting row opens the Meetings place, not the meeting it shows.
            LogListKind.Meeting -> items(meetings, key = { it.id }) { meeting ->
                LogRow(meeting.title, listOf(meeting.meetingDate.orEmpty(), meeting.startTimeText, meeting.location), "${meeting.agendaItemCount} agenda items") {
                    navigation.openPlace(HomePlace.Meetings)
                }
            }
            // A walk opens the Map tab, where the walks are.
            LogListKind.DivisionWalks -> items(walks, key = { it.localID }) { walk ->
                LogRow(walk.roadName, listOf(walk.walkedOn.take(10), walk.parishName), walk.notes) { navigation.openDivisionWalk(walk.localID) }
            }
            else -> items(updates, key = { it.localID }) { update ->
                UpdateLogRow(update) { navigation.openRecord(OpenRecord.Update(update.localID)) }
            }
        }
    }
}

/** One meeting or walk: its title, the non-blank parts of where and when, and a line more if any. */
@Composable
private fun LogRow(title: String, parts: List<String>, more: String, onClick: () -> Unit) {
    // Applying `clickable` after `fieldCard` makes the whole padded card the tap target.
    Column(
        modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(14.dp)).clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        // Blank parts are dropped so no separator doubles up; ["", "18:00", "Hall"] gives "18:00 ·
        // Hall".
        Text(parts.filter { it.isNotBlank() }.joinToString(" · "))
        // Rows with a blank extra line stay two lines high.
        if (more.isNotBlank()) Text(more, style = MaterialTheme.typography.bodySmall)
    }
}

/** One enquiry or activity: its summary, the resident's status or who may see it, its areas, and whether it waits to sync. */
@Composable
private fun UpdateLogRow(update: FieldUpdateEntity, onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(14.dp)).clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(update.summary, style = MaterialTheme.typography.titleMedium)
        // Resident contact records show their resident status, or "open" when it is null; other
        // records show their visibility.
        val status = if (update.recordKind == UpdateRecordKind.ResidentContact.rawValue) update.residentStatus ?: "open" else update.visibility
        // Areas stored with "|" between them are shown with commas, so "North|South" becomes
        // "North, South". A blank status or area part is left out.
        Text(listOf(status.replaceFirstChar { it.uppercase() }, update.areaNamesCSV.replace("|", ", ")).filter { it.isNotBlank() }.joinToString(" · "))
        // Only records whose sync state is Queued carry this line.
        if (update.syncState == SyncState.Queued.rawValue) Text("Waiting to sync", style = MaterialTheme.typography.bodySmall)
    }
}

/** One issue: its title, status, category and parish, where it is, and whether it waits to sync. */
@Composable
private fun IssueLogRow(issue: FieldIssueEntity, onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(14.dp)).clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(issue.title, style = MaterialTheme.typography.titleMedium)
        // Underscores become spaces and the first letter is raised, so "in_progress" reads "In
        // progress".
        val status = issue.status.replace('_', ' ').replaceFirstChar { it.uppercase() }
        // `takeIf` gives null for a blank category, so no label is looked up for it. `filterNot`
        // then removes that null along with a null or blank parish.
        Text(listOf(status, mapCategoryLabel(issue.category).takeIf { issue.category.isNotBlank() }, issue.parishName).filterNot { it.isNullOrBlank() }.joinToString(" · "))
        // The location line is skipped when it is blank.
        if (issue.locationText.isNotBlank()) Text(issue.locationText, style = MaterialTheme.typography.bodySmall)
        // Only issues whose sync state is Queued carry this line.
        if (issue.syncState == SyncState.Queued.rawValue) Text("Waiting to sync", style = MaterialTheme.typography.bodySmall)
    }
}
