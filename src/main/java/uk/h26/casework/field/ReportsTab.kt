/*
 * Runs the My Report tab as a landing destination (home, builder, drafts or archive) plus two
 * overlays. When they are set, the options page is drawn first, then the preview, and only
 * otherwise the destination. One ReportRequestPayload is the working request, and the builder and
 * options pages replace it with edited copies. A preview sends the request to the service and
 * keeps the rendered result together with the payload it came from. Saving creates or updates a
 * draft, and completing a saved draft moves the tab to the archive. Calls go through the local run
 * helper. The prepared-by name is written to shared preferences on each preview and read back for
 * each new request.
 */
package uk.h26.casework.field

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.RemoteReportDraftSummary
import uk.h26.casework.field.core.model.RemoteReportDraftsResponse
import uk.h26.casework.field.core.model.ReportParishSectionPayload
import uk.h26.casework.field.core.model.ReportRequestPayload
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/** The periods a report can cover: the preset's wire value, its label and how many days back it starts. */
private val reportPresets = listOf(
    Triple("last_30_days", "Last 30 days", 30L),
    Triple("last_3_months", "Last 3 months", 91L),
    Triple("last_12_months", "Last 12 months", 365L),
)

// The name a report is prepared by is remembered on the phone (LocalDeviceDataCleaner clears it).
private const val REPORT_PREFERENCES = "casework_report_preferences"
/**
 * Key under REPORT_PREFERENCES for the last prepared-by name. It is written on each preview and
 * read whenever a new request is built.
 */
private const val PREPARED_BY_KEY = "field.reportPreparedBy"

/** A parish councillor's role covers one parish, so only other roles choose between the whole area and a parish. */
private fun reportRoleScopedLabels(session: FieldSessionState): ReportRoleScopedLabels {
    // With no active role, the label falls back to "area" and the session's division name. The
    // picker then still shows if the session has parishes, because a null type is not "parish". A
    // role whose type is "parish" hides the picker, and so does an empty parish list.
    val role = session.activeRole
    return ReportRoleScopedLabels(
        wholeAreaLabel = "Whole ${role?.representedAreaType ?: "area"}: ${role?.representedAreaName ?: session.divisionName}",
        showsScopePicker = role?.representedAreaType != "parish" && session.parishes.isNotEmpty(),
    )
}

/** A new report's request: the last 30 days of the whole area (or of the one parish), with the usual content. */
private fun newReportRequest(session: FieldSessionState, preparedBy: String): ReportRequestPayload {
    // A request starts on the whole area only when the picker is shown. Otherwise it starts on the
    // first parish, or on an empty parish ID when the session has none.
    val wholeArea = reportRoleScopedLabels(session).showsScopePicker
    // The dates come from the phone's current date. With the first preset of 30 days, dateFrom is
    // 30 days before today and dateTo is today, both in LocalDate's yyyy-MM-dd form.
    val today = LocalDate.now()
    return ReportRequestPayload(
        scope = if (wholeArea) "whole_area" else "parish",
        parishId = if (wholeArea) "" else session.parishes.firstOrNull()?.id.orEmpty(),
        preset = reportPresets.first().first,
        dateFrom = today.minusDays(reportPresets.first().third).toString(),
        dateTo = today.toString(),
        excludeSensitive = true,
        rollDatesForward = false,
        includeSuggestedHighlights = false,
        includeIssueOverview = true,
        includeAreaOverview = false,
        includeHighlightedLocations = true,
        includeCategorySections = true,
        includeAppendix = false,
        includeResolved = true,
        includeEditableSections = false,
        appendixPageBreak = false,
        preparedBy = preparedBy,
    )
}

/** A saved draft as a request again, so it can be previewed and saved over. */
private fun RemoteReportDraftSummary.toRequest(base: ReportRequestPayload) = base.copy(
    draftId = id,
    scope = scope,
    parishId = parishId,
    preset = preset,
    dateFrom = dateFrom,
    dateTo = dateTo,
    includeAppendix = includeAppendix,
    includeDivisionWalks = includeDivisionWalks,
    includeStatistics = includeStatistics,
    preparedBy = preparedBy,
    currentStepId = currentStepId,
    parishSections = parishEntries.map { (parishID, text) -> ReportParishSectionPayload(parishID, text) },
)

