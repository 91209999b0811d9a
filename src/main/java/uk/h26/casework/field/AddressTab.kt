package uk.h26.casework.field

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.FieldSearchField
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.RemoteContact
import uk.h26.casework.field.core.model.RemoteContactDetailResponse
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkState
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * The Address tab: the address book from the contact directory cache, searched on this phone, and
 * the contact opened from it, the form that creates or edits one (filled from a phone contact when
 * imported), and deleting one. Changes are saved on the phone first and sync when online.
 */
@Composable
internal fun AddressTab(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    val state = workViewModel.state.value
    val context = LocalContext.current
    var query by rememberSaveable { mutableStateOf("") }
    var openContactID by rememberSaveable { mutableStateOf<String?>(null) }
    // The contact being edited (its id, null for a new one) with the form's values.
    var form by remember { mutableStateOf<Pair<String?, MobileContactPayload>?>(null) }
    var importError by remember { mutableStateOf("") }
    val phoneContactPicker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handlePhoneContactPickResult(
            result.resultCode,
            readDraft = { readDeviceContactDraft(context.contentResolver, result.data?.data!!) },
            onError = { importError = it.orEmpty() },
            // An imported person may already be in the address book: the service answers that one.
            onSelected = { draft -> form = null to contactPayload(draft) },
        )
    }
    LaunchedEffect(Unit) { workViewModel.refreshContacts(sessionViewModel.client) }

    val editing = form
    // A contact made on this phone keeps its client sync ID once the service gives it its own id.
    val openContact = openContactID?.let { id -> state.contacts.firstOrNull { it.id == id || it.clientSyncID == id } }
    when {
        editing != null -> ContactForm(
            editing.second,
            onSave = { payload ->
                val id = editing.first
                if (id == null) {
                    workViewModel.createContact(sessionViewModel.client, session.csrfToken, payload)
                } else {
                    workViewModel.editContact(sessionViewModel.client, session.csrfToken, id, payload)
                }
                form = null
            },
            onCancel = { form = null },
        )
        openContact != null -> ContactDetail(
            openContact, sessionViewModel, workViewModel, navigation,
            onBack = { openContactID = null },
            onEdit = { form = openContact.id to contactPayload(openContact) },
            onDelete = {
                workViewModel.deleteContact(sessionViewModel.client, session.csrfToken, openContact)
                openContactID = null
            },
        )
        else -> Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            FieldSearchField(query, "Search contacts") { query = it }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FieldPrimaryButton("New contact") { form = null to contactPayload(DeviceContactImportDraft()).copy(deduplicate = false) }
                OutlinedButton(onClick = {
                    phoneContactPicker.launch(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI))
                }) { Text("Import from phone") }
            }
            if (state.isLoadingContacts) Text("Loading contacts…")
            val found = state.contacts.filter { contact ->
                listOf(contact.name, contact.organisation, contact.email, contact.phone, contact.address)
                    .any { it.contains(query.trim(), ignoreCase = true) }
            }
            if (state.hasLoadedContacts && found.isEmpty()) {
                Text(if (query.isBlank()) "No contacts yet." else "No contacts match “$query”.")
            }
            found.forEach { contact ->
                Column(
                    modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(12.dp)).clickable { openContactID = contact.id },
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    Text(contact.name, style = MaterialTheme.typography.titleMedium)
                    listOf(contact.organisation, contact.email, contact.phone).filter { it.isNotBlank() }.forEach { Text(it) }
                    // A contact made on this phone goes by its client sync ID until the service has it.
                    if (contact.id == contact.clientSyncID) Text("Waiting to sync", style = MaterialTheme.typography.bodySmall)
                }
            }
            listOf(state.statusMessage).filter { it.isNotBlank() }.forEach { Text(it) }
            listOf(state.errorMessage, importError).filter { it.isNotBlank() }.forEach { Text(it, color = FieldColors.danger) }
        }
    }
}

/** The form's values for a new contact from a phone contact's parts; the service deduplicates it. */
private fun contactPayload(draft: DeviceContactImportDraft) = MobileContactPayload(
    name = draft.name,
    organisation = draft.organisation,
    email = draft.email,
    phone = draft.phone,
    secondaryPhone = draft.secondaryPhone,
    address = draft.address,
    preferredContactMethod = "",
    notes = "",
    deduplicate = true,
)

