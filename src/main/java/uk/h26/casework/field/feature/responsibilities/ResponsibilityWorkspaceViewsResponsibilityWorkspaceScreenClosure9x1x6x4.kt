/*
 * Singleton handler that does nothing when invoked and returns Unit.
 */
package uk.h26.casework.field.feature.responsibilities

internal object ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x6x4 : () -> Unit {
    override fun invoke() = Unit
}
