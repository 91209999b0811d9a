package uk.h26.casework.field.feature.responsibilities

import java.io.File
import java.text.Normalizer
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.encodeToString

// This file is an excerpt of a larger class. It covers the due-item listing, the main issue log search,
// the discussion draft keys and the saving of drafts. The members it relies on, declared elsewhere in the class:
//   private fun fail(message: String): Boolean
//   private fun atomicWrite(destination: File, text: String)
//   fun area(id: String): WorkspaceArea?
//   fun period(id: String): WorkspacePeriod?
//   fun roleID(list: List<String>, workspace: ResponsibilityWorkspace? = null): String?
//   fun context(periodIDs: List<String>): String
//   companion object (Companion), providing json and digest(text: String)
class ResponsibilityWorkspaceStore(private val file: File, private val draftDirectory: File, private val data: StateFlow<ResponsibilityWorkspace>) {
  private var activeID: String? = null
  private var roles: List<WorkspaceRole> = emptyList()
  private var loaded = false

  fun dueItems(areaID: String? = null, includeUndated: Boolean = false, allRoles: Boolean = false, now: Double = workspaceNow()): List<WorkspaceDue> {
    // Today is taken as local midnight, so an event due earlier today still counts as current
    // while yesterday's does not.
    val today = workspaceDate(Instant.ofEpochMilli(workspaceUnixMillis(now)).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
    // An item is shown only if one of its periods belongs to an unarchived area matching the
    // filter, and its role is active and is the current role unless all roles are requested.
    fun active(periodIDs: List<String>) = periodIDs.any { id -> period(id)?.let { value -> area(value.areaID)?.let { content -> !content.archived && (areaID?.let { content.id == it } ?: true) } } ?: false } &&
      roleID(periodIDs)?.let { id -> roles.any { role -> role.id == id && role.active } && (allRoles || id == activeID) } ?: false
    // Undated events compare as Double.MIN_VALUE, so they are always dropped as past even when
    // undated items are included.
    val actionItems = data.value.records.filter { !it.completed && active(it.periodIDs) }.flatMap { record ->
      record.actions.filter { !it.done && !it.hasLinkedIssue && (includeUndated || it.due != null) && (!it.isEvent || (it.due ?: Double.MIN_VALUE) >= today) }
        .map { action -> WorkspaceDue(action.id, action.title, record.id, null, action.id, record.periodIDs, action.due, action.reminder, action.isEvent) }
    }
    val issueItems = data.value.issues.orEmpty().filter { !it.completed && !it.archived && active(it.periodIDs) }.flatMap { issue ->
      listOfNotNull(issue.followUpDate?.let { due -> WorkspaceDue(issue.id, issue.title, issue.sourceRecordID, issue.id, null, issue.periodIDs, due, issue.reminder) }) +
        (issue.legacyRecord?.actions.orEmpty()).filter { it.isEvent && !it.done && !it.hasLinkedIssue && (it.due ?: Double.MIN_VALUE) >= today }
          .map { action -> WorkspaceDue(action.id, action.title, issue.sourceRecordID, issue.id, action.id, issue.periodIDs, action.due, action.reminder, true) } +
        issue.tasks.filter { !it.completed && it.due != null }.map { task -> WorkspaceDue(task.id, task.title, issue.sourceRecordID, issue.id, task.id, issue.periodIDs, task.due, task.reminder) }
    }
    // Several sources can yield the same id, so only the first one seen is kept and action items
    // win over issue items. Undated entries sort after every dated one, then by title ignoring
    // case.
    return (actionItems + issueItems).distinctBy { it.id }.sortedWith(compareBy<WorkspaceDue> { it.due ?: Double.MAX_VALUE }.thenBy(String.CASE_INSENSITIVE_ORDER) { it.title })
  }

  fun issuesForMainLog(status: String = "All", query: String = "", allRoles: Boolean = true, location: String? = null, category: String? = null): List<WorkspaceIssue> {
    val cleanQuery = normalizeText(query.trim())
    val terms = cleanQuery.split(' ').filter { it.isNotBlank() }
    val compactQuery = cleanQuery.replace(" ", "")
    return data.value.issues.orEmpty().filter { candidate ->
      val sourceRoleID = roleID(candidate.periodIDs)
      // An unknown status matches nothing rather than everything.
      val matchesStatus = when (status.lowercase()) {
        "open" -> candidate.status == "open"
        "waiting" -> candidate.status == "waiting"
        "all" -> true
        "monitored" -> candidate.status == "monitored"
        "resolved" -> candidate.completed
        "active" -> !candidate.completed
        else -> false
      }
      val searchableText = normalizeText(
        (listOf(candidate.title, candidate.summary, context(candidate.periodIDs), candidate.location, candidate.category) +
          candidate.notes.map { it.text } + candidate.tasks.map { it.title }).joinToString(" "),
      )
      // The compact form lets "a b" match "ab", so a query still matches text whose spacing
      // differs.
      val ordinaryMatch = searchableText.contains(cleanQuery) || compactQuery.isNotEmpty() && searchableText.replace(" ", "").contains(compactQuery)
      !candidate.archived &&
        sourceRoleID != null &&
        (allRoles || sourceRoleID == activeID) &&
        matchesStatus &&
        (location.isNullOrBlank() || location == "All locations" || candidate.location == location) &&
        (category.isNullOrBlank() || category == "All categories" || candidate.categoryLabel == category || candidate.category == category) &&
        (cleanQuery.isEmpty() || ordinaryMatch || terms.all { searchableText.contains(it) })
    }
  }
  /**
   * NFKD splits accented letters into base letter plus mark, and the mark becomes a space. So
   * "café" normalizes to "cafe" with a trailing gap that is then collapsed.
   */
  private fun normalizeText(text: String): String = Normalizer.normalize(text, Normalizer.Form.NFKD)
    .lowercase()
    .map { if (it.isLetterOrDigit()) it else ' ' }
    .joinToString("")
    .split(Regex("\\s+"))
    .filter { it.isNotBlank() }
    .joinToString(" ")

  /**
   * People are sorted so the same group gives the same key whatever the order. Missing ids become
   * empty fields, which keeps the field positions fixed.
   */
  fun discussionDraftKey(people: List<WorkspaceDiscussionPerson>, areaID: String? = null, recordID: String? = null): String = digest((listOf(activeID.orEmpty(), areaID.orEmpty(), recordID.orEmpty()) + people.map { it.id }.sorted()).joinToString("|"))

  private fun draftFile(key: String): File {
    // Only this character set is allowed, so a key can never leave the draft directory or form a
    // hidden or nested path.
    require(key.matches(Regex("[A-Za-z0-9_-]{1,200}"))) { "Invalid draft key" }
    return File(draftDirectory, "$key.json")
  }

  /**
   * Every failure, including an unloaded workspace, is reported through fail instead of being
   * thrown.
   */
  private inline fun <reified T> writeDraft(key: String, value: T): Boolean = try {
    check(loaded) { "Saved workspace is unavailable" }
    atomicWrite(draftFile(key), json.encodeToString(value))
    true
  } catch (exception: Exception) {
    fail("Draft could not be saved: ${exception.message}")
  }
}
