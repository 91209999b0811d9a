/*
 * A three-page onboarding walkthrough that tracks the current page in saved state and moves
 * forward through a shared `next` action until the last page calls `onFinished`. On the
 * notification page, on Android 13 and later, the primary button asks for the notification
 * permission. The permission result also calls `next`, so granting, declining and "Not now" all
 * move the guide on. "Skip" bypasses the remaining pages by calling `onFinished` directly.
 */
package uk.h26.casework.field

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton

/**
 * Content for one page; `isNotificationPage` swaps the single Next button for the permission
 * button plus "Not now", on API 33 and above only.
 */
private data class GettingStartedGuidePage(
    val title: String,
    val message: String,
    val icon: ImageVector,
    val isNotificationPage: Boolean = false,
)

/**
 * Pages appear in list order; the notification page is last, so answering the permission request
 * finishes the guide rather than moving to another page.
 */
private val gettingStartedGuidePages = listOf(
    GettingStartedGuidePage(
        "Casework where it happens",
        "Report issues, log resident enquiries and record your activity on the spot, with photos and a pin on the map.",
        Icons.Filled.EditNote,
    ),
    GettingStartedGuidePage(
        "Saved on this phone first",
        "What you record is kept here straight away and sent to your casework when you are online, so a lost signal loses nothing.",
        Icons.Filled.CloudSync,
    ),
    GettingStartedGuidePage(
        "Follow-up reminders",
        "Allow notifications so Casework Field can remind you when a follow-up or a piece of planned work is due.",
        Icons.Filled.Notifications,
        isNotificationPage = true,
    ),
)

/** Shown once after an account is created; the notification page asks for the permission. */
@Composable
internal fun GettingStartedGuide(onFinished: () -> Unit) {
    /**
     * `rememberSaveable` keeps the page position across rotation and activity recreation; it stays
     * within 0..lastIndex because `next` only increments when not on the last page.
     */
    var index by rememberSaveable { mutableIntStateOf(0) }
    val page = gettingStartedGuidePages[index]
    /**
     * With three pages `lastIndex` is 2, so index 2 shows "Get started" and hides Skip.
     */
    val isLast = index == gettingStartedGuidePages.lastIndex
    /**
     * Rebuilt on each recomposition, so it captures the `isLast` that matches the page on screen.
     */
    val next = { if (isLast) onFinished() else index += 1 }
    // The guide moves on whatever the answer; reminders check the permission when they are set.
    val permissionRequest = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { next() }
    CaseworkSafeArea(background = Color.Transparent) {
        // The scroll keeps the buttons reachable when the text overflows a small screen, and
        // `CenterVertically` centres the content when it fits.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The description is null because the title below carries the page's meaning.
            Icon(page.icon, contentDescription = null, tint = FieldColors.onCanvas, modifier = Modifier.size(64.dp))
            Text(page.title, style = MaterialTheme.typography.headlineMedium, color = FieldColors.onCanvas)
            Text(page.message, style = MaterialTheme.typography.bodyLarge, color = FieldColors.onCanvas)
            // Below API 33 there is no runtime notification permission to ask for, so this page
            // falls back to the plain button, labelled "Get started" as the last page.
            if (page.isNotificationPage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                FieldPrimaryButton("Allow notifications", modifier = Modifier.fillMaxWidth()) {
                    permissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
                // Takes the same path as a declined request.
                TextButton(onClick = next) { Text("Not now", color = FieldColors.onCanvas) }
            } else {
                FieldPrimaryButton(if (isLast) "Get started" else "Next", modifier = Modifier.fillMaxWidth(), onClick = next)
            }
            // Hidden on the last page, where the primary button already finishes.
            if (!isLast) TextButton(onClick = onFinished) { Text("Skip", color = FieldColors.onCanvas) }
            // The counter is one-based: index 0 shows "1 of 3".
            Text("${index + 1} of ${gettingStartedGuidePages.size}", color = FieldColors.onCanvas)
        }
    }
}
