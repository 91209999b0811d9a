/*
 * Clears the store's current error each time it is invoked, using only the store it was built
 * with.
 */
package uk.h26.casework.field.feature.responsibilities

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure14x1(
    private val store: ResponsibilityWorkspaceStore,
) : () -> Unit {
    override fun invoke() {
        store.clearError()
    }
}
