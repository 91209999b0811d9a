/*
 * Builds the division walk screens: a coverage summary of the division's road sections, the list
 * and edit form for recorded walks, and a live walk card driven by the phone's GPS. Two plain
 * helpers group road sections by road name plus parish id. Coverage grouping also derives a status
 * for each group, and live grouping keeps only the section ids the live walk has matched. The
 * composables read data from FieldWorkViewModel state, ask it to load road sections through
 * launched effects, and send edits back through its queue, update and delete calls.
 * DivisionWalkHistory owns the form state and swaps the whole screen to DivisionWalkForm while a
 * walk is edited; the live card's Finish walk feeds a prefilled draft into that same form.
 */
package uk.h26.casework.field

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import java.time.LocalDate
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.local.DivisionWalkDraftInput
import uk.h26.casework.field.core.local.FieldDivisionWalkEntity
import uk.h26.casework.field.core.model.RemoteDivisionWalkRoadSection
import uk.h26.casework.field.core.model.SyncState
import uk.h26.casework.field.divisionwalk.AudioRoadContextManager
import uk.h26.casework.field.divisionwalk.AudioRoadContextMode
import uk.h26.casework.field.divisionwalk.LiveDivisionWalkPoint
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * The division's road sections grouped by road and parish, with the group's coverage: not walked
 * when no section was, partly walked when some were, else the worst of the sections' statuses. The
 * most urgent groups come first (the status order).
 */
internal fun divisionWalkCoverageGroups(sections: List<RemoteDivisionWalkRoadSection>): List<DivisionWalkCoverageGroup> =
    sections.groupBy { "${it.roadName}|${it.parishId.orEmpty()}" }.map { (id, parts) ->
        val walked = parts.filter { it.lastWalkedOn != null }
        // The key joins the road name and parish id, so one road name in two parishes makes two
        // groups, and a missing parish id joins as an empty part. The first section supplies road
        // and parish for the whole group, since every part shares the key. latestWalkedOn takes
        // the largest lastWalkedOn, and latestMonthsSinceWalked takes the smallest month count
        // among walked sections. The final sort follows the enum's declaration order of statuses.
        DivisionWalkCoverageGroup(
            id = id,
            roadName = parts.first().roadName,
            parishID = parts.first().parishId.orEmpty(),
            parishName = parts.first().parishName,
            sectionIDs = parts.map { it.id },
            totalMiles = parts.sumOf { it.lengthMiles },
            latestWalkedOn = walked.mapNotNull { it.lastWalkedOn }.maxOrNull(),
            latestMonthsSinceWalked = walked.mapNotNull { it.monthsSinceWalked }.minOrNull(),
            status = when {
                // The checks run in order, so an unwalked section outranks any status. Three
                // sections with one walked give PartlyWalked even if that one is overdue. All
                // three walked, with one "revisit" and none "overdue", give Revisit.
                walked.isEmpty() -> DivisionWalkCoverageStatus.NotWalked
                walked.size < parts.size -> DivisionWalkCoverageStatus.PartlyWalked
                parts.any { it.status == "overdue" } -> DivisionWalkCoverageStatus.Overdue
                parts.any { it.status == "revisit" } -> DivisionWalkCoverageStatus.Revisit
                else -> DivisionWalkCoverageStatus.Current
            },
        )
    }.sortedBy { it.status.ordinal }

/** The sections among `ids`, grouped by road and area, as a live walk shows what it has matched. */
internal fun liveWalkRoadGroups(sections: List<RemoteDivisionWalkRoadSection>, ids: Set<String>): List<LiveWalkRoadGroup> =
    sections.filter { it.id in ids }.groupBy { "${it.roadName}|${it.parishId.orEmpty()}" }.map { (id, parts) ->
        LiveWalkRoadGroup(id, parts.first().roadName, parts.first().parishName, parts)
    }