/** The form's values for editing a contact; what the form does not show is sent back unchanged. */
private fun contactPayload(contact: RemoteContact) = MobileContactPayload(
    name = contact.name,
    organisation = contact.organisation,
    email = contact.email,
    phone = contact.phone,
    secondaryPhone = contact.secondaryPhone,
    address = contact.address,
    preferredContactMethod = contact.preferredContactMethod,
    contactConsent = contact.contactConsent,
    tags = contact.tags,
    notes = contact.notes,
)

/**
 * Reads the picked phone contact through the grant the picker gives: its name from the contact,
 * then its organisation, email, two phone numbers and postal address from its data rows.
 */
internal fun readDeviceContactDraft(resolver: ContentResolver, contactUri: Uri): DeviceContactImportDraft {
    val (contactID, name) = resolver.query(
        contactUri, arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME), null, null, null,
    )!!.use { cursor ->
        check(cursor.moveToFirst()) { "The picked contact is gone." }
        cursor.getString(0) to cursor.getString(1).orEmpty()
    }
    val rows = resolver.query(
        ContactsContract.Data.CONTENT_URI,
        arrayOf(ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1),
        "${ContactsContract.Data.CONTACT_ID} = ?",
        arrayOf(contactID),
        null,
    )?.use { cursor ->
        buildList { while (cursor.moveToNext()) add(cursor.getString(0) to cursor.getString(1).orEmpty()) }
    }.orEmpty()
    fun values(mimeType: String) = rows.filter { it.first == mimeType }.map { it.second }
    val phones = values(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
    return DeviceContactImportDraft(
        name = name,
        organisation = values(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE).firstOrNull().orEmpty(),
        email = values(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE).firstOrNull().orEmpty(),
        phone = phones.getOrElse(0) { "" },
        secondaryPhone = phones.getOrElse(1) { "" },
        address = values(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE).firstOrNull().orEmpty(),
    )
}

/** The contact form; the name is the one field a contact cannot go without. */
@Composable
private fun ContactForm(initial: MobileContactPayload, onSave: (MobileContactPayload) -> Unit, onCancel: () -> Unit) {
    var payload by remember(initial) { mutableStateOf(initial) }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        val fields: List<Triple<String, String, (String) -> MobileContactPayload>> = listOf(
            Triple("Name", payload.name) { payload.copy(name = it) },
            Triple("Organisation", payload.organisation) { payload.copy(organisation = it) },
            Triple("Email", payload.email) { payload.copy(email = it) },
            Triple("Phone", payload.phone) { payload.copy(phone = it) },
            Triple("Second phone", payload.secondaryPhone) { payload.copy(secondaryPhone = it) },
            Triple("Address", payload.address) { payload.copy(address = it) },
            Triple("Notes", payload.notes) { payload.copy(notes = it) },
        )
        fields.forEach { (label, value, change) ->
            OutlinedTextField(value = value, onValueChange = { payload = change(it) }, label = { Text(label) }, modifier = Modifier.fillMaxWidth())
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FieldPrimaryButton("Save contact", enabled = payload.name.isNotBlank()) { onSave(payload.copy(name = payload.name.trim())) }
            TextButton(onClick = onCancel) { Text("Cancel") }
        }
    }
}

/**
 * A contact opened from the address book or from a record: its details, its history read from the
 * service (the issues and updates it is linked to, open from here when they are on this phone, and
 * the actions naming it), and a follow-up message about one of them. Edit and delete are offered
 * only where the caller passes them.
 */
