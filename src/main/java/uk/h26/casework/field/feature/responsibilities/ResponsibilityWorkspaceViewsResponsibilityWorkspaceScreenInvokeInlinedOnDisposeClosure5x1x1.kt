/*
 * When its effect is disposed, calls the leave-guard setter with null, so no guard remains once
 * the effect leaves composition.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.DisposableEffectResult

class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenInvokeInlinedOnDisposeClosure5x1x1(
    private val onSetLeaveGuard: ((() -> Boolean)?) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        onSetLeaveGuard(null)
    }
}
