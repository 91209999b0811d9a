/*
 * Converts money between typed text and whole pence and lays out the Member Funds pane.
 * MemberFundsPane shows each unarchived fund through MemberFundCard and owns one form, used both
 * for a new fund and for the fund being edited; each MemberFundCard owns its own allocation form.
 * Both forms validate amounts with penceFromPounds and put problems in a local message. Their
 * fields clear only when the view model calls the clear callback passed to it. When an amount goes
 * back into a field, the pound sign is stripped so that it parses again.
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
import java.math.BigDecimal
import java.time.LocalDate
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.local.FieldMemberFundAllocationEntity
import uk.h26.casework.field.core.local.FieldMemberFundEntity
import uk.h26.casework.field.core.local.MemberFundAllocationDraftInput
import uk.h26.casework.field.core.local.MemberFundDraftInput
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/** Pounds as typed ("12.50", "£12") in whole pence; null when it is not an amount. */
internal fun penceFromPounds(text: String): Int? =
    text.trim().removePrefix("£").toBigDecimalOrNull()?.takeIf { it.scale() <= 2 }?.movePointRight(2)?.toInt()

/**
 * Example: 1250 gives "£12.50", 1200 gives "£12.00" and 5 gives "£0.05". Moving the point two
 * places on a whole number always leaves two decimals.
 */
internal fun poundsText(pence: Int): String = "£" + BigDecimal(pence).movePointLeft(2).toPlainString()

/**
 * Shown whenever penceFromPounds returns null. For example, "12.505" has three decimals and
 * "twelve" does not parse, while "£12" gives 1200 pence and "12.50" gives 1250.
 */
internal const val AMOUNT_MESSAGE = "Enter the amount in pounds, like 12.50."

/**
 * Each status is both the value and the label in the allocation form's choice; a new form starts
 * on planned.
 */
private val allocationStatuses = listOf("planned", "committed", "paid", "withdrawn")

/**
 * The Member Funds pane: the role's funds with their totals and allocations. New funds and
 * allocations are queued on the phone and synced at once; edits, archiving and deleting an
 * allocation go to the service.
 */
