package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldMemberFundAllocationEntity
import uk.h26.casework.field.core.local.FieldMemberFundEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.MemberFundAllocationDraftInput
import uk.h26.casework.field.core.local.MemberFundDraftInput
import uk.h26.casework.field.core.network.MobileApiClient

/**
 * Holds the member fund screen state. Each action runs in viewModelScope, so pending work is
 * cancelled when the ViewModel is cleared.
 */
class FieldWorkViewModel(
    application: Application,
) : AndroidViewModel(application) {
    private val repository = FieldRepository(getPlatformProvider().appContext())

    /**
     * Compose observes this value. Every handler replaces it with a copy, so fields a handler
     * doesn't set keep their previous values.
     */
    val state: MutableState<FieldWorkState> = mutableStateOf(
        FieldWorkState(
            memberFunds = emptyList(),
        )
    )

    fun updateMemberFund(
        fund: FieldMemberFundEntity,
        input: MemberFundDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit,
    ) {
        viewModelScope.launch {
            // Any exception from the repository becomes a failure Result here, so the error
            // reaches memberFundError rather than the coroutine.
            runCatching { repository.updateMemberFund(client, csrfToken, fund, input) }
                .onSuccess {
                    state.value = state.value.copy(
                        memberFundMessage = "Member fund saved.",
                    )
                    // Runs only after a successful save and after the message is set, on the main
                    // dispatcher used by viewModelScope.
                    onSaved()
                }
                .onFailure {
                    state.value = state.value.copy(
                        memberFundError = it.message ?: "Member fund could not be saved.",
                    )
                }
        }
    }

    fun archiveMemberFund(
        fund: FieldMemberFundEntity,
        client: MobileApiClient,
        csrfToken: String,
    ) {
        viewModelScope.launch {
            runCatching { repository.archiveMemberFund(client, csrfToken, fund) }
                .onSuccess {
                    state.value = state.value.copy(
                        memberFundMessage = "Member fund deleted.",
                    )
                }
                .onFailure {
                    state.value = state.value.copy(
                        memberFundError = it.message ?: "Member fund could not be deleted.",
                    )
                }
        }
    }

    fun queueMemberFundAllocation(
        fund: FieldMemberFundEntity,
        input: MemberFundAllocationDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = {},
    ) {
        viewModelScope.launch {
            // Queueing and syncing share one runCatching. If the local queue succeeds but the sync
            // throws, the error text is shown and onSaved is not called.
            runCatching {
                repository.queueMemberFundAllocation(fund, input)
                // Push queued changes right away when a session token is available
                if (!csrfToken.isBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }
                .onSuccess {
                    state.value = state.value.copy(
                        memberFundMessage = "Allocation saved.",
                    )
                    onSaved()
                }
                .onFailure {
                    state.value = state.value.copy(
                        memberFundError = it.message ?: "Allocation could not be saved.",
                    )
                }
        }
    }

    fun updateMemberFundAllocation(
        fund: FieldMemberFundEntity,
        allocation: FieldMemberFundAllocationEntity,
        input: MemberFundAllocationDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = {},
    ) {
        viewModelScope.launch {
            // Unlike queueing, this passes the client and token straight to the repository,
            // whether or not the token is blank.
            runCatching { repository.updateMemberFundAllocation(client, csrfToken, fund, allocation, input) }
                .onSuccess {
                    state.value = state.value.copy(
                        memberFundMessage = "Allocation saved.",
                    )
                    onSaved()
                }
                .onFailure {
                    state.value = state.value.copy(
                        memberFundError = it.message ?: "Allocation could not be saved.",
                    )
                }
        }
    }

}
