// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// sharing between accounts. A sharing profile makes an account findable by name (or not); a record
// copy sent to a person waits as a notice in their account until they accept it into one of their
// roles (which copies the record into their records) or decline it, and the sender gets a receipt.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** The account's sharing profile, kept as one record under the account's own id. */
private fun StandInStore.profile(account: Account): JsonObject =
    record(account, "sharing_profile", account.id) ?: buildJsonObject { put("id", account.id); put("discoverable", false); put("display_name", "") }

private fun Account.sharingRoles() = roles.map { role ->
    buildJsonObject {
        put("id", role.stringField("id"))
        put("label", role.stringField("label"))
        put("council", role.stringField("authority_name"))
        put("area", role.stringField("represented_area_name"))
    }
}

private fun StandInStore.profileAnswer(account: Account): Response {
    val profile = profile(account)
    val role = account.sharingRoles().firstOrNull { it.stringField("id") == profile.stringField("role_id") }
    return ok(
        "profile" to JsonObject(profile + mapOf("council" to (role?.get("council") ?: JsonNull), "area" to (role?.get("area") ?: JsonNull))),
        "roles" to JsonArray(account.sharingRoles()),
    )
}

/** How the account is named to others: its sharing name, else its email. */
private fun StandInStore.sharingName(account: Account) = profile(account).stringField("display_name").ifBlank { account.email }

/** The app's record types and the stand-in's entity types: enquiries and activities are updates. */
private fun entityType(recordType: String) = when (recordType) {
    "issue" -> "issue"
    "enquiry", "activity" -> "update"
    else -> fail(400, "The field record_type must be issue, enquiry or activity.")
}

private fun Request.storedNotice(store: StandInStore): JsonObject =
    store.record(account, "shared_record_notice", params.getValue("id")) ?: fail(404, "That shared record is not on this service.")

