// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the notifications area and imported mail. Mail forwarded to an account's import address (by the
// stand-in-only route POST /__standin/mail/forward) becomes, when its subject names one of the
// account's enquiries or activities by reference, an email ready to add to that record, and
// otherwise an import draft, reviewed into a new enquiry or activity or discarded. The feed counts
// what waits: draft issues, those emails, shared records, import drafts, collaboration notices and
// sharing receipts.
package uk.h26.casework.standin

import java.util.Base64
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** The session's part about imported mail. */
fun emailImportAnswer(account: Account) = buildJsonObject {
    put("enabled", true)
    put("address", account.importAddress)
    put("draft_count", account.importDrafts.size)
}

private fun pending(id: String, title: String) = buildJsonObject { put("id", id); put("title", title) }

/** The records of a type that still wait for the account (status "pending"). */
fun StandInStore.waiting(account: Account, entityType: String) =
    records(account, entityType).filter { it.stringField("status") == "pending" }

private fun Request.storedEmail(store: StandInStore): JsonObject =
    store.waiting(account, "record_email").firstOrNull { it.stringField("id") == params.getValue("id") }
        ?: fail(404, "That email is not waiting on this service.")

private fun Request.storedDraft(): JsonObject =
    account.importDrafts.firstOrNull { it.stringField("id") == params.getValue("id") }
        ?: fail(404, "That imported mail draft is not on this service.")

