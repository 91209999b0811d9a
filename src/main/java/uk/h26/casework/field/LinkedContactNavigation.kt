package uk.h26.casework.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.model.RemoteContact

/**
 * Compose state, so setting either flag recomposes readers; only these methods change it.
 */
class LinkedContactNavigation {
    var managerVisible by mutableStateOf(false)
        private set

    var pickerVisible by mutableStateOf(false)
        private set

    /**
     * Shows the manager when contacts are already linked, otherwise goes straight to the picker;
     * the two flags are never both set by this call.
     */
    fun open(hasLinkedContacts: Boolean) {
        managerVisible = hasLinkedContacts
        pickerVisible = !hasLinkedContacts
    }

    /**
     * Leaves the manager open, so closing the picker returns to it.
     */
    fun linkAnother() {
        pickerVisible = true
    }

    fun closePicker() {
        pickerVisible = false
    }

    fun closeManager() {
        managerVisible = false
    }
}

/**
 * A record's linked contacts as [navigation] shows them: the picker of the saved contacts not
 * linked yet stands over the manager, where each linked contact has its own buttons ([manage]) and
 * "Link another" opens the picker. Picking a contact links it and closes the picker.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun LinkedContacts(
    navigation: LinkedContactNavigation,
    linked: List<RemoteContact>,
    contacts: List<RemoteContact>,
    onLink: (RemoteContact) -> Unit,
    manage: @Composable (RemoteContact) -> Unit,
) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        if (navigation.pickerVisible) {
            contacts.filter { contact -> linked.none { it.id == contact.id } }.forEach { contact ->
                OutlinedButton(onClick = {
                    onLink(contact)
                    navigation.closePicker()
                }) { Text("Link ${contact.name}") }
            }
            TextButton(onClick = navigation::closePicker) { Text("Close picker") }
        } else if (navigation.managerVisible) {
            linked.forEach { manage(it) }
            OutlinedButton(onClick = navigation::linkAnother) { Text("Link another") }
            TextButton(onClick = navigation::closeManager) { Text("Done") }
        }
    }
}
