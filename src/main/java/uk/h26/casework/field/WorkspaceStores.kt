/*
 * Keeps one ResponsibilityWorkspaceStore per folder path and account key, created on first use and
 * reused afterwards; get is synchronized so concurrent callers share one instance.
 */
package uk.h26.casework.field

import java.io.File
import uk.h26.casework.field.feature.responsibilities.ResponsibilityWorkspaceStore

internal object WorkspaceStores {
    private val stores = mutableMapOf<String, ResponsibilityWorkspaceStore>()

    @Synchronized
    fun get(root: File, accountKey: String): ResponsibilityWorkspaceStore =
        stores.getOrPut("${root.absolutePath}|$accountKey") { ResponsibilityWorkspaceStore(root, accountKey) }
}
