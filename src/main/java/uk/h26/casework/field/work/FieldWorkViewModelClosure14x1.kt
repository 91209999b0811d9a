/*
 * Joins five local lists into one fresh FieldWorkState. The arguments supply issues, updates,
 * outbox jobs, issue notes and update entries. All other lists, loading flags and the division
 * walk road section error are read from the view model's state at the moment of the call, so they
 * reflect whatever the single-list collectors last wrote. FieldWorkViewModelClosure14x2 copies the
 * message fields back from the current state when it stores a value of this type.
 */
package uk.h26.casework.field.work

import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldIssueLocalNoteEntity
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.local.FieldUpdateLocalEntryEntity
import uk.h26.casework.field.core.local.OutboxJobEntity

/**
 * Builds a new state from the five combined local lists; the other lists and flags come from the
 * current state, while messages fall back to their defaults.
 */
internal class FieldWorkViewModelClosure14x1(
    private val viewModel: FieldWorkViewModel,
) : suspend (
    List<FieldIssueEntity>,
    List<FieldUpdateEntity>,
    List<OutboxJobEntity>,
    List<FieldIssueLocalNoteEntity>,
    List<FieldUpdateLocalEntryEntity>,
) -> FieldWorkState {
    /**
     * The outboxJobs argument fills the state's outbox field, and the other four arguments fill
     * fields of the same name. A message left unset here takes its constructor default, so storing
     * this result on its own would clear any status, error or sync feedback message on screen.
     */
    override suspend fun invoke(
        issues: List<FieldIssueEntity>,
        updates: List<FieldUpdateEntity>,
        outboxJobs: List<OutboxJobEntity>,
        issueLocalNotes: List<FieldIssueLocalNoteEntity>,
        updateLocalEntries: List<FieldUpdateLocalEntryEntity>,
    ): FieldWorkState = FieldWorkState(
        issues = issues,
        updates = updates,
        notebooks = viewModel.state.value.notebooks,
        divisionWalks = viewModel.state.value.divisionWalks,
        divisionWalkRoadSections = viewModel.state.value.divisionWalkRoadSections,
        isLoadingDivisionWalkRoadSections = viewModel.state.value.isLoadingDivisionWalkRoadSections,
        divisionWalkRoadSectionError = viewModel.state.value.divisionWalkRoadSectionError,
        memberFunds = viewModel.state.value.memberFunds,
        memberFundAllocations = viewModel.state.value.memberFundAllocations,
        expenses = viewModel.state.value.expenses,
        responsibilities = viewModel.state.value.responsibilities,
        responsibilityScopes = viewModel.state.value.responsibilityScopes,
        responsibilityUpdates = viewModel.state.value.responsibilityUpdates,
        responsibilityActions = viewModel.state.value.responsibilityActions,
        responsibilityKeyDates = viewModel.state.value.responsibilityKeyDates,
        contacts = viewModel.state.value.contacts,
        hasLoadedContacts = viewModel.state.value.hasLoadedContacts,
        isLoadingContacts = viewModel.state.value.isLoadingContacts,
        meetings = viewModel.state.value.meetings,
        meetingReminderEnabledByRemoteID = viewModel.state.value.meetingReminderEnabledByRemoteID,
        outbox = outboxJobs,
        issueLocalNotes = issueLocalNotes,
        updateLocalEntries = updateLocalEntries,
        attachmentMutations = viewModel.state.value.attachmentMutations,
    )
}