/**
 * The My Report tab: a report request is built (area, period, content and appendix options), the
 * service renders its preview from the account's records, and the preview is saved as a draft,
 * reopened from the drafts, and completed into the archive.
 */
@Composable
internal fun ReportsTab(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    // Read on each composition. The stored prepared-by name feeds the first request and each "New
    // report".
    val preferences = LocalContext.current.getSharedPreferences(REPORT_PREFERENCES, Context.MODE_PRIVATE)
    // The landing page. It is drawn only while neither optionsRoute nor previewRoute is set.
    var destination by remember { mutableStateOf(ReportLandingDestination.Home) }
    // Remembered, so it survives recompositions and is rebuilt only by "New report". A later
    // change to the session does not reset it.
    var request by remember { mutableStateOf(newReportRequest(session, preferences.getString(PREPARED_BY_KEY, "").orEmpty())) }
    var optionsRoute by remember { mutableStateOf<ReportOptionsRoute?>(null) }
    var previewRoute by remember { mutableStateOf<AndroidReportPreviewRoute?>(null) }
    // One response feeds both the drafts list and the archive list.
    var drafts by remember { mutableStateOf(RemoteReportDraftsResponse()) }
    var busy by remember { mutableStateOf(false) }
    var status by remember { mutableStateOf("") }
    var error by remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    val client = sessionViewModel.client

    /** Runs one call to the service; its failure is shown under the screen. */
    fun run(fallbackError: String, block: suspend () -> Unit) {
        // Busy is set and status and error are cleared before the coroutine starts. Busy is
        // cleared in finally whether the call succeeds or fails, and an exception with no message
        // shows fallbackError.
        busy = true
        status = ""
        error = ""
        scope.launch {
            try {
                block()
            } catch (failure: Exception) {
                error = failure.message ?: fallbackError
            } finally {
                busy = false
            }
        }
    }

    // The prepared-by name is saved before the call, so it is remembered even if the preview
    // fails. The preview then opens with the payload it was made from and the draft it came from,
    // which is null for a fresh request.
    fun preview(payload: ReportRequestPayload, savedDraft: RemoteReportDraftSummary?) = run("The preview could not be made.") {
        preferences.edit().putString(PREPARED_BY_KEY, payload.preparedBy.orEmpty()).apply()
        previewRoute = AndroidReportPreviewRoute(client.previewReport(payload, session.csrfToken).preview, payload, savedDraft)
    }

    // Loaded without run(), so the message of what led here (such as a completed report) stays.
    LaunchedEffect(destination) {
        // Runs again whenever the destination changes. Only Drafts and Archive fetch, and each
        // visit to them fetches afresh.
        if (destination == ReportLandingDestination.Drafts || destination == ReportLandingDestination.Archive) {
            try {
                drafts = client.fetchReportDrafts()
            } catch (failure: Exception) {
                error = failure.message ?: "Your reports could not be loaded."
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Copied into locals so that the when below can smart-cast them, which the delegated state
        // properties do not allow.
        val options = optionsRoute
        val route = previewRoute
        // The order of the branches sets precedence: options over preview over the landing
        // destination.
        when {
            // The options page edits the same request. Done only clears the overlay and returns to
            // whatever page was beneath it.
            options != null -> ReportOptionsPage(options, request, onChange = { request = it }, onDone = { optionsRoute = null })
            route != null -> ReportPreviewPage(
                route,
                busy,
                onChange = { previewRoute = route.copy(basePayload = it) },
                onSave = {
                    run("The draft could not be saved.") {
                        // Stores the builder's last step as currentStepId, or null when the
                        // preview reports no steps.
                        val payload = route.basePayload.copy(currentStepId = route.preview.reportBuilder.steps.lastOrNull()?.id)
                        // A preview that came from a draft updates that draft by its ID. Otherwise
                        // a new draft is created.
                        val saved = route.savedDraft
                            ?.let { client.updateReportDraft(it.id, payload.copy(draftId = it.id), session.csrfToken) }
                            ?: client.createReportDraft(payload, session.csrfToken)
                        // The returned draft's ID goes into both the payload and savedDraft. The
                        // next save then updates this draft instead of making another, and
                        // "Complete report" appears.
                        previewRoute = route.copy(basePayload = payload.copy(draftId = saved.draft.id), savedDraft = saved.draft)
                        status = "Draft saved."
                    }
                },
                onComplete = { draft ->
                    run("The report could not be completed.") {
                        // Completing clears the preview and switches to Archive. The change of
                        // destination triggers the effect above, which reloads the list so the new
                        // report appears.
                        val completed = client.completeReportDraft(draft.id, session.csrfToken).report
                        previewRoute = null
                        destination = ReportLandingDestination.Archive
                        status = "Completed: ${completed.title}"
                    }
                },
                onEdit = {
                    request = route.basePayload
                    previewRoute = null
                    destination = ReportLandingDestination.Builder
                },
            )
            // The landing page, reached when neither overlay is set.
            destination == ReportLandingDestination.Home -> {
                FieldPrimaryButton("New report", modifier = Modifier.fillMaxWidth()) {
                    // A new report starts again from the defaults with the stored prepared-by
                    // name, discarding the previous request.
                    request = newReportRequest(session, preferences.getString(PREPARED_BY_KEY, "").orEmpty())
                    destination = ReportLandingDestination.Builder
                }
                OutlinedButton(onClick = { destination = ReportLandingDestination.Drafts }, modifier = Modifier.fillMaxWidth()) { Text("Drafts") }
                OutlinedButton(onClick = { destination = ReportLandingDestination.Archive }, modifier = Modifier.fillMaxWidth()) { Text("Archive") }
            }
            // The builder edits the working request directly. Its preview has no saved draft, so
            // saving it creates a new one.
            destination == ReportLandingDestination.Builder -> ReportBuilderPage(
                session,
                request,
                busy,
                onChange = { request = it },
                onOptions = { optionsRoute = it },
                onPreview = { preview(request, null) },
            )
            destination == ReportLandingDestination.Drafts -> {
                Text("Drafts", style = MaterialTheme.typography.titleLarge)
                // The empty notice waits until no call is busy.
                if (drafts.drafts.isEmpty() && !busy) Text("No drafts saved.")
                drafts.drafts.forEach { draft ->
                    Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
                        // A draft with no parish name is labelled with the current role's
                        // whole-area label.
                        Text(draft.parishName.ifBlank { reportRoleScopedLabels(session).wholeAreaLabel }, style = MaterialTheme.typography.titleMedium)
                        Text("${draft.dateFrom} to ${draft.dateTo}")
                        // The first ten characters are the date part of an ISO-style timestamp.
                        draft.lastAutosavedAt?.let { Text("Saved ${it.take(10)}") }
                        // Rebuilds a request from the draft over the current one and previews it
                        // at once. The draft is passed along so that saves update it.
                        TextButton(onClick = { preview(draft.toRequest(request), draft) }, enabled = !busy) { Text("Open draft") }
                    }
                }
            }
            destination == ReportLandingDestination.Archive -> {
                Text("Archive", style = MaterialTheme.typography.titleLarge)
                // Completed reports come from the same response as the drafts.
                if (drafts.completedReports.isEmpty() && !busy) Text("No completed reports.")
                drafts.completedReports.forEach { report ->
                    Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
                        Text(report.title, style = MaterialTheme.typography.titleMedium)
                        Text("${report.dateFrom} to ${report.dateTo}")
                        report.completedAt?.let { Text("Completed ${it.take(10)}") }
                    }
                }
            }
        }
        if (status.isNotBlank()) Text(status)
        if (error.isNotBlank()) Text(error, color = FieldColors.danger)
        // The back link shows on every page except home and the options page, which returns
        // through its own Done button. It clears the preview, so the tab lands on home.
        if (options == null && (route != null || destination != ReportLandingDestination.Home)) {
            TextButton(onClick = {
                previewRoute = null
                destination = ReportLandingDestination.Home
            }) { Text("Back to My Report") }
        }
    }
}

