// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the division walks area; a walk is stored as the app sends it (DivisionWalkPayload), in the form
// of RemoteDivisionWalk, which is also the answer.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

private fun parishName(account: Account, parishId: String) =
    JsonPrimitive(account.parishes.firstOrNull { it.stringField("id") == parishId }?.stringField("name").orEmpty())

fun RouteTable.divisionWalkRoutes(store: StandInStore) {
    post("/api/mobile/division-walks") { request ->
        request.requiredField("road_name")
        val fields = request.json + ("parish_name" to parishName(request.account, request.field("parish_id").orEmpty()))
        json(store.save(request.account, "division_walk", newRecord(store, fields)))
    }

    // An edit keeps the walk's own client_sync_id; the app sends the walk's id there.
    put("/api/mobile/division-walks/{id}") { request ->
        val walk = request.storedRecord(store, "division_walk")
        val fields = request.json - "client_sync_id" + ("parish_name" to parishName(request.account, request.field("parish_id").orEmpty()))
        json(store.save(request.account, "division_walk", JsonObject(walk + fields).changed()))
    }
}
