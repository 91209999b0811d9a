/*
 * Builds a lazy-list item that shows locally computed milestones, passing localProgress through
 * unchanged.
 */
package uk.h26.casework.field

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal fun CivicProgressPaneCivicProgressPaneClosure2x5(
    localProgress: CivicLocalProgress,
): @Composable LazyItemScope.() -> Unit = {
    CivicLocalMilestones(localProgress)
}
