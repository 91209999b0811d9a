package uk.h26.casework.field.feature.responsibilities

/**
 * Joins label and organisation with one space; a person with no name is labelled by the
 * organisation alone, so it is not repeated.
 */
internal object ResponsibilityWorkspaceViewsWorkspaceIssuesPageRowsClosure1x3 : (WorkspaceDiscussionPerson) -> CharSequence {
    override fun invoke(person: WorkspaceDiscussionPerson): CharSequence =
        if (person.name.isBlank()) person.label else "${person.label} ${person.organisation}"
}
