/*
 * Copies the import address to the system clipboard when invoked. It reads address.value at click
 * time, so it copies whatever address the state holds then, not when the closure was built.
 */
package uk.h26.casework.field

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableState

internal class ImportedMailPaneImportedMailPaneClosure3x2x1x3x1(
    private val context: Context,
    private val address: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The cast throws if the service is not a ClipboardManager.
        val clipboard =
            context.getSystemService(
                Context.CLIPBOARD_SERVICE,
            ) as ClipboardManager
        // Replaces any existing primary clip. The label only names the clip; its text is the
        // address.
        clipboard
            .setPrimaryClip(
                ClipData.newPlainText("Import address", address.value),
            )
    }
}
