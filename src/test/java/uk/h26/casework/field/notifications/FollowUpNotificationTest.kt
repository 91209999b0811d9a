package uk.h26.casework.field.notifications

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Follow-up reminders as their receiver posts them. */
@RunWith(RobolectricTestRunner::class)
class FollowUpNotificationTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aReminderWithoutExtrasPostsUnderTheFallbackID() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        FollowUpNotificationReceiver().onReceive(context, Intent())
        assertEquals(260500, shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications.single().id)
    }
}
