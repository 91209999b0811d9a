/*
 * Lists the work state's unarchived expenses as cards and puts one form below them that either
 * logs a new expense or edits the expense picked with a card's Edit button. The form fields are
 * remembered local state. A non-null editing entity puts the form in edit mode, hides receipt
 * capture, and sends Save to updateExpense instead of queueExpense. Save validates the purpose and
 * amount, builds an ExpenseDraftInput, and hands the view model a clear lambda that resets the
 * form. Validation text and the work state's error and status messages show at the bottom.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.local.ExpenseDraftInput
import uk.h26.casework.field.core.local.FieldExpenseEntity
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * The Expenses Log pane: the role's expenses, and a form logging one with its receipt photos
 * (queued on the phone and synced at once) or editing one (sent to the service; its receipts stay).
 */
@Composable
internal fun ExpensesPane(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    // Read again on each composition, so the cards and messages below follow whatever snapshot
    // this read returns.
    val state = workViewModel.state.value
    val client = sessionViewModel.client
    // Null means Save creates a new expense, and a non-null entity means Save updates that entity.
    // A card's Edit button sets it, and only the clear lambda sets it back to null. These are
    // plain remember values, so they do not outlive the pane leaving composition.
    var editing by remember { mutableStateOf<FieldExpenseEntity?>(null) }
    // Defaults to today's date in ISO yyyy-MM-dd form, from LocalDate.toString. The clear lambda
    // does not reset it, so the last date entered carries into the next expense.
    var expenseDate by remember { mutableStateOf(LocalDate.now().toString()) }
    var category by remember { mutableStateOf("") }
    var amount by remember { mutableStateOf("") }
    var purpose by remember { mutableStateOf("") }
    var payee by remember { mutableStateOf("") }
    var receipts by remember { mutableStateOf(listOf<String>()) }
    var message by remember { mutableStateOf("") }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Expenses with archivedAt set are hidden. All others show in the order the state holds
        // them.
        state.expenses.filter { it.archivedAt == null }.forEach { expense ->
            Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp))) {
                Text("${expense.purpose} · ${poundsText(expense.amountPence)}", style = MaterialTheme.typography.titleMedium)
                // Blank date, category or payee parts are dropped so the line has no empty
                // separators. For example, a blank category gives "date · payee".
                Text(listOf(expense.expenseDate, expense.category, expense.payee).filter { it.isNotBlank() }.joinToString(" · "))
                Text("Receipts: ${expense.attachmentCount}")
                Row {
                    // Copies the expense into the form fields. The amount goes back through
                    // poundsText with a leading £ removed, so the field holds only the figure.
                    // Receipts and the validation message are left as they are.
                    TextButton(onClick = {
                        editing = expense
                        expenseDate = expense.expenseDate
                        category = expense.category
                        amount = poundsText(expense.amountPence).removePrefix("£")
                        purpose = expense.purpose
                        payee = expense.payee
                    }) { Text("Edit expense") }
                    // Archives at once, with no confirmation step, using the session's CSRF token.
                    TextButton(onClick = { workViewModel.archiveExpense(expense, client, session.csrfToken) }) { Text("Archive expense") }
                }
            }
        }
        Text(if (editing == null) "New expense" else "Edit expense", style = MaterialTheme.typography.titleMedium)
        OutlinedTextField(expenseDate, { expenseDate = it }, label = { Text("Date (YYYY-MM-DD)") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(category, { category = it }, label = { Text("Category") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(amount, { amount = it }, label = { Text("Amount (£)") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(purpose, { purpose = it }, label = { Text("Purpose") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(payee, { payee = it }, label = { Text("Payee") }, modifier = Modifier.fillMaxWidth())
        // Receipt capture appears only for a new expense, so an edit cannot add receipts here. A
        // limit of Int.MAX_VALUE puts no practical cap on the number of photos.
        if (editing == null) {
            CapturePhotos(receipts, limit = Int.MAX_VALUE, onAdded = { receipts = receipts + it.path }, onRemoved = { receipts = receipts - it })
        }
        FieldPrimaryButton("Save expense", modifier = Modifier.fillMaxWidth()) {
            // A null result means the amount text was rejected, and that blocks the save.
            val pence = penceFromPounds(amount)
            // Purpose is checked first, so when both the purpose and the amount are bad, only the
            // purpose message shows.
            message = when {
                purpose.isBlank() -> "Enter what the expense was for."
                pence == null -> AMOUNT_MESSAGE
                else -> ""
            }
            // The explicit pence == null test lets pence smart-cast to non-null for the input
            // below.
            if (message.isNotBlank() || pence == null) return@FieldPrimaryButton
            // Copied into a local val because the delegated editing property cannot be smart-cast
            // in the branch further down.
            val expense = editing
            // Location and notes have no fields in this form. On an edit they are carried over
            // from the existing expense, and for a new expense they are empty. The role id and
            // label are null when there is no active role.
            val input = ExpenseDraftInput(
                expenseDate = expenseDate.trim(),
                category = category.trim(),
                amountPence = pence,
                purpose = purpose.trim(),
                payee = payee.trim(),
                location = expense?.location.orEmpty(),
                notes = expense?.notes.orEmpty(),
                receiptPhotoPaths = receipts,
                createdRoleAssignmentID = session.activeRole?.id,
                createdRoleLabel = session.activeRole?.compactLabel,
            )
            // Handed to queueExpense or updateExpense rather than run here, so the form resets
            // only when the view model invokes it. The date and the message are not reset.
            val clear = {
                editing = null
                category = ""
                amount = ""
                purpose = ""
                payee = ""
                receipts = emptyList()
            }
            if (expense == null) {
                workViewModel.queueExpense(input, client, session.csrfToken, clear)
            } else {
                workViewModel.updateExpense(expense, input, client, session.csrfToken, clear)
            }
        }
        // The local validation text is shown alongside the work state's errorMessage.
        CaptureMessages(message, state.errorMessage)
        if (state.statusMessage.isNotBlank()) Text(state.statusMessage)
    }
}
