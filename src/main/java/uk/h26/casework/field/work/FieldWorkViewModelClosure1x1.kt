/*
 * Copies the cached contact directory into state and always clears isLoadingContacts. Contacts
 * count as loaded once bootstrap has completed or any contact exists: for example, an incomplete
 * bootstrap with three contacts gives true.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.flow.FlowCollector
import uk.h26.casework.field.core.local.ContactDirectoryCache

internal class FieldWorkViewModelClosure1x1(
    private val viewModel: FieldWorkViewModel,
) : FlowCollector<ContactDirectoryCache> {
    override suspend fun emit(value: ContactDirectoryCache) {
        viewModel.state.value = viewModel.state.value.copy(
            contacts = value.contacts,
            hasLoadedContacts = value.bootstrapCompleted || value.contacts.isNotEmpty(),
            isLoadingContacts = false,
        )
    }
}