/** The area (the whole area or one parish), the period and who prepares the report. */
@Composable
private fun ReportBuilderPage(
    session: FieldSessionState,
    request: ReportRequestPayload,
    busy: Boolean,
    onChange: (ReportRequestPayload) -> Unit,
    onOptions: (ReportOptionsRoute) -> Unit,
    onPreview: () -> Unit,
) {
    // The same rules as the request defaults decide whether the area can be chosen here.
    val labels = reportRoleScopedLabels(session)
    Text("Build a report", style = MaterialTheme.typography.titleLarge)
    Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
        Text("Area", style = MaterialTheme.typography.titleMedium)
        if (labels.showsScopePicker) {
            // Choosing the whole area clears parishId, so an earlier parish is not sent along with
            // it.
            ReportChoice(labels.wholeAreaLabel, request.scope == "whole_area") { onChange(request.copy(scope = "whole_area", parishId = "")) }
            session.parishes.forEach { parish ->
                ReportChoice(parish.name, request.scope == "parish" && request.parishId == parish.id) {
                    onChange(request.copy(scope = "parish", parishId = parish.id))
                }
            }
        } else {
            // Without a picker, shows the request's parish name, or the whole-area label when no
            // parish matches.
            Text(session.parishes.firstOrNull { it.id == request.parishId }?.name ?: labels.wholeAreaLabel)
        }
    }
    Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
        Text("Period", style = MaterialTheme.typography.titleMedium)
        reportPresets.forEach { (value, label, days) ->
            ReportChoice(label, request.preset == value) {
                // Picking a period recomputes both dates from today. For example, "Last 3 months"
                // sets dateFrom 91 days back and dateTo today.
                val today = LocalDate.now()
                onChange(request.copy(preset = value, dateFrom = today.minusDays(days).toString(), dateTo = today.toString()))
            }
        }
        Text("${request.dateFrom} to ${request.dateTo}")
    }
    // One button for each options route, opening that route's page over the builder.
    ReportOptionsRoute.entries.forEach { route ->
        OutlinedButton(onClick = { onOptions(route) }, modifier = Modifier.fillMaxWidth()) { Text(route.title) }
    }
    // The name reaches preferences only when a preview is requested.
    OutlinedTextField(
        value = request.preparedBy.orEmpty(),
        onValueChange = { onChange(request.copy(preparedBy = it)) },
        label = { Text("Prepared by") },
        modifier = Modifier.fillMaxWidth(),
    )
    FieldPrimaryButton("Preview report", enabled = !busy, modifier = Modifier.fillMaxWidth(), onClick = onPreview)
}

