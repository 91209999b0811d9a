/*
 * Builds an enquiry or an activity from a form whose values all live in one draft object. The
 * draft is loaded from shared preferences for its kind. Every edit goes through change(), which
 * swaps the state and writes the whole draft back as JSON; only the pending item's title and
 * detail stay outside it. Save checks the draft, turns it into repository input through
 * updateDraftInput and queues it, and the stored draft is removed and the screen left only in the
 * queue's completion callback. The helpers at the end read, write and remove the stored draft
 * under one key per kind.
 */
package uk.h26.casework.field

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.local.UpdateDraftInput
import uk.h26.casework.field.core.model.UpdateItemPayload
import uk.h26.casework.field.core.model.UpdateRecordKind
import uk.h26.casework.field.core.model.UpdateSourceOption
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * The "Log enquiry" and "Log activity" capture flows: one form for both kinds of update, the
 * enquiry with the resident it came from, either of them with the concerns or tasks it raised. The
 * form is kept as an AndroidUpdateCaptureDraft in the capture-draft preferences on every change,
 * so leaving the flow loses nothing; the draft goes once the update is queued.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun UpdateCaptureFlow(
    kind: UpdateRecordKind,
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    val context = LocalContext.current
    val state = workViewModel.state.value
    // Keyed on kind, so switching between enquiry and activity loads that kind's own draft instead
    // of keeping the other's.
    var draft by remember(kind) { mutableStateOf(loadUpdateCaptureDraft(context, kind)) }
    // The pending item's fields are not part of the draft, so they are lost on leaving the flow.
    var itemTitle by remember { mutableStateOf("") }
    var itemDetail by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    // Every edit must come through here; setting draft directly would change the screen without
    // storing it. Each call writes the full draft, so each keystroke rewrites the whole JSON.
    fun change(next: AndroidUpdateCaptureDraft) {
        draft = next
        saveUpdateCaptureDraft(context, kind, next)
    }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        OutlinedTextField(draft.summary, { change(draft.copy(summary = it)) }, label = { Text("Summary") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(draft.notes, { change(draft.copy(notes = it)) }, label = { Text("Notes") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(draft.locationText, { change(draft.copy(locationText = it)) }, label = { Text("Location") }, modifier = Modifier.fillMaxWidth())
        Text("Source", style = MaterialTheme.typography.titleSmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Tapping the chosen chip again sets the same source, so the source cannot be cleared
            // here.
            UpdateSourceOption.entries.forEach { option ->
                FilterChip(draft.source == option.rawValue, { change(draft.copy(source = option.rawValue)) }, label = { Text(option.label) })
            }
        }
        // The area chips show only when the session has parishes.
        if (session.parishes.isNotEmpty()) {
            // No parish chosen means the whole division.
            Text("Area", style = MaterialTheme.typography.titleSmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                session.parishes.forEach { parish ->
                    val selected = parish.id in draft.selectedParishIDs
                    FilterChip(selected, {
                        // Tapping toggles the parish, and wholeDivision then follows whether the
                        // set is empty. For example, with {a} chosen, tapping a gives {} and
                        // wholeDivision true; tapping b instead gives {a, b} and false.
                        val ids = if (selected) draft.selectedParishIDs - parish.id else draft.selectedParishIDs + parish.id
                        change(draft.copy(selectedParishIDs = ids, wholeDivision = ids.isEmpty()))
                    }, label = { Text(parish.name) })
                }
            }
        }
        // The resident card appears only for enquiries.
        if (kind == UpdateRecordKind.ResidentContact) {
            Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Resident", style = MaterialTheme.typography.titleMedium)
                if (state.contacts.isNotEmpty()) {
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        state.contacts.forEach { contact ->
                            val selected = draft.selectedContactID == contact.id
                            FilterChip(selected, {
                                // Tapping the chosen contact clears both id and name; tapping
                                // another replaces both, so they always change together.
                                change(draft.copy(selectedContactID = contact.id.takeUnless { selected }, selectedContactName = contact.name.takeUnless { selected }))
                            }, label = { Text(contact.name) })
                        }
                    }
                }
                // Unticking hides the fields but keeps what was typed in the draft;
                // updateDraftInput then sends none of it.
                LabelledCheck("Record the resident's details", draft.includesContact) { change(draft.copy(includesContact = it)) }
                if (draft.includesContact) {
                    OutlinedTextField(draft.reporterName, { change(draft.copy(reporterName = it)) }, label = { Text("Resident name") }, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(draft.reporterPhone, { change(draft.copy(reporterPhone = it)) }, label = { Text("Phone") }, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(draft.reporterEmail, { change(draft.copy(reporterEmail = it)) }, label = { Text("Email") }, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(draft.reporterAddress, { change(draft.copy(reporterAddress = it)) }, label = { Text("Address") }, modifier = Modifier.fillMaxWidth())
                    LabelledCheck("Consents to be contacted", draft.reporterConsent) { change(draft.copy(reporterConsent = it)) }
                    LabelledCheck("Wants feedback", draft.wantsFeedback) { change(draft.copy(wantsFeedback = it)) }
                }
            }
        }
        Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // WorkUpdate lists tasks and other kinds list concerns; the item type set when adding
            // follows the same rule.
            Text(if (kind == UpdateRecordKind.WorkUpdate) "Tasks and concerns" else "Concerns", style = MaterialTheme.typography.titleMedium)
            draft.concernItems.forEachIndexed { index, item ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(item.title, modifier = Modifier.weight(1f))
                    // Removal goes by position, so of two items with the same title only the
                    // tapped one goes.
                    TextButton(onClick = { change(draft.copy(concernItems = draft.concernItems.filterIndexed { at, _ -> at != index })) }) { Text("Remove") }
                }
            }
            OutlinedTextField(itemTitle, { itemTitle = it }, label = { Text("Item title") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(itemDetail, { itemDetail = it }, label = { Text("Item detail") }, modifier = Modifier.fillMaxWidth())
            // A blank title leaves the draft unchanged and shows a prompt; otherwise the trimmed
            // item is appended and the fields and message are cleared.
            OutlinedButton(onClick = {
                if (itemTitle.isBlank()) {
                    message = "Enter the item's title."
                } else {
                    val itemType = if (kind == UpdateRecordKind.WorkUpdate) "task" else "concern"
                    change(draft.copy(concernItems = draft.concernItems + UpdateItemPayload(itemType = itemType, title = itemTitle.trim(), detail = itemDetail.trim())))
                    itemTitle = ""
                    itemDetail = ""
                    message = ""
                }
            }) { Text("Add item") }
        }
        FieldPrimaryButton("Save", modifier = Modifier.fillMaxWidth()) {
            // Checks run in order: the summary first, then the name for an enquiry that records
            // the resident. For example, a blank summary shows only the summary prompt even when
            // the name is also blank.
            message = when {
                draft.summary.isBlank() -> "Enter a summary."
                kind == UpdateRecordKind.ResidentContact && draft.includesContact && draft.reporterName.isBlank() -> "Enter the resident's name."
                else -> {
                    // The live-access flag is passed on with the input; the draft is removed and
                    // the screen left only inside the completion callback, so the form stays if
                    // that never runs.
                    workViewModel.queueUpdate(updateDraftInput(kind, draft, session), sessionViewModel.client, session.csrfToken, session.hasLiveAccess) {
                        clearUpdateCaptureDraft(context, kind)
                        navigation.back()
                    }
                    ""
                }
            }
        }
        if (message.isNotBlank()) Text(message, color = FieldColors.danger)
        // The work state's error shows under the form's own message.
        if (state.errorMessage.isNotBlank()) Text(state.errorMessage, color = FieldColors.danger)
    }
}

/** A checkbox with its label, the whole row toggling it. */
@Composable
internal fun LabelledCheck(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The row takes the toggle and the checkbox gets no handler of its own, so a tap anywhere on
    // the row flips the value once.
    Row(modifier = Modifier.toggleable(value = checked, onValueChange = onChange), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked, null)
        Text(label, modifier = Modifier.padding(start = 4.dp))
    }
}

/** What the repository queues from a capture draft; the reporter goes only when the resident's details were recorded. */
internal fun updateDraftInput(kind: UpdateRecordKind, draft: AndroidUpdateCaptureDraft, session: FieldSessionState): UpdateDraftInput {
    // Reporter details go only for an enquiry that records the resident; otherwise they are sent
    // empty, with consent and feedback false.
    val withReporter = kind == UpdateRecordKind.ResidentContact && draft.includesContact
    // Filtered from the session's list, so the order follows the session and ids no longer in it
    // are dropped. For example, chosen {p2, p9} with session parishes p1 and p2 gives p2 alone.
    val parishes = session.parishes.filter { it.id in draft.selectedParishIDs }
    // Text fields are trimmed, and parish names are joined with "|" while their ids go as a list.
    // The reference number is always null and a blank location becomes null. The creating role is
    // the active role's id, or null when none is active.
    return UpdateDraftInput(
        recordKind = kind,
        summary = draft.summary.trim(),
        notes = draft.notes.trim(),
        areaScope = if (draft.wholeDivision) "division" else "parishes",
        areaNamesCSV = parishes.joinToString("|") { it.name },
        visibility = draft.visibility,
        publicSummary = draft.publicSummary,
        source = draft.source,
        sourceDetail = draft.sourceDetail,
        referenceNumber = null,
        reporterName = if (withReporter) draft.reporterName.trim() else "",
        reporterEmail = if (withReporter) draft.reporterEmail.trim() else "",
        reporterPhone = if (withReporter) draft.reporterPhone.trim() else "",
        reporterAddress = if (withReporter) draft.reporterAddress.trim() else "",
        reporterPreferredMethod = if (withReporter) draft.reporterPreferredMethod else "",
        reporterConsent = withReporter && draft.reporterConsent,
        hasReporterDetails = withReporter,
        wantsFeedback = withReporter && draft.wantsFeedback,
        photoRelativePath = draft.photoPath,
        areaParishIDs = parishes.map { it.id },
        createdRoleAssignmentID = session.activeRole?.id,
        locationText = draft.locationText.trim().ifEmpty { null },
        latitude = draft.latitude,
        longitude = draft.longitude,
        contactID = draft.selectedContactID,
        items = draft.concernItems,
        extraPhotoRelativePaths = draft.extraPhotoPaths,
    )
}

/**
 * One preference file holds the drafts of both kinds, told apart by key.
 */
private const val captureDraftPreferences = "casework_capture_drafts"

/** LocalDeviceDataCleaner clears keys with this prefix at sign-out. */
private fun updateCaptureDraftKey(kind: UpdateRecordKind) = "update_capture_draft_${kind.rawValue}"

/**
 * Unknown keys in a stored draft are skipped, so extra fields in the JSON do not make the draft
 * fail to load.
 */
private val draftJson = Json { ignoreUnknownKeys = true }

/**
 * A missing key and JSON that fails to decode both give a fresh default draft; the stored value
 * stays until the next save overwrites it.
 */
private fun loadUpdateCaptureDraft(context: Context, kind: UpdateRecordKind): AndroidUpdateCaptureDraft =
    context.getSharedPreferences(captureDraftPreferences, Context.MODE_PRIVATE).getString(updateCaptureDraftKey(kind), null)
        ?.let { runCatching { draftJson.decodeFromString<AndroidUpdateCaptureDraft>(it) }.getOrNull() }
        ?: AndroidUpdateCaptureDraft()

/**
 * apply() updates the in-memory preferences at once and writes to disk in the background.
 */
private fun saveUpdateCaptureDraft(context: Context, kind: UpdateRecordKind, draft: AndroidUpdateCaptureDraft) {
    context.getSharedPreferences(captureDraftPreferences, Context.MODE_PRIVATE).edit()
        .putString(updateCaptureDraftKey(kind), draftJson.encodeToString(draft)).apply()
}

private fun clearUpdateCaptureDraft(context: Context, kind: UpdateRecordKind) {
    // Removes only this kind's draft.
    context.getSharedPreferences(captureDraftPreferences, Context.MODE_PRIVATE).edit().remove(updateCaptureDraftKey(kind)).apply()
}
