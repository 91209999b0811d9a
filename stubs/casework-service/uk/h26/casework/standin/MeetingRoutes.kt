// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the meetings area; a meeting is stored as the app sends it (MeetingCreatePayload), in the form of
// RemoteMeeting: its agenda items get their positions, their flags, prep entries and follow-ups ids,
// and the meeting the counts of each.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

private val agendaEntryLists = mapOf("flags" to "flag_count", "prep_entries" to "prep_entry_count", "follow_ups" to "follow_up_count")

/** The entries of one list of an agenda item, each with an id (the one sent, else a new one). */
private fun withIds(store: StandInStore, entries: JsonElement?) =
    JsonArray(entries?.jsonArray.orEmpty().map { JsonObject(mapOf("id" to JsonPrimitive(store.newId())) + it.jsonObject) })

/** The fields as sent, with the agenda (when sent) numbered and counted. */
private fun agendaFields(store: StandInStore, fields: JsonObject): JsonObject {
    val items = fields["agenda_items"]?.jsonArray ?: return fields
    val agenda = items.mapIndexed { index, element ->
        val item = element.jsonObject
        JsonObject(item + ("position" to JsonPrimitive(index + 1)) + agendaEntryLists.keys.associateWith { withIds(store, item[it]) })
    }
    val counts = agendaEntryLists.map { (list, count) -> count to JsonPrimitive(agenda.sumOf { it.getValue(list).jsonArray.size }) }
    return JsonObject(fields + ("agenda_items" to JsonArray(agenda)) + ("agenda_item_count" to JsonPrimitive(agenda.size)) + counts)
}

fun RouteTable.meetingRoutes(store: StandInStore) {
    post("/api/mobile/meetings") { request ->
        request.requiredField("title")
        ok("meeting" to store.save(request.account, "meeting", newRecord(store, agendaFields(store, request.json))))
    }

    // An edit keeps the meeting's own client_sync_id.
    put("/api/mobile/meetings/{id}") { request ->
        val meeting = request.storedRecord(store, "meeting")
        request.requiredField("title")
        val fields = agendaFields(store, JsonObject(request.json - "client_sync_id"))
        ok("meeting" to store.save(request.account, "meeting", JsonObject(meeting + fields).changed()))
    }
}
