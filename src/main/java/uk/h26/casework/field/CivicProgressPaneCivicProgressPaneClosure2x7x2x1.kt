/*
 * Returns a callback that shows related issues by setting the shared flag true.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState

internal fun CivicProgressPaneCivicProgressPaneClosure2x7x2x1(
    showingRelatedIssues: MutableState<Boolean>,
): () -> Unit = {
    showingRelatedIssues.value = true
}
