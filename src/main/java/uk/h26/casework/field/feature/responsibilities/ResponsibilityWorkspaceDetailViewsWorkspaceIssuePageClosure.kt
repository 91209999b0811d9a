/*
 * Contact-creation callback that never creates a contact. It ignores the payload and always
 * reports back a null contact together with a fixed unavailability message.
 */
package uk.h26.casework.field.feature.responsibilities

import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.RemoteContact

internal object ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure : (
    MobileContactPayload,
    (RemoteContact?, String?) -> Unit
) -> Unit {
    override fun invoke(payload: MobileContactPayload, result: (RemoteContact?, String?) -> Unit) {
        result(null, "Contact creation is unavailable here.")
    }
}
