/*
 * Callback object that asks the workspace store to reload when invoked.
 */
package uk.h26.casework.field.feature.responsibilities

internal class ReloadWorkspaceAction(val store: ResponsibilityWorkspaceStore) : () -> Unit {
    override fun invoke() {
        store.reload()
    }
}
