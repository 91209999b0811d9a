// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the notebook area; a note is stored as the app sends it (MobileNotePayload), in the form of RemoteNote.
package uk.h26.casework.standin

fun RouteTable.notebookRoutes(store: StandInStore) {
    post("/api/mobile/notes") { request ->
        ok("note" to store.save(request.account, "notebook", newRecord(store, request.json)))
    }
}
