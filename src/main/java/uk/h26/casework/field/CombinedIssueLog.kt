/*
 * Merges local case issues and workspace responsibility issues into one sorted list, and draws a
 * tappable card row for a responsibility issue. combinedIssueLog wraps every item in a
 * CombinedIssueLogEntry, then sorts them with a comparator picked from the order string.
 * ResponsibilityIssueLogRow only renders: the caller passes in the labels and the click handler.
 * The two functions keep no shared state.
 */
package uk.h26.casework.field

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Work
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.feature.responsibilities.WorkspaceIssue

/**
 * The order string sets two flags. "OldestActivity" and "OldestFirst" sort ascending.
 * "NewestFirst" and "OldestFirst" sort by created; every other value sorts by updated. So
 * "OldestFirst" gives oldest created first, while an unknown string gives newest updated first.
 */
fun combinedIssueLog(cases: List<FieldIssueEntity>, responsibilities: List<WorkspaceIssue>, order: String): List<CombinedIssueLogEntry> {
    // Cases are placed before responsibilities. The sort is stable, so entries that tie on both
    // date and key keep that order.
    val entries = cases.map { CombinedIssueLogEntry(ordinary = it) } + responsibilities.map { CombinedIssueLogEntry(responsibility = it) }
    val ascending = order == "OldestActivity" || order == "OldestFirst"
    val dateBased = order == "NewestFirst" || order == "OldestFirst"
    // Reversing happens before thenBy, so only the date part flips. The key tie-break always stays
    // ascending.
    val comparator = compareBy<CombinedIssueLogEntry> { if (dateBased) it.created else it.updated }
        .let { if (ascending) it else it.reversed() }
        .thenBy { it.key }
    return entries.sortedWith(comparator)
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ResponsibilityIssueLogRow(
    issue: WorkspaceIssue,
    context: String,
    roleLabel: String = "",
    periodLabel: String = "",
    onClick: () -> Unit,
) {
    val responsibilityColor = Color(0xFF388069)
    // The match on status is case-sensitive. "closed" and "resolved" share the green chip, and any
    // unlisted status, including an empty one, falls back to blue.
    val chipColor = when (issue.status) {
        "waiting" -> Color(0xFFFF9500)
        "closed" -> Color(0xFF34C759)
        "resolved" -> Color(0xFF34C759)
        "monitored" -> Color(0xFF32ADE6)
        else -> Color(0xFF007AFF)
    }
    // Because clickable sits on the outer row modifier, the whole card responds to a tap.
    Row(
        modifier = Modifier.fillMaxWidth().fieldCard(padding = PaddingValues(14.dp)).clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon tile has a fixed 64 by 76 size with a 10% wash of the responsibility colour
        // behind the icon.
        Box(
            modifier = Modifier.size(width = 64.dp, height = 76.dp).background(responsibilityColor.copy(alpha = 0.10f), RoundedCornerShape(18.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Default.Work, contentDescription = null, tint = responsibilityColor, modifier = Modifier.size(28.dp))
        }
        // weight(1f) gives the text column all width left over after the tile and arrow, so the
        // arrow stays at the end.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(7.dp)) {
            // FlowRow moves the context text under the chip when the two don't fit on one line.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(7.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Only the first character is uppercased, so "waiting" shows as "Waiting".
                Text(
                    text = issue.status.replaceFirstChar { character -> character.uppercase() },
                    modifier = Modifier
                        .background(chipColor.copy(alpha = 0.12f), CircleShape)
                        .padding(horizontal = 9.dp, vertical = 5.dp),
                    color = chipColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(context, color = Color.Black.copy(alpha = 0.55f), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
            Text(issue.title, maxLines = 2, overflow = TextOverflow.Ellipsis, fontSize = 17.sp, lineHeight = 22.sp, fontWeight = FontWeight.Bold)
            // With a blank label, which is the default, no Text is emitted, so spacedBy adds no
            // empty gap.
            if (roleLabel.isNotBlank()) {
                Text(
                    roleLabel,
                    color = Color.Black.copy(alpha = 0.55f),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            if (periodLabel.isNotBlank()) {
                // Unlike the role label, this has no ellipsis overflow, so a third line is simply
                // cut off.
                Text(periodLabel, color = Color.Black.copy(alpha = 0.55f), maxLines = 2, fontSize = 12.sp)
            }
        }
        // The arrow is decorative, so it has no content description.
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = Color.Black.copy(alpha = 0.55f), modifier = Modifier.size(22.dp))
    }
}
