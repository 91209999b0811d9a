// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the responsibilities area. A responsibility is stored as one record in the form of the app's
// RemoteResponsibility, with its projects (scopes), updates, actions and key dates as lists inside it.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/** Adds `part` to the responsibility's `list`, stores it and returns the stored responsibility. */
private fun added(store: StandInStore, request: Request, list: String, part: JsonObject): JsonObject {
    val responsibility = request.storedRecord(store, "responsibility")
    return store.save(request.account, "responsibility", responsibility.changed(list to JsonArray(responsibility[list]?.jsonArray.orEmpty() + part)))
}

private fun part(store: StandInStore, request: Request, vararg fields: Pair<String, JsonElement>) = newRecord(store, request.json + fields)

fun RouteTable.responsibilityRoutes(store: StandInStore) {
    get("/api/mobile/responsibilities") { request -> ok("responsibilities" to JsonArray(store.records(request.account, "responsibility"))) }

    post("/api/mobile/responsibilities") { request ->
        request.requiredField("title")
        val empty = JsonArray(emptyList())
        val fields = request.json + mapOf("status" to JsonPrimitive("active"), "projects" to empty, "updates" to empty, "actions" to empty, "key_dates" to empty)
        ok("responsibility" to store.save(request.account, "responsibility", newRecord(store, fields)))
    }

    // An edit keeps the responsibility's id, client_sync_id and parts.
    put("/api/mobile/responsibilities/{id}") { request ->
        request.requiredField("title")
        val responsibility = JsonObject(request.storedRecord(store, "responsibility") + (request.json - "client_sync_id")).changed()
        ok("responsibility" to store.save(request.account, "responsibility", responsibility))
    }

    // Archiving keeps the responsibility, with its status and the time it was archived.
    delete("/api/mobile/responsibilities/{id}") { request ->
        val responsibility = request.storedRecord(store, "responsibility")
            .changed("status" to JsonPrimitive("archived"), "archived_at" to JsonPrimitive(timestamp()))
        ok("responsibility" to store.save(request.account, "responsibility", responsibility))
    }

    post("/api/mobile/responsibilities/{id}/projects") { request ->
        request.requiredField("title")
        val project = part(store, request, "type" to JsonPrimitive("workstream"), "status" to JsonPrimitive("active"), "attachments" to JsonArray(emptyList()))
        added(store, request, "projects", project)
        ok("project" to project)
    }

    post("/api/mobile/responsibilities/{id}/updates") { request ->
        val update = part(store, request, "occurred_at" to JsonPrimitive(timestamp()))
        added(store, request, "updates", update)
        ok("update" to update)
    }

    post("/api/mobile/responsibilities/{id}/actions") { request ->
        request.requiredField("title")
        val action = part(store, request, "status" to JsonPrimitive("todo"))
        added(store, request, "actions", action)
        ok("action" to action)
    }

    post("/api/mobile/responsibilities/{id}/key-dates") { request ->
        request.requiredField("due_date")
        ok("responsibility" to added(store, request, "key_dates", part(store, request)))
    }

    post("/api/mobile/responsibilities/{id}/actions/{action}/complete") { request ->
        val actionId = request.params.getValue("action")
        val responsibility = request.storedRecord(store, "responsibility").editPart(listOf("actions" to actionId)) {
            it.changed("status" to JsonPrimitive("done"), "completed_at" to JsonPrimitive(timestamp()))
        }
        store.save(request.account, "responsibility", responsibility.changed())
        ok("action" to responsibility.getValue("actions").jsonArray.first { it.jsonObject.stringField("id") == actionId })
    }

    attachmentRoutes(store, "responsibility", "/api/mobile/responsibilities/{id}/projects/{project}", listOf("projects" to "project"))
}
