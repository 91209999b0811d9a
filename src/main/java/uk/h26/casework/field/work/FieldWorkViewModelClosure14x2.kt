/*
 * Stores each combined FieldWorkState as the new view-model state, keeping the four message fields
 * from the current state, then schedules follow-up reminders.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.flow.FlowCollector

internal class FieldWorkViewModelClosure14x2(
    private val viewModel: FieldWorkViewModel,
) : FlowCollector<FieldWorkState> {
    override suspend fun emit(value: FieldWorkState) {
        viewModel.state.value = value.copy(
            statusMessage = viewModel.state.value.statusMessage,
            errorMessage = viewModel.state.value.errorMessage,
            syncFeedbackMessage = viewModel.state.value.syncFeedbackMessage,
            syncFeedbackError = viewModel.state.value.syncFeedbackError,
        )
        // Runs after the state write, using the same issues and updates lists that are now held in
        // state.
        viewModel.scheduleFollowUpReminders(value.issues, value.updates)
    }
}
