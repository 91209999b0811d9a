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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.model.DivisionSetupCatalog
import uk.h26.casework.field.core.model.DivisionSetupOption
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel

/**
 * Role setup for an account that has no role yet: the councillor picks the division they represent
 * from the service's catalogue, and its parishes become the account's.
 */
@Composable
internal fun RoleSetupScreen(session: FieldSessionState, sessionViewModel: FieldSessionViewModel) {
    var catalogs by remember { mutableStateOf<List<DivisionSetupCatalog>>(emptyList()) }
    var loadError by remember { mutableStateOf("") }
    var chosen by remember { mutableStateOf<DivisionSetupOption?>(null) }
    LaunchedEffect(Unit) {
        try {
            catalogs = sessionViewModel.client.fetchDivisionSetupCatalog().catalogs
        } catch (error: Exception) {
            loadError = error.message ?: "The list of divisions could not be loaded."
        }
    }
    CaseworkSafeArea(background = Color.Transparent) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Set up your role", style = MaterialTheme.typography.headlineMedium, color = FieldColors.onCanvas)
            Text(
                "Choose the division you represent. Its parishes are where your casework is filed.",
                color = FieldColors.onCanvas,
            )
            catalogs.forEach { catalog ->
                Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
                    Text(catalog.label, style = MaterialTheme.typography.titleMedium)
                    catalog.divisions.forEach { division ->
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .selectable(selected = chosen == division, onClick = { chosen = division }),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            RadioButton(selected = chosen == division, onClick = null)
                            Column(modifier = Modifier.padding(8.dp)) {
                                Text(division.divisionName)
                                Text(division.areaNames.joinToString(", "), style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            }
            val error = loadError.ifBlank { session.errorMessage }
            if (error.isNotBlank()) Text(error, color = FieldColors.danger)
            FieldPrimaryButton(
                "Set up role",
                enabled = chosen != null && !session.isBusy,
                modifier = Modifier.fillMaxWidth(),
            ) {
                chosen?.let { sessionViewModel.setUpRole(it.slug, it.areaNames) }
            }
            TextButton(onClick = sessionViewModel::signOut, enabled = !session.isBusy) {
                Text("Sign out", color = FieldColors.onCanvas)
            }
        }
    }
}
