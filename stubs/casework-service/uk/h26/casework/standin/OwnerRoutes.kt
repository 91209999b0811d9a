// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the owner area, that is the Access, Invites and Billing panes of a workspace's owner. An account
// owns its workspace once the stand-in-only route POST /__standin/accounts/owner marks it; the
// workspace's users are the accounts signed up under the same workspace name. Grants of access and
// invites are kept as records of the owner's account and listed back; a grant changes no account's
// entitlement (only the stand-in-only route that marks an account paid does), and no billing
// provider stands behind the stand-in, so billing answers that nothing has been bought.
package uk.h26.casework.standin

import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** The access levels an owner can grant or invite with: value to (label, description). */
private val accessLevels = linkedMapOf(
    "trial" to ("Trial" to "The app for the trial days."),
    "demo" to ("Demo" to "The app with demonstration records, for showing it to others."),
    "full" to ("Full access" to "The app for the access days."),
)

private fun accessLevelOptions() = JsonArray(
    accessLevels.map { (value, text) ->
        buildJsonObject { put("value", value); put("label", text.first); put("description", text.second) }
    },
)

/** The caller, who must own the workspace (403 otherwise). */
private fun Request.owner(): Account = account.takeIf { it.owner } ?: fail(403, "Only the owner of this workspace can do this.")

private fun Request.accessLevel(): String =
    requiredField("access_level").takeIf { it in accessLevels } ?: fail(400, "Choose one of the access levels offered.")

private fun Request.days(name: String): Int = json[name]?.jsonPrimitive?.intOrNull?.takeIf { it >= 0 } ?: fail(400, "The field $name needs a number of days.")

private fun daysFrom(start: Instant, days: Int): JsonPrimitive =
    JsonPrimitive(if (days > 0) start.plus(days.toLong(), ChronoUnit.DAYS).toString() else null)

private fun users(store: StandInStore, owner: Account) = store.accounts.filter { it.name == owner.name }

/** A user of the workspace as the Access pane lists it, with the grant recorded for them if any. */
private fun managedUser(owner: Account, user: Account, grant: JsonObject?) = buildJsonObject {
    val level = grant?.stringField("access_level")
    put("user_id", user.id)
    put("email", user.email)
    put("account_name", user.name)
    put("state", if (level == null) user.entitlementState else if (level == "full") "active" else level)
    put("state_label", if (level == null) "No access granted" else "${accessLevels[level]?.first} granted")
    put("access_level", level.orEmpty())
    put("source_label", if (grant == null) "" else "Granted by the owner")
    put("parish_count", user.parishes.size)
    put("created_at_label", grant?.stringField("created_at")?.take(10))
    put("can_revoke", grant != null && user != owner)
    put("can_access_app", user.paid)
    put("can_use_live_features", user.paid)
    put("trial_ends_at", grant?.get("trial_ends_at")?.jsonPrimitive?.contentOrNull)
    put("access_ends_at", grant?.get("access_ends_at")?.jsonPrimitive?.contentOrNull)
}

private fun accessAnswer(store: StandInStore, owner: Account): Response {
    val grants = store.records(owner, "owner_access_grant").associateBy { it.stringField("id") }
    val users = users(store, owner).map { managedUser(owner, it, grants[it.id]) }
    fun count(state: String) = users.count { it.stringField("state") == state }
    return ok(
        "summary" to buildJsonObject {
            put("trial_count", count("trial"))
            put("active_count", count("active"))
            put("demo_count", count("demo"))
            put("expired_count", count("expired"))
        },
        "access_levels" to accessLevelOptions(),
        "users" to JsonArray(users),
    )
}

private fun invitesAnswer(store: StandInStore, owner: Account): Response {
    val invites = store.records(owner, "owner_invite")
    val live = invites.filter { it.stringField("status") == "live" }
    return ok(
        "invite_counts" to buildJsonObject {
            put("live", live.size)
            put("revoked", invites.size - live.size)
            put("email_limited", live.count { it.stringField("email").isNotEmpty() })
            put("open", live.count { it.stringField("email").isEmpty() })
        },
        "access_levels" to accessLevelOptions(),
        "invites" to JsonArray(invites),
    )
}

