/*
 * Keeps an unfinished issue report on the phone and turns it into a queued issue. readCaptureDraft
 * and writeCaptureDraft store one JSON-encoded form per key in a single private preferences file.
 * IssueCaptureFlow loads its draft once, when it first enters composition. Every field change then
 * goes through its local edit function, which replaces the state and writes the draft back at
 * once. CaptureChoice, CapturePin and CapturePhotos hold no draft of their own and report changes
 * by callback. The stored draft is cleared only in queueIssue's completion callback, just before
 * the screen navigates back.
 */
package uk.h26.casework.field

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import java.io.File
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.local.IssueDraftInput
import uk.h26.casework.field.core.photo.AndroidPhotoStore
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/** The keys LocalDeviceDataCleaner clears from casework_capture_drafts on sign-out. */
internal const val ISSUE_CAPTURE_DRAFT_KEY = "issue_capture_draft_v1"
/**
 * Both keys live in the same preferences file, so the issue form and the highways form are kept
 * apart only by their key.
 */
internal const val HIGHWAYS_CAPTURE_DRAFT_KEY = "highways_capture_draft_v1"

/** A capture form kept on this phone, or null when there is none or it no longer decodes. */
internal inline fun <reified T> readCaptureDraft(context: Context, key: String): T? =
    context.getSharedPreferences("casework_capture_drafts", Context.MODE_PRIVATE).getString(key, null)
        ?.let { runCatching { Json.decodeFromString<T>(it) }.getOrNull() }

/** Keeps the form as it stands; null drops it once its record is saved. */
internal inline fun <reified T> writeCaptureDraft(context: Context, key: String, draft: T?) {
    // The file name must match the one readCaptureDraft opens, or a draft written here would never
    // be read back.
    val editor = context.getSharedPreferences("casework_capture_drafts", Context.MODE_PRIVATE).edit()
    // Encoding uses the default Json, as decoding does, so a stored draft that no longer fits the
    // class reads back as null and the form starts afresh.
    if (draft == null) editor.remove(key) else editor.putString(key, Json.encodeToString(draft))
    // apply() hands the write over without waiting for the disk, so each keystroke adds one write
    // without holding up the UI thread.
    editor.apply()
}

/**
 * The Report issue capture flow: an issue with its parish, a category from the account's saved
 * ones, a pin and photos, queued and (with live access) synced at once. The form is kept as a
 * capture draft until the issue is saved.
 */
@Composable
internal fun IssueCaptureFlow(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    val context = LocalContext.current
    // remember has no keys, so preferences are read once per entry into composition. With no
    // stored draft, the form starts on the session's first parish, or on an empty parish ID when
    // the session has none.
    var draft by remember {
        mutableStateOf(
            readCaptureDraft<AndroidIssueCaptureDraft>(context, ISSUE_CAPTURE_DRAFT_KEY)
                ?: AndroidIssueCaptureDraft(parishID = session.parishes.firstOrNull()?.id.orEmpty()),
        )
    }
    // Holds only this screen's validation text; the work view model's error is shown separately
    // below it.
    var message by remember { mutableStateOf("") }
    // Every change must come through here, so the state and the stored draft stay in step; setting
    // draft alone would lose the change if the screen closed before saving.
    fun edit(next: AndroidIssueCaptureDraft) {
        draft = next
        writeCaptureDraft(context, ISSUE_CAPTURE_DRAFT_KEY, next)
    }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Parishes are offered as ID-to-name pairs, so the draft stores the ID; categories use the
        // same string for value and text.
        CaptureChoice("Parish", session.parishes.map { it.id to it.name }, draft.parishID) { edit(draft.copy(parishID = it)) }
        CaptureChoice("Category", session.savedIssueCategories.map { it to it }, draft.category) { edit(draft.copy(category = it)) }
        OutlinedTextField(draft.title, { edit(draft.copy(title = it)) }, label = { Text("Title") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(draft.summary, { edit(draft.copy(summary = it)) }, label = { Text("Summary") }, minLines = 3, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(draft.locationText, { edit(draft.copy(locationText = it)) }, label = { Text("Location") }, modifier = Modifier.fillMaxWidth())
        // The pin callback always replaces both coordinates together, and a cleared pin arrives as
        // two nulls.
        CapturePin(draft.latitude, draft.longitude) { latitude, longitude -> edit(draft.copy(latitude = latitude, longitude = longitude)) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = draft.sensitive, onCheckedChange = { edit(draft.copy(sensitive = it)) })
            Text("Sensitive")
        }
        OutlinedTextField(
            draft.followUpDate, { edit(draft.copy(followUpDate = it)) },
            label = { Text("Follow-up date (YYYY-MM-DD)") }, modifier = Modifier.fillMaxWidth(),
        )
        // With no real limit, the Add photo button is always shown on this form.
        CapturePhotos(
            draft.photoPaths,
            limit = Int.MAX_VALUE,
            // A photo taken with its location fills a pin the form does not have yet.
            onAdded = { photo ->
                edit(draft.copy(photoPaths = draft.photoPaths + photo.path, latitude = draft.latitude ?: photo.latitude, longitude = draft.longitude ?: photo.longitude))
            },
            onRemoved = { path -> edit(draft.copy(photoPaths = draft.photoPaths - path)) },
        )
        FieldPrimaryButton("Save issue", modifier = Modifier.fillMaxWidth()) {
            // The title is the only field checked; a title of spaces alone counts as blank, and
            // then nothing is queued.
            if (draft.title.isBlank()) {
                message = "Enter an issue title."
                return@FieldPrimaryButton
            }
            message = ""
            // The first photo becomes the main photo and the rest go as extras: for paths [a, b,
            // c] that gives a and [b, c], and no photos gives null and []. The parish name is
            // looked up by ID and is empty if the session no longer lists that parish. The
            // follow-up date is only trimmed, with no format check; a blank date is sent as null.
            val input = IssueDraftInput(
                parishID = draft.parishID,
                parishName = session.parishes.firstOrNull { it.id == draft.parishID }?.name.orEmpty(),
                category = draft.category,
                title = draft.title.trim(),
                summary = draft.summary.trim(),
                locationText = draft.locationText.trim(),
                referenceNumber = null,
                sensitive = draft.sensitive,
                photoRelativePath = draft.photoPaths.firstOrNull(),
                createdRoleAssignmentID = session.activeRole?.id,
                followUpDate = draft.followUpDate.trim().ifBlank { null },
                latitude = draft.latitude,
                longitude = draft.longitude,
                extraPhotoRelativePaths = draft.photoPaths.drop(1),
            )
            // The stored draft is dropped only inside this callback, so the form stays on the
            // phone until queueIssue reports back.
            workViewModel.queueIssue(input, sessionViewModel.client, session.csrfToken, session.hasLiveAccess) {
                writeCaptureDraft<AndroidIssueCaptureDraft>(context, ISSUE_CAPTURE_DRAFT_KEY, null)
                navigation.back()
            }
        }
        // The error is read from the work view model's current state on each composition.
        CaptureMessages(message, workViewModel.state.value.errorMessage)
    }
}

/** One choice out of a list, as (value, text) pairs, shown as a button that opens the list. */
@Composable
internal fun CaptureChoice(label: String, options: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit) {
    // Each choice keeps its own open flag, so opening one list leaves the others closed.
    var open by remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { open = true }, modifier = Modifier.fillMaxWidth()) {
            // A selected value that is not among the options, such as an empty category, shows as
            // "None".
            Text("$label: ${options.firstOrNull { it.first == selected }?.second ?: "None"}")
        }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // Picking closes the menu before the value is reported.
            options.forEach { (value, text) ->
                DropdownMenuItem(text = { Text(text) }, onClick = {
                    open = false
                    onSelect(value)
                })
            }
        }
    }
}

