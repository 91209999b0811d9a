/*
 * Returns a new observable text state preset to "Active", with a separate instance on every call.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceViewsWorkspaceIssuesPageStatusClosure2 : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("Active")
}