fun RouteTable.ownerRoutes(store: StandInStore) {
    get("/api/mobile/owner/access") { request -> accessAnswer(store, request.owner()) }

    // Grants access, or extends it: the new days run on from the end of the access already granted.
    put("/api/mobile/owner/access/{id}") { request ->
        val owner = request.owner()
        val user = users(store, owner).firstOrNull { it.id == request.params["id"] } ?: fail(404, "That user is not in this workspace.")
        val level = request.accessLevel()
        val earlier = store.record(owner, "owner_access_grant", user.id)
        fun start(field: String) = earlier?.get(field)?.jsonPrimitive?.contentOrNull?.let(Instant::parse)?.takeIf { it > Instant.now() } ?: Instant.now()
        val grant = mapOf(
            "id" to JsonPrimitive(user.id),
            "access_level" to JsonPrimitive(level),
            "trial_ends_at" to if (level == "trial") daysFrom(start("trial_ends_at"), request.days("trial_days")) else JsonPrimitive(null as String?),
            "access_ends_at" to daysFrom(start("access_ends_at"), request.days("access_days")),
        )
        store.save(owner, "owner_access_grant", earlier?.let { JsonObject(it + grant).changed() } ?: JsonObject(newRecord(store, grant) + grant))
        accessAnswer(store, owner)
    }

    delete("/api/mobile/owner/access/{id}") { request ->
        val owner = request.owner()
        if (!store.remove(owner, "owner_access_grant", request.params.getValue("id"))) fail(404, "That user has no access granted.")
        accessAnswer(store, owner)
    }

    get("/api/mobile/owner/invites") { request -> invitesAnswer(store, request.owner()) }

    post("/api/mobile/owner/invites") { request ->
        val owner = request.owner()
        val token = store.newId()
        val invite = newRecord(
            store,
            mapOf(
                "email" to JsonPrimitive(request.field("email")?.trim().orEmpty()),
                "access_level" to JsonPrimitive(request.accessLevel()),
                "trial_days" to JsonPrimitive(request.days("trial_days")),
                "access_days" to JsonPrimitive(request.days("access_days")),
                "expires_at" to JsonPrimitive(Instant.now().plus(request.days("expires_hours").toLong(), ChronoUnit.HOURS).toString()),
                "max_uses" to JsonPrimitive(request.days("max_uses")),
                "use_count" to JsonPrimitive(0),
                "status" to JsonPrimitive("live"),
                "status_label" to JsonPrimitive("Open"),
                "invite_url" to JsonPrimitive("https://casework.invalid/invites/$token"),
                "can_revoke" to JsonPrimitive(true),
            ),
        )
        ok("invite" to store.save(owner, "owner_invite", invite))
    }

    post("/api/mobile/owner/invites/{id}/revoke") { request ->
        val owner = request.owner()
        val invite = store.record(owner, "owner_invite", request.params.getValue("id")) ?: fail(404, "That invite is not on this service.")
        store.save(
            owner, "owner_invite",
            invite.changed("status" to JsonPrimitive("revoked"), "status_label" to JsonPrimitive("Revoked"), "can_revoke" to JsonPrimitive(false)),
        )
        invitesAnswer(store, owner)
    }

    // Billing is readable without a plan, since it is where an owner without one looks.
    get("/api/mobile/owner/billing", Access.Session) { request ->
        val owner = request.owner()
        ok(
            "stripe_enabled" to JsonPrimitive(false),
            "support_email" to JsonPrimitive("support@casework.invalid"),
            "plan_source_label" to JsonPrimitive(if (owner.paid) "Marked paid on the stand-in" else "No plan"),
            "access_summary" to buildJsonObject {
                put("can_access_app", owner.paid)
                put("can_use_live_features", owner.paid)
            },
            "entitlement" to entitlement(owner),
            "has_billing_customer" to JsonPrimitive(false),
        )
    }

    // Stand-in only: what a test or a try does by hand, which the service itself would do elsewhere.
    post("/__standin/accounts/owner", Access.Public) { request ->
        val account = store.account(request.requiredField("email")) ?: fail(404, "No account has that email.")
        account.owner = true
        ok()
    }
}
