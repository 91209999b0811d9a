// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the notebook area; a note is stored as the app sends it (MobileNotePayload), in the form of RemoteNote.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonObject

fun RouteTable.notebookRoutes(store: StandInStore) {
    post("/api/mobile/notes") { request ->
        ok("note" to store.save(request.account, "notebook", newRecord(store, request.json)))
    }

    // An edit keeps the note's own client_sync_id.
    put("/api/mobile/notes/{id}") { request ->
        val note = request.storedRecord(store, "notebook")
        ok("note" to store.save(request.account, "notebook", JsonObject(note + (request.json - "client_sync_id")).changed()))
    }

    delete("/api/mobile/notes/{id}") { request ->
        if (!store.remove(request.account, "notebook", request.params.getValue("id"))) fail(404, "That note is not on this service.")
        ok()
    }
}
