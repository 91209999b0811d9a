/*
 * Does nothing when invoked and touches no state.
 */
package uk.h26.casework.field.feature.responsibilities

internal object ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure2 : () -> Unit {
    override fun invoke() {}
}
