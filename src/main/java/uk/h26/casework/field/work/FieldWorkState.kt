/*
 * Gathers into one immutable value the locally stored field records (issues, updates, notebooks,
 * walks, funds, expenses, responsibilities with their scopes, updates, actions and key dates,
 * outbox jobs, local notes and attachment mutations), the remotely loaded contacts, meetings and
 * road sections, and the loading flags and message text. Every property has a default, so
 * FieldWorkState() is a complete starting value. Being a data class, a change is a copy with named
 * arguments, and equality compares every property.
 */
package uk.h26.casework.field.work

import uk.h26.casework.field.core.local.FieldAttachmentMutationEntity
import uk.h26.casework.field.core.local.FieldDivisionWalkEntity
import uk.h26.casework.field.core.local.FieldExpenseEntity
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldIssueLocalNoteEntity
import uk.h26.casework.field.core.local.FieldMemberFundAllocationEntity
import uk.h26.casework.field.core.local.FieldMemberFundEntity
import uk.h26.casework.field.core.local.FieldNotebookEntity
import uk.h26.casework.field.core.local.FieldResponsibilityActionEntity
import uk.h26.casework.field.core.local.FieldResponsibilityEntity
import uk.h26.casework.field.core.local.FieldResponsibilityKeyDateEntity
import uk.h26.casework.field.core.local.FieldResponsibilityScopeEntity
import uk.h26.casework.field.core.local.FieldResponsibilityUpdateEntity
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.local.FieldUpdateLocalEntryEntity
import uk.h26.casework.field.core.local.OutboxJobEntity
import uk.h26.casework.field.core.model.RemoteContact
import uk.h26.casework.field.core.model.RemoteDivisionWalkRoadSection
import uk.h26.casework.field.core.model.RemoteMeeting

/**
 * Contacts keep two flags beside the list, so an empty list with hasLoadedContacts false is told
 * apart from a loaded but empty one. Road sections pair their list with a loading flag and their
 * own error text. For example, copy(isLoadingContacts = true) changes only that flag and keeps all
 * lists. The reminder map is keyed by a meeting's remote ID string, and an ID with no entry reads
 * back as null.
 */
data class FieldWorkState(
    val issues: List<FieldIssueEntity> = emptyList(),
    val updates: List<FieldUpdateEntity> = emptyList(),
    val notebooks: List<FieldNotebookEntity> = emptyList(),
    val divisionWalks: List<FieldDivisionWalkEntity> = emptyList(),
    val divisionWalkRoadSections: List<RemoteDivisionWalkRoadSection> = emptyList(),
    val isLoadingDivisionWalkRoadSections: Boolean = false,
    val divisionWalkRoadSectionError: String = "",
    val memberFunds: List<FieldMemberFundEntity> = emptyList(),
    val memberFundAllocations: List<FieldMemberFundAllocationEntity> = emptyList(),
    val expenses: List<FieldExpenseEntity> = emptyList(),
    val responsibilities: List<FieldResponsibilityEntity> = emptyList(),
    val responsibilityScopes: List<FieldResponsibilityScopeEntity> = emptyList(),
    val responsibilityUpdates: List<FieldResponsibilityUpdateEntity> = emptyList(),
    val responsibilityActions: List<FieldResponsibilityActionEntity> = emptyList(),
    val responsibilityKeyDates: List<FieldResponsibilityKeyDateEntity> = emptyList(),
    val contacts: List<RemoteContact> = emptyList(),
    val hasLoadedContacts: Boolean = false,
    val isLoadingContacts: Boolean = false,
    val meetings: List<RemoteMeeting> = emptyList(),
    val meetingReminderEnabledByRemoteID: Map<String, Boolean> = emptyMap(),
    val outbox: List<OutboxJobEntity> = emptyList(),
    val issueLocalNotes: List<FieldIssueLocalNoteEntity> = emptyList(),
    val updateLocalEntries: List<FieldUpdateLocalEntryEntity> = emptyList(),
    val attachmentMutations: List<FieldAttachmentMutationEntity> = emptyList(),
    val statusMessage: String = "",
    val errorMessage: String = "",
    val syncFeedbackMessage: String = "",
    val syncFeedbackError: String = ""
)
