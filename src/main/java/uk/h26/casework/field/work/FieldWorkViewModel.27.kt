package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.network.MobileApiClient

// Offline-download and detail-refresh actions that run as background work;
// failures are counted or written to the screen state.
class FieldWorkViewModel(
    application: Application,
    private val repository: FieldRepository,
    val state: MutableState<FieldWorkState>,
) : AndroidViewModel(application) {
}
