// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the issues area. An issue is stored as one record in the form of the app's RemoteIssueDetail
// (which RemoteIssue also reads): its notes, actions with their updates, and files are lists inside
// it, so the pull and the detail carry every part of it.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

private fun issueAnswer(issue: JsonObject) = ok("issue" to issue)

/** A note, or an update on an action, from an IssueNotePayload. */
private fun issueNote(store: StandInStore, request: Request): JsonObject {
    val text = request.requiredField("text")
    return newRecord(
        store,
        mapOf(
            "client_sync_id" to JsonPrimitive(request.field("client_sync_id").orEmpty()),
            "summary" to JsonPrimitive(text),
            "waiting_on" to JsonPrimitive(request.field("waiting_on").orEmpty()),
            "follow_up_date" to JsonPrimitive(request.field("follow_up_date")?.ifBlank { null }),
            "author_name" to JsonPrimitive(request.account.name),
            "can_edit" to JsonPrimitive(true),
            "attachments" to JsonArray(emptyList()),
        ),
    )
}

/** The issue with the new note's follow-up date (if it has one) as the issue's own. */
private fun JsonObject.noted(note: JsonObject, vararg fields: Pair<String, JsonElement>): JsonObject {
    val followUp = note["follow_up_date"]?.takeIf { note.stringField("follow_up_date").isNotEmpty() }
    return changed(*fields, "last_activity_at" to JsonPrimitive(timestamp()), "current_follow_up_date" to (followUp ?: this["current_follow_up_date"] ?: JsonPrimitive(null as String?)))
}

fun RouteTable.issueRoutes(store: StandInStore) {
    // Issue and highways creates: the form fields as sent, typed, with the photos as the issue's files.
    post("/api/mobile/issues") { request ->
        request.requiredField("title")
        val account = request.account
        val parishId = request.field("parish_id")
        val photos = request.form.files.map { store.keepFile(it) }
        val initialAction = (request.jsonField("initial_action") as? JsonObject)?.let { newRecord(store, it + ("updates" to JsonArray(emptyList()))) }
        val fields = request.formFields() - "initial_action" + mapOf(
            "parish" to JsonPrimitive(account.parishes.firstOrNull { it.stringField("id") == parishId }?.stringField("name").orEmpty()),
            "status" to JsonPrimitive("open"),
            "sensitive" to request.booleanField("sensitive"),
            "latitude" to request.numberField("latitude"),
            "longitude" to request.numberField("longitude"),
            "current_follow_up_date" to JsonPrimitive(request.field("follow_up_date")),
            "casework_reference" to JsonPrimitive("CW-%05d".format(store.records(account, "issue").size + 1)),
            "note_count" to JsonPrimitive(0),
            "attachment_count" to JsonPrimitive(photos.size),
            "last_activity_at" to JsonPrimitive(timestamp()),
            "contacts" to JsonArray(emptyList()),
            "notes" to JsonArray(emptyList()),
            "actions" to JsonArray(listOfNotNull(initialAction)),
            "attachments" to JsonArray(photos),
        )
        issueAnswer(store.save(account, "issue", newRecord(store, fields)))
    }

    get("/api/mobile/issues/{id}") { request -> issueAnswer(request.storedRecord(store, "issue")) }

    post("/api/mobile/issues/{id}/notes") { request ->
        val issue = request.storedRecord(store, "issue")
        val note = issueNote(store, request)
        val notes = issue["notes"]?.jsonArray.orEmpty() + note
        issueAnswer(store.save(request.account, "issue", issue.noted(note, "notes" to JsonArray(notes), "note_count" to JsonPrimitive(notes.size))))
    }

    post("/api/mobile/issues/{id}/actions/{action}/updates") { request ->
        val note = issueNote(store, request)
        val issue = request.storedRecord(store, "issue").editPart(listOf("actions" to request.params.getValue("action"))) { action ->
            action.changed("updates" to JsonArray(action["updates"]?.jsonArray.orEmpty() + note), "last_activity_at" to JsonPrimitive(timestamp()))
        }
        issueAnswer(store.save(request.account, "issue", issue.noted(note)))
    }

    attachmentRoutes(store, "issue", "/api/mobile/issues/{id}", emptyList())
    attachmentRoutes(
        store, "issue", "/api/mobile/issues/{id}/actions/{action}/updates/{update}",
        listOf("actions" to "action", "updates" to "update"),
    )
}
