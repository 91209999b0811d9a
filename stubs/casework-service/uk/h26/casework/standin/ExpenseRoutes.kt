// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the expenses area; an expense comes as a multipart form with its receipts and is stored in the
// form of the app's RemoteExpense, the receipts as its files.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

fun RouteTable.expenseRoutes(store: StandInStore) {
    post("/api/mobile/expenses") { request ->
        request.requiredField("purpose")
        val amount = request.field("amount_pence")?.toIntOrNull() ?: fail(400, "The amount must be a whole number of pence.")
        val receipts = request.form.files.map { store.keepFile(it) }
        val fields = request.formFields() + mapOf("amount_pence" to JsonPrimitive(amount), "attachments" to JsonArray(receipts))
        ok("expense" to store.save(request.account, "expense", newRecord(store, fields)))
    }
}