/**
 * A radio row whose whole width is the click target. The RadioButton's onClick is null, so it only
 * shows the selection.
 */
@Composable
private fun ReportChoice(label: String, selected: Boolean, onSelect: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().selectable(selected = selected, onClick = onSelect),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = null)
        Text(label, modifier = Modifier.padding(8.dp))
    }
}

/** One page of options under its route's title: what the report contains, or its appendix. */
@Composable
private fun ReportOptionsPage(
    route: ReportOptionsRoute,
    request: ReportRequestPayload,
    onChange: (ReportRequestPayload) -> Unit,
    onDone: () -> Unit,
) {
    // The switches edit whatever request is passed in, and the builder's request is kept while
    // this page is open.
    Text(route.title, style = MaterialTheme.typography.titleLarge)
    Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
        // Each entry pairs a label with the field's current value and a function that copies the
        // request with a new value. Flipping a switch passes that copy to onChange, which replaces
        // the whole request.
        val switches = when (route) {
            ReportOptionsRoute.Content -> listOf(
                "Issue overview" to (request.includeIssueOverview to { on: Boolean -> request.copy(includeIssueOverview = on) }),
                "Issues by category" to (request.includeCategorySections to { on: Boolean -> request.copy(includeCategorySections = on) }),
                "Highlighted locations" to (request.includeHighlightedLocations to { on: Boolean -> request.copy(includeHighlightedLocations = on) }),
                "Resolved issues" to (request.includeResolved to { on: Boolean -> request.copy(includeResolved = on) }),
                "Leave out sensitive issues" to (request.excludeSensitive to { on: Boolean -> request.copy(excludeSensitive = on) }),
            )
            ReportOptionsRoute.Appendix -> listOf(
                "Appendix of every issue" to (request.includeAppendix to { on: Boolean -> request.copy(includeAppendix = on) }),
                "Appendix on a new page" to (request.appendixPageBreak to { on: Boolean -> request.copy(appendixPageBreak = on) }),
            )
        }
        switches.forEach { (label, value) ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(label, modifier = Modifier.weight(1f))
                // Only the flipped field changes, and every other field is carried over by copy.
                Switch(checked = value.first, onCheckedChange = { onChange(value.second(it)) })
            }
        }
    }
    FieldPrimaryButton("Done", modifier = Modifier.fillMaxWidth(), onClick = onDone)
}

