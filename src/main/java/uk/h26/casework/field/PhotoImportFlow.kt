/*
 * Turns picked photos into records. The picker's URIs are imported through the photo store on the
 * IO dispatcher and grouped by capture time. Each group's photos are run through the text
 * recognizer to make one review card. A card holds its photos and editable text, and its chosen
 * kind is kept in a separate map keyed by group ID. Saving a card builds an update draft and
 * queues it through the work view model. The queue's callback removes the card, and once no cards
 * remain the flow navigates back. Picking photos again replaces every current card.
 */
package uk.h26.casework.field

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.UpdateRecordKind
import uk.h26.casework.field.core.photo.AndroidPhotoStore
import uk.h26.casework.field.core.photo.PhotoTextRecognizer
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/** Photos taken within this long of the one before them are one visit, filed as one record. */
private const val PHOTO_GROUP_GAP_MILLIS = 10 * 60 * 1000L

/** The picked photos in capture order, a new group wherever the gap before a photo is longer than PHOTO_GROUP_GAP_MILLIS. */
internal fun photoImportGroups(photos: List<PhotoImportDraftPhoto>): List<PhotoImportDraftGroup> {
    // Each inner list is one group. The photos are sorted first, so "the photo before" means the
    // previous capture, not the previous pick.
    val groups = mutableListOf<MutableList<PhotoImportDraftPhoto>>()
    photos.sortedBy { it.capturedAtMillis }.forEach { photo ->
        val last = groups.lastOrNull()?.last()
        // The gap is measured from the latest photo already in the group, not its first, so a
        // chain of close photos stays one group however long it runs. For example, photos at 0, 8
        // and 16 minutes form one group, and one at 27 minutes starts a new group because its gap
        // is 11 minutes. A gap of exactly 10 minutes stays in the same group, since the test is
        // strictly greater.
        if (last == null || photo.capturedAtMillis - last.capturedAtMillis > PHOTO_GROUP_GAP_MILLIS) groups += mutableListOf(photo) else groups.last() += photo
    }
    // A group carries only its photos' IDs, and callers match the photos back to it by ID.
    return groups.map { group -> PhotoImportDraftGroup(photoIDs = group.map { it.id }) }
}

/**
 * "Add from Photos": picked photos (of a letter, a notice, a flyer) are grouped by when they were
 * taken, the text in each group is read, and each group, its text checked, is filed with its
 * photos as an enquiry or an activity.
 */
@Composable
internal fun PhotoImportFlow(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Can be null. Each photo's text is then read as empty, and after reading a message asks the
    // user to type the text.
    val recognizer = remember { PhotoTextRecognizer.installed() }
    var reviews by remember { mutableStateOf(listOf<PhotoTextIntakeReview>()) }
    var kinds by remember { mutableStateOf(mapOf<String, PhotoTextIntakeKind>()) }
    var reading by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf("") }
    // The picker returns an empty list when it is cancelled, and that returns early, leaving the
    // current cards untouched.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isEmpty()) return@rememberLauncherForActivityResult
        reading = true
        scope.launch {
            reviews = withContext(Dispatchers.IO) {
                // Photos the store returns null for are left out without a message.
                val photos = uris.mapNotNull { AndroidPhotoStore.importPhoto(context, it) }
                    .map { PhotoImportDraftPhoto(path = it.path, capturedAtMillis = it.capturedAtMillis, latitude = it.latitude, longitude = it.longitude) }
                photoImportGroups(photos).map { group ->
                    val grouped = photos.filter { it.id in group.photoIDs }
                    // Each photo's text is trimmed and the texts are joined with a blank line
                    // between them. The outer trim removes the blank edges left by photos with no
                    // text.
                    val text = grouped.joinToString("\n\n") { recognizer?.recognize(it.path).orEmpty().trim() }.trim()
                    PhotoTextIntakeReview(group.id, grouped, text)
                }
            }
            reading = false
            // The message is reset after every read, so an old "enter the text" prompt disappears.
            message = if (recognizer == null) "Text recognition is not available on this phone; type what the photos show." else ""
        }
    }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Disabled while reading, so a second pick cannot start over a read in progress.
        FieldPrimaryButton(if (reviews.isEmpty()) "Choose photos" else "Choose other photos", enabled = !reading, modifier = Modifier.fillMaxWidth()) {
            pick.launch("image/*")
        }
        if (reading) Text("Reading the photos…")
        reviews.forEach { review ->
            val kind = kinds[review.groupID] ?: PhotoTextIntakeKind.Enquiry
            Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("${review.photos.size} photo" + if (review.photos.size > 1) "s" else "", style = MaterialTheme.typography.titleMedium)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // An issue needs the issue capture's fields (parish, category): file the text
                    // as an enquiry and turn it into an issue from there.
                    listOf(PhotoTextIntakeKind.Enquiry, PhotoTextIntakeKind.Activity).forEach { choice ->
                        FilterChip(kind == choice, { kinds = kinds + (review.groupID to choice) }, label = { Text(choice.label) })
                    }
                }
                OutlinedTextField(
                    review.recognizedText,
                    { text -> reviews = reviews.map { if (it.groupID == review.groupID) it.copy(recognizedText = text) else it } },
                    label = { Text("Text from the photos") },
                    modifier = Modifier.fillMaxWidth(),
                )
                // The draft's summary is the first non-blank line, trimmed and cut to 120
                // characters. Latitude and longitude are each taken from the first photo in the
                // group that has one. The first photo becomes the main photo and the rest become
                // extras.
                FieldPrimaryButton("Save as ${kind.label.lowercase()}", modifier = Modifier.fillMaxWidth()) {
                    val text = review.recognizedText.trim()
                    // After trimming, a non-empty text has a non-blank line, so the summary's
                    // first { it.isNotBlank() } cannot throw. An empty text queues nothing.
                    if (text.isEmpty()) {
                        message = "Enter the text the photos show."
                        return@FieldPrimaryButton
                    }
                    // The first line is the summary; the whole text stays as the notes.
                    val draft = AndroidUpdateCaptureDraft(
                        summary = text.lines().first { it.isNotBlank() }.trim().take(120),
                        notes = text,
                        latitude = review.photos.firstNotNullOfOrNull { it.latitude },
                        longitude = review.photos.firstNotNullOfOrNull { it.longitude },
                        photoPath = review.photos.first().path,
                        extraPhotoPaths = review.photos.drop(1).map { it.path },
                    )
                    // An activity is filed as a work update, and an enquiry as a resident contact.
                    val recordKind = if (kind == PhotoTextIntakeKind.Activity) UpdateRecordKind.WorkUpdate else UpdateRecordKind.ResidentContact
                    // Only the callback removes the card. The message is cleared straight after
                    // queueing, outside the callback.
                    workViewModel.queueUpdate(updateDraftInput(recordKind, draft, session), sessionViewModel.client, session.csrfToken, session.hasLiveAccess) {
                        reviews = reviews.filterNot { it.groupID == review.groupID }
                        if (reviews.isEmpty()) navigation.back()
                    }
                    message = ""
                }
            }
        }
        if (message.isNotBlank()) Text(message, color = FieldColors.danger)
        // Errors held in the work view model's state appear here as well as this flow's own
        // message.
        if (workViewModel.state.value.errorMessage.isNotBlank()) Text(workViewModel.state.value.errorMessage, color = FieldColors.danger)
    }
}
