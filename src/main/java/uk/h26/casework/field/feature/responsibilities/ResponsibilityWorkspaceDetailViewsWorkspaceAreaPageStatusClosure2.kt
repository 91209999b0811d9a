/*
 * Creates a new observable string state that starts as "Active". Each call returns a separate
 * holder, so callers never share it.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceDetailViewsWorkspaceAreaPageStatusClosure2 : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("Active")
}