/** The report as the service rendered it, with saving it as a draft and completing a saved draft. */
@Composable
private fun ReportPreviewPage(
    route: AndroidReportPreviewRoute,
    busy: Boolean,
    onChange: (ReportRequestPayload) -> Unit,
    onSave: () -> Unit,
    onComplete: (RemoteReportDraftSummary) -> Unit,
    onEdit: () -> Unit,
) {
    // Everything shown here comes from the service's rendering, except the parish overview texts.
    val preview = route.preview
    Text(preview.title, style = MaterialTheme.typography.titleLarge)
    Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("${preview.dateFrom} to ${preview.dateTo}")
        if (preview.councillorName.isNotBlank()) Text("Prepared by ${preview.councillorName}")
        Text("Issues: ${preview.totalIssues} (${preview.openIssueCount} open, ${preview.closedIssueCount} closed)")
        preview.categoryRows.forEach { Text("${it.categoryName}: ${it.newCount} new, ${it.openCount} open, ${it.closedCount} closed") }
    }
    // A null sections list draws nothing.
    preview.sections.orEmpty().forEach { section ->
        Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(section.title, style = MaterialTheme.typography.titleMedium)
            // The key locations line is left out when the section has none.
            if (section.keyLocations.isNotEmpty()) Text("Key locations: ${section.keyLocations.joinToString(", ")}")
            section.includedItems.forEach { item ->
                Text(listOfNotNull(item.title, item.location?.takeIf { it.isNotBlank() }, item.status, item.reference).joinToString(" · "))
            }
        }
    }
    // A whole-area report has a section per parish, each with the councillor's own overview.
    if (preview.reportBuilder.showsParishSections) {
        // The typed overviews are read from the payload, not the preview, so text entered here
        // shows before any new preview is made.
        val sections = route.basePayload.parishSections.orEmpty()
        preview.parishSections.forEach { parish ->
            Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
                Text(parish.parishName, style = MaterialTheme.typography.titleMedium)
                Text("${parish.totalIssues} issues, ${parish.openIssueCount} open")
                // Each edit removes this parish's entries and appends one new entry. This parish
                // then has exactly one entry, now at the end of the list.
                OutlinedTextField(
                    value = sections.firstOrNull { it.parishId == parish.parishId }?.overviewText.orEmpty(),
                    onValueChange = { text ->
                        val others = sections.filterNot { it.parishId == parish.parishId }
                        onChange(route.basePayload.copy(parishSections = others + ReportParishSectionPayload(parish.parishId, text)))
                    },
                    label = { Text("Overview for ${parish.parishName}") },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
    // The appendix is drawn only when the service returned rows.
    preview.appendixRows?.let { rows ->
        Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
            Text("Appendix", style = MaterialTheme.typography.titleMedium)
            rows.forEach { Text(listOfNotNull(it.loggedOn, it.areaName, it.summary, it.statusLabel, it.reference).joinToString(" · ")) }
        }
    }
    // The label changes once the preview is tied to a saved draft.
    FieldPrimaryButton(if (route.savedDraft == null) "Save draft" else "Save draft changes", enabled = !busy, modifier = Modifier.fillMaxWidth(), onClick = onSave)
    // "Complete report" is offered only after a save, since completion takes the saved draft's ID.
    route.savedDraft?.let { draft ->
        OutlinedButton(onClick = { onComplete(draft) }, enabled = !busy, modifier = Modifier.fillMaxWidth()) { Text("Complete report") }
    }
    // Returns to the builder with the preview's payload, parish overviews included, as the working
    // request.
    OutlinedButton(onClick = onEdit, enabled = !busy, modifier = Modifier.fillMaxWidth()) { Text("Change report") }
}
