/*
 * Lists the workspace's invites with their counts, creates new invites and revokes old ones, all
 * through the session's client. Every service call goes through the local run helper. It sets
 * busy, clears the status and error lines and launches the call in the composition's coroutine
 * scope, and busy disables the create and revoke buttons until the call ends. The list is loaded
 * once on entry and fetched again after a create. After a revoke it is replaced by the revoke
 * response, so the counts and cards show the latest answer from the service. The number fields are
 * held as text and parsed only when an invite is created.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.OwnerInviteCreatePayload
import uk.h26.casework.field.core.model.OwnerInvitesResponse
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * The owner's Invites pane: the invites sent and their counts, a new invite for an email at an
 * access level (with its days, how long it stays open and how often it can be used), and revoking.
 */
@Composable
internal fun OwnerInvitesPane(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    // Starts as an empty response, so the counts line and the access-level choices can render with
    // the response's defaults before the first load returns.
    var invites by remember { mutableStateOf(OwnerInvitesResponse()) }
    var email by remember { mutableStateOf("") }
    // Blank until the owner picks one of the levels the service offers, and the create button
    // stays disabled while it is blank.
    var accessLevel by remember { mutableStateOf("") }
    // The number fields are strings so that a half-typed or emptied field can be held. The
    // defaults are 14 trial days, 30 access days, 72 hours open and 1 use.
    var trialDays by remember { mutableStateOf("14") }
    var accessDays by remember { mutableStateOf("30") }
    var expiresHours by remember { mutableStateOf("72") }
    var maxUses by remember { mutableStateOf("1") }
    var busy by remember { mutableStateOf(false) }
    var status by remember { mutableStateOf("") }
    var error by remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    val client = sessionViewModel.client

    // Wraps every call in the same way. Status and error are cleared first so a message from the
    // last action does not linger. The block runs in a coroutine, and a thrown exception becomes
    // the error line, using fallbackError when it has no message. Busy is cleared in finally,
    // whether the block succeeds or fails.
    fun run(fallbackError: String, block: suspend () -> Unit) {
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

    // The first load also goes through run, so the buttons stay disabled while it is in flight.
    LaunchedEffect(Unit) { run("The invites could not be loaded.") { invites = client.fetchOwnerInvites() } }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        val counts = invites.inviteCounts
        Text(
            "Live: ${counts.live} · For one email: ${counts.emailLimited} · Open: ${counts.open} · Revoked: ${counts.revoked}",
        )
        Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("New invite", style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(value = email, onValueChange = { email = it }, label = { Text("Invitee email") }, modifier = Modifier.fillMaxWidth())
            // One row for each access level in the response. The whole row is the click target,
            // and the RadioButton's own onClick is null so it only shows whether its value matches
            // accessLevel.
            invites.accessLevels.forEach { option ->
                Row(
                    modifier = Modifier.fillMaxWidth().selectable(selected = option.value == accessLevel, onClick = { accessLevel = option.value }),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = option.value == accessLevel, onClick = null)
                    Text(option.label, modifier = Modifier.padding(start = 8.dp))
                }
            }
            // Each Triple pairs a label with the field's current text and its setter, so the four
            // number fields share one layout. The Number keyboard only suggests digits and does
            // not reject other text.
            listOf(
                Triple("Trial days", trialDays) { value: String -> trialDays = value },
                Triple("Access days", accessDays) { value: String -> accessDays = value },
                Triple("Open for hours", expiresHours) { value: String -> expiresHours = value },
                Triple("Uses allowed", maxUses) { value: String -> maxUses = value },
            ).forEach { (label, value, onChange) ->
                OutlinedTextField(
                    value = value,
                    onValueChange = onChange,
                    label = { Text(label) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
            }
            FieldPrimaryButton("Create invite", enabled = !busy && accessLevel.isNotBlank(), modifier = Modifier.fillMaxWidth()) {
                // Text that does not parse as an Int is sent as 0. For example, an emptied "Uses
                // allowed" field or "3.5" both become 0. The email is trimmed, so an all-space
                // email is sent as an empty string.
                val payload = OwnerInviteCreatePayload(
                    email.trim(), accessLevel, trialDays.toIntOrNull() ?: 0, accessDays.toIntOrNull() ?: 0,
                    expiresHours.toIntOrNull() ?: 0, maxUses.toIntOrNull() ?: 0,
                )
                run("The invite could not be created.") {
                    // The create response is used only for the new invite's link. The list is then
                    // fetched again rather than patched locally, so the counts match the service.
                    val created = client.createOwnerInvite(payload, session.csrfToken).invite
                    invites = client.fetchOwnerInvites()
                    // Only the email is reset, and only after both calls succeed. On failure the
                    // typed email stays for a retry, and the access level and numbers are kept in
                    // either case.
                    email = ""
                    status = "Invite created: ${created.inviteUrl}"
                }
            }
        }
        invites.invites.forEach { invite ->
            Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
                Text(invite.email.ifBlank { "Open invite" }, style = MaterialTheme.typography.titleMedium)
                Text("${invite.statusLabel} · ${invite.accessLevel} · used ${invite.useCount} of ${invite.maxUses}")
                // Keeps the first 16 characters and swaps 'T' for a space, so a value in the form
                // yyyy-MM-ddTHH:mm:ss… is shown as yyyy-MM-dd HH:mm.
                invite.expiresAt?.let { Text("Open until ${it.take(16).replace('T', ' ')}") }
                if (invite.canRevoke) {
                    // The revoke response is itself the updated invite list, so no separate fetch
                    // follows.
                    TextButton(onClick = {
                        run("The invite could not be revoked.") {
                            invites = client.revokeOwnerInvite(invite.id, session.csrfToken)
                            status = "Invite revoked."
                        }
                    }, enabled = !busy) { Text("Revoke invite") }
                }
            }
        }
        // The status line carries the new invite's link after a create, or the revoke
        // confirmation.
        if (status.isNotBlank()) Text(status)
        if (error.isNotBlank()) Text(error, color = FieldColors.danger)
    }
}
