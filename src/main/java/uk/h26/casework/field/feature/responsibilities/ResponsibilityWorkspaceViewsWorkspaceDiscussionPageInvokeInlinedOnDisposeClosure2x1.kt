/*
 * Serves as the dispose handler of a disposable effect. When the effect leaves composition, it
 * calls onSetLeaveGuard with null.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.DisposableEffectResult

class ResponsibilityWorkspaceViewsWorkspaceDiscussionPageInvokeInlinedOnDisposeClosure2x1(private val onSetLeaveGuard: (Nothing?) -> Unit) : DisposableEffectResult {
    override fun dispose() { onSetLeaveGuard(null) }
}
