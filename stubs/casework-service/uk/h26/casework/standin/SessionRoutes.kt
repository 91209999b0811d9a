// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the session area (accounts, sign-in, the session answer, password reset, trusted devices, roles
// and their setup, public stats, saved categories, time tracking) and the stand-in-only routes.
package uk.h26.casework.standin

import java.time.Duration
import java.time.Instant
import java.time.YearMonth
import java.time.ZoneOffset
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** A council area that a role can represent, with the parishes (or towns) it covers. */
private class SetupArea(val id: String, val name: String, val type: String, val district: String, val coverage: List<String>)

private class SetupAuthority(val id: String, val name: String, val type: String, val roleTitle: String, val areas: List<SetupArea>)

/** The service's reference list of councils and their areas, which role setup offers. */
private val setupAuthorities = listOf(
    SetupAuthority(
        "norfolk-county", "Norfolk County Council", "county", "County Councillor",
        listOf(
            SetupArea("north-walsham-east", "North Walsham East", "division", "North Norfolk", listOf("North Walsham")),
            SetupArea("north-walsham-west-and-erpingham", "North Walsham West & Erpingham", "division", "North Norfolk", listOf("North Walsham", "Erpingham", "Aldborough")),
            SetupArea("cromer", "Cromer", "division", "North Norfolk", listOf("Cromer", "Overstrand", "Northrepps")),
        ),
    ),
    SetupAuthority(
        "north-norfolk-district", "North Norfolk District Council", "district", "District Councillor",
        listOf(
            SetupArea("sheringham-north", "Sheringham North", "ward", "North Norfolk", listOf("Sheringham")),
            SetupArea("lancaster-north", "Lancaster North", "ward", "North Norfolk", listOf("Fakenham")),
        ),
    ),
)

private fun JsonObject.string(name: String): String = this[name]?.jsonPrimitive?.contentOrNull.orEmpty()

private fun strings(values: List<String>) = JsonArray(values.map(::JsonPrimitive))

