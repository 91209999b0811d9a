/*
 * A stateless singleton function object that returns a notification email attachment's id.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.model.NotificationEmailAttachment

internal object AttachmentIdSelector : (NotificationEmailAttachment) -> String {
    override fun invoke(attachment: NotificationEmailAttachment): String =
        attachment.id
}
