/*
 * Maps a note to its text, in the form that joinToString's transform argument takes.
 */
package uk.h26.casework.field.feature.responsibilities

internal object ResponsibilityWorkspaceViewsWorkspaceIssuesPageRowsClosure1x2 : (WorkspaceNote) -> CharSequence {
    override fun invoke(note: WorkspaceNote): CharSequence = note.text
}
