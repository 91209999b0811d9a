package uk.h26.casework.field

import android.content.Intent

/**
 * The token of a password-reset link, casework-field://password-reset?token=…, which the service
 * mails and the manifest routes to MainActivity; null for any other intent.
 */
internal fun passwordResetTokenFromIntent(intent: Intent?): String? {
    // Only ACTION_VIEW intents that carry data count; a launcher start gives null.
    val link = intent?.takeIf { it.action == Intent.ACTION_VIEW }?.data ?: return null
    if (link.scheme != "casework-field" || link.host != "password-reset") return null
    // A missing or blank token gives null, the same as no link.
    return link.getQueryParameter("token")?.takeIf { it.isNotBlank() }
}
