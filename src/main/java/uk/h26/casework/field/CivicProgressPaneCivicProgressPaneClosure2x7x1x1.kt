/*
 * Returns a callback that hides related issues by setting the shared flag false.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState

internal fun CivicProgressPaneCivicProgressPaneClosure2x7x1x1(
    showingRelatedIssues: MutableState<Boolean>,
): () -> Unit = {
    showingRelatedIssues.value = false
}
