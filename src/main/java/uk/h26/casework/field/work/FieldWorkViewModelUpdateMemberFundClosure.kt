/*
 * Callable with no arguments whose invocation has no effect.
 */
package uk.h26.casework.field.work

internal object FieldWorkViewModelUpdateMemberFundClosure : () -> Unit {
    override fun invoke() = Unit
}
