package uk.h26.casework.field

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/** An archived record as the pane shows it: its title, what it is, when it was archived, and its text. */
private data class ArchivedRecord(val title: String, val kind: String, val archivedAt: String, val lines: List<String>)

/**
 * The Archived pane: the issues and updates archived on the service (archiving takes them off the
 * phone, so the pane asks the service each time it opens); a record opens here to be read.
 */
@Composable
internal fun ArchivedPane(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    LaunchedEffect(Unit) { workViewModel.loadArchivedRecords(sessionViewModel.client) }
    var opened by remember { mutableStateOf<ArchivedRecord?>(null) }
    val archived = workViewModel.archivedRecords.value
    val records = archived?.let { answer ->
        answer.issues.map { ArchivedRecord(it.title, "Issue ${it.caseworkReference.orEmpty()}".trim(), it.archivedAt.orEmpty(), listOf(it.summary, it.locationText, it.parish, "Status: ${it.status}")) } +
            answer.updates.map { ArchivedRecord(it.summary, if (it.recordKind == "resident_contact") "Enquiry" else "Activity", it.archivedAt.orEmpty(), listOf(it.notes, it.locationText, it.areaNames.joinToString(", "))) }
    }
    val record = opened
    if (record != null) {
        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(record.title, style = MaterialTheme.typography.titleLarge)
            Text("${record.kind} · archived ${record.archivedAt}")
            record.lines.filter { it.isNotBlank() }.forEach { Text(it) }
            OutlinedButton(onClick = { opened = null }) { Text("Back to archived") }
        }
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        val error = workViewModel.state.value.errorMessage
        if (error.isNotBlank()) item { Text(error, color = FieldColors.danger) }
        when {
            records == null -> item { Text("Loading archived records…") }
            records.isEmpty() -> item { Text("No archived records.") }
        }
        items(records.orEmpty()) { item ->
            Column(
                modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(14.dp)).clickable { opened = item },
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(item.title, style = MaterialTheme.typography.titleMedium)
                Text("${item.kind} · archived ${item.archivedAt}", style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