/**
 * The record's pin: the phone's current location, asked for once the location permission is
 * granted, or none.
 */
@Composable
internal fun CapturePin(latitude: Double?, longitude: Double?, onPin: (Double?, Double?) -> Unit) {
    val context = LocalContext.current
    // The location answer arrives after this composition, so it must call the latest onPin. An old
    // lambda would copy a draft captured before later edits and write those edits away.
    val currentOnPin by rememberUpdatedState(onPin)
    var message by remember { mutableStateOf("") }
    // Asks the GPS provider for one fresh fix, with the answer delivered on the main thread.
    val locate = {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        LocationManagerCompat.getCurrentLocation(
            manager, LocationManager.GPS_PROVIDER, CancellationSignal(), ContextCompat.getMainExecutor(context),
        ) { location ->
            message = if (location == null) "Your location could not be found." else ""
            // A null location leaves any existing pin as it is and only shows the message.
            if (location != null) currentOnPin(location.latitude, location.longitude)
        }
    }
    // The result of the permission dialog decides the next step: granted goes straight on to
    // locate, refused explains why no pin was set.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) locate() else message = "Allow location to pin where you are."
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Coordinates are rounded to five decimal places, so 51.501236 shows as 51.50124.
        Text(
            if (latitude != null && longitude != null) "Pin: %.5f, %.5f".format(latitude, longitude) else "No pin",
            modifier = Modifier.weight(1f),
        )
        // Permission is checked on each tap, so the dialog only appears while fine location is not
        // granted.
        TextButton(onClick = {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locate()
            } else {
                permission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }) { Text("Use my location") }
        // The Clear pin button only appears while the latitude is set, and clearing sends null for
        // both coordinates.
        if (latitude != null) TextButton(onClick = { currentOnPin(null, null) }) { Text("Clear pin") }
    }
    // The message stays until the next location or permission result replaces it.
    if (message.isNotBlank()) Text(message, color = FieldColors.danger)
}

/** The record's photos, picked with Android's photo picker and copied in through AndroidPhotoStore. */
@Composable
internal fun CapturePhotos(
    paths: List<String>,
    limit: Int,
    onAdded: (AndroidPhotoStore.ImportedPhoto) -> Unit,
    onRemoved: (String) -> Unit,
) {
    val context = LocalContext.current
    var message by remember { mutableStateOf("") }
    // A cancelled pick returns null and changes nothing, not even an earlier message.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        // The picked image is copied in through AndroidPhotoStore; a null result means the copy
        // failed and the parent is not told.
        val photo = AndroidPhotoStore.importPhoto(context, uri)
        message = if (photo == null) "The photo could not be added." else ""
        photo?.let(onAdded)
    }
    // Rows show only the stored file's name and are numbered from 1.
    paths.forEachIndexed { index, path ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Photo ${index + 1}: ${File(path).name}", modifier = Modifier.weight(1f))
            // The stored copy is deleted first, then the parent drops its path from the draft.
            TextButton(onClick = {
                AndroidPhotoStore.remove(context, path)
                onRemoved(path)
            }) { Text("Remove") }
        }
    }
    // The Add photo button is hidden once the count reaches the limit.
    if (paths.size < limit) {
        OutlinedButton(
            onClick = { picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Add photo") }
    }
    if (message.isNotBlank()) Text(message, color = FieldColors.danger)
}

/** The screen's own message, then the work view model's error. */
@Composable
internal fun CaptureMessages(message: String, errorMessage: String) {
    // Blank messages are skipped, so nothing is drawn when there is no message and no error.
    listOf(message, errorMessage).filter { it.isNotBlank() }.forEach { Text(it, color = FieldColors.danger) }
}
