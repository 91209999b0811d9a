/*
 * Invoking this takes no arguments, does nothing and returns Unit.
 */
package uk.h26.casework.field.work

internal object FieldWorkViewModelQueueResponsibilityClosure : () -> Unit {
    override fun invoke() = Unit
}
