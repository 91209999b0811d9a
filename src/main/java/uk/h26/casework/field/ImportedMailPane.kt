/*
 * Shows the user's mail import address with copy and change actions and lists the email import
 * drafts fetched through MobileApiClient. While one draft is selected, the whole pane is replaced
 * by ImportedMailReviewPane. The draft list, loading flag and error are MutableState objects
 * created in the pane and passed by reference, so loadDrafts writes them directly and the pane
 * recomposes from the new values. The review pane keeps its form in state keyed by the draft id,
 * and buildEmailImportPayload turns that state into the review request body. The small classes at
 * the end of the file set the review form's record kind or parish and toggle its parish menu.
 */
package uk.h26.casework.field

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.EmailImportDraft
import uk.h26.casework.field.core.model.EmailImportReviewMessagePayload
import uk.h26.casework.field.core.model.EmailImportReviewPayload
import uk.h26.casework.field.core.model.ParishOption
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * Imported mail: the personal address mail is forwarded to (copied or changed), and the drafts the
 * service made from that mail, each reviewed into an enquiry or an activity, or discarded.
 */
@Composable
internal fun ImportedMailPane(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    val client = sessionViewModel.client
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // While true, this disables Refresh and Change address and hides the empty-list message.
    val loading = remember { mutableStateOf(false) }
    val drafts = remember { mutableStateOf(emptyList<EmailImportDraft>()) }
    val error = remember { mutableStateOf("") }
    // Keyed on the session's address, so a new session value replaces whatever this state holds.
    // Until then it can be overwritten in place.
    val address = remember(session.emailImportAddress) { mutableStateOf(session.emailImportAddress) }
    val selected = remember { mutableStateOf<EmailImportDraft?>(null) }
    // Refreshes session access. It is used both after a review is saved and after a discard.
    val onRefreshSession = { sessionViewModel.refreshAccessOnForeground() }
    // Keyed on Unit, so the block runs once when the pane enters composition and recomposition
    // does not restart it. The effect sits above the early return, so it stays in composition
    // while a draft is being reviewed and does not rerun on return.
    LaunchedEffect(Unit, block = ImportedMailPaneImportedMailPaneClosure2x1x1(client, loading, drafts, error))
    val draft = selected.value
    if (draft != null) {
        // onCompleted only refreshes session access, leaving the review open so its Open record
        // button can be used. Discard and Back both clear the selection and launch a block built
        // from the same client and states as the first load, and discard also refreshes access.
        // onOpen asks the view model for the update with that server id and opens it by its local
        // id. Otherwise it passes the message, or an empty string when the message is null, to the
        // review pane's error.
        ImportedMailReviewPane(
            draft = draft,
            client = client,
            session = session,
            onCompleted = onRefreshSession,
            onDiscarded = {
                selected.value = null
                onRefreshSession()
                scope.launch(block = ImportedMailPaneImportedMailPaneClosure2x4x1(client, loading, drafts, error))
            },
            onOpen = { remoteID, onError ->
                workViewModel.openImportedMailUpdate(client, remoteID) { update, message ->
                    if (update != null) navigation.openRecord(OpenRecord.Update(update.localID)) else onError(message.orEmpty())
                }
            },
            onBack = {
                selected.value = null
                scope.launch(block = ImportedMailPaneImportedMailPaneClosure2x4x1(client, loading, drafts, error))
            },
        )
        // Without this return, the list below would also be emitted under the review pane.
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item(content = { ImportedMailPaneImportedMailPaneClosure3x1(navigation.back).invoke(this) })
        item {
            Column(modifier = Modifier.fillMaxWidth().fieldCard(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Your import address", fontWeight = FontWeight.Bold)
                Text("Forward mail to this address and it arrives here as a draft to review.")
                // A blank address shows a placeholder and disables Copy address.
                Text(address.value.ifBlank { "No import address yet." })
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TextButton(
                        onClick = ImportedMailPaneImportedMailPaneClosure3x2x1x3x1(context, address),
                        enabled = address.value.isNotBlank(),
                    ) { Text("Copy address") }
                    TextButton(
                        onClick = ImportedMailPaneImportedMailPaneClosure3x2x1x3x2(
                            scope, client, session, onRefreshSession, loading, address, error, drafts,
                        ),
                        enabled = !loading.value,
                    ) { Text("Change address") }
                }
            }
        }
        item {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The title takes the remaining width so Refresh sits at the end of the row.
                Text("Drafts (${drafts.value.size})", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                TextButton(
                    onClick = { scope.launch(block = ImportedMailPaneImportedMailPaneClosure2x4x1(client, loading, drafts, error)) },
                    enabled = !loading.value,
                ) { Text("Refresh") }
            }
        }
        // Loading and error text can show together. The empty message waits until loading ends, so
        // a failed first load shows both the error and "No imported mail waits for review."
        if (loading.value) item { Text("Loading imported mail…") }
        if (error.value.isNotBlank()) item { Text(error.value, color = FieldColors.danger) }
        if (!loading.value && drafts.value.isEmpty()) item { Text("No imported mail waits for review.") }
        // Keyed by draft id. Tapping a card selects that draft, and the review pane replaces the
        // list on the next composition.
        items(drafts.value, key = { it.id }) { item ->
            Column(modifier = Modifier.fillMaxWidth().fieldCard().clickable { selected.value = item }) {
                // Falls back to the source subject when the summary is blank.
                Text(item.summary.ifBlank { item.sourceSubject }, fontWeight = FontWeight.SemiBold)
                Text(listOf(item.sourceSenderName, item.sourceSenderEmail).filter(String::isNotBlank).joinToString(" · "))
            }
        }
    }
}

