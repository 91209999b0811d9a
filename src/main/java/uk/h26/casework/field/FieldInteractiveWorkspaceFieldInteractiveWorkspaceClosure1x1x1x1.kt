/*
 * Size callback that copies each measured height into shared state for the controls; width is
 * ignored.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize

internal class FieldInteractiveWorkspaceFieldInteractiveWorkspaceClosure1x1x1x1(
    private val controlsHeight: MutableIntState
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        controlsHeight.intValue = size.height
    }
}
