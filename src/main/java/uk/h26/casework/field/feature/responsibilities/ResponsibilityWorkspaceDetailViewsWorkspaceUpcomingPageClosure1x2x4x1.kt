package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Look-ahead menu choice; the key is the label shown, such as "Next 30 days".
 */
internal class ResponsibilityWorkspaceDetailViewsWorkspaceUpcomingPageClosure1x2x4x1(
    private val horizonState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // The label text is stored as it is, and no day count is parsed from it here.
        horizonState.value = value
    }
}