/** Reads the drafts waiting for review; the error is cleared once they are read. */
internal suspend fun loadDrafts(
    client: MobileApiClient,
    loading: MutableState<Boolean>,
    drafts: MutableState<List<EmailImportDraft>>,
    error: MutableState<String>,
) {
    // Raised before the fetch and lowered in finally, so loading ends false whether the fetch
    // returns or throws.
    loading.value = true
    try {
        // The list is replaced only on success. A failure keeps the previous list and sets the
        // error, falling back to a fixed text when the exception has no message.
        drafts.value = client.fetchEmailImportDrafts()
        error.value = ""
    } catch (cause: Exception) {
        error.value = cause.message ?: "Imported mail could not be loaded."
    } finally {
        loading.value = false
    }
}

/** The review as the form holds it: each of the draft's messages included or left out. */
internal fun buildEmailImportPayload(
    recordKind: MutableState<String>,
    parishID: MutableState<String>,
    summary: MutableState<String>,
    notes: MutableState<String>,
    locationText: MutableState<String>,
    draft: MutableState<EmailImportDraft>,
    includedMessageIDs: MutableState<Set<String>>,
): EmailImportReviewPayload = EmailImportReviewPayload(
    recordKind = recordKind.value,
    parishId = parishID.value,
    summary = summary.value.trim(),
    notes = notes.value,
    locationText = locationText.value.trim(),
    messages = draft.value.messages.map { EmailImportReviewMessagePayload(it.id, it.id in includedMessageIDs.value) },
)

/**
 * One draft reviewed: what kind of record it becomes, its parish, title, place and notes, and which
 * of its messages go in; saved, the record made opens from here ([onOpen] with its server id, and
 * where to show why it could not).
 */
@Composable
internal fun ImportedMailReviewPane(
    draft: EmailImportDraft,
    client: MobileApiClient,
    session: FieldSessionState,
    onCompleted: () -> Unit,
    onDiscarded: () -> Unit,
    onOpen: (remoteID: String, onError: (String) -> Unit) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // All state keyed on draft.id is rebuilt from the new draft when another draft is reviewed.
    // parishMenuOpen, saving and error are unkeyed and carry over. draftState holds the draft
    // itself for the save and discard actions.
    val draftState = remember(draft.id) { mutableStateOf(draft) }
    val recordKind = remember(draft.id) { mutableStateOf(draft.recordKind) }
    val parishID = remember(draft.id) { mutableStateOf(draft.parishId) }
    // Starts as the summary or, when that is blank, the source subject. So Save record is enabled
    // from the start whenever either one is non-blank.
    val summary = remember(draft.id) { mutableStateOf(draft.summary.ifBlank { draft.sourceSubject }) }
    val notes = remember(draft.id) { mutableStateOf(draft.notes) }
    val locationText = remember(draft.id) { mutableStateOf(draft.locationText) }
    // Starts from the messages the service marked as included. The payload later sends every
    // message with an included flag, not only the checked ones.
    val includedMessageIDs = remember(draft.id) { mutableStateOf(draft.messages.filter { it.included }.map { it.id }.toSet()) }
    val parishMenuOpen = remember { mutableStateOf(false) }
    val saving = remember { mutableStateOf(false) }
    // Open record passes whatever this holds to onOpen.
    val completedUpdateID = remember(draft.id) { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    // Chooses between the save and discard buttons and the saved view. Because it is keyed by
    // draft id, another draft always starts unsaved.
    val importSaved = remember(draft.id) { mutableStateOf(false) }
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item { TextButton(onClick = onBack) { Text("Back to imported mail") } }
        item(content = { ImportedMailPaneImportedMailReviewPaneClosure1x3(summary, locationText, recordKind, parishMenuOpen, session, parishID, saving).invoke(this) })
        item {
            NotificationReviewField(
                label = "Notes",
                value = notes.value,
                minLines = 4,
                enabled = !saving.value,
                onValueChange = ImportedMailPaneImportedMailReviewPaneClosure1x4x1x1x1(notes),
            )
        }
        // Keyed by message id. The checkbox and the other inputs are disabled while saving.
        items(draft.messages, key = { it.id }) { message ->
            Row(modifier = Modifier.fillMaxWidth().fieldCard(), verticalAlignment = Alignment.Top) {
                // Adding an id already in the set, or removing one that is absent, leaves the set
                // unchanged.
                Checkbox(
                    checked = message.id in includedMessageIDs.value,
                    onCheckedChange = { included ->
                        includedMessageIDs.value = if (included) includedMessageIDs.value + message.id else includedMessageIDs.value - message.id
                    },
                    enabled = !saving.value,
                )
                Column(modifier = Modifier.weight(1f)) {
                    Text(message.subject, fontWeight = FontWeight.SemiBold)
                    Text(listOf(message.senderName, message.senderEmail).filter(String::isNotBlank).joinToString(" · "))
                    Text(message.body)
                }
            }
        }
        // Failures reported through onOpen's error callback land in this same state, so they show
        // here too.
        if (error.value.isNotBlank()) item { Text(error.value, color = FieldColors.danger) }
        item {
            if (importSaved.value) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Only "work_update" reads as an activity. Any other kind, including
                    // "resident_contact", reads as an enquiry.
                    Text(if (recordKind.value == "work_update") "Activity saved." else "Enquiry saved.")
                    // The error lambda lets onOpen report a failed open in this pane's error line.
                    FieldPrimaryButton("Open record", onClick = { onOpen(completedUpdateID.value) { error.value = it } })
                }
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Disabled while saving, or while the title is empty or whitespace only.
                    FieldPrimaryButton(
                        "Save record",
                        enabled = !saving.value && summary.value.isNotBlank(),
                        onClick = ImportedMailPaneImportedMailReviewPaneClosure1x9x1x2(
                            scope, client, session, onCompleted, saving, draftState, recordKind, parishID, summary,
                            notes, locationText, includedMessageIDs, completedUpdateID, error, importSaved,
                        ),
                    )
                    // Also disabled while saving, so these buttons cannot start a discard during a
                    // save.
                    TextButton(
                        onClick = ImportedMailPaneImportedMailReviewPaneClosure1x9x1x3(scope, client, session, onDiscarded, saving, draftState, error),
                        enabled = !saving.value,
                    ) { Text("Discard draft") }
                }
            }
        }
    }
}

