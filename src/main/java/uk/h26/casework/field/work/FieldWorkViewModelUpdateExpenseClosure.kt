/*
 * Shared singleton callback whose invocation has no effect.
 */
package uk.h26.casework.field.work

/** No-op callback. */
internal object FieldWorkViewModelUpdateExpenseClosure : () -> Unit {
    override fun invoke() {}
}
