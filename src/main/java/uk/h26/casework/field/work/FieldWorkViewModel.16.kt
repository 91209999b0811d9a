package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldAttachmentMutationEntity
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.local.FieldUpdateLocalEntryEntity
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection

// Attachment actions that queue, replace and discard attachments and report the outcome through the state.
@Suppress("TooManyFunctions")
class FieldWorkViewModel(
    application: Application,
) : AndroidViewModel(application) {
    private val repository = run {
        val services = (application as FieldApplication).services
        FieldRepository.create(services.localDatabase, services.sessionStore)
    }

    /**
     * Must be assigned before any action's coroutine finishes, since every outcome writes through
     * getState().
     */
    private lateinit var state: MutableState<FieldWorkState>

}
