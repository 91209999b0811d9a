// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the division walks area; a walk is stored as the app sends it (DivisionWalkPayload), in the form
// of RemoteDivisionWalk, which is also the answer. Each account's division holds a few road sections
// with their geometry (three roads in North Walsham), whose coverage is read from the account's walks.
package uk.h26.casework.standin

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.cos
import kotlin.math.hypot
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

private fun parishName(account: Account, parishId: String) =
    JsonPrimitive(account.parishes.firstOrNull { it.stringField("id") == parishId }?.stringField("name").orEmpty())

/** The division's roads: a name and its sections, each a line of (latitude, longitude) points. */
private val divisionRoads = listOf(
    "Mill Lane" to listOf(listOf(52.8218 to 1.3850, 52.8218 to 1.3890), listOf(52.8218 to 1.3890, 52.8218 to 1.3930)),
    "Church Street" to listOf(listOf(52.8250 to 1.3900, 52.8265 to 1.3901, 52.8280 to 1.3902)),
    "Market Street" to listOf(listOf(52.8190 to 1.3860, 52.8190 to 1.3900)),
)

private fun lineMeters(points: List<Pair<Double, Double>>) = points.zipWithNext().sumOf { (a, b) ->
    hypot((b.first - a.first) * 111_320.0, (b.second - a.second) * 111_320.0 * cos(Math.toRadians(a.first)))
}

/**
 * The account's road sections as RemoteDivisionWalkRoadSection, with their geometry when asked: a
 * section's last walk is the latest walk naming it; under 6 months it is current, under 12 due a
 * revisit, else overdue.
 */
private fun roadSections(account: Account, walks: List<JsonObject>, withGeometry: Boolean): List<JsonObject> {
    val parish = account.parishes.firstOrNull()
    return divisionRoads.flatMap { (road, sections) ->
        sections.mapIndexed { index, points ->
            val id = "${account.id}-${road.lowercase().replace(' ', '-')}-${index + 1}"
            val lastWalked = walks.filter { walk -> walk["road_section_ids"]?.jsonArray.orEmpty().any { it.jsonPrimitive.content == id } }
                .mapNotNull { runCatching { LocalDate.parse(it.stringField("walked_on")) }.getOrNull() }.maxOrNull()
            val months = lastWalked?.let { ChronoUnit.MONTHS.between(it, LocalDate.now()).toInt() }
            val meters = lineMeters(points)
            val fields = mutableMapOf<String, JsonElement>(
                "id" to JsonPrimitive(id),
                "source" to JsonPrimitive("stand-in"),
                "parish_id" to JsonPrimitive(parish?.stringField("id")),
                "parish_name" to JsonPrimitive(parish?.stringField("name").orEmpty()),
                "road_name" to JsonPrimitive(road),
                "length_meters" to JsonPrimitive(meters),
                "length_miles" to JsonPrimitive(meters / 1_609.344),
                "centroid_latitude" to JsonPrimitive(points.map { it.first }.average()),
                "centroid_longitude" to JsonPrimitive(points.map { it.second }.average()),
                "last_walked_on" to JsonPrimitive(lastWalked?.toString()),
                "months_since_walked" to JsonPrimitive(months),
                "status" to JsonPrimitive(
                    when {
                        months == null -> "not_walked"
                        months < 6 -> "current"
                        months < 12 -> "revisit"
                        else -> "overdue"
                    },
                ),
            )
            if (withGeometry) {
                fields["geometry"] = JsonObject(mapOf(
                    "type" to JsonPrimitive("LineString"),
                    "coordinates" to JsonArray(points.map { (lat, lng) -> JsonArray(listOf(JsonPrimitive(lng), JsonPrimitive(lat))) }),
                ))
            }
            JsonObject(fields)
        }
    }
}

fun RouteTable.divisionWalkRoutes(store: StandInStore) {
    get("/api/mobile/division-walks/road-sections") { request ->
        val sections = roadSections(request.account, store.records(request.account, "division_walk"), request.query["include_geometry"] == "1")
        val walked = sections.filter { it.stringField("status") != "not_walked" }
        fun miles(of: List<JsonObject>) = JsonPrimitive(of.sumOf { it.stringField("length_miles").toDouble() })
        fun count(status: String) = JsonPrimitive(sections.count { it.stringField("status") == status })
        ok(
            "road_sections" to JsonArray(sections),
            "summary" to JsonObject(mapOf(
                "unique_road_count" to JsonPrimitive(sections.map { it.stringField("road_name") }.distinct().size),
                "road_section_count" to JsonPrimitive(sections.size),
                "total_miles" to miles(sections),
                "walked_section_count" to JsonPrimitive(walked.size),
                "walked_miles" to miles(walked),
                "current_count" to count("current"),
                "revisit_count" to count("revisit"),
                "overdue_count" to count("overdue"),
                "not_walked_count" to count("not_walked"),
            )),
        )
    }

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

    delete("/api/mobile/division-walks/{id}") { request ->
        if (!store.remove(request.account, "division_walk", request.params.getValue("id"))) fail(404, "That walk is not on this service.")
        ok()
    }
}
