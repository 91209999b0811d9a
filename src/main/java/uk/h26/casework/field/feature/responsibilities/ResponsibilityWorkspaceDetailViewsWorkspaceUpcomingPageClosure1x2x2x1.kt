package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * View menu choice; the key is the label itself, "Coming up" or "Overdue".
 */
internal class ResponsibilityWorkspaceDetailViewsWorkspaceUpcomingPageClosure1x2x2x1(
    private val modeState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // The label text is stored unchanged, so anything reading this state must compare against
        // the same label strings.
        modeState.value = value
    }
}
