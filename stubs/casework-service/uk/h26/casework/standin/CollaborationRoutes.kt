// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// collaboration on records. Inviting a person to work on one of the caller's records gives the
// record a group (the caller its lead, if it had none) and the person an invitation notice; once
// they accept it under one of their roles, the record is one of theirs too. The lead transfers the
// lead or removes a member, anyone else may leave; each change names the group's version it was
// made against. Every member's copy of the record carries the group as that member sees it, so the
// detail and the pull both show it.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** Groups are kept under the account that started them, and found across every account. */
private const val GROUP = "collaboration_group"

/** The app's record types and the stand-in's entity types: enquiries and activities are updates. */
private fun collaborationEntityType(recordType: String) = if (recordType == "issue") "issue" else "update"

/** How an account is named to the others on a record: its sharing name, else its email. */
private fun StandInStore.memberName(account: Account) =
    record(account, "sharing_profile", account.id)?.stringField("display_name").orEmpty().ifBlank { account.email }

private fun StandInStore.discoverable(account: Account) =
    record(account, "sharing_profile", account.id)?.get("discoverable")?.jsonPrimitive?.booleanOrNull == true

private fun StandInStore.accountById(id: String) = accounts.first { it.id == id }

private fun JsonObject.members() = this["members"]?.jsonArray.orEmpty().map { it.jsonObject }

private fun JsonObject.number(name: String) = this[name]?.jsonPrimitive?.intOrNull ?: 0

private fun member(store: StandInStore, account: Account, status: String) = buildJsonObject {
    put("user_id", account.id)
    put("name", store.memberName(account))
    put("status", status)
}

/** The group as `viewer` sees it: is_lead is theirs. */
private fun JsonObject.seenBy(viewer: Account) = JsonObject(this + ("is_lead" to JsonPrimitive(stringField("lead_user_id") == viewer.id)))

private fun StandInStore.group(id: String): JsonObject =
    records(GROUP).firstOrNull { it.stringField("id") == id } ?: fail(404, "That collaboration is not on this service.")

/**
 * Keeps the group at its next version (and, when its people changed, its next membership
 * generation), and puts it in each active member's copy of the record.
 */
private fun StandInStore.saveGroup(group: JsonObject, peopleChanged: Boolean): JsonObject {
    val saved = save(accountById(group.stringField("owner_id")), GROUP, group.changed(
        "version" to JsonPrimitive(group.number("version") + 1),
        "membership_generation" to JsonPrimitive(group.number("membership_generation") + if (peopleChanged) 1 else 0),
    ))
    val type = collaborationEntityType(saved.stringField("record_type"))
    saved.members().filter { it.stringField("status") == "active" }.map { accountById(it.stringField("user_id")) }.forEach { account ->
        record(account, type, saved.stringField("record_id"))?.let { save(account, type, JsonObject(it + ("collaboration" to saved.seenBy(account)))) }
    }
    return saved
}

/** A notice in the account's notifications: an invitation, or news of one. */
private fun StandInStore.notice(account: Account, kind: String, group: JsonObject, title: String, body: String) =
    save(account, "collaboration_notice", newRecord(this, mapOf(
        "status" to JsonPrimitive("pending"),
        "kind" to JsonPrimitive(kind),
        "title" to JsonPrimitive(title),
        "body" to JsonPrimitive(body),
        "generation" to JsonPrimitive(group.number("membership_generation")),
        "record_type" to JsonPrimitive(group.stringField("record_type")),
        "record_id" to JsonPrimitive(group.stringField("record_id")),
        "group_id" to JsonPrimitive(group.stringField("id")),
    )))

