/*
 * Holds one contact's details read for import; every field defaults to empty text.
 */
package uk.h26.casework.field

data class DeviceContactImportDraft(
    val name: String = "",
    val organisation: String = "",
    val email: String = "",
    val phone: String = "",
    val secondaryPhone: String = "",
    val address: String = ""
)
