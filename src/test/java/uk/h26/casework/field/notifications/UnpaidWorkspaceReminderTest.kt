/*
 * Checks that an account with due workspace work but no paid subscription gets no workspace
 * reminder alarm after signing in. It uses the rule, account and helpers of its base class, and it
 * runs in a class of its own.
 */
package uk.h26.casework.field.notifications

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import uk.h26.casework.field.session.workspaceAccountKey
import uk.h26.casework.field.waitForText
import uk.h26.casework.standin.CaseworkStandIn

/** Workspace reminders from MainActivity for an unpaid account; a class of its own, so its JVM holds no other signed-in app. */
@RunWith(RobolectricTestRunner::class)
class UnpaidWorkspaceReminderTest : WorkspaceReminderTestBase() {

    @Test
    fun anUnpaidAccountGetsNoWorkspaceReminder() {
        val key = accountWithDueWork()
        ActivityScenario.launch(MainActivity::class.java)
        account.signIn(rule)
        // The subscription notice confirms that the app has treated the account as unpaid.
        rule.waitForText("Casework Field needs an active subscription", 30_000)
        // The test waits for blocks to hold true under the account's key, so the empty-alarm check
        // below runs only once that flag has been set.
        rule.waitUntil(30_000) { rule.waitForIdle(); blocks.getBoolean(key, false) }
        assertTrue(alarms().isEmpty())
    }
}
