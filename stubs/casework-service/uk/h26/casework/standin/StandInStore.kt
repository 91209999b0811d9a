// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the in-memory state that every area shares: accounts, sessions, the records of each account with
// the change log that sync pulls read, the answers kept for repeated uploads, and the sent mail.
package uk.h26.casework.standin

import java.time.Instant
import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

class Account(val id: String, var email: String, var password: String, val name: String) {
    /** Unpaid until a test or a try calls the stand-in-only route that marks it paid. */
    var paid = false
    /** Owns its workspace (the accounts signed up under its name) once the stand-in-only route marks it. */
    var owner = false
    val roles = mutableListOf<JsonObject>()
    var activeRoleId: String? = null
    var defaultRoleId: String? = null
    val parishes = mutableListOf<JsonObject>()
    var divisionName = ""
    var savedIssueCategories: List<String> = emptyList()
    var timeTrackingEnabled = false
    var timeTrackingChoiceMade = false
    /** Recorded time segments by their client_event_id: (started, ended). */
    val timeSegments = linkedMapOf<String, Pair<Instant, Instant>>()

    val entitlementState: String get() = if (paid) "active" else "unpaid"

    /** The personal address mail is forwarded to, and the drafts made from that mail. */
    var importAddress = newImportAddress()
    val importDrafts = mutableListOf<JsonObject>()
}

fun newImportAddress(): String = "import-${UUID.randomUUID().toString().take(12)}@import.casework.invalid"

class Session(val token: String, val account: Account, val csrfToken: String)

/** One stored change; `record` is the record as it stood after an upsert, null for a delete. */
class Change(
    val sequence: Long,
    val accountId: String,
    val entityType: String,
    val entityId: String,
    val operation: String,
    val record: JsonObject?,
)

class Mail(val to: String, val subject: String, val body: String)

class StandInStore {
    val accounts = mutableListOf<Account>()
    val sessions = mutableMapOf<String, Session>()
    /** Trusted-device token to (account, device id). */
    val trustedDevices = mutableMapOf<String, Pair<Account, String>>()
    /** Password-reset token to its account; a token is spent once used. */
    val passwordResets = mutableMapOf<String, Account>()
    /** Every mail the service "sent", which tests read through a stand-in-only route. */
    val mail = mutableListOf<Mail>()

    // Records: entity type -> account id -> record id -> record.
    private val records = mutableMapOf<String, MutableMap<String, LinkedHashMap<String, JsonObject>>>()
    val changes = mutableListOf<Change>()
    /** Uploaded files by id, which attachment records point at. */
    val files = mutableMapOf<String, UploadedFile>()
    // 2xx answers already given to an upload id or client_sync_id, by account.
    private val answers = mutableMapOf<String, Response>()

    fun newId(): String = UUID.randomUUID().toString()

    fun account(email: String): Account? = accounts.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    fun startSession(account: Account): Session =
        Session(newId(), account, newId()).also { sessions[it.token] = it }

    fun records(account: Account, entityType: String): List<JsonObject> =
        records[entityType]?.get(account.id)?.values?.toList().orEmpty()

    /** The records of one type across every account (for counts such as the public stats). */
    fun records(entityType: String): List<JsonObject> =
        records[entityType]?.values?.flatMap { it.values }.orEmpty()

    fun record(account: Account, entityType: String, id: String): JsonObject? = records[entityType]?.get(account.id)?.get(id)

    /** Stores a record under its "id" and logs the change. */
    fun save(account: Account, entityType: String, record: JsonObject): JsonObject {
        val id = record.getValue("id").jsonPrimitive.content
        records.getOrPut(entityType) { mutableMapOf() }.getOrPut(account.id) { linkedMapOf() }[id] = record
        log(account, entityType, id, "upsert", record)
        return record
    }

    fun remove(account: Account, entityType: String, id: String): Boolean {
        records[entityType]?.get(account.id)?.remove(id) ?: return false
        log(account, entityType, id, "delete", null)
        return true
    }

    fun changesAfter(account: Account, sequence: Long): List<Change> =
        changes.filter { it.accountId == account.id && it.sequence > sequence }

    private fun log(account: Account, entityType: String, id: String, operation: String, record: JsonObject?) {
        changes += Change(changes.size + 1L, account.id, entityType, id, operation, record)
    }

    /**
     * A write the app retries (after a lost answer) carries the same upload id or client_sync_id:
     * it gets the answer the first one got instead of making the record twice.
     */
    fun once(account: Account?, key: String?, produce: () -> Response): Response {
        if (account == null || key.isNullOrBlank()) return produce()
        val slot = "${account.id}|$key"
        answers[slot]?.let { return it }
        return produce().also { if (it.status in 200..299) answers[slot] = it }
    }
}
