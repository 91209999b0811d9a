/*
 * Takes an optional leave guard and ignores it, so calling it changes nothing.
 */
package uk.h26.casework.field.feature.responsibilities

internal object ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure : ((() -> Boolean)?) -> Unit {
    override fun invoke(guard: (() -> Boolean)?) {}
}
