/*
 * Collects each emitted list of responsibility scopes into the view model's state, replacing only
 * the responsibilityScopes field and copying all other fields as they are.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.flow.FlowCollector
import uk.h26.casework.field.core.local.FieldResponsibilityScopeEntity

internal class FieldWorkViewModelClosure9x1(
    private val viewModel: FieldWorkViewModel,
) : FlowCollector<List<FieldResponsibilityScopeEntity>> {
    override suspend fun emit(value: List<FieldResponsibilityScopeEntity>) {
        viewModel.state.value = viewModel.state.value.copy(responsibilityScopes = value)
    }
}
