/*
 * Runs a highways defect form whose whole state is one AndroidHighwaysCaptureDraft. The draft is
 * held in remembered state and written to storage under HIGHWAYS_CAPTURE_DRAFT_KEY on every change
 * through edit. On entry the stored draft is read back, or a fresh one starts with the first
 * session parish and the first defect type. Save builds a HighwaysDraftInput from the draft and
 * hands it to queueHighways with the session's live-access flag. The callback passed there erases
 * the stored draft and navigates back.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.local.HighwaysDraftInput
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/** The highways defect types, by the category codes the map and the road context know. */
private val highwaysIssueTypes = listOf(
    "pothole", "loose_stones", "road_surface", "layby_surface", "pavement_defect",
    "drain_gully", "sign_marking", "street_lighting", "other_highways",
)

/**
 * The Highways capture flow: a defect of one type, where it is and what is wrong, with a photo and
 * a pin, queued and (with live access) synced at once. The form is kept as a capture draft until
 * the defect is saved.
 */
@Composable
internal fun HighwaysCaptureFlow(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    val context = LocalContext.current
    // There is no remember key, so the stored draft is read once each time the flow enters
    // composition, and a saved draft wins over the defaults. With no session parishes, the default
    // parishID is the empty string.
    var draft by remember {
        mutableStateOf(
            readCaptureDraft<AndroidHighwaysCaptureDraft>(context, HIGHWAYS_CAPTURE_DRAFT_KEY)
                ?: AndroidHighwaysCaptureDraft(parishID = session.parishes.firstOrNull()?.id.orEmpty(), issueType = highwaysIssueTypes.first()),
        )
    }
    // Every field change goes through here, so the in-memory draft and the stored copy always
    // match. A later read of the key therefore returns the form exactly as last typed.
    fun edit(next: AndroidHighwaysCaptureDraft) {
        draft = next
        writeCaptureDraft(context, HIGHWAYS_CAPTURE_DRAFT_KEY, next)
    }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Choices are (id, name) pairs. A stored parishID that matches no session parish stays in
        // the draft and gives an empty parishName on save.
        CaptureChoice("Parish", session.parishes.map { it.id to it.name }, draft.parishID) { edit(draft.copy(parishID = it)) }
        CaptureChoice("Defect", highwaysIssueTypes.map { it to mapCategoryLabel(it) }, draft.issueType) { edit(draft.copy(issueType = it)) }
        OutlinedTextField(draft.locationText, { edit(draft.copy(locationText = it)) }, label = { Text("Road or place") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(draft.clarifier, { edit(draft.copy(clarifier = it)) }, label = { Text("Exactly where") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(
            draft.defectDetail, { edit(draft.copy(defectDetail = it)) },
            label = { Text("What is wrong") }, minLines = 3, modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            draft.externalReference, { edit(draft.copy(externalReference = it)) },
            label = { Text("Highways reference") }, modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            draft.followUpDate, { edit(draft.copy(followUpDate = it)) },
            label = { Text("Follow-up date (YYYY-MM-DD)") }, modifier = Modifier.fillMaxWidth(),
        )
        CapturePin(draft.latitude, draft.longitude) { latitude, longitude -> edit(draft.copy(latitude = latitude, longitude = longitude)) }
        // A limit of 1 keeps at most one photo. On adding a photo, each coordinate is filled from
        // it only where the draft's value is still null. For example, with a null draft latitude
        // and a photo latitude present, the photo's latitude is used, while a pin already placed
        // keeps its own value. Removing the photo clears only its path, not coordinates it
        // supplied.
        CapturePhotos(
            listOfNotNull(draft.photoPath),
            limit = 1,
            onAdded = { photo -> edit(draft.copy(photoPath = photo.path, latitude = draft.latitude ?: photo.latitude, longitude = draft.longitude ?: photo.longitude)) },
            onRemoved = { edit(draft.copy(photoPath = null)) },
        )
        FieldPrimaryButton("Save defect", modifier = Modifier.fillMaxWidth()) {
            // Text fields are trimmed. A blank reference or follow-up date becomes null, while a
            // missing photo becomes an empty path. Nothing here checks the follow-up date's
            // format.
            val input = HighwaysDraftInput(
                parishID = draft.parishID,
                parishName = session.parishes.firstOrNull { it.id == draft.parishID }?.name.orEmpty(),
                issueType = draft.issueType,
                locationText = draft.locationText.trim(),
                clarifier = draft.clarifier.trim(),
                defectDetail = draft.defectDetail.trim(),
                externalReference = draft.externalReference.trim().ifBlank { null },
                photoRelativePath = draft.photoPath.orEmpty(),
                createdRoleAssignmentID = session.activeRole?.id,
                followUpDate = draft.followUpDate.trim().ifBlank { null },
                latitude = draft.latitude,
                longitude = draft.longitude,
            )
            // The stored draft is erased, using an explicit null of the draft type, and the screen
            // goes back only when queueHighways invokes this callback. Until then the draft stays
            // in storage and the form stays open.
            workViewModel.queueHighways(input, sessionViewModel.client, session.csrfToken, session.hasLiveAccess) {
                writeCaptureDraft<AndroidHighwaysCaptureDraft>(context, HIGHWAYS_CAPTURE_DRAFT_KEY, null)
                navigation.back()
            }
        }
        // This form has no local validation, so the first message is empty and only the work
        // state's error can show.
        CaptureMessages("", workViewModel.state.value.errorMessage)
    }
}
