package uk.h26.casework.field.notifications

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import uk.h26.casework.field.WorkspaceStores
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.feature.responsibilities.WorkspaceAction
import uk.h26.casework.field.feature.responsibilities.WorkspaceRecord
import uk.h26.casework.field.feature.responsibilities.WorkspaceRole
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.session.workspaceAccountKey
import uk.h26.casework.field.waitForText
import uk.h26.casework.standin.CaseworkStandIn

/** Workspace reminders from MainActivity: a due item's alarm follows the account's access and opens the workspace on the item. */
@RunWith(RobolectricTestRunner::class)
class WorkspaceReminderTest : WorkspaceReminderTestBase() {

    @Test
    fun aDueItemGetsAnAlarmWhoseNotificationOpensTheWorkspaceOnItAndSigningOutCancelsIt() {
        val key = accountWithDueWork()
        // The account is paid before launch, so sign-in finds it allowed reminders.
        CaseworkStandIn.markPaid(account.email)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        account.signIn(rule)
        rule.waitUntil(60_000) { alarms().singleOrNull()?.triggerAtTime == tomorrowAtNine }
        // A refresh that finds no workspace opened replaces nothing: the alarm stays, as its message says.
        assertTrue(WorkspaceReminderScheduler.refresh(context, null, key).error!!.contains("have not been replaced"))
        // The refused refresh left the alarm time unchanged.
        assertEquals(tomorrowAtNine, alarms().single().triggerAtTime)

        // The alarm goes off at its time; its receiver's work, delivered then.
        WorkspaceReminderScheduler.deliver(context, shadowOf(alarms().single().operation).savedIntent, nowMillis = tomorrowAtNine)
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The workspace notification is picked out by its title.
        val notification = notifications.allNotifications.single { it.extras.getString(Notification.EXTRA_TITLE) == "Responsibility reminder" }
        // With the app open, the tap reaches the running activity through onNewIntent.
        scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, shadowOf(notification.contentIntent).savedIntent) }
        rule.waitForText("Edit record", 30_000)
        rule.waitForText("Chase contractor")

        // A reboot drops the alarms; the boot broadcast, to the receiver the manifest registers, sets them again.
        alarms().forEach { (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(it.operation!!) }
        // Only the boot broadcast is sent here; the alarm must come back at the same time.
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        rule.waitUntil(60_000) { alarms().singleOrNull()?.triggerAtTime == tomorrowAtNine }

        // Signing out as the Account pane's button does.
        scenario.onActivity { ViewModelProvider(it)[FieldSessionViewModel::class.java].signOut() }
        // Signing out leaves no alarm, and records the sign-out under the account key.
        rule.waitUntil(60_000) { alarms().isEmpty() && blocks.getBoolean("signedOut:$key", false) }
    }
}
