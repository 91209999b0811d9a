package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.model.CreateIssueFromUpdatePayload
import uk.h26.casework.field.core.model.UpdateItemPayload
import uk.h26.casework.field.core.network.MobileApiClient

class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Both lateinit fields must be assigned before any action runs; reading state before then
     * throws, and that read sits outside runCatching.
     */
    private lateinit  var state: MutableState<FieldWorkState>
    private lateinit var repository: FieldRepository

}
