package uk.h26.casework.field.feature.responsibilities

/**
 * Joins label and organisation with one space, even when either is empty.
 */
internal object ResponsibilityWorkspaceViewsWorkspaceIssuesPageRowsClosure1x3 : (WorkspaceDiscussionPerson) -> CharSequence {
    override fun invoke(person: WorkspaceDiscussionPerson): CharSequence =
        "${person.label} ${person.organisation}"
}
