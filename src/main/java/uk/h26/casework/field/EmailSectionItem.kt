/*
 * Adds one lazy-list item that renders an "Email" form section with four text fields bound to the
 * shared edits state. Each field reads its value from editsState and writes changes back through
 * its own edit function object. busyState disables every field while work is pending. Both states
 * are read through delegated properties inside the item content, so the item recomposes when
 * either one changes.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import uk.h26.casework.field.core.model.NotificationEmailEdits

internal class EmailSectionItem(
    private val editsState: MutableState<NotificationEmailEdits>,
    private val busyState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            val edits by editsState
            val isBusy by busyState
            EditorFormSection("Email") {
                Column(
                    modifier = Modifier.padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    NotificationReviewField(
                        label = "Subject",
                        value = edits.subject,
                        enabled = !isBusy,
                        onValueChange = remember(editsState) {
                            SubjectEdit(
                                editsState,
                            )
                        },
                    )
                    NotificationReviewField(
                        label = "Sender name",
                        value = edits.senderName,
                        enabled = !isBusy,
                        onValueChange = remember(editsState) {
                            SenderNameEdit(
                                editsState,
                            )
                        },
                    )
                    NotificationReviewField(
                        label = "Sender email",
                        value = edits.senderEmail,
                        enabled = !isBusy,
                        onValueChange = remember(editsState) {
                            SenderEmailEdit(
                                editsState,
                            )
                        },
                    )
                    // The body is the only field given minLines, so it shows at least six lines
                    // for longer email text.
                    NotificationReviewField(
                        label = "Email text",
                        value = edits.body,
                        minLines = 6,
                        enabled = !isBusy,
                        onValueChange = remember(editsState) {
                            EmailTextEdit(
                                editsState,
                            )
                        },
                    )
                }
            }
        }
    }
}
