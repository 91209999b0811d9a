/*
 * Builds a lazy-list item holding the section picker, bound both ways to selectedSection, so a
 * pick writes the new section back.
 */
package uk.h26.casework.field

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal fun CivicProgressPaneCivicProgressPaneClosure2x2(
    selectedSection: MutableState<CivicProgressSection>,
): @Composable LazyItemScope.() -> Unit = {
    CivicSectionPicker(
        selectedSection.value,
        { selectedSection.value = it },
    )
}
