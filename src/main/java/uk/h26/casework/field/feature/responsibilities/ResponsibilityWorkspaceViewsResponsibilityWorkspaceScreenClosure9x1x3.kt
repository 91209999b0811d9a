/*
 * Shown when the saved workspace could not be read: a message that the existing files were kept
 * unchanged, and a button whose click hands the store to ReloadWorkspaceAction to reload.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x3(
    private val store: ResponsibilityWorkspaceStore,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Text(
            text = "The saved workspace could not be read. Existing files have been kept unchanged.",
        )
        Button(onClick = ReloadWorkspaceAction(store), content = { Text("Reload Responsibilities") })
    }
}
