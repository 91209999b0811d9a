/*
 * Lists the five kinds an update activity entry can have.
 */
package uk.h26.casework.field

internal enum class UpdateActivityKind {
    Entry,
    LocalEntry,
    Photos,
    Task,
    Concern
}
