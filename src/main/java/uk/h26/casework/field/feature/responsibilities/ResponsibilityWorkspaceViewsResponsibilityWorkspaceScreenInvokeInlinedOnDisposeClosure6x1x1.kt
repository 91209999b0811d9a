/*
 * When its effect is disposed, calls the setter with null for both navigation actions, so both are
 * withdrawn in a single call.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.DisposableEffectResult

class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenInvokeInlinedOnDisposeClosure6x1x1(
    private val onSetNavigationActions: ((() -> Unit)?, (() -> Unit)?) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        onSetNavigationActions(null, null)
    }
}
