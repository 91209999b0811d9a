/*
 * Builds the Civic progress account pane by joining two sources: counts fetched from the service
 * through sessionViewModel.client, and a summary worked out from the issues and division walks in
 * the work view model's state. The pane keeps its state in remembered MutableState holders: the
 * chosen section, the fetched progress, the ids of acknowledgements still unsent and an error
 * line. Milestone acknowledgement goes through acknowledge, which updates those same holders.
 * Whichever section is chosen decides which cards go into one LazyColumn.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.local.FieldDivisionWalkEntity
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.model.CivicProgressAcknowledgementPayload
import uk.h26.casework.field.core.model.IssueRecordStatus
import uk.h26.casework.field.core.model.RemoteCivicProgress
import uk.h26.casework.field.core.model.RemoteCivicProgressMilestone
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * The Civic progress pane: the active role's progress as the service counts it (coverage,
 * milestones to acknowledge) beside what this phone's own records show, and the season's focus.
 */
@Composable
internal fun CivicProgressPane(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    val state = workViewModel.state.value
    val client = sessionViewModel.client
    val scope = rememberCoroutineScope()
    val selectedSection = remember { mutableStateOf(CivicProgressSection.Coverage) }
    val progress = remember { mutableStateOf<RemoteCivicProgress?>(null) }
    val queuedIds = remember { mutableStateOf(setOf<String>()) }
    val error = remember { mutableStateOf("") }
    val showingRelatedIssues = remember { mutableStateOf(false) }
    // Keyed only on the issue and walk lists, so the seasonal focus uses the date from the last
    // time either list changed, not from each recomposition.
    val localProgress = remember(state.issues, state.divisionWalks) { civicLocalProgress(state.issues, state.divisionWalks, LocalDate.now()) }
    // Progress is the active role's, so it is fetched again when the role changes.
    LaunchedEffect(session.activeRole?.id) {
        // A failure leaves progress null, so the coverage card shows only local walks and the
        // server milestones card draws nothing.
        runCatching { client.fetchCivicProgress() }
            .onSuccess { progress.value = it }
            .onFailure { error.value = it.message ?: "Civic progress could not be loaded." }
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Each item's content comes from a CivicProgressPaneCivicProgressPaneClosure2x… factory,
        // which is given the state it reads.
        item(content = CivicProgressPaneCivicProgressPaneClosure2x1(session))
        item(content = CivicProgressPaneCivicProgressPaneClosure2x2(selectedSection))
        // An empty or blank error means no error; acknowledge sets it back to "" after it
        // succeeds.
        if (error.value.isNotBlank()) item(content = CivicProgressPaneCivicProgressPaneClosure2x3(error))
        when (selectedSection.value) {
            // Choosing the Map tab goes through navigation.selectTab, which also clears the
            // account pane, so this pane closes.
            CivicProgressSection.Coverage -> item(
                content = CivicProgressPaneCivicProgressPaneClosure2x4(state.divisionWalks, { navigation.selectTab(MainTab.Map) }, progress),
            )
            CivicProgressSection.Milestones -> {
                item(content = CivicProgressPaneCivicProgressPaneClosure2x5(localProgress))
                // Passes progress.value as read now, plus the holders that acknowledge changes
                // later.
                item(
                    content = CivicProgressPaneCivicProgressPaneClosure2x6(
                        progress.value, queuedIds, scope, session, workViewModel::queueCivicProgressAcknowledgement, client, progress, error,
                    ),
                )
            }
            // This item is written inline; its show and hide callbacks are factories that take the
            // showingRelatedIssues holder.
            CivicProgressSection.Seasonal -> item {
                CivicSeasonalFocus(
                    localProgress.seasonalFocus,
                    state.issues,
                    showingRelatedIssues.value,
                    onHide = CivicProgressPaneCivicProgressPaneClosure2x7x1x1(showingRelatedIssues),
                    onShow = CivicProgressPaneCivicProgressPaneClosure2x7x2x1(showingRelatedIssues),
                )
            }
        }
    }
}

