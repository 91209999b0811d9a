/*
 * A click handler that sets the shared link flag to true. Nothing here resets it.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class WorkspaceLinkOpener(private val link: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { link.value = true }
}
