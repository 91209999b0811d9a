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

    fun setIssueReference(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        referenceNumber: String?
    ) {
        viewModelScope.launch {
            // runCatching also catches CancellationException, so leaving the screen mid-call can
            // be reported as an error instead of ending quietly; the fallback text is used only
            // when the exception has no message.
            runCatching { repository.setIssueReference(client, csrfToken, issue, referenceNumber) }
                .onSuccess {
                    // copy keeps any earlier error field, so a success after a failure leaves both
                    // set; readers must decide which one to show.
                    state.value = state.value.copy(success = "Reference saved.")
                }
                .onFailure { error ->
                    state.value = state.value.copy(
                        error = error.message ?: "Reference could not be saved."
                    )
                }
        }
    }

    fun setIssueStatus(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        status: String
    ) {
        viewModelScope.launch {
            runCatching { repository.setIssueStatus(client, csrfToken, issue, status) }
                .onSuccess {
                    state.value = state.value.copy(success = "Status saved.")
                }
                .onFailure { error ->
                    state.value = state.value.copy(
                        error = error.message ?: "Status could not be saved."
                    )
                }
        }
    }

    fun setIssuePin(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        latitude: Double,
        longitude: Double
    ) {
        viewModelScope.launch {
            // Coordinates pass through unchecked; any range rule is left to the repository or
            // server.
            runCatching { repository.setIssuePin(client, csrfToken, issue, latitude, longitude) }
                .onSuccess {
                    state.value = state.value.copy(success = "Pin saved.")
                }
                .onFailure { error ->
                    state.value = state.value.copy(
                        error = error.message ?: "Pin could not be saved."
                    )
                }
        }
    }

}
