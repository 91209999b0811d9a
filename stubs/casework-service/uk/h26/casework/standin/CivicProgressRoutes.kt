// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the civic progress area; each acknowledgement of milestones is kept as a record of the account.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonArray

fun RouteTable.civicProgressRoutes(store: StandInStore) {
    post("/api/mobile/civic-progress/acknowledgements") { request ->
        val milestones = request.json["milestone_ids"] as? JsonArray ?: fail(400, "The field milestone_ids is required.")
        store.save(request.account, "civic_progress_acknowledgement", newRecord(store, mapOf("milestone_ids" to milestones)))
        ok()
    }
}