/** Road coverage: the division's roads by coverage status, as the service counts it from the walks. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun DivisionWalkCoverage(sessionViewModel: FieldSessionViewModel, workViewModel: FieldWorkViewModel) {
    val state = workViewModel.state.value
    // The Unit key loads the sections, with geometry, once when this enters composition rather
    // than on every recomposition.
    LaunchedEffect(Unit) { workViewModel.loadDivisionWalkRoadSections(sessionViewModel.client, includeGeometry = true) }
    if (state.isLoadingDivisionWalkRoadSections) Text("Loading road coverage…")
    if (state.divisionWalkRoadSectionError.isNotBlank()) Text(state.divisionWalkRoadSectionError, color = FieldColors.danger)
    // Groups are recomputed on every recomposition from whatever sections are loaded so far.
    val groups = divisionWalkCoverageGroups(state.divisionWalkRoadSections)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // One count per status in enum order, including statuses with zero groups.
        DivisionWalkCoverageStatus.entries.forEach { status -> Text("${status.label}: ${groups.count { it.status == status }}") }
    }
    groups.forEach { group ->
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // A 14 dp dot in the group's status tint.
            Box(modifier = Modifier.size(14.dp).background(group.status.tint, CircleShape))
            Column {
                Text("${group.roadName} · ${group.status.label}")
                // The last walk date is appended only when there is one; orEmpty turns the null
                // into no text.
                Text(group.detailText + group.latestWalkedOn?.let { " · last walked $it" }.orEmpty())
            }
        }
    }
}

/**
 * The walks: the live walk, the walks on this phone (a tap edits one) and the form that creates,
 * edits or deletes a walk. Changes are saved on the phone first and sync when online.
 */
@Composable
internal fun DivisionWalkHistory(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
    openWalkID: String? = null,
    onWalkOpened: () -> Unit = {},
) {
    // Read on each recomposition; the walk list, sections, messages and the walk to open all come
    // from this snapshot.
    val state = workViewModel.state.value
    // The walk being edited (null for a new one) with the form's values.
    var form by remember { mutableStateOf<Pair<FieldDivisionWalkEntity?, DivisionWalkDraftInput>?>(null) }
    // Loads sections with geometry once on entry, since the form's chips and the live card's
    // matches use them.
    LaunchedEffect(Unit) { workViewModel.loadDivisionWalkRoadSections(sessionViewModel.client, includeGeometry = true) }
    // New walks take the session's first parish; with no parish, the id and name stay empty.
    val parish = session.parishes.firstOrNull()
    // Rebuilt on each recomposition, so walkedOn is today's date at drawing time. formOf starts
    // from this value, so an edited walk carries the current role's id and label. Its CSV split
    // drops blank parts, so "a,,b" becomes [a, b].
    val blank = DivisionWalkDraftInput(
        parishID = parish?.id.orEmpty(),
        parishName = parish?.name.orEmpty(),
        roadName = "",
        walkedOn = LocalDate.now().toString(),
        roadSectionIDs = emptyList(),
        createdRoleAssignmentID = session.activeRole?.id,
        createdRoleLabel = session.activeRole?.label,
    )
    // A walk's saved values in the form.
    fun formOf(walk: FieldDivisionWalkEntity) = blank.copy(
        parishID = walk.parishID.orEmpty(),
        parishName = walk.parishName,
        roadName = walk.roadName,
        walkedOn = walk.walkedOn,
        roadSectionIDs = walk.roadSectionIDsCSV.split(',').filter { it.isNotBlank() },
        notes = walk.notes,
        locationText = walk.locationText,
        latitude = walk.latitude,
        longitude = walk.longitude,
        manualMiles = walk.manualMiles,
        coverageNote = walk.coverageNote,
    )
    // A walk opened from the Logs tab opens in the form once it is read.
    LaunchedEffect(openWalkID, state.divisionWalks) {
        // Runs when the target id or the walk list changes. If the walk is not in the list yet,
        // nothing happens until the list updates; once found, it fills the form and reports the
        // opening through onWalkOpened.
        state.divisionWalks.firstOrNull { it.localID == openWalkID }?.let { form = it to formOf(it); onWalkOpened() }
    }
    // Copied to a local val because a delegated var cannot be smart-cast to non-null inside the
    // lambdas below.
    val editing = form
    if (editing != null) {
        // A null walk marks a new one, and the form offers every loaded road section as a chip.
        DivisionWalkForm(editing.second, state.divisionWalkRoadSections, isNew = editing.first == null, onSave = { input ->
            val walk = editing.first
            if (walk == null) {
                // A new walk is queued. If the live walk was waiting for review, the save also
                // discards that live walk.
                workViewModel.queueDivisionWalk(input, sessionViewModel.client, session.csrfToken, onSaved = {
                    // A walk reviewed from the live walk ends it once saved.
                    if (workViewModel.liveDivisionWalk.value.readyForReview) workViewModel.discardLiveDivisionWalk()
                })
            } else {
                // An existing walk is updated through the view model with the edited input.
                workViewModel.updateDivisionWalk(walk, input, sessionViewModel.client, session.csrfToken)
            }
            form = null
        }, onDelete = {
            editing.first?.let { workViewModel.deleteDivisionWalk(sessionViewModel.client, session.csrfToken, it) }
            form = null
        }, onCancel = { form = null })
        // While the form is open it replaces the whole screen, and nothing below is drawn.
        return
    }
    // Review opens the form as a new walk, with no entity, filled with the draft built from the
    // live walk.
    LiveDivisionWalkCard(session, workViewModel, navigation, onReview = { input -> form = null to input }, blank = blank)
    // Opens the form for a new walk filled with the blank draft.
    FieldPrimaryButton("New walk") { form = null to blank }
    if (state.statusMessage.isNotBlank()) Text(state.statusMessage)
    if (state.errorMessage.isNotBlank()) Text(state.errorMessage, color = FieldColors.danger)
    if (state.divisionWalks.isEmpty()) Text("No walks yet.")
    // A tap opens the walk in the form with its saved values.
    state.divisionWalks.forEach { walk ->
        Column(
            modifier = Modifier.fillMaxWidth().clickable { form = walk to formOf(walk) }.padding(vertical = 6.dp),
        ) {
            Text("${walk.roadName} · ${walk.walkedOn}")
            // Shows the notes, then the sync state; blank notes are dropped so no stray separator
            // appears. For example, notes "Hedges cut" on a synced walk show "Hedges cut ·
            // Synced".
            Text(listOf(walk.notes, if (walk.syncState == SyncState.Synced.rawValue) "Synced" else "Waiting to sync").filter { it.isNotBlank() }.joinToString(" · "))
        }
    }
}

