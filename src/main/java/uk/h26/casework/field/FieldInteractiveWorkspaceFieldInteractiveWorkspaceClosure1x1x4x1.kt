/*
 * Size callback that copies each measured height into shared state for the supporting content;
 * width is ignored.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize

internal class FieldInteractiveWorkspaceFieldInteractiveWorkspaceClosure1x1x4x1(
    private val supportingHeight: MutableIntState
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        supportingHeight.intValue = size.height
    }
}
