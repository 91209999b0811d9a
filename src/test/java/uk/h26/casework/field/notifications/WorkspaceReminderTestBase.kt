package uk.h26.casework.field.notifications

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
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
import uk.h26.casework.field.caseworkComposeRule
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.feature.responsibilities.WorkspaceAction
import uk.h26.casework.field.feature.responsibilities.WorkspaceRecord
import uk.h26.casework.field.feature.responsibilities.WorkspaceRole
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.session.workspaceAccountKey
import uk.h26.casework.field.waitForText
import uk.h26.casework.standin.CaseworkStandIn


/** What the workspace reminder tests share: an account with work due tomorrow at nine, and the workspace alarms. Each test class runs in a JVM of its own. */
abstract class WorkspaceReminderTestBase {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    protected val context: Application = ApplicationProvider.getApplicationContext()
    internal val account = CaseworkTestAccount()
    /**
     * This is fixed when the test instance is built, in the device's zone. A test that runs past
     * midnight still means the day after it started.
     */
    protected val tomorrowAtNine = LocalDate.now().plusDays(1).atTime(LocalTime.of(9, 0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    /**
     * This is a getter, so each read fetches the preferences again.
     */
    protected val blocks get() = context.getSharedPreferences("confirmed_entitlement_blocks", Context.MODE_PRIVATE)

    @Before
    fun allowNotifications() = shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * This runs after each test, so account-bound data from one test never reaches the next in
     * this JVM.
     */
    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(context) }

    /**
     * The account made on the stand-in with work saved in its workspace on this phone: a record
     * whose action is due, with its reminder, tomorrow at nine. Its lock key.
     */
    protected fun accountWithDueWork(): String {
        val session = account.create()
        val key = workspaceAccountKey(CaseworkStandIn.configuredBaseUrl, session.user.id)
        WorkspaceStores.get(File(context.filesDir, "ResponsibilityWorkspaces"), key).apply {
            // This throws if the new session has no active role.
            configureRoles(session.activeRole!!.id, session.roles.map { WorkspaceRole(it.id, it.label) })
            addArea("Highways")
            // The due time is in seconds, counted from the app's own epoch. For example,
            // 1_000_000_000_000 ms gives 1_000_000_000 − 978_307_200 = 21_692_800.
            val at = tomorrowAtNine / 1000.0 - 978_307_200.0
            // single() holds only because "Highways" is the one area just added. The record is
            // filed under that area.
            saveCapture(WorkspaceRecord(title = "Resurfacing", actions = listOf(WorkspaceAction(title = "Chase contractor", due = at, reminder = at))), mapOf(data.value.areas.single().id to ""), null)
        }
        return key
    }

    /** The workspace alarms, read once the main looper has run what the app posted to it. */
    protected fun alarms(): List<ShadowAlarmManager.ScheduledAlarm> {
        // Without this, alarms the app posts to the main looper are not yet scheduled.
        rule.waitForIdle()
        // Alarms whose intent has no component, or another receiver, are dropped.
        return shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .filter { shadowOf(it.operation).savedIntent.component?.className == WorkspaceReminderReceiver::class.java.name }
    }
}
