/*
 * Builds the Home tab as one lazy list: a row of place buttons, a summary line with filter chips,
 * then the work queue grouped into titled sections. The queue is fetched from
 * workViewModel.workQueue on each composition. homeQueueSummary counts the unfiltered items, while
 * workQueueSections applies the role scope, the active role id and the waiting filter, so the
 * counts can differ from what the sections show. Tapping a row opens either an issue or an update
 * by the item's parent local id.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * The Home tab: the places opened from Home (the capture entries are the toolbar's, over every tab),
 * then the work queue, most urgent first, in its sections; an item opens its issue or update.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun HomeTab(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    // rememberSaveable keeps the chosen scope and filter across configuration changes. They start
    // at Current and All.
    var roleScope by rememberSaveable { mutableStateOf(WorkQueueRoleScope.Current) }
    var waitingFilter by rememberSaveable { mutableStateOf(WaitingResponsibilityFilter.All) }
    // Recomputed on every recomposition, since nothing here caches it.
    val items = workViewModel.workQueue()
    val summary = homeQueueSummary(items)
    // Passes a null role id when there is no active role.
    val sections = workQueueSections(items, roleScope, session.activeRole?.id, waitingFilter)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            // FlowRow wraps the buttons onto further lines when they do not fit the width.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                HomePlace.entries.forEach { place ->
                    OutlinedButton(onClick = { navigation.openPlace(place) }) { Text(place.title) }
                }
            }
        }
        item {
            Text("Overdue ${summary.overdue} · Due today ${summary.dueToday} · Waiting ${summary.waiting}")
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both chip groups share one FlowRow. Picking a chip only replaces the saved
                // value, and the sections are recomputed on the next composition.
                WorkQueueRoleScope.entries.forEach { scope ->
                    FilterChip(roleScope == scope, { roleScope = scope }, label = { Text(scope.label) })
                }
                WaitingResponsibilityFilter.entries.forEach { filter ->
                    FilterChip(waitingFilter == filter, { waitingFilter = filter }, label = { Text("Waiting: ${filter.shortLabel}") })
                }
            }
        }
        // Shown when filtering leaves no section, even if the summary counts above are non-zero.
        if (sections.isEmpty()) item { Text("Nothing needs attention.") }
        sections.forEach { section ->
            item { Text(section.title, style = MaterialTheme.typography.titleMedium, color = section.tint) }
            // Keyed by item id, so ids must be unique across every section in this list, because
            // LazyColumn rejects duplicate keys.
            items(section.items, key = { it.id }) { item ->
                WorkQueueRow(item) {
                    // Issue, IssueAction and IssueFeedback items open an issue, and every other
                    // kind opens an update. Both use parentLocalID, so an action or feedback item
                    // opens its parent record.
                    val issueKinds = setOf(WorkQueueItemKind.Issue, WorkQueueItemKind.IssueAction, WorkQueueItemKind.IssueFeedback)
                    navigation.openRecord(if (item.kind in issueKinds) OpenRecord.Issue(item.parentLocalID) else OpenRecord.Update(item.parentLocalID))
                }
            }
        }
    }
}

/** One queue item: why it is here, what it is, and its due date. */
@Composable
private fun WorkQueueRow(item: WorkQueueDashboardItem, onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(14.dp)).clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(item.reasonLabel, color = item.tint, style = MaterialTheme.typography.labelLarge)
        Text(item.title, style = MaterialTheme.typography.titleMedium)
        // The meta line is skipped when blank, and the due line appears only when dueDate is
        // non-null.
        if (item.metaLine.isNotBlank()) Text(item.metaLine, style = MaterialTheme.typography.bodySmall)
        item.dueDate?.let { Text("Due $it", style = MaterialTheme.typography.bodySmall) }
    }
}
