package uk.h26.casework.field.core.photo

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.util.UUID

object AndroidAttachmentStore {
    /**
     * Copies a picked document under filesDir/FieldAttachments, the folder the FileProvider
     * shares, keeping its display name and type for the upload.
     */
    fun savePickedAttachment(context: Context, uri: Uri): AndroidAttachmentSelection? {
        val directory = File(context.filesDir, "FieldAttachments")
        // With no folder to copy into, the pick gives null instead of failing later.
        if (!directory.exists() && !directory.mkdirs()) return null
        val resolver = context.contentResolver
        // A provider may refuse the query or return no row. The name then falls back to the URI's
        // last path segment, and then to "attachment".
        val displayName = runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        }.getOrNull()?.takeIf { it.isNotBlank() } ?: uri.lastPathSegment ?: "attachment"
        val mimeType = resolver.getType(uri) ?: "application/octet-stream"
        // A random folder keeps the original name while two picks of the same name never collide.
        val destination = File(File(directory, UUID.randomUUID().toString()).apply { mkdirs() }, File(displayName).name)
        return runCatching {
            // This return leaves savePickedAttachment itself when the provider offers no stream. A
            // copy error is caught by runCatching and also gives null.
            resolver.openInputStream(uri)?.use { input ->
                destination.outputStream().use { output -> input.copyTo(output) }
            } ?: return null
            AndroidAttachmentSelection(
                localFilePath = destination.absolutePath,
                originalFilename = destination.name,
                mimeType = mimeType,
                sizeBytes = destination.length(),
                isImage = mimeType.startsWith("image/"),
            )
        }.getOrNull()
    }

    /**
     * Removes every saved pick at once; any failure is ignored.
     */
    fun clearAll(context: Context) {
        runCatching { File(context.filesDir, "FieldAttachments").deleteRecursively() }
    }
}
