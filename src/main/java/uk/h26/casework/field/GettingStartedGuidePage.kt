package uk.h26.casework.field

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A guide page with isNotificationPage left at its default of false is an ordinary page.
 */
private data class GettingStartedGuidePage(
    val title: String,
    val message: String,
    val icon: ImageVector,
    val isNotificationPage: Boolean = false,
)