fun RouteTable.notificationRoutes(store: StandInStore) {
    get("/api/mobile/notifications") { request ->
        val account = request.account
        val drafts = store.records(account, "issue").filter { it.stringField("status") == "needs_review" }
        val emails = store.waiting(account, "record_email")
        val notices = store.waiting(account, "collaboration_notice")
        val receipts = store.records(account, "sharing_receipt")
        val shared = store.waiting(account, "shared_record_notice").size
        json(buildJsonObject {
            put("ok", true)
            put("count", drafts.size + emails.size + notices.size + receipts.size + shared + account.importDrafts.size)
            put("draft_count", drafts.size)
            put("drafts", JsonArray(drafts.map { pending(it.stringField("id"), it.stringField("title")) }))
            put("record_email_count", emails.size)
            put("record_emails", JsonArray(emails.map { pending(it.stringField("id"), it.stringField("subject")) }))
            put("shared_count", shared)
            put("import_count", account.importDrafts.size)
            put("collaboration_notices", JsonArray(notices))
            put("receipts", JsonArray(receipts))
            put("portal_categories_available", account.savedIssueCategories.isNotEmpty())
        })
    }

    get("/api/mobile/notifications/emails/{id}") { request -> ok("email" to request.storedEmail(store)) }

    // Completing adds the email, as edited, to its record as an entry with the attachments kept in.
    post("/api/mobile/notifications/emails/{id}/complete") { request ->
        val email = request.storedEmail(store)
        val update = store.record(request.account, "update", email.stringField("update_id")) ?: fail(404, "The email's record is not on this service.")
        val included = request.json["included_attachment_ids"]?.jsonArray.orEmpty().map { it.jsonPrimitive.content }
        val sender = listOf(request.field("sender_name").orEmpty(), request.field("sender_email").orEmpty()).filter { it.isNotBlank() }.joinToString(" ")
        val entry = newRecord(store, mapOf(
            "body" to JsonPrimitive("Email from $sender: ${request.field("subject").orEmpty()}\n\n${request.requiredField("body")}"),
            "attachments" to JsonArray(email["attachments"]?.jsonArray.orEmpty().filter { it.jsonObject.stringField("id") in included }),
        ))
        val entries = update["entries"]?.jsonArray.orEmpty()
        store.save(request.account, "update", update.changed(
            "entries" to JsonArray(entries + entry),
            "entry_count" to JsonPrimitive(entries.size + 1),
            "last_activity_at" to JsonPrimitive(timestamp()),
        ))
        store.save(request.account, "record_email", email.changed("status" to JsonPrimitive("completed")))
        ok()
    }

    post("/api/mobile/notifications/emails/{id}/discard") { request ->
        store.save(request.account, "record_email", request.storedEmail(store).changed("status" to JsonPrimitive("discarded")))
        ok()
    }

    get("/api/mobile/email-imports") { request -> ok("drafts" to JsonArray(request.account.importDrafts)) }

    // A draft becomes an enquiry or an activity: its summary, notes and place as reviewed, the
    // sender as the reporter, and each included message as an entry.
    post("/api/mobile/email-imports/{id}/complete") { request ->
        val account = request.account
        val draft = request.storedDraft()
        val kind = request.requiredField("record_kind").takeIf { it in setOf("resident_contact", "work_update") }
            ?: fail(400, "The field record_kind must be resident_contact or work_update.")
        val included = request.json["messages"]?.jsonArray.orEmpty().map { it.jsonObject }
            .filter { it["included"]?.jsonPrimitive?.content != "false" }.map { it.stringField("id") }
        val messages = draft["messages"]?.jsonArray.orEmpty().map { it.jsonObject }.filter { it.stringField("id") in included }
        val parish = request.field("parish_id").orEmpty()
        val entries = messages.map { message ->
            newRecord(store, mapOf(
                "body" to JsonPrimitive("${message.stringField("subject")}\n\n${message.stringField("body")}"),
                "attachments" to (message["attachments"] ?: JsonArray(emptyList())),
            ))
        }
        val update = newRecord(store, mapOf(
            "record_kind" to JsonPrimitive(kind),
            "summary" to JsonPrimitive(request.requiredField("summary")),
            "notes" to JsonPrimitive(request.field("notes").orEmpty()),
            "location_text" to JsonPrimitive(request.field("location_text").orEmpty()),
            "source" to JsonPrimitive("email"),
            "area_parish_ids" to JsonArray(listOfNotNull(parish.ifBlank { null }?.let(::JsonPrimitive))),
            "area_names" to JsonArray(account.parishes.filter { it.stringField("id") == parish }.map { it["name"]!! }),
            "casework_reference" to JsonPrimitive("UP-%05d".format(store.records(account, "update").size + 1)),
            "reporter" to buildJsonObject {
                put("name", draft.stringField("source_sender_name"))
                put("email", draft.stringField("source_sender_email"))
            },
            "entries" to JsonArray(entries),
            "entry_count" to JsonPrimitive(entries.size),
            "items" to JsonArray(emptyList()),
            "attachments" to JsonArray(emptyList()),
            "last_activity_at" to JsonPrimitive(timestamp()),
        ))
        account.importDrafts.remove(draft)
        ok("update" to store.save(account, "update", update))
    }

    post("/api/mobile/email-imports/{id}/discard") { request ->
        request.account.importDrafts.remove(request.storedDraft())
        ok()
    }

    // Mail sent to the old address no longer arrives.
    post("/api/mobile/email-import/address/rotate") { request ->
        request.account.importAddress = newImportAddress()
        json(emailImportAnswer(request.account))
    }

    // Stand-in only: mail forwarded to an account's import address, as a test or a try sends it:
    // {"to", "from_name", "from_email", "subject", "body", "attachments": [{"name", "mime_type",
    // "content" (base64)}]}.
    post("/__standin/mail/forward", Access.Public) { request ->
        val to = request.requiredField("to")
        val account = store.accounts.firstOrNull { it.importAddress.equals(to, ignoreCase = true) }
            ?: fail(404, "No account has that import address.")
        val attachments = request.json["attachments"]?.jsonArray.orEmpty().map { it.jsonObject }.map { file ->
            val kept = store.keepFile(UploadedFile("attachment", file.stringField("name"), file.stringField("mime_type"), Base64.getDecoder().decode(file.stringField("content"))))
            JsonObject(kept + mapOf("stored_name" to JsonPrimitive(file.stringField("name")), "included" to JsonPrimitive(true)))
        }
        val subject = request.field("subject").orEmpty()
        val fromName = request.field("from_name").orEmpty()
        val fromEmail = request.field("from_email").orEmpty()
        val body = request.field("body").orEmpty()
        val target = store.records(account, "update").firstOrNull { subject.contains(it.stringField("casework_reference")) }
        if (target != null) {
            store.save(account, "record_email", newRecord(store, mapOf(
                "status" to JsonPrimitive("pending"),
                "update_id" to JsonPrimitive(target.stringField("id")),
                "target_title" to JsonPrimitive(target.stringField("summary")),
                "subject" to JsonPrimitive(subject),
                "body" to JsonPrimitive(body),
                "sender_name" to JsonPrimitive(fromName),
                "sender_email" to JsonPrimitive(fromEmail),
                "attachments" to JsonArray(attachments),
            )))
        } else {
            val message = newRecord(store, mapOf(
                "included" to JsonPrimitive(true),
                "is_parent" to JsonPrimitive(true),
                "sender_name" to JsonPrimitive(fromName),
                "sender_email" to JsonPrimitive(fromEmail),
                "subject" to JsonPrimitive(subject),
                "body" to JsonPrimitive(body),
                "attachments" to JsonArray(attachments),
            ))
            account.importDrafts += newRecord(store, mapOf(
                "status" to JsonPrimitive("pending"),
                "summary" to JsonPrimitive(subject),
                "source_subject" to JsonPrimitive(subject),
                "source_sender_name" to JsonPrimitive(fromName),
                "source_sender_email" to JsonPrimitive(fromEmail),
                "message_count" to JsonPrimitive(1),
                "included_message_count" to JsonPrimitive(1),
                "messages" to JsonArray(listOf(message)),
                "attachments" to JsonArray(attachments),
            ))
        }
        ok()
    }
}