/** A choice between the kinds a record can be set up as. */
@Composable
internal fun ReportSetupScopeChoice(label: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Selection is controlled by the caller; the chip only reports clicks through onClick.
    FilterChip(selected = selected, onClick = onClick, label = { Text(label) }, modifier = modifier)
}

/**
 * Sets the review form's record kind to "resident_contact", which the saved view reads as an
 * enquiry.
 */
internal class ImportedMailPaneImportedMailReviewPaneClosure1x3x1x1x1x1(private val recordKind: MutableState<String>) : () -> Unit {
    override fun invoke() {
        recordKind.value = "resident_contact"
    }
}

/**
 * Sets the record kind to "work_update", which the saved view reports as "Activity saved."
 */
internal class ImportedMailPaneImportedMailReviewPaneClosure1x3x1x1x2x1(private val recordKind: MutableState<String>) : () -> Unit {
    override fun invoke() {
        recordKind.value = "work_update"
    }
}

/**
 * Opens the parish menu by raising its flag.
 */
internal class ImportedMailPaneImportedMailReviewPaneClosure1x3x1x2x1x1(private val parishMenuOpen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        parishMenuOpen.value = true
    }
}

/**
 * Closes the parish menu without changing the chosen parish.
 */
internal class ImportedMailPaneImportedMailReviewPaneClosure1x3x1x2x3x1(private val parishMenuOpen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        parishMenuOpen.value = false
    }
}

/** The parish button's label: the chosen parish, or none. */
internal class ImportedMailPaneImportedMailReviewPaneClosure1x3x1x2x2(
    private val session: FieldSessionState,
    private val parishID: MutableState<String>,
) : @Composable (RowScope) -> Unit {
    /**
     * Looks the parish up by id in the session's parishes on each composition. An empty id, or one
     * no longer in the list, shows "None".
     */
    @Composable
    override fun invoke(scope: RowScope) {
        Text("Parish: " + (session.parishes.firstOrNull { it.id == parishID.value }?.name ?: "None"))
    }
}

/**
 * Clears the parish to the empty id, so the label shows "None", and closes the menu in the same
 * step.
 */
internal class ImportedMailPaneImportedMailReviewPaneClosure1x3x1x2x4x1x1(
    private val parishID: MutableState<String>,
    private val parishMenuOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        parishID.value = ""
        parishMenuOpen.value = false
    }
}

internal class ImportedMailPaneImportedMailReviewPaneClosure1x3x1x2x4x2x1(private val parish: ParishOption) : @Composable () -> Unit {
    /**
     * Labels one parish option with just its name.
     */
    @Composable
    override fun invoke() {
        Text(parish.name)
    }
}

/**
 * Picks this parish by its id and closes the menu in the same step.
 */
internal class ImportedMailPaneImportedMailReviewPaneClosure1x3x1x2x4x2x2x1(
    private val parish: ParishOption,
    private val parishID: MutableState<String>,
    private val parishMenuOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        parishID.value = parish.id
        parishMenuOpen.value = false
    }
}
