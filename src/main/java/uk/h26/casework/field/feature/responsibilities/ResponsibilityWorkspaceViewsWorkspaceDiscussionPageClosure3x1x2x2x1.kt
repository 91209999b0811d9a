/*
 * A setter callback that writes each value it receives, including null, into the shared recordId
 * state.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure3x1x2x2x1(private val recordId: MutableState<String?>) : (String?) -> Unit {
    override fun invoke(value: String?) {
        recordId.value = value
    }
}
