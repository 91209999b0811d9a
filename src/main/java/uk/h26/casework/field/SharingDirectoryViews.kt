/*
 * Provides the Compose UI for choosing whom to share with and for editing how the current user
 * appears in name searches. SharingRecipientPicker either debounces a name query into the injected
 * directory search or accepts a typed email address. It reports the outcome only through the
 * onEmail and onSelected callbacks, so the parent owns the chosen email and recipient id.
 * SharingProfileCard loads the user's sharing profile, lets them edit discoverability, display
 * name and role, and saves through a payload that carries the CSRF token. The top-level helpers
 * format names, context lines and error messages for both composables.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.UnfoldMore
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.SharingDirectoryResponse
import uk.h26.casework.field.core.model.SharingProfilePayload
import uk.h26.casework.field.core.model.SharingProfileResponse
import uk.h26.casework.field.core.model.SharingRecipient
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.core.network.MobileApiException

/**
 * Trims and collapses every run of whitespace to one space, so "  Ann \t Lee " becomes "Ann Lee";
 * the card uses it both for its preview and for the name it saves.
 */
internal fun normalizedSharingName(value: String): String = value.trim().replace(Regex("\\s+"), " ")

/**
 * Joins whichever of council and area are non-blank with " · ", and distinct() drops a repeat, so
 * ("Leeds", "Leeds") gives "Leeds" and (null, "  ") gives an empty string.
 */
internal fun sharingContext(council: String?, area: String?): String =
    listOfNotNull(council?.takeIf { it.isNotBlank() }, area?.takeIf { it.isNotBlank() })
        .distinct()
        .joinToString(" · ")

/**
 * Only a MobileApiException contributes a status code; any other error reaches the null branch,
 * where an IOException gets the connection message. Every result begins with the subject followed
 * by " unavailable", and the picker's retry button depends on that prefix.
 */
internal fun sharingServiceFailure(error: Throwable, subject: String): String = when (
    (error as? MobileApiException)?.statusCode) {
    404, 405 -> "$subject unavailable. This server does not support this feature yet."
    401 -> "$subject unavailable. Sign in again and retry."
    403 -> "$subject unavailable. Your current account does not have access."
    429 -> "$subject unavailable. Too many requests. Please wait before trying again."
    null -> if (error is IOException) {
        "$subject unavailable. Could not connect to the server. Check your internet connection and retry."
    } else {
        "$subject unavailable. Please retry later."
    }
    else -> "$subject unavailable. The server could not complete the request. Please retry later."
}

/**
 * A 429 gets search-specific wording that lacks the "Search unavailable" prefix, so the picker
 * shows no Retry button for rate limiting; all other errors go through sharingServiceFailure with
 * the subject "Search".
 */
internal fun directoryFailure(error: Throwable): String =
    if ((error as? MobileApiException)?.statusCode == 429) "Too many searches. Please wait before trying again." else sharingServiceFailure(error, "Search")

/**
 * A finished search may update the UI only if its query still equals the trimmed live query and no
 * recipient has been picked meanwhile; request "ann" with current "ann " passes, while current
 * "anne" fails.
 */
internal fun directoryResponseCurrent(request: String, current: String, selected: String?): Boolean = request == current.trim() && selected == null

/**
 * Name-or-email recipient chooser whose selection lives in the parent: selectedId and email come
 * in, and changes go out through onSelected and onEmail. The search lambda is injectable and
 * defaults to the client's directory search.
 */
