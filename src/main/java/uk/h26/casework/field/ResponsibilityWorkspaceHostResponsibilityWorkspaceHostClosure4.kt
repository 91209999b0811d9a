/*
 * Answers any payload by calling result at once. It passes a null contact and a message that sends
 * the user to the address book.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.RemoteContact

internal object ResponsibilityWorkspaceHostResponsibilityWorkspaceHostClosure4 : (MobileContactPayload, (RemoteContact?, String?) -> Unit) -> Unit {
    override fun invoke(
        payload: MobileContactPayload,
        result: (RemoteContact?, String?) -> Unit
    ) {
        result(null, "Open the address book to create this person.")
    }
}
