package uk.h26.casework.field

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
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/** The Account pane's roles: the one worked as now, the default one, and switching between them. */
@Composable
internal fun AccountRolesPane(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        session.roles.forEach { role ->
            val isActive = role.id == session.activeRole?.id
            Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
                Text(role.compactLabel, style = MaterialTheme.typography.titleMedium)
                Text(role.authorityName)
                Text(listOfNotNull("Active".takeIf { isActive }, "Default".takeIf { role.isDefault }).joinToString(" · "))
                Row {
                    if (!isActive) {
                        TextButton(onClick = { sessionViewModel.chooseActiveRole(role) }, enabled = !session.isBusy) { Text("Use this role") }
                    }
                    if (!role.isDefault) {
                        TextButton(onClick = { sessionViewModel.chooseDefaultRole(role) }, enabled = !session.isBusy) { Text("Make default") }
                    }
                }
            }
        }
        if (session.errorMessage.isNotBlank()) Text(session.errorMessage, color = FieldColors.danger)
        if (session.statusMessage.isNotBlank()) Text(session.statusMessage)
    }
}
