package uk.h26.casework.field.notifications

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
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

/**
 * An update's follow-up reminder from MainActivity. A class of its own, so its JVM holds no other
 * test's signed-in app (the session's store and the database are one per process).
 */
@RunWith(RobolectricTestRunner::class)
class UpdateFollowUpReminderTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    private val context: Application = ApplicationProvider.getApplicationContext()
    private val account = CaseworkTestAccount()
    private val tag = UUID.randomUUID().toString().take(8)
    /**
     * Tomorrow keeps the follow-up date in the future.
     */
    private val tomorrow = LocalDate.now().plusDays(1)
    private val alarmManager get() = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notificationManager get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun allowNotifications() = shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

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
            return alarmManager.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.component?.className == FollowUpNotificationReceiver::class.java.name }
        }
        rule.waitUntil(90_000) {
            followUps().singleOrNull()?.let { it.triggerAtTime == at && FollowUpNotificationManager.destinationFromIntent(shadowOf(it.operation).savedIntent)?.localID == localID() } == true
        }
        return followUps().single()
    }

    /**
     * This passes once no alarm aimed at FollowUpNotificationReceiver is left.
     */
    private fun awaitNoAlarm() = rule.waitUntil(60_000) {
        rule.waitForIdle()
        alarmManager.scheduledAlarms.none { shadowOf(it.operation).savedIntent.component?.className == FollowUpNotificationReceiver::class.java.name }
    }

    /** Fires the alarm and waits for the notification its receiver posts about `title`. */
    private fun fire(alarm: ShadowAlarmManager.ScheduledAlarm, title: String): Notification {
        alarmManager.fireAlarm(alarm)
        fun posted() = rule.waitForIdle().let { notificationManager.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TEXT) == title } }
        rule.waitUntil(30_000) { posted() != null }
        return posted()!!
    }

    /**
     * Here the pair's second value is the follow-up date, so the id appears only once the update
     * has one.
     */
    private fun synced(find: () -> Pair<String, String?>?): () -> String? = { rule.waitForIdle(); find()?.takeIf { it.second != null }?.first }

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextReplacement(text)

    @Test
    fun anUpdateGivenAFollowUpFromItsDetailGetsAnAlarmThatOpensItSnoozesAndIsDismissed() {
        val summary = "Parking on the verge $tag"
        // This lookup is lazy: the update does not exist yet and is only read from inside
        // awaitAlarm.
        val updateID = synced { runBlocking { CaseworkDatabase.get(context).dao().updates() }.firstOrNull { it.summary == summary }?.let { it.localID to it.followUpDate } }
        // use closes this activity, so the tap further down starts MainActivity afresh.
        val notification = account.signedInPaid(rule).use {
            rule.onNodeWithContentDescription("Capture").performClick()
            rule.onNodeWithText("Log enquiry").performClick()
            type("Summary", summary)
            click("Save")
            rule.waitForText("Logs")
            rule.onNodeWithText("Logs").performClick()
            rule.onNodeWithText("Enquiry log").performClick()
            rule.waitForText(summary)
            rule.onNodeWithText(summary).performClick()
            // The reference line shows that the update's detail has opened.
            rule.waitForText("Reference UP-", 30_000)
            click("Add entry")
            type("Entry", "Asked highways to look")
            type("Follow-up date (YYYY-MM-DD)", tomorrow.toString())
            click("Save entry")
            // The notification is taken out of the block so its tap can be replayed after the app
            // closes.
            fire(awaitAlarm(updateID, nineOClock(tomorrow)), summary)
        }

        // The phone forgets the follow-up, so it shows again only once the opened update's detail is
        // fetched: the snooze below comes after that fetch, whose answer would otherwise overwrite it.
        runBlocking { CaseworkDatabase.get(context).dao().let { dao -> dao.upsertUpdate(dao.updates().first { it.summary == summary }.copy(followUpDate = null)) } }
        // Tapped with the app closed: MainActivity starts with the tap's intent and opens the update after sign-in.
        ActivityScenario.launch<MainActivity>(shadowOf(notification.contentIntent).savedIntent).use {
            // The app starts closed, so it signs in again before opening the update.
            account.signIn(rule)
            // The follow-up shows again only once the detail fetch has restored it.
            rule.waitForText("Follow up $tomorrow", 30_000)
            click("Snooze")
            // Snooze moves the alarm to 09:00 seven days from today.
            awaitAlarm(updateID, nineOClock(LocalDate.now().plusDays(7)))
            click("Dismiss")
            // Dismiss leaves no follow-up alarm at all.
            awaitNoAlarm()
        }
    }
}
