package uk.h26.casework.field

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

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
