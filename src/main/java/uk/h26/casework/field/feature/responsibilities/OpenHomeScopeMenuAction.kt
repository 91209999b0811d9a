/*
 * Shows the home scope menu by setting its shared flag to true.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class OpenHomeScopeMenuAction(val homeScopeMenu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        homeScopeMenu.value = true
    }
}
