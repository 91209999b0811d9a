// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the issues area. An issue is stored as one record in the form of the app's RemoteIssueDetail
// (which RemoteIssue also reads): its notes, actions with their updates, and files are lists inside
// it, so the pull and the detail carry every part of it.
package uk.h26.casework.standin

import java.time.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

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

/** The record with the item `id` taken out of its list `list`; a missing item is a 404. */
private fun JsonObject.without(list: String, id: String): JsonObject {
    val items = this[list]?.jsonArray.orEmpty()
    if (items.none { it.jsonObject.stringField("id") == id }) fail(404, "That part of the record is not on this service.")
    return changed(list to JsonArray(items.filterNot { it.jsonObject.stringField("id") == id }))
}

/** A note, or an update on an action, with the text and follow-up of an IssueNotePayload. */
private fun JsonObject.withNote(request: Request): JsonObject = changed(
    "summary" to JsonPrimitive(request.requiredField("text")),
    "waiting_on" to JsonPrimitive(request.field("waiting_on").orEmpty()),
    "follow_up_date" to JsonPrimitive(request.field("follow_up_date")?.ifBlank { null }),
)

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
    // The issue detail's changes: each answers with the whole issue, as the detail does.
    fun Request.saved(issue: JsonObject) = issueAnswer(store.save(account, "issue", issue.changed()))
    fun Request.issue() = storedRecord(store, "issue")
    fun Request.editedPart(path: List<Pair<String, String>>, change: (JsonObject) -> JsonObject) = saved(issue().editPart(path, change))
    fun Request.param(name: String) = params.getValue(name)

    // An edit made against an older version than the stored one is refused, so it overwrites no change made since.
    put("/api/mobile/issues/{id}") { request ->
        val parishId = request.requiredField("parish_id")
        val expected = request.field("expected_updated_at")
        if (expected != null && expected != request.issue().stringField("updated_at")) {
            fail(409, "This issue was changed elsewhere since you opened it. Refresh it, then save your edit again.")
        }
        val edit = request.json - "expected_updated_at" - "follow_up_date" + mapOf(
            "title" to JsonPrimitive(request.requiredField("title")),
            "parish" to JsonPrimitive(request.account.parishes.firstOrNull { it.stringField("id") == parishId }?.stringField("name").orEmpty()),
            "current_follow_up_date" to JsonPrimitive(request.field("follow_up_date")?.ifBlank { null }),
        )
        request.saved(JsonObject(request.issue() + edit))
    }
    put("/api/mobile/issues/{id}/status") { request ->
        request.saved(request.issue().changed("status" to JsonPrimitive(request.requiredField("status"))))
    }
    put("/api/mobile/issues/{id}/reference") { request ->
        request.saved(request.issue().changed("external_reference" to JsonPrimitive(request.field("external_reference")?.ifBlank { null })))
    }
    put("/api/mobile/issues/{id}/pin") { request ->
        request.saved(request.issue().changed("latitude" to request.numberField("latitude"), "longitude" to request.numberField("longitude")))
    }
    delete("/api/mobile/issues/{id}/pin") { request ->
        request.saved(request.issue().changed("latitude" to JsonNull, "longitude" to JsonNull))
    }
    // An archived issue leaves the live records (the pull deletes it on the phone) for the archived ones.
    post("/api/mobile/issues/{id}/archive") { request ->
        val issue = request.issue()
        store.remove(request.account, "issue", issue.stringField("id"))
        store.save(request.account, "archived_issue", issue.changed("archived_at" to JsonPrimitive(timestamp())))
        ok()
    }

    post("/api/mobile/issues/{id}/contacts") { request ->
        val contact = store.record(request.account, "contact", request.requiredField("contact_id")) ?: fail(404, "That contact is not on this service.")
        val issue = request.issue()
        val contacts = issue["contacts"]?.jsonArray.orEmpty().filterNot { it.jsonObject.stringField("id") == contact.stringField("id") }
        request.saved(issue.changed("contacts" to JsonArray(contacts + contact)))
    }
    delete("/api/mobile/issues/{id}/contacts/{contact}") { request -> request.saved(request.issue().without("contacts", request.param("contact"))) }

    post("/api/mobile/issues/{id}/related-issues") { request ->
        val related = store.record(request.account, "issue", request.requiredField("issue_id")) ?: fail(404, "That issue is not on this service.")
        val issue = request.issue()
        if (related.stringField("id") == issue.stringField("id")) fail(400, "An issue cannot be related to itself.")
        val link = buildJsonObject {
            listOf("id", "casework_reference", "summary", "location_text", "category", "status").forEach { put(it, related.stringField(it)) }
            put("relationship", "related")
            put("relationship_label", "Related")
            put("can_unlink", true)
        }
        val links = issue["related_issues"]?.jsonArray.orEmpty().filterNot { it.jsonObject.stringField("id") == link.stringField("id") }
        request.saved(issue.changed("related_issues" to JsonArray(links + link)))
    }
    delete("/api/mobile/issues/{id}/related-issues/{related}") { request -> request.saved(request.issue().without("related_issues", request.param("related"))) }

    post("/api/mobile/issues/{id}/actions") { request ->
        request.requiredField("title")
        val action = newRecord(store, request.json + ("updates" to JsonArray(emptyList())))
        val issue = request.issue()
        request.saved(issue.changed("actions" to JsonArray(issue["actions"]?.jsonArray.orEmpty() + action), "last_activity_at" to JsonPrimitive(timestamp())))
    }
    put("/api/mobile/issues/{id}/actions/{action}") { request ->
        request.requiredField("title")
        request.editedPart(listOf("actions" to request.param("action"))) { it.changed(*request.json.toList().toTypedArray()) }
    }
    delete("/api/mobile/issues/{id}/actions/{action}") { request -> request.saved(request.issue().without("actions", request.param("action"))) }
    put("/api/mobile/issues/{id}/actions/{action}/updates/{update}") { request ->
        request.editedPart(listOf("actions" to request.param("action"), "updates" to request.param("update"))) { it.withNote(request) }
    }
    delete("/api/mobile/issues/{id}/actions/{action}/updates/{update}") { request ->
        request.editedPart(listOf("actions" to request.param("action"))) { it.without("updates", request.param("update")) }
    }

    put("/api/mobile/issues/{id}/notes/{note}") { request ->
        request.editedPart(listOf("notes" to request.param("note"))) { it.withNote(request) }
    }
    // A reply is a note of its own that names the note it answers.
    post("/api/mobile/issues/{id}/notes/{note}/replies") { request ->
        val issue = request.issue().editPart(listOf("notes" to request.param("note"))) { it }
        val reply = JsonObject(issueNote(store, request) + ("parent_note_id" to JsonPrimitive(request.param("note"))))
        val notes = issue["notes"]?.jsonArray.orEmpty() + reply
        request.saved(issue.noted(reply, "notes" to JsonArray(notes), "note_count" to JsonPrimitive(notes.size)))
    }
    // With cascade=true the note's replies go with it.
    delete("/api/mobile/issues/{id}/notes/{note}") { request ->
        val noteId = request.param("note")
        val issue = request.issue().editPart(listOf("notes" to noteId)) { it }
        val notes = issue["notes"]?.jsonArray.orEmpty().filterNot {
            it.jsonObject.stringField("id") == noteId || (request.query["cascade"] == "true" && it.jsonObject.stringField("parent_note_id") == noteId)
        }
        request.saved(issue.changed("notes" to JsonArray(notes), "note_count" to JsonPrimitive(notes.size)))
    }

    post("/api/mobile/issues/{id}/feedback-links") { request ->
        val link = newRecord(store, request.json + ("issue_id" to JsonPrimitive(request.param("id"))))
        val issue = request.issue()
        request.saved(issue.changed("feedback_links" to JsonArray(issue["feedback_links"]?.jsonArray.orEmpty() + link)))
    }
    put("/api/mobile/issues/{id}/feedback-links/{link}") { request ->
        request.editedPart(listOf("feedback_links" to request.param("link"))) { it.changed(*request.json.toList().toTypedArray()) }
    }
    put("/api/mobile/issues/{id}/feedback-links/{link}/status") { request ->
        val status = JsonPrimitive(request.requiredField("feedback_status"))
        request.editedPart(listOf("feedback_links" to request.param("link"))) {
            it.changed("feedback_status" to status, "feedback_note" to JsonPrimitive(request.field("feedback_note").orEmpty()))
        }
    }
    delete("/api/mobile/issues/{id}/feedback-links/{link}") { request -> request.saved(request.issue().without("feedback_links", request.param("link"))) }

    // Reminders: a snooze puts the reminder off for a week, a dismissal ends it.
    fun JsonObject.reminded(change: String) = when (change) {
        "snooze" -> changed("reminder_snoozed_until" to JsonPrimitive(LocalDate.now().plusDays(7).toString()))
        "dismiss" -> changed("reminder_dismissed_at" to JsonPrimitive(timestamp()))
        else -> fail(404, "There is no reminder change called $change.")
    }
    post("/api/mobile/issues/{id}/reminder/{change}") { request -> request.saved(request.issue().reminded(request.param("change"))) }
    post("/api/mobile/issues/{id}/actions/{action}/reminder/{change}") { request ->
        request.editedPart(listOf("actions" to request.param("action"))) { it.reminded(request.param("change")) }
    }
    attachmentRoutes(store, "issue", "/api/mobile/issues/{id}/notes/{note}", listOf("notes" to "note"))
}