@Composable
fun SharingRecipientPicker(
    client: MobileApiClient,
    enabled: Boolean,
    email: String,
    onEmail: (String) -> Unit,
    selectedId: String?,
    onSelected: (String?) -> Unit,
    search: suspend (String) -> SharingDirectoryResponse = { client.searchSharingDirectory(it) },
) {
    var useEmail by rememberSaveable { mutableStateOf(false) }
    var query by rememberSaveable { mutableStateOf("") }
    var selectedLabel by rememberSaveable { mutableStateOf("") }
    // These values use plain remember, so results, status, loading and the retry counter are
    // rebuilt after recreation, while the mode, query and selected label are saveable.
    var recipients by remember { mutableStateOf(emptyList<SharingRecipient>()) }
    var status by remember { mutableStateOf("") }
    var loading by remember { mutableStateOf(false) }
    var attempt by remember { mutableStateOf(0) }
    // The effect captures query and selectedId when it starts, but these wrappers let it read the
    // latest values after its suspension points.
    val currentQuery by rememberUpdatedState(query)
    val currentSelectedId by rememberUpdatedState(selectedId)
    // Any key change cancels the running search and starts again; attempt exists only so that
    // Retry can re-run an unchanged query.
    LaunchedEffect(query, useEmail, selectedId, attempt) {
        recipients = emptyList()
        status = ""
        loading = false
        val requested = query.trim()
        // Nothing is searched in email mode, once a recipient is picked, or for fewer than three
        // trimmed characters; "ab " trims to two characters and just clears the list.
        if (useEmail || selectedId != null || requested.length < 3) return@LaunchedEffect
        loading = true
        // Debounce: typing changes the query key, which cancels this delay, so only a query left
        // alone for 350 ms reaches the server.
        delay(350)
        try {
            val response = search(requested)
            if (directoryResponseCurrent(requested, currentQuery, currentSelectedId)) {
                recipients = response.recipients
                // The refine flag wins even when recipients came back, so a partial list is shown
                // with the prompt to narrow the name.
                status =
                    if (response.refine) {
                        "More matches exist. Refine the name to find the right person."
                    } else if (recipients.isEmpty()) {
                        "No searchable users found. You can use their full email address instead."
                    } else {
                        "Select the correct person. If names or context are ambiguous, use their email address instead."
                    }
            }
        } catch (failure: CancellationException) {
            // Cancellation is rethrown so that a superseded search ends quietly instead of
            // reaching the generic handler and showing an error.
            throw failure
        } catch (error: Exception) {
            if (directoryResponseCurrent(requested, currentQuery, currentSelectedId)) status = directoryFailure(error)
        } finally {
            // A stale run leaves loading alone, because the newer run has already reset and taken
            // ownership of it.
            if (directoryResponseCurrent(requested, currentQuery, currentSelectedId)) loading = false
        }
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        FlowRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Returning to name search clears the parent's email and selection, so no value from
            // the other mode carries over.
            TextButton(
                onClick = {
                    useEmail = false
                    recipients = emptyList()
                    status = ""
                    loading = false
                    onEmail("")
                    onSelected(null)
                    selectedLabel = ""
                },
                enabled = enabled,
            ) { Text("Search by name") }
            // Switching to email drops the selection and the query, so the picker never holds both
            // a picked user and an email address.
            TextButton(
                onClick = {
                    useEmail = true
                    recipients = emptyList()
                    status = ""
                    loading = false
                    onSelected(null)
                    selectedLabel = ""
                    query = ""
                },
                enabled = enabled,
            ) { Text("Use email address") }
        }
        if (!useEmail) {
            // Each keystroke discards the current pick and any email, so a selected id never stays
            // paired with edited search text.
            OutlinedTextField(
                value = query,
                onValueChange = {
                    query = it
                    recipients = emptyList()
                    status = ""
                    loading = false
                    onSelected(null)
                    selectedLabel = ""
                    onEmail("")
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                label = { Text("Search by person name") },
                singleLine = true,
            )
            Text("Online search only. Only people who chose to be searchable appear; email addresses are never shown.")
            if (selectedId != null) Text("Selected: $selectedLabel")
            if (loading) Text("Searching…")
            if (status.isNotBlank()) Text(status)
            // Picking a recipient sets selectedId in the parent, which re-keys the effect; the
            // effect then clears the list and returns early, so the results disappear once someone
            // is chosen.
            recipients.forEach { recipient ->
                TextButton(
                    onClick = {
                        selectedLabel = listOf(
                            recipient.displayName,
                            sharingContext(recipient.council, recipient.area)
                        ).filter(String::isNotBlank).joinToString(" · ")
                        onSelected(recipient.userId)
                    },
                    enabled = enabled,
                ) {
                    Text(
                        listOf(
                            recipient.displayName,
                            sharingContext(recipient.council, recipient.area)
                        ).filter(String::isNotBlank).joinToString(" · ")
                    )
                }
            }
            // This button only shows after a failure message built with the "Search" subject and
            // once loading has finished; bumping attempt re-runs the effect.
            if (!loading && status.startsWith("Search unavailable"))
                TextButton(onClick = { attempt += 1 }, enabled = enabled) { Text("Retry search") }
        } else {
            // In email mode the text goes straight to the parent and is not searched or checked
            // here.
            OutlinedTextField(
                value = email,
                onValueChange = onEmail,
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                label = { Text("Person's email address") },
                singleLine = true,
            )
            Text("Enter the full email address of an active Casework account.")
        }
    }
}

