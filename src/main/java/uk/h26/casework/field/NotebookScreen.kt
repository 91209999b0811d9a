/*
 * Shows a notebook as three views, switched by a remembered destination value: the list of notes,
 * one note's detail, and an editor. All three draw on the work view model's notebook list, which
 * is refreshed once when the screen first composes. Taps only change the destination. Saving or
 * deleting hands the note, the HTTP client and the session's CSRF token to the work view model,
 * whose callbacks move the screen on. Sections are stored as a JSON list on each note and are read
 * back through notebookSections, which falls back to the note's body, so the detail and the editor
 * always have at least one section.
 */
package uk.h26.casework.field

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.local.FieldNotebookEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.NotebookDraftInput
import uk.h26.casework.field.core.local.NotebookSectionInput
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * The notebook opened from Home: the notes, one note with its sections, and the editor for a new
 * or an existing note. New notes go through the outbox; edits and deletes go to the service.
 */
@Composable
internal fun NotebookScreen(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    // Read on each composition; the list, the detail lookup and both messages below all come from
    // this value.
    val work = workViewModel.state.value
    val client = sessionViewModel.client
    // Starts on the list. It is held with remember, so it lasts across recompositions but starts
    // on the list again when the screen is composed anew.
    var destination by remember { mutableStateOf<NotebookDestination>(NotebookDestination.List) }
    // Keyed on Unit, so the inventory is fetched once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { workViewModel.refreshNotebookInventory(client) }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Copied to a local value because a delegated var cannot be smart cast; the Detail and
        // Editor branches read shown.entry through it.
        when (val shown = destination) {
            NotebookDestination.List -> {
                // An Editor with no entry stands for a new note, so the save handler below queues
                // it instead of updating one.
                FieldPrimaryButton("New note") { destination = NotebookDestination.Editor(null) }
                // Each card captures its own note, which the detail view then looks up again by
                // localID.
                work.notebooks.forEach { note ->
                    Column(
                        modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))
                            .clickable { destination = NotebookDestination.Detail(note) },
                    ) {
                        Text(note.title, style = MaterialTheme.typography.titleMedium)
                        // Two lines of the body serve as a preview; longer bodies are cut off.
                        Text(note.body, maxLines = 2)
                    }
                }
            }
            is NotebookDestination.Detail -> {
                // The list's copy is read again, so the detail shows an edit as soon as it is saved.
                val note = work.notebooks.firstOrNull { it.localID == shown.entry.localID } ?: shown.entry
                Text(note.title, style = MaterialTheme.typography.titleLarge)
                notebookSections(note).forEach { section ->
                    if (section.heading.isNotBlank()) Text(section.heading, style = MaterialTheme.typography.titleMedium)
                    Text(section.body)
                }
                Row {
                    // Passes the looked-up note, so the editor starts from the latest saved title
                    // and sections.
                    TextButton(onClick = { destination = NotebookDestination.Editor(note) }) { Text("Edit note") }
                    // The lambda given to deleteNotebook returns to the list; when it is called is
                    // up to the view model.
                    TextButton(onClick = {
                        workViewModel.deleteNotebook(note, client, session.csrfToken) { destination = NotebookDestination.List }
                    }) { Text("Delete note") }
                }
            }
            is NotebookDestination.Editor -> NotebookEditor(shown.entry) { input ->
                val entry = shown.entry
                // Stamps the draft with the active role's id and label; with no active role, both
                // are null. The parameter is shadowed, so only the stamped copy goes on.
                val input = input.copy(createdRoleAssignmentID = session.activeRole?.id, createdRoleLabel = session.activeRole?.compactLabel)
                if (entry == null) {
                    workViewModel.queueNotebook(input, client, session.csrfToken) { destination = NotebookDestination.List }
                } else {
                    // Returns to the detail with the pre-edit entry; the detail branch's lookup by
                    // localID is what shows the saved version.
                    workViewModel.updateNotebook(entry, input, client, session.csrfToken) { destination = NotebookDestination.Detail(entry) }
                }
            }
        }
        // Shown under whichever view is open, so a failed save or delete appears next to the
        // editor or detail that started it.
        if (work.errorMessage.isNotBlank()) Text(work.errorMessage, color = FieldColors.danger)
        if (work.statusMessage.isNotBlank()) Text(work.statusMessage)
    }
}

/** A note's title and sections as typed; sections left empty are not saved. */
@Composable
private fun NotebookEditor(entry: FieldNotebookEntity?, onSave: (NotebookDraftInput) -> Unit) {
    // A new note starts with an empty title; remember holds the typed text while the editor stays
    // composed.
    var title by remember { mutableStateOf(entry?.title.orEmpty()) }
    // Seeded once, from the note's sections or a single empty one, into a snapshot list, so edits
    // and added sections recompose the fields.
    val sections = remember { mutableStateListOf(*(entry?.let(::notebookSections) ?: listOf(NotebookSectionInput(body = ""))).toTypedArray()) }
    OutlinedTextField(value = title, onValueChange = { title = it }, label = { Text("Title") }, modifier = Modifier.fillMaxWidth())
    // Fields are tied to positions: each change replaces the item at that index with a copy of it
    // and leaves the other sections as they were.
    sections.forEachIndexed { index, section ->
        OutlinedTextField(
            value = section.heading,
            onValueChange = { sections[index] = section.copy(heading = it) },
            label = { Text("Section ${index + 1} heading") },
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = section.body,
            onValueChange = { sections[index] = section.copy(body = it) },
            label = { Text("Section ${index + 1} text") },
            modifier = Modifier.fillMaxWidth(),
        )
    }
    // Appends an empty section; empty ones are dropped again on save.
    TextButton(onClick = { sections.add(NotebookSectionInput(body = "")) }) { Text("Add section") }
    // Needs only a non-blank title; the sections may all be empty, which saves a note with an
    // empty section list.
    FieldPrimaryButton("Save note", enabled = title.isNotBlank()) {
        // Example: title "  Visit " with sections ("", "") and ("Risks", "") saves as "Visit" with
        // the single section headed Risks.
        onSave(NotebookDraftInput(title.trim(), sections.filter { it.heading.isNotBlank() || it.body.isNotBlank() }))
    }
}

/** The note's sections as stored; a note stored without them reads as one section of its body. */
private fun notebookSections(note: FieldNotebookEntity): List<NotebookSectionInput> =
    note.sectionsJSON
        ?.let { runCatching { FieldRepository.json.decodeFromString<List<NotebookSectionInput>>(it) }.getOrNull() }
        ?.takeIf { it.isNotEmpty() }
        ?: listOf(NotebookSectionInput(body = note.body))
