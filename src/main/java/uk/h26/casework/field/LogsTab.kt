package uk.h26.casework.field

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.model.SyncState
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/** The Logs tab: the issue log, latest activity first; a row opens its issue. */
@Composable
internal fun LogsTab(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    val issues = workViewModel.state.value.issues.sortedWith(IssueLogSortOrder.LatestActivity.comparator)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Text(LogListKind.Issue.title, style = MaterialTheme.typography.titleLarge, color = FieldColors.onCanvas)
            Text(LogListKind.Issue.subtitle, color = FieldColors.onCanvas)
        }
        items(issues, key = { it.localID }) { issue ->
            IssueLogRow(issue) { navigation.openRecord(OpenRecord.Issue(issue.localID)) }
        }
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
        val status = issue.status.replace('_', ' ').replaceFirstChar { it.uppercase() }
        Text(listOf(status, mapCategoryLabel(issue.category).takeIf { issue.category.isNotBlank() }, issue.parishName).filterNot { it.isNullOrBlank() }.joinToString(" · "))
        if (issue.locationText.isNotBlank()) Text(issue.locationText, style = MaterialTheme.typography.bodySmall)
        if (issue.syncState == SyncState.Queued.rawValue) Text("Waiting to sync", style = MaterialTheme.typography.bodySmall)
    }
}