@Composable
internal fun ContactDetail(
    contact: RemoteContact,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
    onBack: () -> Unit,
    backLabel: String = "All contacts",
    onEdit: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null,
) {
    var history by remember(contact.id) { mutableStateOf<RemoteContactDetailResponse?>(null) }
    var historyError by remember(contact.id) { mutableStateOf("") }
    var confirmDelete by remember { mutableStateOf(false) }
    // A contact made on this phone goes by its client sync ID until it has synced; the service has
    // no history for it before then.
    val synced = contact.id != contact.clientSyncID
    LaunchedEffect(contact.id) {
        if (synced) workViewModel.loadContactDetail(sessionViewModel.client, contact.id) { detail, error ->
            history = detail
            historyError = error.orEmpty()
        }
    }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        TextButton(onClick = onBack) { Text(backLabel) }
        Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(contact.name, style = MaterialTheme.typography.titleLarge)
            listOf(contact.organisation, contact.email, contact.phone, contact.secondaryPhone, contact.address, contact.notes)
                .filter { it.isNotBlank() }
                .forEach { Text(it) }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            onEdit?.let { OutlinedButton(onClick = it) { Text("Edit") } }
            onDelete?.let { OutlinedButton(onClick = { confirmDelete = true }) { Text("Delete") } }
        }
        if (!synced) Text("Its history shows once this contact has synced.")
        if (historyError.isNotBlank()) Text(historyError, color = FieldColors.danger)
        history?.let { ContactHistory(contact, it, workViewModel.state.value, navigation) }
    }
    if (confirmDelete && onDelete != null) {
        CaseworkDialog(onDismissRequest = { confirmDelete = false }) {
            Column(modifier = Modifier.fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Delete ${contact.name} from the address book?")
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FieldPrimaryButton("Delete contact") {
                        confirmDelete = false
                        onDelete()
                    }
                    TextButton(onClick = { confirmDelete = false }) { Text("Keep") }
                }
            }
        }
    }
}

/**
 * The contact's history by section. An issue or update opens from here when it is on this phone,
 * and each can be the matter of a follow-up email to the contact, written in the phone's email app.
 */
@Composable
private fun ContactHistory(contact: RemoteContact, history: RemoteContactDetailResponse, state: FieldWorkState, navigation: CaseworkNavigation) {
    val context = LocalContext.current
    fun issue(id: String) = state.issues.firstOrNull { it.remoteID == id }?.let { OpenRecord.Issue(it.localID) }
    fun update(id: String) = state.updates.firstOrNull { it.remoteID == id }?.let { OpenRecord.Update(it.localID) }
    ContactHistorySection.entries.forEach { section ->
        val entries: List<Triple<String, OpenRecord?, ContactFollowUpMatter?>> = when (section) {
            ContactHistorySection.Issues -> history.linkedIssues.map {
                Triple("${it.title} · ${it.status}", issue(it.id), ContactFollowUpMatter(it.id, it.title, it.summary, it.caseworkReference.ifBlank { null }))
            }
            ContactHistorySection.Updates -> history.linkedUpdates.map {
                Triple(it.summary, update(it.id), ContactFollowUpMatter(it.id, it.summary, it.summary, it.caseworkReference.ifBlank { null }))
            }
            ContactHistorySection.IssueActions -> history.issueActions.map { Triple("${it.title} · ${it.statusLabel} (${it.issueSummary})", issue(it.issueId), null) }
            ContactHistorySection.UpdateActions -> history.updateActions.map { Triple("${it.title} · ${it.statusLabel} (${it.updateSummary})", update(it.updateId), null) }
        }
        if (entries.isEmpty()) return@forEach
        val title = when (section) {
            ContactHistorySection.Issues -> "Issues"
            ContactHistorySection.Updates -> "Enquiries and updates"
            ContactHistorySection.IssueActions -> "Actions on issues"
            ContactHistorySection.UpdateActions -> "Actions on updates"
        }
        Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            entries.forEach { (label, record, matter) ->
                Text(label, modifier = if (record != null) Modifier.clickable { navigation.openRecord(record) } else Modifier)
                if (matter != null && contact.email.isNotBlank()) TextButton(onClick = {
                    val draft = contactFollowUpDraft(contact, matter)
                    context.startActivity(
                        Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", contact.email, null))
                            .putExtra(Intent.EXTRA_SUBJECT, draft.subject)
                            .putExtra(Intent.EXTRA_TEXT, draft.body),
                    )
                }) { Text("Follow up") }
            }
        }
    }
}

/** A follow-up email about a matter: its reference (when it has one) and title, and a greeting. */
private fun contactFollowUpDraft(contact: RemoteContact, matter: ContactFollowUpMatter) = ContactFollowUpDraft(
    subject = listOfNotNull(matter.referenceNumber, matter.title).joinToString(" · "),
    body = "Dear ${contact.name},\n\nI am following up on ${matter.summary.ifBlank { matter.title }}.\n",
)