/**
 * Profile editor: the effect loads the profile and copies it into the editable fields, the form
 * writes to those fields and sets edited, and Save sends the normalised values before adopting the
 * server's reply. Load and save failures both become a "Sharing privacy unavailable" message.
 */
@Composable
fun SharingProfileCard(
    client: MobileApiClient,
    csrfToken: String,
    loadProfile: suspend () -> SharingProfileResponse = { client.fetchSharingProfile() },
    saveProfile: suspend (SharingProfilePayload) -> SharingProfileResponse = {
            payload ->
        client.saveSharingProfile(payload, csrfToken)
    },
) {
    var profile by remember { mutableStateOf<SharingProfileResponse?>(null) }
    var discoverable by rememberSaveable { mutableStateOf(false) }
    var name by rememberSaveable { mutableStateOf("") }
    var roleId by rememberSaveable { mutableStateOf<String?>(null) }
    // This flag is saveable and is cleared only by a successful save, so a later reload or retry
    // does not overwrite unsaved edits.
    var edited by rememberSaveable { mutableStateOf(false) }
    // The card starts busy, so the loading text shows on first composition before the effect runs.
    var busy by remember { mutableStateOf(true) }
    var message by remember { mutableStateOf("") }
    var retry by remember { mutableStateOf(0) }
    var roleMenuOpen by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The effect re-runs when the client changes or Retry bumps the counter; on failure, profile
    // keeps its last loaded value.
    LaunchedEffect(client, retry) {
        busy = true
        try {
            val loaded = loadProfile()
            profile = loaded
            if (!edited) {
                discoverable = loaded.profile.discoverable
                name = loaded.profile.displayName
                roleId = loaded.profile.roleId
            }
            message = ""
        } catch (failure: CancellationException) {
            throw failure
        } catch (error: Exception) {
            message = sharingServiceFailure(error, "Sharing privacy")
        } finally {
            busy = false
        }
    }
    Column(
        modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(14.dp)),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Find me by name", color = Color.Black, fontSize = 17.sp, fontWeight = FontWeight.Bold, lineHeight = 22.sp)
        Text(
            "Your email stays private in search. Existing shares and email sharing are unchanged.",
            color = Color.DarkGray, style = MaterialTheme.typography.bodySmall
        )
        // The local copy allows a smart cast of the delegated state, and the form appears only
        // after at least one successful load.
        val current = profile
        if (current != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Appear in name searches", modifier = Modifier.weight(1f), color = Color.Black)
                Switch(
                    checked = discoverable,
                    onCheckedChange = {
                        discoverable = it
                        edited = true
                    },
                    enabled = !busy,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = Color(0xFF101827)
                    ),
                )
            }
            OutlinedTextField(
                value = name,
                onValueChange = {
                    name = it
                    edited = true
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy,
                label = { Text("Your sharing name") },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.Black, unfocusedTextColor = Color.Black,
                    focusedLabelColor = Color.DarkGray, unfocusedLabelColor = Color.DarkGray,
                ),
            )
            Text("Council / area (optional)", color = Color.DarkGray, style = MaterialTheme.typography.bodySmall)
            Box {
                TextButton(
                    onClick = { roleMenuOpen = true },
                    enabled = !busy,
                    modifier = Modifier.heightIn(min = 48.dp)
                ) {
                    // A roleId that matches none of the offered roles, including null, shows as
                    // "Name only".
                    val selected = current.roles.firstOrNull { it.id == roleId }
                    Text(selected?.label ?: "Name only", color = Color.Black, fontSize = 17.sp)
                    Icon(
                        Icons.Filled.UnfoldMore,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = Color.Black
                    )
                }
                DropdownMenu(
                    expanded = roleMenuOpen,
                    onDismissRequest = { roleMenuOpen = false },
                    modifier = Modifier.heightIn(max = 280.dp),
                ) {
                    // "Name only" saves a null roleId, which leaves the council and area context
                    // out of the profile.
                    DropdownMenuItem(
                        text = { Text("Name only") },
                        onClick = {
                            roleId = null
                            edited = true
                            roleMenuOpen = false
                        },
                    )
                    current.roles.forEach { role ->
                        DropdownMenuItem(
                            text = { Text(role.label) },
                            onClick = {
                                roleId = role.id
                                edited = true
                                roleMenuOpen = false
                            },
                        )
                    }
                }
            }
            // The preview comes from local state, not the saved profile, so it shows unsaved
            // edits; a hidden profile shows "Not searchable" and no context line.
            val preview = current.roles.firstOrNull { it.id == roleId }
            Text("Others will see:", color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            // "  Ann   Lee" previews as "Ann Lee"; a blank name while discoverable prompts for one
            // instead.
            val summary = if (!discoverable) "Not searchable" else normalizedSharingName(name).ifBlank { "Choose a sharing name" }
            Text(summary, color = Color.Black, fontSize = 17.sp)
            val detail = sharingContext(preview?.council, preview?.area)
            if (discoverable && detail.isNotBlank()) Text(detail, color = Color.DarkGray, fontSize = 12.sp)
            // busy is set before the coroutine starts, which disables the inputs and this button
            // until the save finishes and prevents a double submit.
            OutlinedButton(
                onClick = {
                    busy = true
                    message = ""
                    scope.launch {
                        try {
                            val saved =
                                saveProfile(
                                    SharingProfilePayload(
                                        discoverable = discoverable,
                                        displayName = normalizedSharingName(name),
                                        roleId = roleId
                                    )
                                )
                            // The server's reply replaces the local fields and clears edited, so
                            // the form shows what was actually stored.
                            profile = saved
                            discoverable = saved.profile.discoverable
                            name = saved.profile.displayName
                            roleId = saved.profile.roleId
                            edited = false
                            // This reads discoverable after it was replaced from the reply, so the
                            // message reflects the saved setting rather than the one submitted.
                            message =
                                if (discoverable) {
                                    "Searchable as ${listOf(saved.profile.displayName, sharingContext(saved.profile.council, saved.profile.area)).filter { it.isNotBlank() }.joinToString(" · ")}."
                                } else {
                                    "You will not appear in name searches. Existing shares are unchanged."
                                }
                        } catch (failure: CancellationException) {
                            throw failure
                        } catch (error: Exception) {
                            message = sharingServiceFailure(error, "Sharing privacy")
                        } finally {
                            busy = false
                        }
                    }
                },
                enabled = !busy && csrfToken.isNotBlank() && (
                        !discoverable || name.trim().isNotBlank()
                        ),
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = FieldColors.accentText),
                modifier = Modifier.heightIn(min = 48.dp),
            ) { Text(if (busy) "Saving…" else "Save") }
        } else if (busy) {
            Text("Loading sharing privacy…")
        } else TextButton(onClick = { retry += 1 }) { Text("Retry") }
        if (message.isNotBlank()) Text(message)
    }
}
