/*
 * Maps a discussion person to its label. This is the same mapping as the other person-label
 * closure.
 */
package uk.h26.casework.field.feature.responsibilities

internal object ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure3x1x3x1x4 : (WorkspaceDiscussionPerson) -> CharSequence {
    override fun invoke(person: WorkspaceDiscussionPerson): CharSequence = person.label
}
