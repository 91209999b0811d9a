/*
 * Draws a header row for one issue: a small document icon, a narrow gap, then the issue title in
 * bold.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure3x1x3x1x2(private val issue: WorkspaceIssue) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(receiver: RowScope) {
        with(receiver) {
            // The icon is decorative, so contentDescription is null and accessibility services
            // skip it. Its size is fixed at 18 dp.
            Icon(Icons.Default.Description, contentDescription = null, modifier = Modifier.size(18.dp))
            // A fixed 6 dp gap keeps the title from touching the icon.
            Spacer(Modifier.width(6.dp))
            Text(issue.title, fontWeight = FontWeight.Bold)
        }
    }
}
