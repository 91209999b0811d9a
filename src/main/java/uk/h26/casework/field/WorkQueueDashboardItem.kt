package uk.h26.casework.field

import androidx.compose.ui.graphics.Color
import java.time.LocalDate

data class WorkQueueDashboardItem(
    val id: String,
    val kind: WorkQueueItemKind,
    val parentLocalID: String,
    val childRemoteID: String?,
    val roleID: String?,
    val roleLabel: String?,
    val title: String,
    val subtitle: String,
    val locationLabel: String,
    val locationFilters: List<String>,
    val detail: String,
    val typeLabel: String,
    val reasonKind: WorkQueueReasonKind,
    val reasonLabelOverride: String? = null,
    val lastActivityDate: LocalDate,
    val dueDate: LocalDate?,
    val waitingResponsibility: WaitingResponsibility? = null,
) {
    /**
     * Section grouping comes from the reason, so overdue follow-ups and overdue actions share one
     * section.
     */
    val sectionKey: String get() = reasonKind.sectionKey
    val reasonLabel: String get() = reasonLabelOverride ?: reasonKind.label
    val tint: Color get() = reasonKind.tint
    /**
     * Blank parts are dropped so no stray separators appear; e.g. "Issue", "", null gives just
     * "Issue".
     */
    val metaLine: String get() = listOf(typeLabel, subtitle, roleLabel.orEmpty())
        .filter { it.isNotBlank() }
        .joinToString(" - ")
    val canManageReminder: Boolean get() = reasonKind == WorkQueueReasonKind.AutoReminder
}
