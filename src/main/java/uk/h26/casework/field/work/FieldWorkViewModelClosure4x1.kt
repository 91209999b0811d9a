/*
 * Collects each emitted list of division walks into the view model's state, replacing only the
 * divisionWalks field and copying all other fields unchanged.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.flow.FlowCollector
import uk.h26.casework.field.core.local.FieldDivisionWalkEntity

internal class FieldWorkViewModelClosure4x1(
    private val viewModel: FieldWorkViewModel,
) : FlowCollector<List<FieldDivisionWalkEntity>> {
    override suspend fun emit(value: List<FieldDivisionWalkEntity>) {
        viewModel.state.value = viewModel.state.value.copy(divisionWalks = value)
    }
}
