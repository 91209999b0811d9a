// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the civic progress area; each acknowledgement of milestones is kept as a record of the account,
// and the progress is counted from the account's own records, with the milestones it has reached.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

fun RouteTable.civicProgressRoutes(store: StandInStore) {
    get("/api/mobile/civic-progress") { request ->
        val account = request.account
        val acknowledged = store.records(account, "civic_progress_acknowledgement")
            .flatMap { record -> record["milestone_ids"]?.jsonArray.orEmpty().map { it.jsonPrimitive.content } }
        val walks = store.records(account, "division_walk")
        val issues = store.records(account, "issue")
        // Each milestone (id, title, detail) counts once the account's records reach it.
        val reached = listOfNotNull(
            Triple("division_set_up", "Division set up", account.divisionName).takeIf { account.parishes.isNotEmpty() },
            Triple("first_issue", "First issue reported", issues.firstOrNull()?.stringField("title").orEmpty()).takeIf { issues.isNotEmpty() },
            Triple("first_walk", "First division walk", walks.firstOrNull()?.stringField("road_name").orEmpty()).takeIf { walks.isNotEmpty() },
        )
        json(buildJsonObject {
            put("ok", true)
            put("role_id", account.activeRoleId)
            putJsonObject("metrics") {
                put("walk_count", walks.size)
                put("active_records", issues.count { it.stringField("archived_at").isEmpty() })
                put("meetings", store.records(account, "meeting").size)
            }
            put("milestones", JsonArray(reached.map { (id, title, detail) ->
                buildJsonObject { put("id", id); put("title", title); put("detail", detail); put("acknowledged", id in acknowledged) }
            }))
            put("generated_at", timestamp())
        })
    }

    post("/api/mobile/civic-progress/acknowledgements") { request ->
        val milestones = request.json["milestone_ids"] as? JsonArray ?: fail(400, "The field milestone_ids is required.")
        store.save(request.account, "civic_progress_acknowledgement", newRecord(store, mapOf("milestone_ids" to milestones)))
        ok()
    }
}