fun entitlement(account: Account) = buildJsonObject {
    put("account_id", account.id)
    put("account_name", account.name)
    put("account_slug", account.name.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-'))
    put("subscription_status", if (account.paid) "active" else "none")
    put("state", account.entitlementState)
    put("state_label", if (account.paid) "Active" else "No subscription")
    put("plan_code", if (account.paid) "standard" else "")
    put("source", if (account.paid) "stand-in" else "")
    put("support_email", "support@casework.invalid")
    put("can_access_app", account.paid)
    put("can_use_live_features", account.paid)
}

private fun roleAnswer(account: Account, role: JsonObject) =
    JsonObject(role + ("is_default" to JsonPrimitive(role.string("id") == account.defaultRoleId)))

private fun chosenRole(request: Request): JsonObject {
    val id = request.requiredField("role_id")
    return request.account.roles.firstOrNull { it.string("id") == id } ?: fail(404, "That role is not one of yours.")
}

private fun timeTracking(account: Account): JsonObject {
    val month = YearMonth.now(ZoneOffset.UTC)
    fun seconds(segments: Collection<Pair<Instant, Instant>>) = segments.sumOf { Duration.between(it.first, it.second).seconds }
    return buildJsonObject {
        put("enabled", account.timeTrackingEnabled)
        put("choice_made", account.timeTrackingChoiceMade)
        put("month_seconds", seconds(account.timeSegments.values.filter { YearMonth.from(it.first.atZone(ZoneOffset.UTC)) == month }))
        put("total_seconds", seconds(account.timeSegments.values))
    }
}

private fun sessionAnswer(session: Session): JsonObject {
    val account = session.account
    return buildJsonObject {
        put("ok", true)
        putJsonObject("user") {
            put("id", account.id)
            put("email", account.email)
            put("is_owner", account.owner)
        }
        put("entitlement", entitlement(account))
        put("csrf_token", session.csrfToken)
        put("division_name", account.divisionName)
        put("saved_issue_categories", strings(account.savedIssueCategories))
        put("parishes", JsonArray(account.parishes))
        put("roles", JsonArray(account.roles.map { roleAnswer(account, it) }))
        put("active_role", account.roles.firstOrNull { it.string("id") == account.activeRoleId }?.let { roleAnswer(account, it) } ?: JsonNull)
        put("default_role_id", account.defaultRoleId)
        put("needs_role_setup", account.roles.isEmpty())
        put("legacy_mode", false)
        put("time_tracking", timeTracking(account))
        put("email_import", emailImportAnswer(account))
    }
}

/** Opens a session for `account` and answers as a sign-in does, setting the session cookie. */
private fun signedIn(store: StandInStore, account: Account, trustedDeviceToken: String? = null): Response {
    val session = store.startSession(account)
    return json(
        buildJsonObject {
            put("ok", true)
            put("email", account.email)
            put("trusted_device_token", trustedDeviceToken)
        },
        mapOf("Set-Cookie" to "${CaseworkStandIn.SESSION_COOKIE}=${session.token}; Path=/; HttpOnly"),
    )
}

private fun checkedNewPassword(request: Request): String {
    val password = request.requiredField("password")
    if (password != request.field("confirm_password")) fail(400, "The passwords do not match.")
    return password
}

fun RouteTable.sessionRoutes(store: StandInStore) {
    post("/api/mobile/accounts", Access.Public) { request ->
        val email = request.requiredField("email")
        if (!email.contains('@')) fail(400, "Enter a valid email address.")
        val password = checkedNewPassword(request)
        if (store.account(email) != null) fail(409, "An account with this email already exists. Sign in instead.")
        val name = request.field("workspace_name")?.trim().orEmpty().ifEmpty { email.substringBefore('@') }
        val account = Account(store.newId(), email, password, name).also { store.accounts += it }
        signedIn(store, account)
    }

    post("/api/mobile/sessions", Access.Public) { request ->
        val account = store.account(request.requiredField("email"))
            ?.takeIf { it.password == request.field("password") }
            ?: fail(400, "The email or password is not right.")
        signedIn(store, account)
    }

    post("/api/mobile/sessions/trusted", Access.Public) { request ->
        val token = request.requiredField("token")
        val (account, deviceId) = store.trustedDevices[token] ?: fail(401, "This device is no longer trusted. Sign in with your password.")
        if (deviceId != request.field("device_id")) fail(401, "This device is no longer trusted. Sign in with your password.")
        signedIn(store, account, token)
    }

    get("/api/mobile/sessions/current", Access.Session) { request -> json(sessionAnswer(request.session!!)) }

    delete("/api/mobile/sessions/current", Access.Session) { request ->
        store.sessions.remove(request.session!!.token)
        json(buildJsonObject { put("ok", true) }, mapOf("Set-Cookie" to "${CaseworkStandIn.SESSION_COOKIE}=; Path=/; Max-Age=0"))
    }

    post("/api/mobile/password-resets", Access.Public) { request ->
        val email = request.requiredField("email")
        // The answer is the same whether or not the account exists, so it tells no one which emails have one.
        store.account(email)?.let { account ->
            val token = store.newId()
            store.passwordResets[token] = account
            // The app's own link, which its manifest routes to the app.
            val link = "casework-field://password-reset?token=$token"
            store.mail += Mail(account.email, "Reset your Casework password", "Open this link to choose a new password:\n$link\n")
        }
        json(buildJsonObject { put("ok", true); put("email", email) })
    }

    post("/api/mobile/password-resets/complete", Access.Public) { request ->
        val token = request.requiredField("token")
        val account = store.passwordResets[token] ?: fail(400, "This reset link has expired or was already used. Ask for a new one.")
        account.password = checkedNewPassword(request)
        store.passwordResets.remove(token)
        // A new password ends the trust given to the account's devices.
        store.trustedDevices.values.removeIf { it.first == account }
        json(buildJsonObject { put("ok", true); put("email", account.email) })
    }

    post("/api/mobile/trusted-devices", Access.Session) { request ->
        val token = store.newId()
        store.trustedDevices[token] = request.account to request.requiredField("device_id")
        json(buildJsonObject { put("ok", true); put("trusted_device_token", token) })
    }

    put("/api/mobile/roles/active", Access.Session) { request ->
        val role = chosenRole(request)
        request.account.activeRoleId = role.string("id")
        json(buildJsonObject { put("ok", true); put("active_role", roleAnswer(request.account, role)) })
    }

    put("/api/mobile/roles/default", Access.Session) { request ->
        val role = chosenRole(request)
        request.account.defaultRoleId = role.string("id")
        json(buildJsonObject {
            put("ok", true)
            put("default_role_id", role.string("id"))
            put("role", roleAnswer(request.account, role))
        })
    }

    get("/api/mobile/role-authorities", Access.Session) {
        json(buildJsonObject {
            put("ok", true)
            putJsonArray("authorities") {
                setupAuthorities.forEach { add(buildJsonObject { put("id", it.id); put("name", it.name); put("authority_type", it.type) }) }
            }
        })
    }

    get("/api/mobile/role-authorities/{id}/areas", Access.Session) { request ->
        val authority = setupAuthorities.firstOrNull { it.id == request.params["id"] } ?: fail(404, "No such council.")
        json(buildJsonObject {
            put("ok", true)
            putJsonArray("areas") {
                authority.areas.forEach { add(buildJsonObject { put("id", it.id); put("name", it.name); put("represented_area_type", it.type) }) }
            }
        })
    }

    get("/api/mobile/role-areas/{id}/coverage", Access.Session) { request ->
        val area = setupAuthorities.flatMap { it.areas }.firstOrNull { it.id == request.params["id"] } ?: fail(404, "No such area.")
        json(buildJsonObject {
            put("ok", true)
            put("represented_area_id", area.id)
            put("represented_area_name", area.name)
            put("coverage_names", strings(area.coverage))
        })
    }

    get("/api/mobile/division-catalogs", Access.Session) {
        json(buildJsonObject {
            put("ok", true)
            put("version", 1)
            putJsonArray("catalogs") {
                setupAuthorities.filter { it.type == "county" }.forEach { authority ->
                    add(buildJsonObject {
                        put("slug", authority.id)
                        put("label", authority.name)
                        put("coverage", "county")
                        put("effective_from", "2025-05-01")
                        putJsonArray("divisions") {
                            authority.areas.forEach {
                                add(buildJsonObject {
                                    put("slug", it.id)
                                    put("division_name", it.name)
                                    put("district_name", it.district)
                                    put("area_names", strings(it.coverage))
                                })
                            }
                        }
                    })
                }
            }
        })
    }

    // Sets up the parishes of a county division and, the first time, the councillor's role for it.
    post("/api/mobile/parishes/setup", Access.Session) { request ->
        val account = request.account
        val slug = request.requiredField("division_slug")
        val authority = setupAuthorities.first { it.type == "county" }
        val division = authority.areas.firstOrNull { it.id == slug } ?: fail(400, "Choose a division from the list.")
        val names = request.json["names"]?.jsonArray?.map { it.jsonPrimitive.content.trim() }?.filter { it.isNotEmpty() }?.distinct().orEmpty()
        if (names.isEmpty()) fail(400, "Add at least one parish.")
        account.parishes.clear()
        names.forEach { name -> account.parishes += buildJsonObject { put("id", store.newId()); put("name", name); put("has_meeting_dates", false) } }
        account.divisionName = division.name
        if (account.roles.none { it.string("represented_area_name") == division.name }) {
            val role = buildJsonObject {
                put("id", store.newId())
                put("role_title", authority.roleTitle)
                put("authority_name", authority.name)
                put("represented_area_name", division.name)
                put("represented_area_type", division.type)
                put("label", "${authority.roleTitle} — ${division.name}")
                put("coverage_names", strings(names))
                put("coverage_parishes", JsonArray(account.parishes.toList()))
            }
            account.roles += role
            if (account.activeRoleId == null) account.activeRoleId = role.string("id")
            if (account.defaultRoleId == null) account.defaultRoleId = role.string("id")
        }
        json(buildJsonObject { put("ok", true) })
    }

    get("/api/mobile/public-stats", Access.Public) {
        val issues = store.records("issue")
        json(buildJsonObject {
            put("ok", true)
            putJsonObject("stats") {
                put("issues_raised", issues.size)
                put("issues_resolved", issues.count { it.string("status") == "resolved" })
                put("enquiries_received", store.records("update").count { it.string("record_kind") == "resident_contact" })
            }
        })
    }

    put("/api/mobile/saved-issue-categories") { request ->
        val values = request.json["values"]?.jsonArray?.map { it.jsonPrimitive.content.trim() }.orEmpty()
        request.account.savedIssueCategories = values.filter { it.isNotEmpty() }.distinct()
        json(buildJsonObject { put("ok", true); put("saved_issue_categories", strings(request.account.savedIssueCategories)) })
    }

    post("/api/mobile/time-tracking/segments") { request ->
        val account = request.account
        request.json["segments"]?.jsonArray.orEmpty().forEach { element ->
            val segment = element.jsonObject
            val started = runCatching { Instant.parse(segment.string("started_at")) }.getOrNull()
            val ended = runCatching { Instant.parse(segment.string("ended_at")) }.getOrNull()
            if (started == null || ended == null || ended < started) fail(400, "Each time segment needs ISO-8601 started_at and ended_at times, in order.")
            // A segment sent again (after a lost answer) is counted once.
            account.timeSegments.putIfAbsent(segment.string("client_event_id").ifEmpty { store.newId() }, started to ended)
        }
        json(timeTracking(account))
    }

    put("/api/mobile/time-tracking/preference") { request ->
        val enabled = request.json["enabled"]?.jsonPrimitive?.contentOrNull?.toBooleanStrictOrNull()
            ?: fail(400, "The field enabled is required.")
        request.account.timeTrackingEnabled = enabled
        request.account.timeTrackingChoiceMade = true
        json(timeTracking(request.account))
    }

    // Stand-in only: what a test or a try does by hand, which the service itself would do elsewhere.
    post("/__standin/accounts/paid", Access.Public) { request ->
        val account = store.account(request.requiredField("email")) ?: fail(404, "No account has that email.")
        account.paid = true
        json(buildJsonObject { put("ok", true) })
    }

    get("/__standin/mail", Access.Public) { request ->
        val to = request.query["to"].orEmpty()
        json(buildJsonObject {
            putJsonArray("messages") {
                store.mail.filter { to.isEmpty() || it.to.equals(to, ignoreCase = true) }.forEach {
                    add(buildJsonObject { put("to", it.to); put("subject", it.subject); put("body", it.body) })
                }
            }
        })
    }
}
