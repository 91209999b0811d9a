/*
 * A suspend function object that returns the workspace store for one account. It gets the store
 * from WorkspaceStores using the ResponsibilityWorkspaces folder under the app's files directory
 * and the account key. The scope argument is not read.
 */
package uk.h26.casework.field

import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.feature.responsibilities.ResponsibilityWorkspaceStore

internal class ResponsibilityWorkspaceHostRememberResponsibilityWorkspaceStateClosure1x1(
    private val context: Context,
    private val accountKey: String
) : suspend (CoroutineScope) -> ResponsibilityWorkspaceStore {
    override suspend fun invoke(scope: CoroutineScope): ResponsibilityWorkspaceStore =
        WorkspaceStores.get(File(context.filesDir, "ResponsibilityWorkspaces"), accountKey)
}