@Composable
internal fun CivicHeader(text: String) {
    Text(text, style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun CivicSectionPicker(selected: CivicProgressSection, onSelect: (CivicProgressSection) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Adds one chip per enum entry in declaration order, and only the chip equal to selected
        // is marked.
        CivicProgressSection.entries.forEach { section ->
            FilterChip(selected = section == selected, onClick = { onSelect(section) }, label = { Text(section.label) })
        }
    }
}

/** The service's counts when they have come, then the walks on this phone and a way to them. */
@Composable
internal fun CivicCoverage(progress: RemoteCivicProgress?, localWalks: List<FieldDivisionWalkEntity>, onOpenDivisionWalks: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
        // Until the fetch succeeds, the card holds only the local walk count and the button.
        if (progress != null) {
            val metrics = progress.metrics
            Text("Road sections walked: ${metrics.walkedSections} of ${metrics.roadSections}")
            // The percentage line appears only when the service sends a coverage value.
            progress.coverage?.let { Text("Coverage: ${it.percent}%") }
            Text("Walks: ${metrics.walkCount} · Active records: ${metrics.activeRecords} · Meetings: ${metrics.meetings}")
            progress.areas.forEach { Text("${it.title}: ${it.status}") }
        }
        // Always drawn, so the card still shows something when the service can't be reached.
        Text("Walks on this phone: ${localWalks.size}")
        TextButton(onClick = onOpenDivisionWalks) { Text("Division walks") }
    }
}

@Composable
internal fun CivicLocalMilestones(localProgress: CivicLocalProgress) {
    Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
        Text("On this phone", style = MaterialTheme.typography.titleSmall)
        // Local nextSteps is always empty (see civicLocalProgress), so the loop on 499 draws
        // nothing for now.
        localProgress.areas.forEach { Text("${it.title}: ${it.status} · ${it.detail}") }
        localProgress.milestones.forEach { Text("${it.title} · ${it.detail}") }
        localProgress.nextSteps.forEach { Text("${it.title}: ${it.current} of ${it.target} · ${it.detail}") }
    }
}

/** The service's milestones; one not yet acknowledged can be, and one waiting to be sent says so. */
@Composable
internal fun CivicServerMilestones(
    progress: RemoteCivicProgress?,
    queuedIds: Set<String>,
    onAcknowledge: (RemoteCivicProgressMilestone) -> Unit,
) {
    // Draws nothing at all until the service's progress has loaded.
    progress ?: return
    Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
        progress.milestones.forEach { milestone ->
            Text(milestone.title, style = MaterialTheme.typography.titleSmall)
            if (milestone.detail.isNotBlank()) Text(milestone.detail)
            // Server acknowledgement is checked first. After a successful acknowledge the id is
            // removed and the fetched milestone says acknowledged, but if the id were still queued
            // and the service already reported it as acknowledged, the label would still read
            // "Acknowledged".
            when {
                milestone.acknowledged -> Text("Acknowledged", color = FieldColors.accentText)
                milestone.id in queuedIds -> Text("Acknowledgement waiting to be sent")
                else -> TextButton(onClick = { onAcknowledge(milestone) }) { Text("Acknowledge") }
            }
        }
        progress.nextSteps.forEach { Text("${it.title}: ${it.current} of ${it.target}") }
    }
}

@Composable
private fun CivicSeasonalFocus(
    focus: CivicLocalSeasonalFocus,
    issues: List<FieldIssueEntity>,
    showingRelatedIssues: Boolean,
    onHide: () -> Unit,
    onShow: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
        Text(focus.title, style = MaterialTheme.typography.titleSmall)
        Text(focus.detail)
        Text(focus.observation)
        focus.actions.forEach { Text("· $it") }
        // Filtered again on each recomposition, so the count in the button follows the issues even
        // while the list is hidden.
        val related = issues.filter(focus::matches)
        if (showingRelatedIssues) {
            related.forEach { Text(it.title) }
            TextButton(onClick = onHide) { Text("Hide related issues") }
        } else {
            TextButton(onClick = onShow) { Text("Related issues (${related.size})") }
        }
    }
}

/**
 * Sends the acknowledgement and takes the service's progress again; when the call fails, the
 * acknowledgement is queued to go with the next sync and the milestone shows it waiting.
 */
