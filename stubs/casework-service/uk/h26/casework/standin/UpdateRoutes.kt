// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the updates area (resident enquiries and activity logs). An update is stored as one record in the
// form of the app's RemoteUpdateDetail, with its entries, items and files as lists inside it.
package uk.h26.casework.standin

import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

private fun updateAnswer(update: JsonObject) = ok("update" to update)

/** The statuses an enquiry's resident is kept told of. */
private val residentStatuses = listOf("open", "waiting", "resolved")

/** The caller's contact named by the body's contact_id, or a 404. */
private fun Request.contact(store: StandInStore): JsonObject =
    store.record(account, "contact", requiredField("contact_id")) ?: fail(404, "That contact is not on this service.")

private fun JsonObject.linkedContactsWith(contact: JsonObject): JsonArray {
    val linked = this["linked_contacts"]?.jsonArray.orEmpty()
    return JsonArray(if (linked.any { it.jsonObject.stringField("id") == contact.stringField("id") }) linked else linked + contact)
}

/** The record without the part of `list` with this id, or a 404. */
private fun JsonObject.without(list: String, id: String): JsonObject {
    val parts = this[list]?.jsonArray.orEmpty()
    if (parts.none { it.jsonObject.stringField("id") == id }) fail(404, "That part of the record is not on this service.")
    return changed(list to JsonArray(parts.filterNot { it.jsonObject.stringField("id") == id }))
}

/** The update linked to an issue: among its linked issues, and as the linked issue of the update or of the item. */
private fun JsonObject.linkedTo(issue: JsonObject, itemID: String?): JsonObject {
    val link = buildJsonObject {
        put("id", issue.stringField("id"))
        put("casework_reference", issue.stringField("casework_reference"))
        put("title", issue.stringField("title"))
        put("status", issue.stringField("status"))
        put("item_id", itemID)
    }
    val linkedIssue = arrayOf("linked_issue_id" to JsonPrimitive(issue.stringField("id")), "linked_issue_summary" to JsonPrimitive(issue.stringField("title")))
    val linked = if (itemID == null) changed(*linkedIssue) else editPart(listOf("items" to itemID)) { it.changed(*linkedIssue) }
    return linked.changed("linked_issues" to JsonArray(this["linked_issues"]?.jsonArray.orEmpty() + link))
}

