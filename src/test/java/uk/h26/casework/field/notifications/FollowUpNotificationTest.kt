package uk.h26.casework.field.notifications

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import uk.h26.casework.field.CaseworkTestAccount
import uk.h26.casework.field.MainActivity
import uk.h26.casework.field.caseworkComposeRule
import uk.h26.casework.field.core.local.CaseworkDatabase
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.waitForText
import uk.h26.casework.standin.CaseworkStandIn

/** Follow-up reminders from MainActivity: the alarm a record's follow-up date sets, its notification and its tap. */
@RunWith(RobolectricTestRunner::class)
class FollowUpNotificationTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    private val context: Application = ApplicationProvider.getApplicationContext()
    private val account = CaseworkTestAccount()
    /**
     * A random suffix keeps title lookups to this run's record, since the database is shared
     * within the process.
     */
    private val tag = UUID.randomUUID().toString().take(8)
    /**
     * Tomorrow keeps the follow-up date in the future.
     */
    private val tomorrow = LocalDate.now().plusDays(1)
    private val alarmManager get() = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notificationManager get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * The receiver can post its notification only with this permission granted.
     */
    @Before
    fun allowNotifications() = shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Account data is cleared so the next test starts with no stored records or alarms.
     */
    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(context) }

    /**
     * Follow-up alarms are expected at 09:00 local time on the follow-up day.
     */
    private fun nineOClock(day: LocalDate) = day.atTime(LocalTime.of(9, 0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /**
     * The follow-up alarm for the record `localID` once it is the only one, read after the main
     * looper has run what the app posted to it (the view model's state collector sets the alarms
     * there); a bounded wait.
     */
    private fun awaitAlarm(localID: () -> String?, at: Long): ShadowAlarmManager.ScheduledAlarm {
        fun followUps(): List<ShadowAlarmManager.ScheduledAlarm> {
            rule.waitForIdle()
            // Only alarms aimed at FollowUpNotificationReceiver count; any other alarm is ignored.
            return alarmManager.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.component?.className == FollowUpNotificationReceiver::class.java.name }
        }
        rule.waitUntil(90_000) {
            // localID() is read on every poll, because the record only has a usable id once it has
            // synced.
            followUps().singleOrNull()?.let { it.triggerAtTime == at && FollowUpNotificationManager.destinationFromIntent(shadowOf(it.operation).savedIntent)?.localID == localID() } == true
        }
        return followUps().single()
    }

    /** Fires the alarm and waits for the notification its receiver posts about `title`. */
    private fun fire(alarm: ShadowAlarmManager.ScheduledAlarm, title: String): Notification {
        alarmManager.fireAlarm(alarm)
        // The notification is matched by its text, which carries the record's title.
        fun posted() = rule.waitForIdle().let { notificationManager.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TEXT) == title } }
        rule.waitUntil(30_000) { posted() != null }
        return posted()!!
    }

    /**
     * The local id is returned only once the pair's second value is set; until then this gives
     * null.
     */
    private fun synced(find: () -> Pair<String, String?>?): () -> String? = { rule.waitForIdle(); find()?.takeIf { it.second != null }?.first }

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextReplacement(text)

    @Test
    fun anIssueWithAFollowUpTomorrowGetsAnAlarmAtNineWhoseFiringPostsItsNotificationThatOpensIt() {
        val scenario = account.signedInPaid(rule)
        val title = "Broken bench $tag"
        rule.onNodeWithContentDescription("Capture").performClick()
        rule.onNodeWithText("Report issue").performClick()
        type("Title", title)
        type("Follow-up date (YYYY-MM-DD)", tomorrow.toString())
        click("Save issue")
        // The capture closes once the issue is sent (as it has long before its notification comes).
        rule.waitUntil(60_000) { rule.onAllNodes(hasText("Home") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        // The issue is sent at once; its alarm follows it to its server id.
        val issueID = synced { runBlocking { CaseworkDatabase.get(context).dao().issues() }.firstOrNull { it.title == title }?.let { it.localID to it.remoteID } }
        // The alarm follows the issue to its server id and must fire at 09:00 tomorrow.
        val alarm = awaitAlarm(issueID, nineOClock(tomorrow))

        // Firing the alarm posts the notification, whose tap names MainActivity.
        val tap = shadowOf(fire(alarm, title).contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        // Tapped with the app open: the running MainActivity gets it through onNewIntent and opens the issue.
        scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, tap) }
        rule.waitForText("Edit issue")
        rule.waitForText(title)
    }

    @Test
    fun aReminderWithoutExtrasPostsUnderTheFallbackID() {
        // An Intent with no extras still posts a notification, under the receiver's fixed fallback
        // id.
        FollowUpNotificationReceiver().onReceive(context, Intent())
        assertEquals(260500, notificationManager.activeNotifications.single().id)
    }
}
