/*
 * The three ways walk coverage can be shown: coverage, history or map.
 */
package uk.h26.casework.field

enum class DivisionWalkDisplayMode {
    Coverage,
    History,
    Map
}