fun RouteTable.updateRoutes(store: StandInStore) {
    // Creates: the form fields as sent, typed; the reporter as one object, the items with ids, the photos as files.
    post("/api/mobile/updates") { request ->
        request.requiredField("summary")
        val account = request.account
        val photos = request.form.files.map { store.keepFile(it) }
        val items = (request.jsonField("items") as? JsonArray).orEmpty().map { newRecord(store, it.jsonObject + ("updates" to JsonArray(emptyList()))) }
        val contact = request.field("contact_id")?.let { store.record(account, "contact", it) }
        val fields = request.formFields() + mapOf(
            "area_names" to (request.jsonField("area_names") ?: JsonArray(emptyList())),
            "area_parish_ids" to (request.jsonField("area_parish_ids") ?: JsonArray(emptyList())),
            "reporter" to buildJsonObject {
                put("name", request.field("reporter_name").orEmpty())
                put("email", request.field("reporter_email").orEmpty())
                put("phone", request.field("reporter_phone").orEmpty())
                put("address", request.field("reporter_address").orEmpty())
                put("preferred_method", request.field("reporter_preferred_method").orEmpty())
                put("consent", request.field("reporter_consent") == "true")
            },
            "wants_feedback" to request.booleanField("wants_feedback"),
            "latitude" to request.numberField("latitude"),
            "longitude" to request.numberField("longitude"),
            "casework_reference" to JsonPrimitive("UP-%05d".format(store.records(account, "update").size + 1)),
            "contact" to (contact ?: JsonPrimitive(null as String?)),
            "linked_contacts" to JsonArray(listOfNotNull(contact)),
            "has_photo" to JsonPrimitive(photos.isNotEmpty()),
            "entry_count" to JsonPrimitive(0),
            "last_activity_at" to JsonPrimitive(timestamp()),
            "items" to JsonArray(items),
            "entries" to JsonArray(emptyList()),
            "attachments" to JsonArray(photos),
        )
        updateAnswer(store.save(account, "update", newRecord(store, fields)))
    }

    get("/api/mobile/updates/{id}") { request -> updateAnswer(request.storedRecord(store, "update")) }

    // An entry keeps the id the phone gave it, so a repeat of the same entry is answered, not added twice.
    post("/api/mobile/updates/{id}/entries") { request ->
        val update = request.storedRecord(store, "update")
        val entries = update["entries"]?.jsonArray.orEmpty()
        val id = request.field("id")
        if (id != null && entries.any { it.jsonObject.stringField("id") == id }) return@post updateAnswer(update)
        val fields = request.json + mapOf("body" to JsonPrimitive(request.requiredField("body")), "attachments" to JsonArray(emptyList()))
        val entry = newRecord(store, fields).let { if (id != null) JsonObject(it + ("id" to JsonPrimitive(id))) else it }
        val followUp = entry.stringField("follow_up_date").ifEmpty { null }
        updateAnswer(
            store.save(
                request.account, "update",
                update.changed(
                    "entries" to JsonArray(entries + entry),
                    "entry_count" to JsonPrimitive(entries.size + 1),
                    "last_activity_at" to JsonPrimitive(timestamp()),
                    "current_follow_up_date" to (followUp?.let(::JsonPrimitive) ?: update["current_follow_up_date"] ?: JsonPrimitive(null as String?)),
                ),
            ),
        )
    }

    // An edit: the fields the app sends replace the stored ones; the reporter's go into its object.
    put("/api/mobile/updates/{id}") { request ->
        request.requiredField("summary")
        val update = request.storedRecord(store, "update")
        val sent = request.json.filterValues { it != JsonNull }
        val reporter = update["reporter"]?.jsonObject.orEmpty() + sent.filterKeys { it.startsWith("reporter_") }.mapKeys {
            it.key.removePrefix("reporter_").replace("contact_consent", "consent")
        }
        val fields = sent.filterKeys { !it.startsWith("reporter_") && it != "area" } +
            listOfNotNull(sent["area"]?.let { "area_scope" to it }, "reporter" to JsonObject(reporter))
        updateAnswer(store.save(request.account, "update", update.changed(*fields.toList().toTypedArray())))
    }

    // Archiving takes the update out of the live records (the pull deletes it) into the archived ones.
    post("/api/mobile/updates/{id}/archive") { request ->
        val update = request.storedRecord(store, "update")
        store.remove(request.account, "update", update.stringField("id"))
        store.save(request.account, "archived_update", update.changed("archived_at" to JsonPrimitive(timestamp())))
        ok()
    }
    // The Archived pane: the account's archived issues and updates.
    get("/api/mobile/archived") { request ->
        ok("issues" to JsonArray(store.records(request.account, "archived_issue")), "updates" to JsonArray(store.records(request.account, "archived_update")))
    }

    // A new issue from the update, or from one of its items: stored as the issues area stores one,
    // and linked both ways.
    fun createIssue(request: Request, itemID: String?): Response {
        request.requiredField("title")
        val account = request.account
        val update = request.storedRecord(store, "update")
        val parishId = request.field("parish_id")
        val issue = store.save(
            account, "issue",
            newRecord(
                store,
                request.json + mapOf(
                    "parish" to JsonPrimitive(account.parishes.firstOrNull { it.stringField("id") == parishId }?.stringField("name").orEmpty()),
                    "status" to JsonPrimitive("open"),
                    "casework_reference" to JsonPrimitive("CW-%05d".format(store.records(account, "issue").size + 1)),
                    "current_follow_up_date" to JsonPrimitive(request.field("follow_up_date")?.ifBlank { null }),
                    "source_update_id" to JsonPrimitive(update.stringField("id")),
                    "source_update_item_id" to JsonPrimitive(itemID),
                    "last_activity_at" to JsonPrimitive(timestamp()),
                    "contacts" to JsonArray(emptyList()),
                    "notes" to JsonArray(emptyList()),
                    "actions" to JsonArray(emptyList()),
                    "attachments" to JsonArray(emptyList()),
                ),
            ),
        )
        val saved = store.save(account, "update", update.linkedTo(issue, itemID))
        return ok("issue" to issue, "update" to saved)
    }
    post("/api/mobile/updates/{id}/issues") { request -> createIssue(request, null) }
    post("/api/mobile/updates/{id}/items/{item}/issues") { request -> createIssue(request, request.params.getValue("item")) }

    // Linking an issue that exists already, to the update or to one of its items.
    post("/api/mobile/updates/{id}/linked-issues") { request ->
        val update = request.storedRecord(store, "update")
        val issue = store.record(request.account, "issue", request.requiredField("issue_id")) ?: fail(404, "That issue is not on this service.")
        val itemID = request.field("item_id")?.ifBlank { null }
        updateAnswer(store.save(request.account, "update", update.linkedTo(issue, itemID)))
    }

    put("/api/mobile/updates/{id}/reference") { request ->
        val update = request.storedRecord(store, "update")
        updateAnswer(store.save(request.account, "update", update.changed("reference_number" to JsonPrimitive(request.field("reference_number").orEmpty()))))
    }

    put("/api/mobile/updates/{id}/resident-status") { request ->
        val status = request.requiredField("status")
        if (status !in residentStatuses) fail(400, "The status must be one of ${residentStatuses.joinToString()}.")
        updateAnswer(store.save(request.account, "update", request.storedRecord(store, "update").changed("resident_status" to JsonPrimitive(status))))
    }

    // The primary contact is one of the account's contacts; it is linked as well.
    put("/api/mobile/updates/{id}/contact") { request ->
        val update = request.storedRecord(store, "update")
        val contact = request.contact(store)
        updateAnswer(store.save(request.account, "update", update.changed("contact" to contact, "linked_contacts" to update.linkedContactsWith(contact))))
    }
    delete("/api/mobile/updates/{id}/contact") { request ->
        updateAnswer(store.save(request.account, "update", request.storedRecord(store, "update").changed("contact" to JsonNull)))
    }
    post("/api/mobile/updates/{id}/contacts") { request ->
        val update = request.storedRecord(store, "update")
        updateAnswer(store.save(request.account, "update", update.changed("linked_contacts" to update.linkedContactsWith(request.contact(store)))))
    }
    delete("/api/mobile/updates/{id}/contacts/{contact}") { request ->
        val update = request.storedRecord(store, "update")
        val contactID = request.params.getValue("contact")
        val primary = update["contact"]?.takeIf { it is JsonObject && it.stringField("id") != contactID } ?: JsonNull
        val linked = update["linked_contacts"]?.jsonArray.orEmpty().filterNot { it.jsonObject.stringField("id") == contactID }
        updateAnswer(store.save(request.account, "update", update.changed("contact" to primary, "linked_contacts" to JsonArray(linked))))
    }

    // The update's own photo goes in among its files.
    post("/api/mobile/updates/{id}/photo") { request ->
        val update = request.storedRecord(store, "update")
        val photo = store.keepFile(request.form.files.firstOrNull() ?: fail(400, "The upload has no photo."))
        val files = update["attachments"]?.jsonArray.orEmpty() + photo
        updateAnswer(store.save(request.account, "update", update.changed("attachments" to JsonArray(files), "has_photo" to JsonPrimitive(true))))
    }
    delete("/api/mobile/updates/{id}/photo") { request ->
        val update = request.storedRecord(store, "update")
        val files = update["attachments"]?.jsonArray.orEmpty().filterNot { it.jsonObject["is_image"]?.jsonPrimitive?.booleanOrNull == true }
        updateAnswer(store.save(request.account, "update", update.changed("attachments" to JsonArray(files), "has_photo" to JsonPrimitive(false))))
    }

    put("/api/mobile/updates/{id}/entries/{entry}") { request ->
        val body = request.requiredField("body")
        val update = request.storedRecord(store, "update").editPart(listOf("entries" to request.params.getValue("entry"))) { entry ->
            entry.changed("body" to JsonPrimitive(body), "follow_up_date" to JsonPrimitive(request.field("follow_up_date")?.ifBlank { null }))
        }
        updateAnswer(store.save(request.account, "update", update))
    }
    delete("/api/mobile/updates/{id}/entries/{entry}") { request ->
        val update = request.storedRecord(store, "update").without("entries", request.params.getValue("entry"))
        updateAnswer(store.save(request.account, "update", update.changed("entry_count" to JsonPrimitive(update["entries"]?.jsonArray?.size ?: 0))))
    }

    // Items: concerns and tasks, each with its own action entries ("updates").
    post("/api/mobile/updates/{id}/items") { request ->
        request.requiredField("title")
        val update = request.storedRecord(store, "update")
        val item = newRecord(store, request.json + ("updates" to JsonArray(emptyList())))
        updateAnswer(store.save(request.account, "update", update.changed("items" to JsonArray(update["items"]?.jsonArray.orEmpty() + item))))
    }
    put("/api/mobile/updates/{id}/items/{item}") { request ->
        request.requiredField("title")
        val update = request.storedRecord(store, "update").editPart(listOf("items" to request.params.getValue("item"))) { item ->
            val fields = request.json.toList().toMutableList()
            if (request.field("status") == "done" && item.stringField("status") != "done") fields += "completed_at" to JsonPrimitive(timestamp())
            item.changed(*fields.toTypedArray())
        }
        updateAnswer(store.save(request.account, "update", update))
    }
    delete("/api/mobile/updates/{id}/items/{item}") { request ->
        updateAnswer(store.save(request.account, "update", request.storedRecord(store, "update").without("items", request.params.getValue("item"))))
    }
    post("/api/mobile/updates/{id}/items/{item}/entries") { request ->
        val entry = newRecord(store, request.json + mapOf("body" to JsonPrimitive(request.requiredField("body")), "attachments" to JsonArray(emptyList())))
        val update = request.storedRecord(store, "update").editPart(listOf("items" to request.params.getValue("item"))) { item ->
            item.changed("updates" to JsonArray(item["updates"]?.jsonArray.orEmpty() + entry), "last_activity_at" to JsonPrimitive(timestamp()))
        }
        updateAnswer(store.save(request.account, "update", update))
    }
    put("/api/mobile/updates/{id}/items/{item}/entries/{entry}") { request ->
        val body = request.requiredField("body")
        val path = listOf("items" to request.params.getValue("item"), "updates" to request.params.getValue("entry"))
        val update = request.storedRecord(store, "update").editPart(path) { entry ->
            entry.changed("body" to JsonPrimitive(body), "follow_up_date" to JsonPrimitive(request.field("follow_up_date")?.ifBlank { null }))
        }
        updateAnswer(store.save(request.account, "update", update))
    }
    delete("/api/mobile/updates/{id}/items/{item}/entries/{entry}") { request ->
        val update = request.storedRecord(store, "update").editPart(listOf("items" to request.params.getValue("item"))) { item ->
            item.without("updates", request.params.getValue("entry"))
        }
        updateAnswer(store.save(request.account, "update", update))
    }

    // Reminders: snoozing moves the follow-up a week on, dismissing puts it away.
    fun reminder(request: Request, itemID: String?): Response {
        val action = request.params.getValue("action")
        val change = when (action) {
            "snooze" -> "reminder_snoozed_until" to JsonPrimitive(Instant.now().plus(7, ChronoUnit.DAYS).toString())
            "dismiss" -> "reminder_dismissed_at" to JsonPrimitive(timestamp())
            else -> fail(404, "A reminder can be snoozed or dismissed.")
        }
        val update = request.storedRecord(store, "update")
        val changed = if (itemID == null) update.changed(change) else update.editPart(listOf("items" to itemID)) { it.changed(change) }
        return updateAnswer(store.save(request.account, "update", changed))
    }
    post("/api/mobile/updates/{id}/reminder/{action}") { request -> reminder(request, null) }
    post("/api/mobile/updates/{id}/items/{item}/reminder/{action}") { request -> reminder(request, request.params.getValue("item")) }

    attachmentRoutes(store, "update", "/api/mobile/updates/{id}", emptyList())
    attachmentRoutes(store, "update", "/api/mobile/updates/{id}/entries/{entry}", listOf("entries" to "entry"))
    attachmentRoutes(store, "update", "/api/mobile/updates/{id}/items/{item}/entries/{entry}", listOf("items" to "item", "updates" to "entry"))
}
