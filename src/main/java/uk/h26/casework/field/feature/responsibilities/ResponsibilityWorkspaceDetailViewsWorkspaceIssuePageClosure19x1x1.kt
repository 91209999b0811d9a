/*
 * Cancels issue deletion by resetting the shared deleting flag to false, without touching the
 * store.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure19x1x1(
    private val deleting: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        deleting.value = false
    }
}
