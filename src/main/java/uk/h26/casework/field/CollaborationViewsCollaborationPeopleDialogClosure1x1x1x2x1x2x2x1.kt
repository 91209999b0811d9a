/*
 * Callback that sets the shared menuOpen state to false, so composables reading it recompose.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState

internal class CollaborationViewsCollaborationPeopleDialogClosure1x1x1x2x1x2x2x1(
    val menuOpen: MutableState<Boolean>,
) : (() -> Unit) {
    override fun invoke() {
        menuOpen.value = false
    }
}
