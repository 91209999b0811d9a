// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the member funds area. Funds and allocations are stored as the app sends them, in the form of
// RemoteMemberFund and RemoteMemberFundAllocation; a fund's totals are summed from its allocations.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

private fun JsonObject.pence(name: String) = this[name]?.jsonPrimitive?.intOrNull ?: 0

/** The fund with its totals: what is planned, committed and paid is no longer free; withdrawn is. */
private fun withTotals(store: StandInStore, account: Account, fund: JsonObject): JsonObject {
    val allocations = store.records(account, "member_fund_allocation").filter { it.stringField("fund_id") == fund.stringField("id") }
    fun sum(status: String) = allocations.filter { (it.stringField("status").ifEmpty { "planned" }) == status }.sumOf { it.pence("amount_pence") }
    val totals = buildJsonObject {
        put("planned_pence", sum("planned"))
        put("committed_pence", sum("committed"))
        put("paid_pence", sum("paid"))
        put("withdrawn_pence", sum("withdrawn"))
        put("remaining_pence", fund.pence("starting_amount_pence") - sum("planned") - sum("committed") - sum("paid"))
    }
    return fund.changed("totals" to totals)
}

fun RouteTable.memberFundRoutes(store: StandInStore) {
    post("/api/mobile/member-funds") { request ->
        request.requiredField("name")
        ok("member_fund" to store.save(request.account, "member_fund", withTotals(store, request.account, newRecord(store, request.json))))
    }

    post("/api/mobile/member-funds/{id}/allocations") { request ->
        request.requiredField("recipient")
        val fund = request.storedRecord(store, "member_fund")
        val allocation = newRecord(store, request.json + ("fund_id" to JsonPrimitive(fund.stringField("id"))))
        store.save(request.account, "member_fund_allocation", allocation)
        ok("allocation" to allocation, "member_fund" to store.save(request.account, "member_fund", withTotals(store, request.account, fund)))
    }

    // An edit keeps the fund's id, client_sync_id and archived_at; the totals are summed again.
    put("/api/mobile/member-funds/{id}") { request ->
        request.requiredField("name")
        val fund = JsonObject(request.storedRecord(store, "member_fund") + (request.json - "client_sync_id")).changed()
        ok("member_fund" to store.save(request.account, "member_fund", withTotals(store, request.account, fund)))
    }

    // Archiving keeps the fund, with the time it was archived.
    delete("/api/mobile/member-funds/{id}") { request ->
        val fund = request.storedRecord(store, "member_fund").changed("archived_at" to JsonPrimitive(timestamp()))
        ok("member_fund" to store.save(request.account, "member_fund", fund))
    }

    put("/api/mobile/member-funds/{id}/allocations/{allocationId}") { request ->
        request.requiredField("recipient")
        val fund = request.storedRecord(store, "member_fund")
        val stored = storedAllocation(store, request, fund)
        val allocation = JsonObject(stored + (request.json - "client_sync_id" - "fund_id")).changed()
        store.save(request.account, "member_fund_allocation", allocation)
        ok("allocation" to allocation, "member_fund" to store.save(request.account, "member_fund", withTotals(store, request.account, fund)))
    }

    delete("/api/mobile/member-funds/{id}/allocations/{allocationId}") { request ->
        val fund = request.storedRecord(store, "member_fund")
        store.remove(request.account, "member_fund_allocation", storedAllocation(store, request, fund).stringField("id"))
        ok("member_fund" to store.save(request.account, "member_fund", withTotals(store, request.account, fund)))
    }
}

/** The allocation named in the path, if it belongs to the fund named there. */
private fun storedAllocation(store: StandInStore, request: Request, fund: JsonObject): JsonObject =
    store.record(request.account, "member_fund_allocation", request.params.getValue("allocationId"))
        ?.takeIf { it.stringField("fund_id") == fund.stringField("id") }
        ?: fail(404, "That allocation is not on this service.")
