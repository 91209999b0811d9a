/*
 * Sets the shared options flag to true. Repeated calls leave it true.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure2x2x1(
    private val options: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        options.value = true
    }
}
