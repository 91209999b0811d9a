package uk.h26.casework.field.feature.responsibilities

/**
 * Puts an area without a role, and the areas tied to it, under the chosen role; a refusal shows
 * as the store's error.
 */
internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4x5x1x1x1(
    private val store: ResponsibilityWorkspaceStore,
    private val area: WorkspaceArea,
    private val role: WorkspaceRole,
) : () -> Unit {
    override fun invoke() {
        // Nothing is checked or returned here. Success or refusal shows only through the store's
        // state.
        store.assignRole(area.id, role.id)
    }
}
