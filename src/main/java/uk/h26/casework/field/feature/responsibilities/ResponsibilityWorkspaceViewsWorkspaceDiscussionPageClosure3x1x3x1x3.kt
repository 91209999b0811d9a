/*
 * Maps a workspace record to its title, returned as a character sequence.
 */
package uk.h26.casework.field.feature.responsibilities

internal object ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure3x1x3x1x3 : (WorkspaceRecord) -> CharSequence {
    override fun invoke(record: WorkspaceRecord): CharSequence = record.title
}