@Composable
internal fun MemberFundsPane(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
) {
    val state = workViewModel.state.value
    val client = sessionViewModel.client
    // A null value means the form creates a new fund.
    var editingFund by remember { mutableStateOf<FieldMemberFundEntity?>(null) }
    var name by remember { mutableStateOf("") }
    var financialYear by remember { mutableStateOf("") }
    var startingAmount by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Archived funds are hidden. Each card receives only the allocations whose fundLocalID
        // matches the fund.
        state.memberFunds.filter { it.archivedAt == null }.forEach { fund ->
            MemberFundCard(
                fund,
                state.memberFundAllocations.filter { it.fundLocalID == fund.localID },
                session,
                sessionViewModel,
                workViewModel,
                onEdit = {
                    editingFund = fund
                    name = fund.name
                    financialYear = fund.financialYear
                    startingAmount = poundsText(fund.startingAmountPence).removePrefix("£")
                },
            )
        }
        Text(if (editingFund == null) "New fund" else "Edit fund", style = MaterialTheme.typography.titleMedium)
        OutlinedTextField(name, { name = it }, label = { Text("Fund name") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(financialYear, { financialYear = it }, label = { Text("Financial year") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(startingAmount, { startingAmount = it }, label = { Text("Starting amount (£)") }, modifier = Modifier.fillMaxWidth())
        FieldPrimaryButton("Save fund", modifier = Modifier.fillMaxWidth()) {
            val pence = penceFromPounds(startingAmount)
            message = when {
                name.isBlank() -> "Enter the fund's name."
                pence == null -> AMOUNT_MESSAGE
                else -> ""
            }
            // pence is tested again so the compiler treats it as non-null below; the message check
            // already covers that case.
            if (message.isNotBlank() || pence == null) return@FieldPrimaryButton
            val fund = editingFund
            // Start and end dates, rules and notes are not on this form. An edit carries over the
            // fund's own values, and a new fund gets empty ones. The creating role is null when
            // there is no active role.
            val input = MemberFundDraftInput(
                name = name.trim(),
                financialYear = financialYear.trim(),
                startingAmountPence = pence,
                startsOn = fund?.startsOn.orEmpty(),
                endsOn = fund?.endsOn.orEmpty(),
                rules = fund?.rules.orEmpty(),
                notes = fund?.notes.orEmpty(),
                createdRoleAssignmentID = session.activeRole?.id,
                createdRoleLabel = session.activeRole?.compactLabel,
            )
            val clear = {
                editingFund = null
                name = ""
                financialYear = ""
                startingAmount = ""
            }
            // editingFund decides between queuing a new fund and updating this one. The fields
            // stay filled until the view model calls clear.
            if (fund == null) {
                workViewModel.queueMemberFund(input, client, session.csrfToken, clear)
            } else {
                workViewModel.updateMemberFund(fund, input, client, session.csrfToken, clear)
            }
        }
        CaptureMessages(message, state.errorMessage)
        if (state.statusMessage.isNotBlank()) Text(state.statusMessage)
    }
}

/** One fund: its totals, its allocations, and the form adding or editing one of them. */
@Composable
private fun MemberFundCard(
    fund: FieldMemberFundEntity,
    allocations: List<FieldMemberFundAllocationEntity>,
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    onEdit: () -> Unit,
) {
    val client = sessionViewModel.client
    // Totals come from memberFundTotals over this fund's allocations, and Remaining is shown
    // against the starting amount.
    val totals = memberFundTotals(fund, allocations)
    // null: no form; an allocation: editing it; the fund's own id stands for a new allocation.
    var formFor by remember { mutableStateOf<String?>(null) }
    var recipient by remember { mutableStateOf("") }
    var purpose by remember { mutableStateOf("") }
    // Defaults to today's date in ISO form, matching the field's YYYY-MM-DD hint.
    var allocationDate by remember { mutableStateOf(LocalDate.now().toString()) }
    var amount by remember { mutableStateOf("") }
    var status by remember { mutableStateOf("planned") }
    var message by remember { mutableStateOf("") }
    Column(modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(16.dp)), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(listOf(fund.name, fund.financialYear).filter { it.isNotBlank() }.joinToString(" · "), style = MaterialTheme.typography.titleMedium)
        Text("Remaining ${poundsText(totals.remainingPence)} of ${poundsText(fund.startingAmountPence)}")
        Text(
            "Planned ${poundsText(totals.plannedPence)} · Committed ${poundsText(totals.committedPence)} · " +
                "Paid ${poundsText(totals.paidPence)} · Withdrawn ${poundsText(totals.withdrawnPence)}",
        )
        allocations.forEach { allocation ->
            Text("${allocation.recipient}: ${allocation.purpose} · ${poundsText(allocation.amountPence)} · ${allocation.status}")
            Row {
                // Fills the form from the allocation and points formFor at its local ID, which
                // switches the card to editing that allocation.
                TextButton(onClick = {
                    formFor = allocation.localID
                    recipient = allocation.recipient
                    purpose = allocation.purpose
                    allocationDate = allocation.allocationDate
                    amount = poundsText(allocation.amountPence).removePrefix("£")
                    status = allocation.status
                }) { Text("Edit allocation") }
                // Deletes straight away, without opening the form.
                TextButton(onClick = { workViewModel.deleteMemberFundAllocation(fund, allocation, client, session.csrfToken) }) {
                    Text("Delete allocation")
                }
            }
        }
        // When formFor holds the fund's ID, or an ID with no matching allocation in this list,
        // editing is null and a save queues a new allocation.
        val editing = allocations.firstOrNull { it.localID == formFor }
        // The fund's own actions show only while no allocation form is open.
        if (formFor == null) {
            Row {
                TextButton(onClick = { formFor = fund.localID }) { Text("Add allocation") }
                TextButton(onClick = onEdit) { Text("Edit fund") }
                TextButton(onClick = { workViewModel.archiveMemberFund(fund, client, session.csrfToken) }) { Text("Archive fund") }
            }
        } else {
            OutlinedTextField(recipient, { recipient = it }, label = { Text("Recipient") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(purpose, { purpose = it }, label = { Text("Purpose") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(allocationDate, { allocationDate = it }, label = { Text("Allocation date (YYYY-MM-DD)") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(amount, { amount = it }, label = { Text("Amount (£)") }, modifier = Modifier.fillMaxWidth())
            CaptureChoice("Status", allocationStatuses.map { it to it }, status) { status = it }
            FieldPrimaryButton("Save allocation", modifier = Modifier.fillMaxWidth()) {
                val pence = penceFromPounds(amount)
                message = when {
                    recipient.isBlank() -> "Enter who the allocation is for."
                    pence == null -> AMOUNT_MESSAGE
                    else -> ""
                }
                if (message.isNotBlank() || pence == null) return@FieldPrimaryButton
                // Notes carry over from the edited allocation, since the form has no notes field;
                // a new allocation gets empty notes.
                val input = MemberFundAllocationDraftInput(recipient.trim(), purpose.trim(), allocationDate.trim(), pence, status, editing?.notes.orEmpty())
                val clear = {
                    formFor = null
                    recipient = ""
                    purpose = ""
                    amount = ""
                    status = "planned"
                }
                // A matched allocation is updated; otherwise a new allocation is queued for this
                // fund.
                if (editing == null) {
                    workViewModel.queueMemberFundAllocation(fund, input, client, session.csrfToken, clear)
                } else {
                    workViewModel.updateMemberFundAllocation(fund, editing, input, client, session.csrfToken, clear)
                }
            }
            // Cancel only closes the form; the fields and the message keep their values.
            TextButton(onClick = { formFor = null }) { Text("Cancel") }
            // The validation message shows only while the form is open.
            if (message.isNotBlank()) Text(message, color = FieldColors.danger)
        }
    }
}
