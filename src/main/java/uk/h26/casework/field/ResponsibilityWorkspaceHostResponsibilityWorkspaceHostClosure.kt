/*
 * Takes an optional block and returns Unit without calling it.
 */
package uk.h26.casework.field

internal object ResponsibilityWorkspaceHostResponsibilityWorkspaceHostClosure : ((() -> Boolean)?) -> Unit {
    override fun invoke(block: (() -> Boolean)?) = Unit
}