fun RouteTable.sharingRoutes(store: StandInStore) {
    get("/api/mobile/sharing/profile") { request -> store.profileAnswer(request.account) }

    put("/api/mobile/sharing/profile") { request ->
        val discoverable = request.json["discoverable"]?.jsonPrimitive?.booleanOrNull ?: fail(400, "The field discoverable is required.")
        val name = request.field("display_name").orEmpty().trim()
        if (discoverable && name.isEmpty()) fail(400, "Choose a sharing name to be found by.")
        store.save(request.account, "sharing_profile", JsonObject(store.profile(request.account) + mapOf(
            "discoverable" to JsonPrimitive(discoverable),
            "display_name" to JsonPrimitive(name),
            "role_id" to JsonPrimitive(request.field("role_id")),
        )))
        store.profileAnswer(request.account)
    }

    // Only other accounts that chose to be found, by a part of their sharing name; never their email.
    get("/api/mobile/sharing/directory") { request ->
        val query = request.query["q"].orEmpty().trim()
        if (query.length < 3) fail(400, "Search with at least three letters.")
        val found = store.accounts.filter { it != request.account }
            .map { it to store.profile(it) }
            .filter { (_, profile) -> profile["discoverable"]?.jsonPrimitive?.booleanOrNull == true && profile.stringField("display_name").contains(query, ignoreCase = true) }
        ok(
            "recipients" to JsonArray(found.take(10).map { (account, profile) ->
                val role = account.sharingRoles().firstOrNull { it.stringField("id") == profile.stringField("role_id") }
                buildJsonObject {
                    put("user_id", account.id)
                    put("display_name", profile.stringField("display_name"))
                    put("council", role?.stringField("council"))
                    put("area", role?.stringField("area"))
                }
            }),
            "refine" to JsonPrimitive(found.size > 10),
        )
    }

    // A copy of one of the caller's records, sent to a discoverable person or an account's email.
    post("/api/mobile/shared-records/requests") { request ->
        val sender = request.account
        val recordType = request.requiredField("record_type")
        val record = store.record(sender, entityType(recordType), request.requiredField("record_id")) ?: fail(404, "That record is not on this service.")
        val recipient = request.field("recipient_user_id")?.let { id -> store.accounts.firstOrNull { it.id == id && store.profile(it)["discoverable"]?.jsonPrimitive?.booleanOrNull == true } }
            ?: request.field("recipient_email")?.let { store.account(it) }
            ?: fail(404, "No active Casework account matches that person.")
        if (recipient == sender) fail(400, "Choose someone other than yourself.")
        val title = record.stringField("title").ifBlank { record.stringField("summary") }
        val notice = store.save(recipient, "shared_record_notice", newRecord(store, mapOf(
            "status" to JsonPrimitive("pending"),
            "kind" to JsonPrimitive("record_copy"),
            "title" to JsonPrimitive(title),
            "body" to JsonPrimitive("Shared by ${store.sharingName(sender)}"),
            "can_accept" to JsonPrimitive(true),
            "can_open" to JsonPrimitive(false),
            "record_type" to JsonPrimitive(recordType),
            "record_id" to JsonPrimitive(""),
            "reference" to JsonPrimitive(record.stringField("casework_reference")),
            "sender_id" to JsonPrimitive(sender.id),
            "snapshot" to record,
        )))
        ok("request" to buildJsonObject {
            put("id", notice.stringField("id"))
            put("record_type", recordType)
            put("record_id", record.stringField("id"))
            put("reference", record.stringField("casework_reference"))
            put("title", title)
            put("status", "pending")
            put("recipient", buildJsonObject { put("display_name", store.sharingName(recipient)) })
        })
    }

    // Those waiting for a decision, and those accepted but not yet opened.
    get("/api/mobile/shared-records") { request ->
        val notices = store.records(request.account, "shared_record_notice").filter { it.stringField("status") in setOf("pending", "accepted") }
        ok(
            "unread_count" to JsonPrimitive(notices.size),
            "notices" to JsonArray(notices.map { JsonObject(it - "snapshot") }),
        )
    }

    // Accepting copies the record into the caller's records, under the chosen role.
    post("/api/mobile/shared-records/{id}/accept") { request ->
        val account = request.account
        val notice = request.storedNotice(store).takeIf { it.stringField("status") == "pending" } ?: fail(409, "This shared record is no longer waiting.")
        val roleID = request.requiredField("created_role_assignment_id")
        if (account.roles.none { it.stringField("id") == roleID }) fail(404, "That role is not one of yours.")
        val type = entityType(notice.stringField("record_type"))
        val snapshot = notice["snapshot"] as JsonObject
        val prefix = if (type == "issue") "IS" else "UP"
        val copy = store.save(account, type, newRecord(store, snapshot + mapOf(
            "created_role_assignment_id" to JsonPrimitive(roleID),
            "casework_reference" to JsonPrimitive("$prefix-%05d".format(store.records(account, type).size + 1)),
        )))
        store.save(account, "shared_record_notice", notice.changed(
            "status" to JsonPrimitive("accepted"), "can_accept" to JsonPrimitive(false), "can_open" to JsonPrimitive(true),
            "record_id" to JsonPrimitive(copy.stringField("id")), "reference" to JsonPrimitive(copy.stringField("casework_reference")),
        ))
        receipt(store, notice, "${store.sharingName(account)} accepted your shared record.")
        ok("copy" to buildJsonObject {
            put("record_type", notice.stringField("record_type"))
            put("record_id", copy.stringField("id"))
            put("reference", copy.stringField("casework_reference"))
        })
    }

    post("/api/mobile/shared-records/{id}/decline") { request ->
        val notice = request.storedNotice(store).takeIf { it.stringField("status") == "pending" } ?: fail(409, "This shared record is no longer waiting.")
        store.save(request.account, "shared_record_notice", notice.changed("status" to JsonPrimitive("declined"), "can_accept" to JsonPrimitive(false)))
        receipt(store, notice, "${store.sharingName(request.account)} declined your shared record.")
        ok()
    }

    post("/api/mobile/shared-records/{id}/seen") { request ->
        store.save(request.account, "shared_record_notice", request.storedNotice(store).changed("status" to JsonPrimitive("seen")))
        ok()
    }
}

/** Tells the sender of a shared record what became of it. */
private fun receipt(store: StandInStore, notice: JsonObject, body: String) {
    val sender = store.accounts.firstOrNull { it.id == notice.stringField("sender_id") } ?: return
    store.save(sender, "sharing_receipt", newRecord(store, mapOf(
        "title" to JsonPrimitive(notice.stringField("title")),
        "body" to JsonPrimitive(body),
        "reference" to JsonPrimitive((notice["snapshot"] as JsonObject).stringField("casework_reference")),
    )))
}
