package uk.h26.casework.field

import androidx.compose.ui.graphics.Color
import java.time.LocalDate

/**
 * One titled, tinted group of queue items shown together.
 */
internal data class WorkQueueSection(
    val title: String,
    val items: List<WorkQueueDashboardItem>,
    val tint: Color,
)

/** Most urgent first: the reason's rank, then the earlier due date (none last), then the latest activity. */
internal val workQueueOrder: Comparator<WorkQueueDashboardItem> =
    compareBy<WorkQueueDashboardItem>({ it.reasonKind.rank }, { it.dueDate ?: LocalDate.MAX }).thenByDescending { it.lastActivityDate }

/**
 * The queue as shown: the active role's items unless every role's are asked for (an item of no
 * role, or a session with no role, shows either way), waiting items only of the chosen side, in
 * queue order and grouped into sections, which follow the order of their first item.
 */
internal fun workQueueSections(
    items: List<WorkQueueDashboardItem>,
    roleScope: WorkQueueRoleScope,
    activeRoleID: String?,
    waitingFilter: WaitingResponsibilityFilter,
): List<WorkQueueSection> = items
    .filter { roleScope == WorkQueueRoleScope.All || activeRoleID == null || it.roleID == null || it.roleID == activeRoleID }
    .filter { waitingFilter == WaitingResponsibilityFilter.All || it.reasonKind != WorkQueueReasonKind.Waiting || it.waitingResponsibility?.name == waitingFilter.name }
    .sortedWith(workQueueOrder)
    .groupBy { it.sectionKey }
    .map { (title, group) -> WorkQueueSection(title, group, group.first().tint) }
