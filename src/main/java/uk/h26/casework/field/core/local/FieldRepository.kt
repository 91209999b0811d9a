package uk.h26.casework.field.core.local

import uk.h26.casework.field.core.model.IssueRecordStatus
import uk.h26.casework.field.core.model.SyncState

/**
 * A remote draft may overwrite local state only when no discard is pending and there is either no
 * local record or a synced draft, so unsynced local edits are never lost.
 */
fun canHydrateRemoteDraft(
    existing: FieldIssueEntity?,
    pendingDiscard: Boolean
): Boolean = !pendingDiscard &&
    (existing == null || (existing.status == IssueRecordStatus.Draft.rawValue && existing.syncState == SyncState.Synced.rawValue))
