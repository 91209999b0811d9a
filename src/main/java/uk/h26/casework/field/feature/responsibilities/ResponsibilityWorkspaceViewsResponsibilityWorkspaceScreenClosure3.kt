/*
 * Takes two optional actions and ignores both, so neither is kept or called.
 */
package uk.h26.casework.field.feature.responsibilities

internal object ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure3 : ((() -> Unit)?, (() -> Unit)?) -> Unit {
    override fun invoke(first: (() -> Unit)?, second: (() -> Unit)?) {}
}
