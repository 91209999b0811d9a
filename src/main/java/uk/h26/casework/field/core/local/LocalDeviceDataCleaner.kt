/*
 * Removes account-bound data from the device: every database table, the photo and attachment
 * stores, and chosen shared-preference entries, in that order. The preference step is public as
 * well, so it can also be run alone without touching the database or files.
 */
package uk.h26.casework.field.core.local

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uk.h26.casework.field.core.photo.AndroidAttachmentStore
import uk.h26.casework.field.core.photo.AndroidPhotoStore

object LocalDeviceDataCleaner {
    suspend fun clearAccountBoundData(context: Context) {
        // The table wipe runs on Dispatchers.IO; the store and preference calls after it run on
        // the caller's dispatcher.
        withContext(Dispatchers.IO) {
            CaseworkDatabase.get(context).clearAllTables()
        }
        AndroidPhotoStore.clearAll(context)
        AndroidAttachmentStore.clearAll(context)
        clearAccountBoundPreferences(context)
    }

    fun clearAccountBoundPreferences(context: Context) {
        val capturePreferences = context.getSharedPreferences("casework_capture_drafts", Context.MODE_PRIVATE)
        // Only draft keys match: the two exact keys or any key with a listed prefix, such as
        // issue_edit_draft_42; other keys in this file stay.
        val capturePreferenceKeys = capturePreferences.all.keys.filter {
            it == "issue_capture_draft_v1" ||
            it == "highways_capture_draft_v1" ||
            it.startsWith("update_capture_draft_") ||
            it.startsWith("issue_edit_draft_") ||
            it.startsWith("update_edit_draft_") ||
            it.startsWith("issue_note_add_") ||
            it.startsWith("issue_note_update_") ||
            it.startsWith("issue_action_update_") ||
            it.startsWith("update_note_add_")
        }
        // No editor is opened when nothing matched; apply commits asynchronously.
        if (capturePreferenceKeys.isNotEmpty()) {
            val editor = capturePreferences.edit()
            capturePreferenceKeys.forEach(editor::remove)
            editor.apply()
        }

        context.getSharedPreferences("casework_report_preferences", Context.MODE_PRIVATE)
            .edit()
            .remove("field.reportPreparedBy")
            .apply()
        context.getSharedPreferences("casework_account_status", Context.MODE_PRIVATE)
            .edit()
            .remove("last_offline_detail_download_at")
            .apply()
        // The contact cache file is emptied entirely rather than key by key.
        context.getSharedPreferences("casework_contact_cache", Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
    }
}