fun RouteTable.collaborationRoutes(store: StandInStore) {
    post("/api/mobile/collaborations") { request ->
        val lead = request.account
        if (request.json["privacy_confirmed"]?.jsonPrimitive?.booleanOrNull != true) fail(400, "Confirm that they may see the private details on this record.")
        val recordType = request.requiredField("record_type")
        val record = store.record(lead, collaborationEntityType(recordType), request.requiredField("record_id")) ?: fail(404, "That record is not on this service.")
        val invitee = request.field("recipient_user_id")?.let { id -> store.accounts.firstOrNull { it.id == id && store.discoverable(it) } }
            ?: request.field("recipient_email")?.let { store.account(it) }
            ?: fail(404, "No active Casework account matches that person.")
        if (invitee == lead) fail(400, "Choose someone other than yourself.")
        val group = (record["collaboration"] as? JsonObject)?.let { store.group(it.stringField("id")) }
            ?: newRecord(store, mapOf(
                "owner_id" to JsonPrimitive(lead.id),
                "record_type" to JsonPrimitive(recordType),
                "record_id" to JsonPrimitive(record.stringField("id")),
                "version" to JsonPrimitive(0),
                "membership_generation" to JsonPrimitive(0),
                "lead_user_id" to JsonPrimitive(lead.id),
                "members" to JsonArray(listOf(member(store, lead, "active"))),
            ))
        if (group.members().any { it.stringField("user_id") == invitee.id }) fail(409, "${store.memberName(invitee)} is already on this record.")
        val saved = store.saveGroup(group.changed("members" to JsonArray(group.members() + member(store, invitee, "invited"))), peopleChanged = true)
        val title = record.stringField("title").ifBlank { record.stringField("summary") }
        store.notice(invitee, "invitation", saved, title, "${store.memberName(lead)} invites you to work on this record.")
        json(saved.seenBy(lead))
    }

    // Registered before the group's changes, whose pattern the notice's path also fits.
    post("/api/mobile/collaborations/notices/{id}") { request ->
        val account = request.account
        val notice = store.record(account, "collaboration_notice", request.params.getValue("id"))?.takeIf { it.stringField("status") == "pending" }
            ?: fail(404, "That notice is not waiting on this service.")
        val accept = request.json["accept"]?.jsonPrimitive?.booleanOrNull ?: fail(400, "The field accept is required.")
        val type = collaborationEntityType(notice.stringField("record_type"))
        if (notice.stringField("kind") == "invitation") {
            if (request.json["generation"]?.jsonPrimitive?.intOrNull != notice.number("generation")) fail(409, "This invitation has changed. Refresh the notifications.")
            val group = store.group(notice.stringField("group_id"))
            if (group.members().none { it.stringField("user_id") == account.id && it.stringField("status") == "invited" }) fail(409, "This invitation was withdrawn.")
            val others = group.members().filter { it.stringField("user_id") != account.id }
            if (accept) {
                // The record becomes one of the invitee's, filed under the chosen role.
                val roleID = request.requiredField("role_id")
                if (account.roles.none { it.stringField("id") == roleID }) fail(404, "That role is not one of yours.")
                val record = store.record(store.accountById(group.stringField("lead_user_id")), type, group.stringField("record_id")) ?: fail(404, "That record is not on this service.")
                store.save(account, type, JsonObject(record + ("created_role_assignment_id" to JsonPrimitive(roleID))))
            }
            val members = if (accept) others + member(store, account, "active") else others
            store.saveGroup(group.changed("members" to JsonArray(members)), peopleChanged = true)
            val decided = if (accept) "accepted" else "declined"
            store.notice(store.accountById(group.stringField("lead_user_id")), "invitation_$decided", group, notice.stringField("title"), "${store.memberName(account)} $decided your invitation to work on this record.")
            store.save(account, "collaboration_notice", notice.changed("status" to JsonPrimitive(decided)))
        } else {
            store.save(account, "collaboration_notice", notice.changed("status" to JsonPrimitive("read")))
        }
        ok("record_id" to JsonPrimitive(notice.stringField("record_id")), "entity_type" to JsonPrimitive(type))
    }

    get("/api/mobile/collaborations/{id}") { request ->
        val group = store.group(request.params.getValue("id"))
        if (group.members().none { it.stringField("user_id") == request.account.id }) fail(404, "That collaboration is not on this service.")
        json(group.seenBy(request.account))
    }

    // Only the lead transfers the lead (to an active member) or removes someone; the lead cannot leave.
    post("/api/mobile/collaborations/{id}/{action}") { request ->
        val account = request.account
        val group = store.group(request.params.getValue("id"))
        if (group.members().none { it.stringField("user_id") == account.id && it.stringField("status") == "active" }) fail(404, "That collaboration is not on this service.")
        if (request.json["version"]?.jsonPrimitive?.intOrNull != group.number("version")) {
            fail(409, "The people on this record changed since you opened it. Close it and open it again.")
        }
        val isLead = group.stringField("lead_user_id") == account.id
        val action = request.params.getValue("action")
        val userID = if (action == "leave") account.id else request.requiredField("user_id")
        val target = group.members().firstOrNull { it.stringField("user_id") == userID } ?: fail(404, "That person is not on this record.")
        when {
            action !in setOf("transfer", "remove", "leave") -> fail(404, "There is no collaboration change called $action.")
            action != "leave" && !isLead -> fail(403, "Only the lead can change who works on this record.")
            userID == group.stringField("lead_user_id") -> fail(400, if (action == "leave") "Transfer leadership to an accepted participant before leaving." else "The lead stays on this record.")
            action == "transfer" -> {
                if (target.stringField("status") != "active") fail(400, "Leadership goes only to an accepted participant.")
                store.saveGroup(group.changed("lead_user_id" to JsonPrimitive(userID)), peopleChanged = false)
            }
            else -> {
                // Whoever leaves or is removed no longer has the record.
                store.remove(store.accountById(userID), collaborationEntityType(group.stringField("record_type")), group.stringField("record_id"))
                store.saveGroup(group.changed("members" to JsonArray(group.members() - target)), peopleChanged = true)
            }
        }
        ok()
    }
}
