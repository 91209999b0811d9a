/*
 * Creates a new observable state for an optional string that starts as null until a value is
 * written. Each call returns a separate holder.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceDetailViewsWorkspaceAreaPageYearClosure2 : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> = mutableStateOf<String?>(null)
}
