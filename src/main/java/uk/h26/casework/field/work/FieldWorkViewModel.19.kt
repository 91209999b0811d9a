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
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection

// This file shows part 19 of 29 of FieldWorkViewModel. This part holds the
// code that queues and deletes attachments and issue notes and then reports
// the outcome through the view model state.
// Used here, declared in other parts:
//   val state: MutableState<FieldWorkState>
class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Attachment and note changes go through this repository, which holds the pending queue.
     */
    val repository: FieldRepository

}
