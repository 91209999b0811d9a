/*
 * Returns a new observable text state holding an empty string, with a separate instance on every
 * call.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceViewsWorkspaceIssuesPageQueryClosure2 : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
