/*
 * Writes each boolean it receives straight into the shared includeResolved state, replacing the
 * previous value.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure3x1x2x3x1(private val includeResolved: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        includeResolved.value = checked
    }
}
