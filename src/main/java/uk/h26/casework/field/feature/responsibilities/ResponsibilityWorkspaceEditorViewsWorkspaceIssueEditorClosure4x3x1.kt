/*
 * Maps a discussion person to its label, a CharSequence as joinToString transforms take.
 */
package uk.h26.casework.field.feature.responsibilities

internal object ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x3x1 : (WorkspaceDiscussionPerson) -> CharSequence {
    override fun invoke(person: WorkspaceDiscussionPerson): CharSequence = person.label
}
