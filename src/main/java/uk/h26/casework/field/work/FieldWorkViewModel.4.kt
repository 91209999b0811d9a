package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.network.MobileApiClient

/**
 * Each handler copies the current state and replaces one field, so unrelated fields survive.
 */
class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: FieldRepository = FieldRepository(application)

    private val _state = mutableStateOf(FieldWorkState())

    /**
     * Returns the mutable state itself, so callers can write to it as well as read it.
     */
    fun getState(): MutableState<FieldWorkState> {
        return _state
    }

    fun clearMessage() {
        // Empty strings mean no message; clearing leaves syncNotice and syncError untouched.
        _state.value = _state.value.copy(notice = "", error = "")
    }

    fun clearSyncFeedback() {
        // Clears only the sync fields, so a pending notice or error stays visible.
        _state.value = _state.value.copy(
            syncNotice = "",
            syncError = "",
        )
    }

}
