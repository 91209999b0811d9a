/*
 * Click handler that passes the bound draft notification's id to onDraft when invoked.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.model.PendingNotification

internal class DraftClick(private val onDraft:(String)->Unit, private val draft:PendingNotification):()->Unit{override fun invoke() = onDraft(draft.id)}
