/*
 * Callback that writes the given value, including null, into the captured role state, replacing
 * the previous role.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsWorkspaceAreaEditorClosure2x2x1(
    private val role: MutableState<String?>,
) : (String?) -> Unit {
    override fun invoke(value: String?) {
        role.value = value
    }
}
