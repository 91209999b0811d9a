/*
 * Renders one lazy-list card where the user picks whether a record is an enquiry or an activity,
 * chooses a parish and edits its title and location. All values sit in MutableState objects passed
 * in by the caller, so reading them here makes the card recompose when they change. Each button,
 * menu and text field gets its own handler object built from the same state references, and that
 * is how clicks and edits reach the shared state. The saving flag locks both text fields.
 */
package uk.h26.casework.field

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.session.FieldSessionState

/**
 * Holds only references to state owned elsewhere, so every handler created below shares those same
 * references rather than keeping a copy.
 */
internal class ImportedMailPaneImportedMailReviewPaneClosure1x3(
    private val summary: MutableState<String>,
    private val locationText: MutableState<String>,
    private val recordKind: MutableState<String>,
    private val parishMenuOpen: MutableState<Boolean>,
    private val session: FieldSessionState,
    private val parishID: MutableState<String>,
    private val saving: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        Column(
            modifier = Modifier.fillMaxWidth().fieldCard(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                text = "Record setup",
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = "Choose whether this should be saved as an enquiry or an activity.",
                fontSize = 12.sp,
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Selection is a plain string comparison, so "resident_contact" lights Enquiry and
                // "work_update" lights Activity; any other stored value leaves neither
                // highlighted.
                ReportSetupScopeChoice(
                    label = "Enquiry",
                    selected = recordKind.value == "resident_contact",
                    modifier = Modifier.weight(1f),
                    onClick = ImportedMailPaneImportedMailReviewPaneClosure1x3x1x1x1x1(recordKind),
                )
                // The equal weights split the row width evenly between the two choices.
                ReportSetupScopeChoice(
                    label = "Activity",
                    selected = recordKind.value == "work_update",
                    modifier = Modifier.weight(1f),
                    onClick = ImportedMailPaneImportedMailReviewPaneClosure1x3x1x1x2x1(recordKind),
                )
            }
            // The Box is the parent the DropdownMenu positions itself against, so the menu opens
            // below the parish button rather than elsewhere on the card.
            Box(
                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The button's label is built from the session and the current parishID, so it
                // updates whenever the chosen parish changes.
                OutlinedButton(
                    onClick = ImportedMailPaneImportedMailReviewPaneClosure1x3x1x2x1x1(parishMenuOpen),
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = FieldColors.accentText),
                    border = BorderStroke(1.dp, FieldColors.accent.copy(alpha = 0.25f)),
                    content = { ImportedMailPaneImportedMailReviewPaneClosure1x3x1x2x2(session, parishID).invoke(this) },
                )
                // Visibility follows parishMenuOpen alone, and the dismiss handler and the menu
                // items receive that same flag.
                DropdownMenu(
                    expanded = parishMenuOpen.value,
                    onDismissRequest = ImportedMailPaneImportedMailReviewPaneClosure1x3x1x2x3x1(parishMenuOpen),
                    containerColor = Color.White,
                    content = { ImportedMailPaneImportedMailReviewPaneClosure1x3x1x2x4(parishID, session, parishMenuOpen).invoke(this) },
                )
            }
            // The text cannot be edited while saving is true, so the title cannot change during a
            // save.
            NotificationReviewField(
                label = "Title",
                value = summary.value,
                enabled = !saving.value,
                onValueChange = ImportedMailPaneImportedMailReviewPaneClosure1x3x1x3x1(summary),
            )
            // The location field follows the same saving lock and writes its own state through its
            // own handler.
            NotificationReviewField(
                label = "Location",
                value = locationText.value,
                enabled = !saving.value,
                onValueChange = ImportedMailPaneImportedMailReviewPaneClosure1x3x1x4x1(locationText),
            )
        }
    }
}
