// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the sync area, that is the pull (a bootstrap listing every live record of the account, then the
// changes after a cursor, read from the change log), and the helpers the areas share to turn what
// the app sends into stored records.
package uk.h26.casework.standin

import java.time.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** The entity types the pull carries, in the order a bootstrap lists them (funds before their allocations). */
private val pulledTypes = listOf("issue", "update", "notebook", "meeting", "division_walk", "member_fund", "member_fund_allocation", "expense")

private const val PAGE_SIZE = 100

fun timestamp(): String = Instant.now().toString()

fun JsonObject.stringField(name: String): String = this[name]?.jsonPrimitive?.contentOrNull.orEmpty()

/** A new record: the fields the app sent, with the service's id and timestamps. */
fun newRecord(store: StandInStore, fields: Map<String, JsonElement>): JsonObject {
    val now = JsonPrimitive(timestamp())
    return JsonObject(fields + mapOf("id" to JsonPrimitive(store.newId()), "created_at" to now, "updated_at" to now))
}

/** The record with some fields replaced and updated_at moved on. */
fun JsonObject.changed(vararg fields: Pair<String, JsonElement>): JsonObject =
    JsonObject(this + fields + ("updated_at" to JsonPrimitive(timestamp())))

/** The text fields of a multipart form as sent, the CSRF token aside. */
fun Request.formFields(): Map<String, JsonElement> =
    form.fields.filter { it.first != "csrf_token" }.associate { (name, value) -> name to JsonPrimitive(value) }

/** A field the app sends as JSON text (a list or an object), read back. */
fun Request.jsonField(name: String): JsonElement? = field(name)?.let { Json.parseToJsonElement(it) }

fun Request.numberField(name: String): JsonPrimitive = JsonPrimitive(field(name)?.toDoubleOrNull())

fun Request.booleanField(name: String): JsonPrimitive = JsonPrimitive(field(name) == "true")

/**
 * The record with the part that `path` leads to changed: each step names a list of objects and the
 * id of the one to go into; no step is the record itself.
 */
fun JsonObject.editPart(path: List<Pair<String, String>>, change: (JsonObject) -> JsonObject): JsonObject {
    if (path.isEmpty()) return change(this)
    val (list, id) = path.first()
    val items = this[list]?.jsonArray.orEmpty()
    if (items.none { it.jsonObject.stringField("id") == id }) fail(404, "That part of the record is not on this service.")
    return JsonObject(this + (list to JsonArray(items.map { if (it.jsonObject.stringField("id") == id) it.jsonObject.editPart(path.drop(1), change) else it })))
}

/** A stored record of the caller's account named by the route's `{id}`, or a 404. */
fun Request.storedRecord(store: StandInStore, entityType: String): JsonObject =
    store.record(account, entityType, params.getValue("id")) ?: fail(404, "That record is not on this service.")

fun ok(vararg fields: Pair<String, JsonElement>) = json(JsonObject(mapOf("ok" to JsonPrimitive(true)) + fields))

private fun change(sequence: Long?, entityType: String, entityId: String, operation: String, record: JsonObject?) = buildJsonObject {
    put("sequence", sequence?.toString())
    put("entity_type", entityType)
    put("entity_id", entityId)
    put("operation", operation)
    put("record", record ?: JsonNull)
}

fun RouteTable.syncRoutes(store: StandInStore) {
    get("/api/mobile/sync") { request ->
        val cursor = request.query["cursor"]?.toLongOrNull()
        if (cursor != null) {
            val changes = store.changesAfter(request.account, cursor)
            val page = changes.take(PAGE_SIZE)
            ok(
                "mode" to JsonPrimitive("delta"),
                "changes" to JsonArray(page.map { change(it.sequence, it.entityType, it.entityId, it.operation, it.record) }),
                "next_cursor" to JsonPrimitive("${page.lastOrNull()?.sequence ?: cursor}"),
                "has_more" to JsonPrimitive(changes.size > page.size),
            )
        } else {
            // A bootstrap's cursor is the log's end when it began, so what changes while it pages
            // comes in the first delta after it.
            val bootstrapCursor = request.query["bootstrap_cursor"]?.toLongOrNull() ?: store.changes.size.toLong()
            val phase = request.query["bootstrap_phase"]?.takeIf { it in pulledTypes } ?: pulledTypes.first()
            val offset = request.query["bootstrap_offset"]?.toIntOrNull() ?: 0
            val records = store.records(request.account, phase)
            val page = records.drop(offset).take(PAGE_SIZE)
            val phaseDone = offset + page.size >= records.size
            val nextPhase = if (phaseDone) pulledTypes.getOrNull(pulledTypes.indexOf(phase) + 1) else phase
            ok(
                "mode" to JsonPrimitive("bootstrap"),
                "changes" to JsonArray(page.map { change(null, phase, it.stringField("id"), "upsert", it) }),
                "bootstrap_cursor" to JsonPrimitive("$bootstrapCursor"),
                "bootstrap_phase" to JsonPrimitive(phase),
                "next_bootstrap_phase" to JsonPrimitive(nextPhase),
                "next_bootstrap_offset" to JsonPrimitive(if (phaseDone) 0 else offset + page.size),
                "bootstrap_complete" to JsonPrimitive(nextPhase == null),
                "next_cursor" to JsonPrimitive(if (nextPhase == null) "$bootstrapCursor" else null),
                "has_more" to JsonPrimitive(nextPhase != null),
            )
        }
    }
}
