// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the updates area (resident enquiries and activity logs). An update is stored as one record in the
// form of the app's RemoteUpdateDetail, with its entries, items and files as lists inside it.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

private fun updateAnswer(update: JsonObject) = ok("update" to update)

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
        val link = buildJsonObject {
            put("id", issue.stringField("id"))
            put("casework_reference", issue.stringField("casework_reference"))
            put("title", issue.stringField("title"))
            put("status", "open")
            put("item_id", itemID)
        }
        val linkedIssue = arrayOf("linked_issue_id" to JsonPrimitive(issue.stringField("id")), "linked_issue_summary" to JsonPrimitive(issue.stringField("title")))
        val linked = (if (itemID == null) update else update.editPart(listOf("items" to itemID)) { it.changed(*linkedIssue) })
            .let { if (itemID == null) it.changed(*linkedIssue) else it }
        val saved = store.save(account, "update", linked.changed("linked_issues" to JsonArray(update["linked_issues"]?.jsonArray.orEmpty() + link)))
        return ok("issue" to issue, "update" to saved)
    }
    post("/api/mobile/updates/{id}/issues") { request -> createIssue(request, null) }
    post("/api/mobile/updates/{id}/items/{item}/issues") { request -> createIssue(request, request.params.getValue("item")) }

    attachmentRoutes(store, "update", "/api/mobile/updates/{id}", emptyList())
    attachmentRoutes(store, "update", "/api/mobile/updates/{id}/entries/{entry}", listOf("entries" to "entry"))
    attachmentRoutes(store, "update", "/api/mobile/updates/{id}/items/{item}/entries/{entry}", listOf("items" to "item", "updates" to "entry"))
}
