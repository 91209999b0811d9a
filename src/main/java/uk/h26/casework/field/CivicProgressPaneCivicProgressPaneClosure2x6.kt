/*
 * Builds a lazy-list item listing the server milestones, marks those already queued, and sends
 * each milestone's action to acknowledge.
 */
package uk.h26.casework.field

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import uk.h26.casework.field.core.model.RemoteCivicProgress
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.session.FieldSessionState

/**
 * The callback passes the scope, session, API client and tapped milestone to acknowledge, with
 * progress and error as mutable holders rather than values. queuedIds.value is read here, so the
 * list recomposes when that set changes, while serverProgress is a fixed snapshot.
 */
internal fun CivicProgressPaneCivicProgressPaneClosure2x6(
    serverProgress: RemoteCivicProgress?,
    queuedIds: MutableState<Set<String>>,
    scope: CoroutineScope,
    session: FieldSessionState,
    onQueueAcknowledgement: (List<String>) -> Unit,
    client: MobileApiClient,
    progress: MutableState<RemoteCivicProgress?>,
    error: MutableState<String>,
): @Composable LazyItemScope.() -> Unit = {
    CivicServerMilestones(
        serverProgress,
        queuedIds.value,
        { milestone ->
            acknowledge(
                scope,
                queuedIds,
                session,
                onQueueAcknowledgement,
                client,
                progress,
                error,
                milestone,
            )
        },
    )
}
