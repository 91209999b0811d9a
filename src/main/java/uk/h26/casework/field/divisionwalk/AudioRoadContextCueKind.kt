/*
 * Lists the six categories a road cue can belong to.
 */
package uk.h26.casework.field.divisionwalk

enum class AudioRoadContextCueKind {
    OpenLinkedIssue,
    FollowUpDue,
    UnresolvedIssue,
    HistoricLinkedIssue,
    RepeatedTopic,
    PreviousResolvedIssue
}
