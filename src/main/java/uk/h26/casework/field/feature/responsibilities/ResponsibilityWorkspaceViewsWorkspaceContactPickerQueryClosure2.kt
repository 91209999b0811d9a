/*
 * Each call creates a separate observable Compose string state that starts empty, so no two
 * callers share one holder.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceViewsWorkspaceContactPickerQueryClosure2 : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
