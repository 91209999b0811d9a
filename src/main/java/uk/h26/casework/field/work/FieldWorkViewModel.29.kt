package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import uk.h26.casework.field.core.local.FieldMeetingEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.model.MeetingCreatePayload
import uk.h26.casework.field.core.model.RemoteMeeting
import uk.h26.casework.field.core.network.MobileApiClient

class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository = FieldRepository(application)

    val state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState())
}
