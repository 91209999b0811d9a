// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the reports area. The preview is rendered from the account's own issues for the scope (the whole
// area or one parish) and the period the request names; a draft is the request as saved, and
// completing a draft files it as a completed report in place of the draft.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

private fun JsonObject.flag(name: String): Boolean = stringField(name) == "true"

private fun JsonObject.isClosed(): Boolean = stringField("status") in setOf("resolved", "closed")

private fun scopeLabel(account: Account, request: JsonObject): String =
    if (request.stringField("scope") == "parish") parishName(account, request.stringField("parish_id")) else account.divisionName

private fun parishName(account: Account, parishId: String): String =
    account.parishes.firstOrNull { it.stringField("id") == parishId }?.stringField("name").orEmpty()

private fun categoryRows(issues: List<JsonObject>) = JsonArray(
    issues.groupBy { it.stringField("category").ifEmpty { it.stringField("issue_type") } }.map { (category, rows) ->
        buildJsonObject {
            put("category_name", category)
            put("new_count", rows.size)
            put("open_count", rows.count { !it.isClosed() })
            put("closed_count", rows.count { it.isClosed() })
            put("sample_items", JsonArray(rows.take(3).map { JsonPrimitive(it.stringField("title")) }))
        }
    },
)

/** The preview of `request` (a ReportRequestPayload): the issues logged in its scope and period. */
private fun preview(store: StandInStore, account: Account, request: JsonObject): JsonObject {
    val scope = request.stringField("scope")
    val parishId = request.stringField("parish_id")
    val from = request.stringField("date_from")
    val to = request.stringField("date_to")
    val issues = store.records(account, "issue").filter { issue ->
        (scope != "parish" || issue.stringField("parish_id") == parishId) &&
            issue.stringField("created_at").take(10) in from..to &&
            !(request.flag("exclude_sensitive") && issue.flag("sensitive"))
    }
    val listed = if (request.flag("include_resolved")) issues else issues.filterNot { it.isClosed() }
    val role = account.roles.firstOrNull { it.stringField("id") == account.activeRoleId }
    return buildJsonObject {
        put("title", "Casework report: ${scopeLabel(account, request)}")
        put("scope_label", scopeLabel(account, request))
        put("selected_scope", scope)
        put("date_from", from)
        put("date_to", to)
        put("total_issues", issues.size)
        put("new_issue_count", issues.size)
        put("open_issue_count", issues.count { !it.isClosed() })
        put("closed_issue_count", issues.count { it.isClosed() })
        put("open_count", issues.count { !it.isClosed() })
        put("resolved_count", issues.count { it.isClosed() })
        put("authority_name", role?.stringField("authority_name").orEmpty())
        put("councillor_name", request.stringField("prepared_by").ifEmpty { account.email })
        if (request.flag("include_category_sections")) put("category_rows", categoryRows(listed))
        putJsonArray("parish_sections") {
            val parishIds = if (scope == "parish") listOf(parishId) else account.parishes.map { it.stringField("id") }
            parishIds.forEach { id ->
                val rows = issues.filter { it.stringField("parish_id") == id }
                add(buildJsonObject {
                    put("parish_id", id)
                    put("parish_name", parishName(account, id))
                    put("total_issues", rows.size)
                    put("new_issue_count", rows.size)
                    put("open_issue_count", rows.count { !it.isClosed() })
                    put("closed_issue_count", rows.count { it.isClosed() })
                    put("category_rows", categoryRows(rows))
                })
            }
        }
        putJsonArray("sections") {
            add(buildJsonObject {
                put("id", "issues")
                put("title", "Issues raised")
                put("total_count", listed.size)
                put("follow_up_count", listed.count { !it.isClosed() })
                put("dealt_with_count", listed.count { it.isClosed() })
                put("key_locations", JsonArray(listed.map { it.stringField("location_text") }.filter { it.isNotEmpty() }.distinct().map(::JsonPrimitive)))
                putJsonArray("included_items") {
                    listed.forEach { issue ->
                        add(buildJsonObject {
                            put("id", issue.stringField("id"))
                            put("area", issue.stringField("parish"))
                            put("location", issue.stringField("location_text"))
                            put("title", issue.stringField("title"))
                            put("issue_type", issue.stringField("category"))
                            put("status", issue.stringField("status"))
                            put("reference", issue.stringField("casework_reference"))
                            put("logged_date", issue.stringField("created_at").take(10))
                        })
                    }
                }
            })
        }
        if (request.flag("include_appendix")) {
            put("appendix_count", listed.size)
            putJsonArray("appendix_rows") {
                listed.forEach { issue ->
                    add(buildJsonObject {
                        put("logged_on", issue.stringField("created_at").take(10))
                        put("area_name", issue.stringField("parish"))
                        put("location_text", issue.stringField("location_text"))
                        put("summary", issue.stringField("title"))
                        put("status_label", issue.stringField("status"))
                        put("reference", issue.stringField("casework_reference"))
                    })
                }
            }
        }
        put("report_builder", buildJsonObject {
            put("whole_area_label", "Whole ${role?.stringField("represented_area_type").orEmpty().ifEmpty { "area" }}")
            put("whole_area_scope_label", account.divisionName)
            put("local_area_picker_label", "Parish")
            put("shows_parish_sections", scope != "parish")
            putJsonArray("steps") {
                listOf("scope" to "Area and period", "content" to "Report content", "appendix" to "Appendix details", "preview" to "Preview")
                    .forEach { (id, title) -> add(buildJsonObject { put("id", id); put("title", title) }) }
            }
        })
    }
}

