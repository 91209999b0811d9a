/*
 * Reports whether the page may be left. When readable is false it answers true without saving.
 * Otherwise it saves the discussion draft and returns the result of that save.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure2x1(
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val edits: MutableState<List<WorkspaceDiscussionEdit>>,
) : () -> Boolean {
    override fun invoke(): Boolean = !readable.value || store.saveDiscussionDraft(key, edits.value)
}
