/*
 * Builds one screen that fills a draft issue form from typing, speech recognition, a map pin and
 * photos, then passes every field to workViewModel.queueDraftIssue. All form values are remembered
 * Compose state inside this function, and the recognizer and photo callbacks write into the same
 * state that the text fields show. Saving needs a non-blank title, and queueDraftIssue is given
 * navigation.back as its onQueued callback.
 */
package uk.h26.casework.field

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * The Voice draft capture flow: Android's speech recognizer turns what is said into a draft issue's
 * text (its first sentence the title, when there is none yet). The draft stays on this phone for
 * review, so it is saved without a sync.
 */
@Composable
internal fun VoiceDraftCaptureFlow(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    var title by remember { mutableStateOf("") }
    var summary by remember { mutableStateOf("") }
    var locationText by remember { mutableStateOf("") }
    // Latitude and longitude are kept as a pair of nullables, and null to null means no pin has
    // been set yet.
    var pin by remember { mutableStateOf<Pair<Double?, Double?>>(null to null) }
    var photoPaths by remember { mutableStateOf(emptyList<String>()) }
    var message by remember { mutableStateOf("") }
    val recognizer = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val heard = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.trim()
        // A cancelled or empty recognition leaves the form unchanged.
        if (result.resultCode != Activity.RESULT_OK || heard.isNullOrBlank()) return@rememberLauncherForActivityResult
        // Blank parts are filtered out, so the first dictation does not start with a space; ""
        // then "Broken gate" gives "Broken gate", and a later "Near bins" gives "Broken gate Near
        // bins".
        summary = listOf(summary, heard).filter { it.isNotBlank() }.joinToString(" ")
        // The title is filled only while it is blank, so later dictation never overwrites it;
        // "Broken gate. Near bins" gives "Broken gate", and text with no full stop is kept whole
        // up to 80 characters.
        if (title.isBlank()) title = heard.substringBefore('.').take(80)
    }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        OutlinedButton(onClick = {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PROMPT, "Describe the issue")
            try {
                // launch throws ActivityNotFoundException when no app handles the intent, and the
                // catch turns that into a message instead of a crash.
                recognizer.launch(intent)
            } catch (_: ActivityNotFoundException) {
                message = "Speech recognition is not available on this phone."
            }
        }, modifier = Modifier.fillMaxWidth()) { Text("Speak") }
        OutlinedTextField(title, { title = it }, label = { Text("Title") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(summary, { summary = it }, label = { Text("Summary") }, minLines = 3, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(locationText, { locationText = it }, label = { Text("Location") }, modifier = Modifier.fillMaxWidth())
        CapturePin(pin.first, pin.second) { latitude, longitude -> pin = latitude to longitude }
        CapturePhotos(
            photoPaths,
            limit = Int.MAX_VALUE,
            onAdded = { photo ->
                photoPaths = photoPaths + photo.path
                if (pin.first == null) pin = photo.latitude to photo.longitude
            },
            onRemoved = { path -> photoPaths = photoPaths - path },
        )
        FieldPrimaryButton("Save draft", modifier = Modifier.fillMaxWidth()) {
            // Only the title is checked, and a title that is only whitespace counts as blank.
            if (title.isBlank()) {
                message = "Enter an issue title."
                return@FieldPrimaryButton
            }
            message = ""
            // The first photo is sent as the main path and the rest as extras; with no photos
            // these are null and an empty list, and the role fields are null when there is no
            // active role.
            workViewModel.queueDraftIssue(
                title.trim(), summary.trim(), onQueued = navigation.back,
                locationText = locationText.trim(),
                photoRelativePath = photoPaths.firstOrNull(),
                extraPhotoRelativePaths = photoPaths.drop(1),
                createdRoleAssignmentID = session.activeRole?.id,
                createdRoleLabel = session.activeRole?.label,
                latitude = pin.first,
                longitude = pin.second,
            )
        }
        // Local validation text and the work view model's error are shown together.
        CaptureMessages(message, workViewModel.state.value.errorMessage)
    }
}
