/*
 * Click action for a due item: opens its issue if set, otherwise its record, and does nothing when
 * neither is present.
 */
package uk.h26.casework.field.feature.responsibilities

internal class ResponsibilityWorkspaceDetailViewsWorkspaceUpcomingPageClosure1x3x1x1(
    private val item: WorkspaceDue,
    private val onOpenIssue: (String) -> Unit,
    private val onOpenRecord: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (item.issueID != null) onOpenIssue(item.issueID) else item.recordID?.let(onOpenRecord)
    }
}
