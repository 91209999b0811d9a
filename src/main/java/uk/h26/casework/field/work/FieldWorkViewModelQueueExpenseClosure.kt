/*
 * Takes no arguments; invoking it has no effect and returns Unit.
 */
package uk.h26.casework.field.work

internal object FieldWorkViewModelQueueExpenseClosure : () -> Unit {
    override fun invoke() = Unit
}
