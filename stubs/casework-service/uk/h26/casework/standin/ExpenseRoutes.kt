// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the expenses area; an expense comes as a multipart form with its receipts and is stored in the
// form of the app's RemoteExpense, the receipts as its files.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

fun RouteTable.expenseRoutes(store: StandInStore) {
    post("/api/mobile/expenses") { request ->
        request.requiredField("purpose")
        val amount = request.field("amount_pence")?.toIntOrNull() ?: fail(400, "The amount must be a whole number of pence.")
        val receipts = request.form.files.map { store.keepFile(it) }
        val fields = request.formFields() + mapOf("amount_pence" to JsonPrimitive(amount), "attachments" to JsonArray(receipts))
        ok("expense" to store.save(request.account, "expense", newRecord(store, fields)))
    }

    // An edit keeps the expense's id, client_sync_id, receipts and archived_at.
    put("/api/mobile/expenses/{id}") { request ->
        request.requiredField("purpose")
        val expense = JsonObject(request.storedRecord(store, "expense") + (request.json - "client_sync_id" - "attachments")).changed()
        ok("expense" to store.save(request.account, "expense", expense))
    }

    // Archiving keeps the expense, with the time it was archived.
    delete("/api/mobile/expenses/{id}") { request ->
        val expense = request.storedRecord(store, "expense").changed("archived_at" to JsonPrimitive(timestamp()))
        ok("expense" to store.save(request.account, "expense", expense))
    }
}
