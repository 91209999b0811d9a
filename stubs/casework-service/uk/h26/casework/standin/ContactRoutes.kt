// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the contacts area; a contact is stored as the app sends it (MobileContactPayload), in the form of
// RemoteContact. Its history is read from the issues and updates that link it or name it on an action.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

private fun JsonObject.list(name: String): List<JsonObject> = (this[name] as? JsonArray).orEmpty().map { it.jsonObject }

/** Whether this record or action names the contact, by contact_id or by its contact object. */
private fun JsonObject.names(contactId: String) =
    stringField("contact_id") == contactId || (this["contact"] as? JsonObject)?.stringField("id") == contactId

/** The actions of a record that name the contact, each with the record's id and summary under `prefix`. */
private fun actionsNaming(records: List<JsonObject>, list: String, contactId: String, prefix: String, summary: String): List<JsonElement> =
    records.flatMap { record ->
        record.list(list).filter { it.names(contactId) }.map {
            JsonObject(it + ("${prefix}_id" to record.getValue("id")) + ("${prefix}_summary" to JsonPrimitive(record.stringField(summary))))
        }
    }

fun RouteTable.contactRoutes(store: StandInStore) {
    get("/api/mobile/contacts") { request -> ok("contacts" to JsonArray(store.records(request.account, "contact"))) }

    get("/api/mobile/contacts/{id}") { request ->
        val contact = request.storedRecord(store, "contact")
        val id = contact.stringField("id")
        val issues = store.records(request.account, "issue")
        val updates = store.records(request.account, "update")
        ok(
            "contact" to contact,
            "linked_issues" to JsonArray(issues.filter { issue -> issue.list("contacts").any { it.stringField("id") == id } }),
            "linked_updates" to JsonArray(updates.filter { update -> update.names(id) || update.list("linked_contacts").any { it.stringField("id") == id } }),
            "issue_actions" to JsonArray(actionsNaming(issues, "actions", id, "issue", "title")),
            "update_actions" to JsonArray(actionsNaming(updates, "items", id, "update", "summary")),
        )
    }

    // With deduplicate, a contact with the same email (or, without one, the same name and phone) is answered instead.
    post("/api/mobile/contacts") { request ->
        val name = request.requiredField("name")
        val email = request.field("email").orEmpty()
        val same = store.records(request.account, "contact").firstOrNull {
            if (email.isNotBlank()) it.stringField("email").equals(email, ignoreCase = true)
            else it.stringField("name") == name && it.stringField("phone") == request.field("phone").orEmpty()
        }
        if (request.field("deduplicate") == "true" && same != null) return@post ok("contact" to same)
        ok("contact" to store.save(request.account, "contact", newRecord(store, request.json - "deduplicate")))
    }

    put("/api/mobile/contacts/{id}") { request ->
        val contact = request.storedRecord(store, "contact")
        ok("contact" to store.save(request.account, "contact", JsonObject(contact + (request.json - "deduplicate" - "client_sync_id")).changed()))
    }

    delete("/api/mobile/contacts/{id}") { request ->
        if (!store.remove(request.account, "contact", request.params.getValue("id"))) fail(404, "That contact is not on this service.")
        ok()
    }
}
