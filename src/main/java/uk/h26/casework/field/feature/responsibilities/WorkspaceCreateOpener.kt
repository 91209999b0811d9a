/*
 * A click handler that sets the shared create flag to true. Nothing here resets it.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class WorkspaceCreateOpener(private val create: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { create.value = true }
}
