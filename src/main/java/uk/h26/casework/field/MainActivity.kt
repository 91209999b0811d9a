/*
 * Hosts the Compose casework app and passes it two one-shot values read from the launching intent:
 * a password reset token and a reminder destination. Both are kept in Compose state, so a new
 * intent arriving while the activity runs (onNewIntent) recomposes the app with fresh values. The
 * app clears each value through its callback once it has handled it. The start and stop hooks
 * bracket the recorded casework time and refresh access each time the activity returns to the
 * foreground.
 */
package uk.h26.casework.field

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import uk.h26.casework.field.notifications.FollowUpNotificationManager
import uk.h26.casework.field.notifications.ReminderDestination
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

class MainActivity : ComponentActivity() {
    private val sessionViewModel: FieldSessionViewModel by viewModels()
    private val workViewModel: FieldWorkViewModel by viewModels()
    /**
     * Null means no reset is pending. Because this is observable state, writes from onNewIntent or
     * the clearing callback re-run the setContent block.
     */
    private val passwordResetToken: MutableState<String?> = mutableStateOf(null)
    private val pendingReminderDestination: MutableState<ReminderDestination?> = mutableStateOf(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        passwordResetToken.value = passwordResetTokenFromIntent(intent)
        pendingReminderDestination.value = FollowUpNotificationManager.destinationFromIntent(intent)
        setContent {
            CaseworkApp(
                sessionViewModel = sessionViewModel,
                workViewModel = workViewModel,
                passwordResetToken = passwordResetToken.value,
                onPasswordResetHandled = { passwordResetToken.value = null },
                pendingReminderDestination = pendingReminderDestination.value,
                onReminderHandled = { pendingReminderDestination.value = null },
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every return to the foreground and is paired with
        // finishRecordedCaseworkTime in onStop.
        sessionViewModel.beginRecordedCaseworkTimeIfNeeded()
        sessionViewModel.refreshAccessOnForeground()
    }

    override fun onStop() {
        // Closes the time span opened in onStart before the superclass stop runs.
        sessionViewModel.finishRecordedCaseworkTime()
        super.onStop()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of `intent` see this delivery instead of the
        // first launch.
        setIntent(intent)
        passwordResetToken.value = passwordResetTokenFromIntent(intent)
        pendingReminderDestination.value = FollowUpNotificationManager.destinationFromIntent(intent)
    }
}