/**
 * The live walk: started with the location permission, it takes the phone's location points,
 * shows the roads they match and the audio road context's status and cue; a capture seeds an issue
 * at the walk's road and last point, and finishing opens the walk to review and save.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun LiveDivisionWalkCard(
    session: FieldSessionState,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
    onReview: (DivisionWalkDraftInput) -> Unit,
    blank: DivisionWalkDraftInput,
) {
    val context = LocalContext.current
    val live = workViewModel.liveDivisionWalk.value
    // The audio road context state lives in a shared manager object and is collected here as
    // Compose state.
    val audio by AudioRoadContextManager.state.collectAsState()
    // The mode choice persists in private preferences under "audio_road_context_mode", read back
    // through fromStored when this card first composes.
    val preferences = context.getSharedPreferences("casework_map", Context.MODE_PRIVATE)
    var audioMode by remember { mutableStateOf(AudioRoadContextMode.fromStored(preferences.getString("audio_road_context_mode", null))) }
    var message by remember { mutableStateOf("") }
    // Launcher for the fine location request. A grant starts the walk with the mode chosen at that
    // moment, and a refusal sets the message shown under the Start button.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) workViewModel.startLiveDivisionWalk(context, audioMode) else message = "Allow location to walk with the map."
    }
    if (live.isActive) {
        // The listener exists only while the walk is active. When isActive turns false, the effect
        // leaves composition and onDispose unregisters it.
        DisposableEffect(Unit) {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Each fix becomes a route point with latitude, longitude, time, accuracy and speed.
            val listener = LocationListener { location ->
                workViewModel.addLiveDivisionWalkPoint(
                    context,
                    LiveDivisionWalkPoint(location.latitude, location.longitude, location.time, location.accuracy, location.speed),
                )
            }
            // Every fix is taken (no minimum time or distance): the matcher thins the route itself.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, Looper.getMainLooper())
            // Without this removal, GPS updates would keep arriving after the walk ends or the
            // screen closes.
            onDispose { manager.removeUpdates(listener) }
        }
    }
    Text("Audio road context")
    // Changing the mode saves it at once; during a live walk it is also sent to the manager, and
    // otherwise it only applies when a walk starts.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        AudioRoadContextMode.entries.forEach { mode ->
            FilterChip(audioMode == mode, {
                audioMode = mode
                preferences.edit().putString("audio_road_context_mode", mode.name).apply()
                if (live.isActive) AudioRoadContextManager.updateMode(context, mode)
            }, label = { Text(mode.label) })
        }
    }
    if (!live.isActive) {
        // Starts directly when fine location is already granted; otherwise it asks first, and the
        // launcher's result starts the walk.
        FieldPrimaryButton("Start live walk") {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                workViewModel.startLiveDivisionWalk(context, audioMode)
            } else {
                permission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
        if (message.isNotBlank()) Text(message, color = FieldColors.danger)
        // Everything below needs an active walk.
        return
    }
    // Strong matches count as walked roads, while nearby matches are listed by road name only.
    val walked = liveWalkRoadGroups(live.roadSections, live.strongRoadSectionIDs)
    val nearby = liveWalkRoadGroups(live.roadSections, live.nearbyRoadSectionIDs)
    // The distance is formatted with no decimals, so 1234.6 m shows as "1235 m".
    Text("Live walk: ${live.route.size} points · %.0f m".format(live.gpsDistanceMeters))
    if (live.geometryWarning.isNotBlank()) Text(live.geometryWarning, color = FieldColors.danger)
    Text(if (walked.isEmpty()) "No mapped road matched yet." else "Walked: " + walked.joinToString { "${it.roadName} (${it.areaName})" })
    if (nearby.isNotEmpty()) Text("Nearby: " + nearby.joinToString { it.roadName })
    if (audio.status.isNotBlank()) Text(audio.status)
    audio.latestCue?.let { cue -> Text("${cue.roadName}: ${cue.displaySummary}") }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The capture uses the last walked group in list order. With no match, the road name is
        // empty and the parish falls back to the blank draft's. The saved draft carries the
        // parish, the road name as location text, and the last route point, which is null when the
        // route is empty.
        OutlinedButton(onClick = {
            val road = walked.lastOrNull()
            val seed = DivisionWalkCaptureSeed(
                road?.roadName.orEmpty(),
                road?.sections?.first()?.parishId ?: blank.parishID,
                road?.sections?.map { it.id }.orEmpty(),
            )
            val here = live.route.lastOrNull()
            writeCaptureDraft(
                context,
                ISSUE_CAPTURE_DRAFT_KEY,
                AndroidIssueCaptureDraft(parishID = seed.parishID, locationText = seed.roadName, latitude = here?.latitude, longitude = here?.longitude),
            )
            navigation.openCapture(CaptureFlow.Issue)
        }) { Text("Capture issue here") }
        // The draft is built from the live value read at this composition, so calling finish first
        // does not change the data used. It takes the first walked group for road and parish,
        // every strongly matched section id, the last route point, and a coverage note with the
        // distance.
        FieldPrimaryButton("Finish walk") {
            workViewModel.finishLiveDivisionWalk()
            val road = walked.firstOrNull()
            val here = live.route.lastOrNull()
            onReview(
                blank.copy(
                    parishID = road?.sections?.first()?.parishId ?: blank.parishID,
                    parishName = road?.areaName ?: blank.parishName,
                    roadName = road?.roadName.orEmpty(),
                    roadSectionIDs = live.strongRoadSectionIDs.toList(),
                    latitude = here?.latitude,
                    longitude = here?.longitude,
                    coverageNote = "Walked live: %.0f m".format(live.gpsDistanceMeters),
                ),
            )
        }
    }
}

/** A walk's form: its road, date, notes and the road sections it covered. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun DivisionWalkForm(
    initial: DivisionWalkDraftInput,
    sections: List<RemoteDivisionWalkRoadSection>,
    isNew: Boolean,
    onSave: (DivisionWalkDraftInput) -> Unit,
    onDelete: () -> Unit,
    onCancel: () -> Unit,
) {
    // Keyed on initial, so opening another walk or a new draft discards unsaved edits.
    var input by remember(initial) { mutableStateOf(initial) }
    OutlinedTextField(input.roadName, { input = input.copy(roadName = it) }, label = { Text("Road") }, modifier = Modifier.fillMaxWidth())
    OutlinedTextField(input.walkedOn, { input = input.copy(walkedOn = it) }, label = { Text("Walked on") }, modifier = Modifier.fillMaxWidth())
    OutlinedTextField(input.notes, { input = input.copy(notes = it) }, label = { Text("Notes") }, modifier = Modifier.fillMaxWidth())
    Text("Road sections walked")
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        sections.forEach { section ->
            val number = sections.filter { it.roadName == section.roadName }.indexOf(section) + 1
            val selected = section.id in input.roadSectionIDs
            // Tapping removes the id if selected and adds it otherwise. The first chosen section
            // also fills a blank road name.
            FilterChip(selected, {
                input = input.copy(
                    roadSectionIDs = if (selected) input.roadSectionIDs - section.id else input.roadSectionIDs + section.id,
                    roadName = input.roadName.ifBlank { section.roadName },
                )
            }, label = { Text("${section.roadName} $number") })
        }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Save needs a non-blank road name.
        FieldPrimaryButton("Save walk", enabled = input.roadName.isNotBlank()) { onSave(input) }
        // Delete appears only for a walk that already exists.
        if (!isNew) OutlinedButton(onClick = onDelete) { Text("Delete walk") }
        OutlinedButton(onClick = onCancel) { Text("Cancel") }
    }
}
