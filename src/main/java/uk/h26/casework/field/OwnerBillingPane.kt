/*
 * Shows the workspace's plan and billing state, read from the service once, with no way to change
 * it here. A LaunchedEffect keyed on Unit fetches the billing answer when the pane enters
 * composition. The answer goes into remembered state, and that recomposes the pane to draw the
 * card. Until an answer arrives no card is drawn. If the fetch throws, only an error line appears,
 * in the danger colour.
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.OwnerBillingResponse
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * The owner's Billing pane: the workspace's plan and billing state as the service tells them. It
 * only shows them; plans are bought on the Casework website, not in the app.
 */
@Composable
internal fun OwnerBillingPane(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    // Null until the fetch succeeds, and the card below is drawn only while this holds an answer.
    var billing by remember { mutableStateOf<OwnerBillingResponse?>(null) }
    // A blank string means no error, and the error line is then hidden.
    var error by remember { mutableStateOf("") }
    // Keyed on Unit, so the fetch runs once each time the pane enters composition rather than on
    // every recomposition.
    LaunchedEffect(Unit) {
        try {
            billing = sessionViewModel.client.fetchOwnerBilling()
        } catch (failure: Exception) {
            // An exception with no message still shows this fallback text, so a failure never
            // leaves the error line blank.
            error = failure.message ?: "The billing state could not be loaded."
        }
    }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        billing?.let { answer ->
            Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // A blank account name from the service falls back to the session's account name.
                Text(answer.entitlement.accountName.ifBlank { session.accountName }, style = MaterialTheme.typography.titleMedium)
                Text(if (answer.hasBillingCustomer) "Billing: a billing account is set up" else "Billing: unpaid, no billing account is set up")
                // Prefers the readable state label and falls back to the raw state value when the
                // label is blank.
                Text("Plan: ${answer.entitlement.stateLabel.ifBlank { answer.entitlement.state }}")
                if (answer.planSourceLabel.isNotBlank()) Text("Plan source: ${answer.planSourceLabel}")
                Text(if (answer.accessSummary.canAccessApp) "The workspace can use the app." else "The workspace cannot use the app.")
                // The website is mentioned only when card payments are switched off for this
                // workspace.
                if (!answer.stripeEnabled) Text("Card payments are not available here; choose a plan on the Casework website.")
                if (answer.supportEmail.isNotBlank()) Text("Billing questions: ${answer.supportEmail}")
            }
        }
        if (error.isNotBlank()) Text(error, color = FieldColors.danger)
    }
}
