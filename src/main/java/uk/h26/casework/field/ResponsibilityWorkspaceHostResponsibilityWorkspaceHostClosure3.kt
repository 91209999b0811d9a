/*
 * A no-argument function object whose call returns Unit at once.
 */
package uk.h26.casework.field

internal object ResponsibilityWorkspaceHostResponsibilityWorkspaceHostClosure3 : () -> Unit {
    override fun invoke() = Unit
}
