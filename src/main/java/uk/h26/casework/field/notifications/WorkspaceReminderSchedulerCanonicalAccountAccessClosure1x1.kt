/*
 * Wraps a context as a suspend function that returns the account access pair from
 * FieldSessionViewModel.workspaceReminderAccountAccess, and it never uses the coroutine scope
 * argument.
 */
package uk.h26.casework.field.notifications

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.session.FieldSessionViewModel

internal class WorkspaceReminderSchedulerCanonicalAccountAccessClosure1x1(
    private val context: Context,
) : suspend (CoroutineScope) -> Pair<String, Set<String>> {
    override suspend fun invoke(scope: CoroutineScope): Pair<String, Set<String>> =
        FieldSessionViewModel.workspaceReminderAccountAccess(context)
}
