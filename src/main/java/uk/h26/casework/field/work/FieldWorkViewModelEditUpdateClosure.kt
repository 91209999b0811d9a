/*
 * Accepts a nullable string, ignores it, and does nothing when invoked.
 */
package uk.h26.casework.field.work

internal object FieldWorkViewModelEditUpdateClosure : (String?) -> Unit {
    override fun invoke(value: String?) = Unit
}
