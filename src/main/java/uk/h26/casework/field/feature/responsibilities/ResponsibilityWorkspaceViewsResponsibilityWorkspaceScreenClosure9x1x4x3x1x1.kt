package uk.h26.casework.field.feature.responsibilities

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/**
 * Names an area card for screen readers, saying when the area is archived.
 */
internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4x3x1x1(
    private val area: WorkspaceArea,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // An archived area titled "Rent" is read as "Rent, archived". An area that is not archived
        // is read by its title alone.
        semantics.contentDescription = if (area.archived) "${area.title}, archived" else area.title
    }
}
