// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the contacts area; a contact is stored as the app sends it (MobileContactPayload), in the form of
// RemoteContact.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

fun RouteTable.contactRoutes(store: StandInStore) {
    get("/api/mobile/contacts") { request -> ok("contacts" to JsonArray(store.records(request.account, "contact"))) }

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
