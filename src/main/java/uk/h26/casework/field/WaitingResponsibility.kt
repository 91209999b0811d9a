/*
 * A two-way split of waiting responsibility, with no All option.
 */
package uk.h26.casework.field

enum class WaitingResponsibility {
    Me,
    Others
}
