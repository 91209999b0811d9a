/*
 * A click callback that passes the captured issue's id to onOpenIssue, so each instance is bound
 * to exactly one issue.
 */
package uk.h26.casework.field.feature.responsibilities

internal class ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure3x1x3x1x1(
    private val onOpenIssue: (String) -> Unit,
    private val issue: WorkspaceIssue,
) : () -> Unit {
    override fun invoke() { onOpenIssue(issue.id) }
}
