package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.network.MobileApiClient

/**
 * Each setter launches in viewModelScope and returns at once; calls are not queued, so two quick
 * edits to the same item may reach the repository in either finishing order.
 */
class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = FieldRepository(FieldIncidentDatabase.getInstance(application).fieldWorkDao())
    /**
     * Every outcome writes here on the main dispatcher, so Compose readers see one result at a
     * time, the latest overwriting the previous.
     */
    private val state = mutableStateOf(FieldWorkState())

                    state.value = state.value.copy(success = "Reference saved.")
                }
                .onFailure { error ->
                    state.value = state.value.copy(
                        error = error.message ?: "Reference could not be saved."
                    )
                }
        }
    }

}
