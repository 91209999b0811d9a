package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection

class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The cast assumes the app's Application subclass is FieldWorkspaceApplication; any other
     * Application throws ClassCastException here.
     */
    private val repository: FieldRepository = (application as FieldWorkspaceApplication).repository
    val state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState(isSyncing = false))
}