internal fun acknowledge(
    scope: CoroutineScope,
    queuedIds: MutableState<Set<String>>,
    session: FieldSessionState,
    onQueueAcknowledgement: (List<String>) -> Unit,
    client: MobileApiClient,
    progress: MutableState<RemoteCivicProgress?>,
    error: MutableState<String>,
    milestone: RemoteCivicProgressMilestone,
) {
    // The id is added before the call, so the button turns into the waiting text at once and can't
    // be tapped a second time while the request runs.
    queuedIds.value += milestone.id
    scope.launch {
        // Acknowledging and fetching again share one runCatching, so a failure in either step
        // takes the queue-and-report path.
        runCatching {
            client.acknowledgeCivicProgress(CivicProgressAcknowledgementPayload(listOf(milestone.id)), session.csrfToken)
            client.fetchCivicProgress()
        }.onSuccess {
            // The fresh fetch replaces progress, so the milestone's acknowledged flag now comes
            // from the service.
            progress.value = it
            queuedIds.value -= milestone.id
            error.value = ""
        }.onFailure {
            // On failure the id stays in queuedIds, so the milestone keeps showing that its
            // acknowledgement is waiting.
            onQueueAcknowledgement(listOf(milestone.id))
            error.value = it.message ?: "The acknowledgement will be sent with the next sync."
        }
    }
}

/** What the phone's own records show: walks and issues, with the season's focus. */
private fun civicLocalProgress(issues: List<FieldIssueEntity>, walks: List<FieldDivisionWalkEntity>, today: LocalDate): CivicLocalProgress {
    // Status is compared as the raw string, so only records stored exactly as Open's rawValue
    // count as open.
    val open = issues.count { it.status == IssueRecordStatus.Open.rawValue }
    // For example, 3 walks and 5 issues of which 2 are open give areas "3 logged" and "2 open · 5
    // reported". With no walks, the walks detail is an empty string, because maxByOrNull returns
    // null.
    return CivicLocalProgress(
        areas = listOf(
            CivicLocalArea("Division walks", "${walks.size} logged", walks.maxByOrNull { it.walkedOn }?.let { "last on ${it.walkedOn}" }.orEmpty()),
            CivicLocalArea("Issues", "$open open", "${issues.size} reported"),
        ),
        milestones = listOfNotNull(
            walks.minByOrNull { it.walkedOn }?.let { CivicLocalMilestone("First division walk", "${it.roadName} on ${it.walkedOn}") },
            issues.firstOrNull()?.let { CivicLocalMilestone("First issue reported", it.title) },
        ),
        nextSteps = emptyList(),
        seasonalFocus = seasonalFocus(today),
    )
}

/** The focus of the season `today` falls in: what tends to come up in the division then. */
private fun seasonalFocus(today: LocalDate): CivicLocalSeasonalFocus = when (today.monthValue) {
    // Months map to seasons: 12, 1 and 2 give winter, 3 to 5 spring, 6 to 8 summer, and the rest
    // (9 to 11) autumn. For example, month 11 matches no explicit branch and gets the autumn
    // focus.
    12, 1, 2 -> CivicLocalSeasonalFocus(
        "Winter roads", "Gritting, ice and flooding", "Reports of ice and standing water rise after cold snaps.",
        listOf("winter"), listOf("Check the gritting routes", "Report blocked drains"), setOf("Flooding", "Drainage"), listOf("grit", "ice", "flood", "drain"),
    )
    in 3..5 -> CivicLocalSeasonalFocus(
        "Spring repairs", "Potholes after the frosts", "Frost damage shows as potholes in early spring.",
        listOf("spring"), listOf("Walk the worst-hit roads"), setOf("Potholes"), listOf("pothole", "road surface"),
    )
    in 6..8 -> CivicLocalSeasonalFocus(
        "Summer growth", "Overgrown hedges and verges", "Growth blocks sight lines and footways in summer.",
        listOf("summer"), listOf("Report overgrown footways"), setOf("Vegetation"), listOf("hedge", "overgrown", "verge"),
    )
    else -> CivicLocalSeasonalFocus(
        "Autumn leaves", "Leaf fall and blocked drains", "Fallen leaves block gullies before the winter rain.",
        listOf("autumn"), listOf("Report blocked gullies"), setOf("Drainage"), listOf("leaves", "leaf", "gully", "drain"),
    )
}