/** A draft as the app lists it (RemoteReportDraftSummary): the request's fields, its parish named. */
private fun draftFields(account: Account, request: JsonObject): Map<String, JsonElement> {
    val parishEntries = request["parish_sections"]?.jsonArray.orEmpty().associate {
        it.jsonObject.stringField("parish_id") to JsonPrimitive(it.jsonObject.stringField("overview_text"))
    }
    return request - "draft_id" - "parish_sections" + mapOf(
        "parish_name" to JsonPrimitive(parishName(account, request.stringField("parish_id"))),
        "parish_entries" to JsonObject(parishEntries),
        "last_autosaved_at" to JsonPrimitive(timestamp()),
    )
}

fun RouteTable.reportRoutes(store: StandInStore) {
    post("/api/mobile/reports/preview") { request ->
        request.requiredField("date_from")
        request.requiredField("date_to")
        ok("preview" to preview(store, request.account, request.json))
    }

    get("/api/mobile/report-drafts") { request ->
        ok(
            "drafts" to JsonArray(store.records(request.account, "report_draft")),
            "completed_reports" to JsonArray(store.records(request.account, "completed_report")),
        )
    }

    post("/api/mobile/report-drafts") { request ->
        ok("draft" to store.save(request.account, "report_draft", newRecord(store, draftFields(request.account, request.json))))
    }

    put("/api/mobile/report-drafts/{id}") { request ->
        val draft = request.storedRecord(store, "report_draft")
        ok("draft" to store.save(request.account, "report_draft", JsonObject(draft + draftFields(request.account, request.json)).changed()))
    }

    post("/api/mobile/report-drafts/{id}/complete") { request ->
        val draft = request.storedRecord(store, "report_draft")
        val rendered = preview(store, request.account, draft)
        val report = newRecord(
            store,
            mapOf(
                "draft_id" to JsonPrimitive(draft.stringField("id")),
                "title" to rendered.getValue("title"),
                "scope_label" to rendered.getValue("scope_label"),
                "date_from" to rendered.getValue("date_from"),
                "date_to" to rendered.getValue("date_to"),
                "completed_at" to JsonPrimitive(timestamp()),
            ),
        )
        store.remove(request.account, "report_draft", draft.stringField("id"))
        ok("report" to store.save(request.account, "completed_report", report))
    }
}
