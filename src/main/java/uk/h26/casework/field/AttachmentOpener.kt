/*
 * Downloads one record attachment on the supplied coroutine scope and passes its bytes to
 * openImportedMailAttachment, reporting progress and failure through two Compose states. busyState
 * is set true before the request and reset in finally, so it clears after success and after any
 * caught exception alike.
 */
package uk.h26.casework.field

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import uk.h26.casework.field.core.model.NotificationEmailAttachment
import uk.h26.casework.field.core.network.MobileApiClient

internal class AttachmentOpener(
    private val scope: CoroutineScope,
    private val client: MobileApiClient,
    private val attachment: NotificationEmailAttachment,
    private val context: Context,
    private val busyState: MutableState<Boolean>,
    private val errorState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            busyState.value = true
            try {
                val download = client.downloadRecordAttachment(
                    attachment.url,
                    attachment.originalName
                )
                // Uses the filename returned by the download, but the MIME type stored on the
                // attachment itself.
                openImportedMailAttachment(
                    context,
                    download.filename,
                    download.bytes,
                    attachment.mimeType
                )
            } catch (exception: Exception) {
                // A message-less exception falls back to the fixed text; nothing here clears
                // errorState on a later success.
                errorState.value = exception.message ?: "Could not open attachment."
            } finally {
                busyState.value = false
            }
        }
    }
}
