/*
 * Takes two optional callbacks and returns Unit without calling either.
 */
package uk.h26.casework.field

internal object ResponsibilityWorkspaceHostResponsibilityWorkspaceHostClosure2 : ((() -> Unit)?, (() -> Unit)?) -> Unit {
    override fun invoke(first: (() -> Unit)?, second: (() -> Unit)?) = Unit
}
