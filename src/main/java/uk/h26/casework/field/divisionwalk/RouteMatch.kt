/*
 * Pairs two separate sets of string IDs in one immutable value.
 */
package uk.h26.casework.field.divisionwalk

/**
 * As a data class, equality and hashing compare both sets' contents.
 */
internal data class RouteMatch(
    val strongIDs: Set<String>,
    val nearbyIDs: Set<String>,
)
