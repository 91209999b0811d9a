/*
 * Sealed notebook screen states: the list, one entry's detail, or an editor whose entry may be
 * null.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.local.FieldNotebookEntity

internal sealed interface NotebookDestination {
    data object List : NotebookDestination
    data class Detail(val entry: FieldNotebookEntity) : NotebookDestination
    data class Editor(val entry: FieldNotebookEntity?) : NotebookDestination
}
