/*
 * Dismisses the current review by setting the shared review state to null. Edits and the store are
 * left untouched.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure10x3x1x1(
    private val review: MutableState<WorkspaceIssue?>,
) : () -> Unit {
    override fun invoke() { review.value = null }
}
