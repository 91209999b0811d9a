/*
 * Function value that returns a workspace note's text unchanged.
 */
package uk.h26.casework.field.feature.responsibilities

internal object ResponsibilityWorkspaceDetailViewsWorkspaceAreaPageRecordsClosure1x3 : (WorkspaceNote) -> CharSequence {
    override fun invoke(note: WorkspaceNote): CharSequence = note.text
}
