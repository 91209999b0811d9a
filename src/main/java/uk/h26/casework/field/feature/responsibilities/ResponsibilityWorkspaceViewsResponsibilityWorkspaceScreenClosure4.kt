/*
 * Refuses contact creation: for any payload, the callback receives a null contact and a fixed
 * message.
 */
package uk.h26.casework.field.feature.responsibilities

import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.RemoteContact

internal object ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure4 :
    (MobileContactPayload, (RemoteContact?, String?) -> Unit) -> Unit {
    override fun invoke(payload: MobileContactPayload, result: (RemoteContact?, String?) -> Unit) {
        // The payload is never read, and the result always arrives synchronously, before invoke
        // returns.
        result(null, "Contact creation is unavailable here.")
    }
}
