/*
 * Marks whether a queue row is a record or one of its children.
 */
package uk.h26.casework.field

enum class WorkQueueItemKind {
    Issue,
    IssueAction,
    IssueFeedback,
    Update,
    UpdateAction,
}
