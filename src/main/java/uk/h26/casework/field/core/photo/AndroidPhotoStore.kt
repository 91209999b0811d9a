/*
 * Keeps field photos in the app's private files directory and returns absolute paths, or null on
 * most failures instead of throwing. Picked images are copied under FieldPhotos with random names,
 * then read for EXIF capture time and location. The profile photo and remote issue or draft
 * attachments are written to a temporary file and renamed over the final name, and the lookup
 * methods rebuild the same sanitized paths to find those caches again. Removal is limited to files
 * under filesDir, and clearAll wipes both top-level photo directories, remote caches included.
 */
package uk.h26.casework.field.core.photo

import android.content.Context
import android.media.ExifInterface
import android.net.Uri
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

object AndroidPhotoStore {
    data class ImportedPhoto(
        val path: String,
        val capturedAtMillis: Long,
        val latitude: Double?,
        val longitude: Double?,
    )

    fun importPhoto(context: Context, uri: Uri): ImportedPhoto? {
        /**
         * A failed copy makes the whole import null, so no metadata is read.
         */
        val path = savePickedPhoto(context, uri) ?: return null
        val file = File(path)
        /**
         * If EXIF cannot be read, location stays null and the capture time falls back to the
         * copy's modification time, which is when it was just written.
         */
        val exif = runCatching { ExifInterface(path) }.getOrNull()
        val latLong = FloatArray(2)
        /**
         * getLatLong fills the array as latitude then longitude and returns true only when both
         * are present.
         */
        val location = if (exif?.getLatLong(latLong) == true) latLong else null
        val capturedAt = exif?.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)
            ?.let { raw ->
                runCatching {
                    // EXIF stores colons in the date part too. Parsing uses the device's default
                    // time zone, and a null or unparseable value falls back to lastModified.
                    SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.UK).parse(raw)?.time
                }.getOrNull()
            } ?: file.lastModified()
        return ImportedPhoto(
            path = path,
            capturedAtMillis = capturedAt,
            latitude = location?.get(0)?.toDouble(),
            longitude = location?.get(1)?.toDouble(),
        )
    }

    fun savePickedPhoto(context: Context, uri: Uri): String? {
        val directory = File(context.filesDir, "FieldPhotos")
        if (!directory.exists() && !directory.mkdirs()) return null
        // A fresh UUID per call means picking the same image twice yields two separate copies.
        val destination = File(directory, "${UUID.randomUUID()}.jpg")
        return runCatching {
            // A null stream returns null from savePickedPhoto itself, because runCatching is
            // inline.
            context.contentResolver.openInputStream(uri)?.use { input ->
                destination.outputStream().use { output -> input.copyTo(output) }
            } ?: return null
            destination.absolutePath
        }.getOrNull()
    }

    fun saveProfilePhotoCache(context: Context, bytes: ByteArray): String? {
        val directory = File(context.filesDir, "FieldProfilePhoto")
        if (!directory.exists() && !directory.mkdirs()) return null
        // The name is fixed, so each save replaces the single cached profile photo.
        val destination = File(directory, "profile-photo.jpg")
        val temporary = File(directory, "profile-photo.tmp")
        return runCatching {
            // Writing the temporary file first means a failed write leaves any existing photo
            // untouched.
            temporary.writeBytes(bytes)
            // A failed delete or rename returns null rather than leaving two copies.
            if (destination.exists() && !destination.delete()) return null
            if (!temporary.renameTo(destination)) return null
            destination.absolutePath
        }.getOrNull()
    }

    @Throws(IOException::class)
    fun cacheRemoteIssuePhoto(
        context: Context,
        issueRemoteID: String,
        attachmentID: String,
        bytes: ByteArray,
    ): String? {
        // Keep only letters, digits and '-' so the IDs cannot escape the cache directory
        val issueDirectoryName = issueRemoteID.filter { it.isLetterOrDigit() || it == '-' }
        val attachmentFileStem = attachmentID.filter { it.isLetterOrDigit() || it == '-' }
        // Filtering can empty an ID: "../" becomes "", which returns null instead of writing into
        // the remote directory itself.
        if (issueDirectoryName.isBlank() || attachmentFileStem.isBlank()) return null

        val directory = File(context.filesDir, "FieldPhotos/remote/${issueDirectoryName}")
        if (!directory.exists() && !directory.mkdirs()) return null
        val destination = File(directory, "${attachmentFileStem}.jpg")
        val temporary = File(directory, "${attachmentFileStem}.tmp")
        return runCatching {
            temporary.writeBytes(bytes)
            if (destination.exists() && !destination.delete()) return null
            if (!temporary.renameTo(destination)) return null
            destination.absolutePath
        }.getOrNull()
    }

    fun remoteIssuePhotoPath(
        context: Context,
        issueRemoteID: String,
        attachmentID: String,
    ): String? {
        val issueDirectoryName = issueRemoteID.filter { it.isLetterOrDigit() || it == '-' }
        val attachmentFileStem = attachmentID.filter { it.isLetterOrDigit() || it == '-' }
        // Sanitizes exactly as cacheRemoteIssuePhoto does, so the same IDs resolve to the same
        // file.
        val destination = File(context.filesDir, "FieldPhotos/remote/${issueDirectoryName}/${attachmentFileStem}.jpg")
        // Returns null when nothing is cached, including for IDs that filter to blank.
        return destination.takeIf { it.isFile }?.absolutePath
    }

    fun cacheRemoteDraftPhoto(
        context: Context,
        draftRemoteID: String,
        photoID: String,
        bytes: ByteArray,
    ): String? {
        val draftDirectoryName = draftRemoteID.filter { it.isLetterOrDigit() || it == '-' }
        val photoFileStem = photoID.filter { it.isLetterOrDigit() || it == '-' }
        if (draftDirectoryName.isBlank() || photoFileStem.isBlank()) return null

        // Drafts use their own subtree, so a draft ID and an issue ID with the same text do not
        // collide.
        val directory = File(context.filesDir, "FieldPhotos/remote-drafts/$draftDirectoryName")
        if (!directory.exists() && !directory.mkdirs()) return null
        val destination = File(directory, "$photoFileStem.jpg")
        val temporary = File(directory, "$photoFileStem.tmp")
        return runCatching {
            temporary.writeBytes(bytes)
            if (destination.exists() && !destination.delete()) return null
            if (!temporary.renameTo(destination)) return null
            destination.absolutePath
        }.getOrNull()
    }

    fun remoteDraftPhotoPath(
        context: Context,
        draftRemoteID: String,
        photoID: String,
    ): String? {
        val draftDirectoryName = draftRemoteID.filter { it.isLetterOrDigit() || it == '-' }
        val photoFileStem = photoID.filter { it.isLetterOrDigit() || it == '-' }
        val destination = File(context.filesDir, "FieldPhotos/remote-drafts/$draftDirectoryName/$photoFileStem.jpg")
        return destination.takeIf { it.isFile }?.absolutePath
    }

    fun remove(context: Context, path: String?) {
        val normalizedPath = path?.trim().orEmpty()
        // Null, empty or whitespace-only paths are ignored.
        if (normalizedPath.isBlank()) return
        runCatching {
            // Only delete files that live inside the app's private files directory
            val root = context.filesDir.canonicalFile
            // Canonical paths resolve ".." and symbolic links before the containment check.
            val file = File(normalizedPath).canonicalFile
            // The appended separator excludes filesDir itself and sibling paths such as a "files2"
            // directory.
            if (file.path.startsWith(root.path + File.separator)) {
                file.delete()
            }
        }
    }

    fun clearAll(context: Context) {
        // Each directory is deleted in its own runCatching, so a failure on one does not skip the
        // other.
        listOf("FieldPhotos", "FieldProfilePhoto").forEach { directoryName ->
            runCatching { File(context.filesDir, directoryName).deleteRecursively() }
        }
    }
}
