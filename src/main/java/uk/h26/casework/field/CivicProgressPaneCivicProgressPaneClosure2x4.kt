/*
 * Builds a lazy-list item showing coverage from the fetched server progress beside the locally
 * stored division walks, with a callback that opens the walks.
 */
package uk.h26.casework.field

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import uk.h26.casework.field.core.local.FieldDivisionWalkEntity
import uk.h26.casework.field.core.model.RemoteCivicProgress

/**
 * progress.value is read when the item composes, so it can be null before a fetch completes, and
 * CivicCoverage receives that null unchanged.
 */
internal fun CivicProgressPaneCivicProgressPaneClosure2x4(
    localWalks: List<FieldDivisionWalkEntity>,
    onOpenDivisionWalks: () -> Unit,
    progress: MutableState<RemoteCivicProgress?>,
): @Composable LazyItemScope.() -> Unit = {
    CivicCoverage(
        progress.value,
        localWalks,
        onOpenDivisionWalks,
    )
}
