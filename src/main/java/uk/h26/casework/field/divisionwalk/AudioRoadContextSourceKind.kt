/*
 * Names the kind of record a cue's sourceKind points back to.
 */
package uk.h26.casework.field.divisionwalk

enum class AudioRoadContextSourceKind {
    Issue,
    Update,
    UpdateItem,
    Summary
}
