/*
 * Clears any earlier error first, then, only for an OK result, passes the read draft to onSelected
 * or reports an error message.
 */
package uk.h26.casework.field

import android.app.Activity

fun handlePhoneContactPickResult(
    resultCode: Int,
    readDraft: () -> DeviceContactImportDraft,
    onError: (String?) -> Unit,
    onSelected: (DeviceContactImportDraft) -> Unit
) {
    onError("")
    if (resultCode != Activity.RESULT_OK) return

    // A readDraft that throws is treated the same as an unreadable contact.
    val draft = runCatching(readDraft).getOrNull()
    if (draft == null) {
        onError("Casework could not read that contact. Try choosing it again.")
    } else {
        onSelected(draft)
    }
}
