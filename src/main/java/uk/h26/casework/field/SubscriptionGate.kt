/*
 * Fills the screen with a card saying the account has no access. The card shows the account's
 * subscription state, a hint fitted to owners or to other users, the support address and any
 * session error. Its two buttons hand off to the session view model, one to check access again and
 * one to sign out, and both are disabled while the session is busy.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel

/**
 * Stands in front of the whole app while the account's entitlement gives no access; only the
 * service lifts it, when a fresh session answer says the account may use the app.
 */
@Composable
internal fun SubscriptionGate(session: FieldSessionState, sessionViewModel: FieldSessionViewModel) {
    CaseworkSafeArea(background = Color.Transparent) {
        // Scrolling keeps both buttons reachable when the text is taller than the screen.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(20.dp)),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text("Casework Field needs an active subscription", style = MaterialTheme.typography.titleLarge)
                // Falls back to the email when the account name is blank.
                Text("${session.accountName.ifBlank { session.email }} has no access to the app yet.")
                // Shown only when the session supplies a state label.
                if (session.accountStateLabel.isNotBlank()) Text("Subscription: ${session.accountStateLabel}")
                // Owners are told to choose a plan; other users are told to ask their owner.
                Text(
                    if (session.userIsOwner) "Choose a plan for your workspace on the Casework website, then check again."
                    else "Ask the owner of your workspace to give you access, then check again.",
                )
                if (session.supportEmail.isNotBlank()) Text("Questions: ${session.supportEmail}")
                // Shows the session's error, such as one left by a failed check.
                if (session.errorMessage.isNotBlank()) Text(session.errorMessage, color = FieldColors.danger)
                FieldPrimaryButton("Check again", enabled = !session.isBusy, modifier = Modifier.fillMaxWidth()) {
                    // Whether the gate lifts depends on the session state this refresh produces.
                    sessionViewModel.refreshAccessOnForeground()
                }
                TextButton(onClick = sessionViewModel::signOut, enabled = !session.isBusy) { Text("Sign out") }
            }
        }
    }
}
