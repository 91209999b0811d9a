/*
 * Keeps the owner's access view as remembered state inside one composable: the last
 * OwnerAccessResponse, the chosen user and level, the two day counts as typed, and the busy,
 * status and error values. Every server call, the first load included, goes through the local run
 * function. It clears the messages, marks the pane busy, and on success replaces the whole
 * response with the one returned. The user cards only set the chosen id. The panel for that user
 * is built from the current response, and its buttons send a grant or revoke with the session's
 * CSRF token.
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
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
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
import uk.h26.casework.field.core.model.OwnerAccessGrantPayload
import uk.h26.casework.field.core.model.OwnerAccessResponse
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * The owner's Access management pane: the workspace's users and the access each has; the owner
 * picks a user and grants access at a level for some days, extends it, or revokes it.
 */
@Composable
internal fun OwnerAccessPane(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    // Empty until the first load answers; the summary and user list are drawn from it as it
    // stands.
    var access by remember { mutableStateOf(OwnerAccessResponse()) }
    // Empty, so no card is selected and no panel shows until a user is tapped.
    var selectedUserID by remember { mutableStateOf("") }
    // Shared by all users: a level picked for one user stays picked when another is chosen, and
    // while it is empty the grant button is disabled.
    var accessLevel by remember { mutableStateOf("") }
    // Kept as typed text and parsed only when granting.
    var trialDays by remember { mutableStateOf("14") }
    var accessDays by remember { mutableStateOf("30") }
    // Set for the length of a call; the grant and revoke buttons are disabled meanwhile.
    var busy by remember { mutableStateOf(false) }
    var status by remember { mutableStateOf("") }
    var error by remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    val client = sessionViewModel.client

    /** Every call answers with the whole list again, which replaces the one shown. */
    fun run(fallbackError: String, done: String, call: suspend () -> OwnerAccessResponse) {
        // Clears the last outcome before the call, so only the newest status or error is shown.
        busy = true
        status = ""
        error = ""
        scope.launch {
            try {
                // The returned response replaces the current one, so counts, users and flags such
                // as canRevoke come fresh from the service.
                access = call()
                status = done
            } catch (failure: Exception) {
                // On failure the last list stays; the exception's message is shown, or the
                // fallback when it has none.
                error = failure.message ?: fallbackError
            } finally {
                // Runs on success and failure alike, so the buttons come back even after an error.
                busy = false
            }
        }
    }

    // Loads once on entry; the empty done text leaves no status line after the load.
    LaunchedEffect(Unit) { run("The workspace's users could not be loaded.", "") { client.fetchOwnerAccess() } }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        val summary = access.summary
        Text(
            "Trial: ${summary.trialCount} · Active: ${summary.activeCount} · Demo: ${summary.demoCount} · Expired: ${summary.expiredCount}",
        )
        // Each card selects its user; the radio button has no handler of its own, so the card's
        // selectable modifier takes the tap.
        access.users.forEach { user ->
            Row(
                modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))
                    .selectable(selected = user.userId == selectedUserID, onClick = { selectedUserID = user.userId }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = user.userId == selectedUserID, onClick = null)
                Column(modifier = Modifier.padding(start = 8.dp)) {
                    Text(user.email, style = MaterialTheme.typography.titleMedium)
                    Text(user.stateLabel)
                    Text(if (user.canAccessApp) "Can use the app" else "Cannot use the app yet")
                    // take(10) keeps the first ten characters of the value as sent; a shorter
                    // value shows whole.
                    user.trialEndsAt?.let { Text("Trial ends ${it.take(10)}") }
                    user.accessEndsAt?.let { Text("Access ends ${it.take(10)}") }
                }
            }
        }
        // Found again by id in each new response; if a reload no longer lists the user, the panel
        // disappears while the id stays set.
        access.users.firstOrNull { it.userId == selectedUserID }?.let { user ->
            Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(user.email, style = MaterialTheme.typography.titleMedium)
                access.accessLevels.forEach { option ->
                    Row(
                        modifier = Modifier.fillMaxWidth().selectable(selected = option.value == accessLevel, onClick = { accessLevel = option.value }),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = option.value == accessLevel, onClick = null)
                        Column(modifier = Modifier.padding(start = 8.dp)) {
                            Text(option.label)
                            Text(option.description, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
                OutlinedTextField(
                    value = trialDays,
                    onValueChange = { trialDays = it },
                    label = { Text("Trial days") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                OutlinedTextField(
                    value = accessDays,
                    onValueChange = { accessDays = it },
                    label = { Text("Access days") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                // Labelled by whether the user already has a level; both labels send the same
                // grant call.
                FieldPrimaryButton(
                    if (user.accessLevel.isBlank()) "Grant access" else "Extend access",
                    enabled = !busy && accessLevel.isNotBlank(),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Day fields that do not parse become 0: "21" gives 21, while "" or " 21" with
                    // a leading space give 0, since toIntOrNull does not trim.
                    val payload = OwnerAccessGrantPayload(accessLevel, trialDays.toIntOrNull() ?: 0, accessDays.toIntOrNull() ?: 0)
                    run("Access could not be granted.", "Access granted to ${user.email}.") {
                        client.grantOwnerAccess(user.userId, payload, session.csrfToken)
                    }
                }
                // Shown only when the response marks the user as revocable.
                if (user.canRevoke) {
                    OutlinedButton(onClick = {
                        run("Access could not be revoked.", "Access revoked for ${user.email}.") {
                            client.revokeOwnerAccess(user.userId, session.csrfToken)
                        }
                    }, enabled = !busy, modifier = Modifier.fillMaxWidth()) { Text("Revoke access") }
                }
            }
        }
        // At most one of these is set after a call, since run clears both first and then sets one.
        if (status.isNotBlank()) Text(status)
        if (error.isNotBlank()) Text(error, color = FieldColors.danger)
    }
}
