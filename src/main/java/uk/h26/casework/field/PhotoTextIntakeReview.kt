/*
 * Pairs a photo group's ID and photos with the text recognized from them.
 */
package uk.h26.casework.field

internal data class PhotoTextIntakeReview(
    val groupID: String,
    val photos: List<PhotoImportDraftPhoto>,
    val recognizedText: String
)
