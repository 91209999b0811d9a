/*
 * Drives the capture flows of MainActivity under Robolectric against CaseworkStandIn. The flows
 * are reporting an issue with a category, GPS pin and two photos, then syncing it and checking
 * what the service stored; saving a highways defect; saving a voice draft; and refusing an issue
 * with no title. Results from outside activities, the photo picker and the speech recognizer, are
 * played back by answer, which takes the activity the screen last started for a result and returns
 * RESULT_OK with a given intent. accountClient signs a second MobileApiClient in as the same
 * account, so a test can set things up and read results on the service. Every test signs in a paid
 * account, and device data is cleared after each one.
 */
package uk.h26.casework.field

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import android.speech.RecognizerIntent
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.awt.image.BufferedImage
import java.io.File
import java.util.UUID
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.h26.casework.field.core.local.CaseworkDatabase
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.model.SavedIssueCategoriesPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.standin.CaseworkStandIn

/** Reporting issues from MainActivity against the stand-in: an issue, a highways defect, a voice draft. */
@RunWith(RobolectricTestRunner::class)
class IssueCaptureTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    /**
     * JUnit builds a new instance for each test, so each test gets its own account.
     */
    private val account = CaseworkTestAccount()
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val tag = UUID.randomUUID().toString().take(8)

    /** The account's own client, signed in beside the app's. */
    private fun accountClient() = MobileApiClient().also {
        // Logs in with its own device ID and name, so this session sits beside the app's session
        // instead of replacing it.
        runBlocking { it.login(MobileLoginPayload(account.email, account.password, "device-2", "Test laptop")) }
    }

    private fun openCapture(title: String) {
        rule.onNodeWithContentDescription("Capture").performClick()
        rule.onNodeWithText(title).performClick()
    }

    /**
     * Scrolling first lets the helper reach buttons lower on a long form; performTextReplacement
     * in type overwrites any text already in the field.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextReplacement(text)

    /** Plays the answer of the activity the screen started for a result. */
    private fun answer(scenario: ActivityScenario<MainActivity>, result: Intent): Intent {
        // Idling first lets the click that launched the outside activity finish, so the shadow
        // already holds the started intent.
        rule.waitForIdle()
        lateinit var started: Intent
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            // nextStartedActivityForResult takes the oldest pending launch off the shadow's
            // record, so each launch is answered only once.
            started = shadow.nextStartedActivityForResult.intent
            shadow.receiveResult(started, Activity.RESULT_OK, result)
        }
        // The started intent is returned so a caller can check which activity the screen asked
        // for, as the voice test does with its action.
        return started
    }

    /** The photo picker hands back a real small JPEG. */
    private fun pickPhoto(scenario: ActivityScenario<MainActivity>, number: Int) {
        // Writes a real 8 by 8 RGB JPEG into the app's cache; the number in the file name keeps
        // the two picks apart.
        val photo = File(context.cacheDir, "picked-$number.jpg").also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        click("Add photo")
        answer(scenario, Intent().setData(Uri.fromFile(photo)))
        // The "Photo n:" label confirms the picked file was taken in before the next pick starts.
        rule.waitForText("Photo $number:")
    }

    /** The database is one per JVM, so the issues made here must not reach the next test class. */
    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(context) }

    private fun showLogs() {
        // Waiting first lets the save finish and the Logs entry appear before it is clicked.
        rule.waitForText("Logs")
        rule.onNodeWithText("Logs").performClick()
    }

    @Test
    fun aPaidAccountReportsAnIssueWithTwoPhotosAndAPinThatSyncsToTheService() {
        val scenario = account.signedInPaid(rule)
        // Saves two categories on the service, using the CSRF token from the second client's own
        // session.
        runBlocking { accountClient().run { saveIssueCategories(SavedIssueCategoriesPayload(listOf("Potholes", "Flooding")), session().csrfToken) } }
        // The app reads the saved categories when it comes back to the foreground.
        scenario.moveToState(Lifecycle.State.CREATED)
        // Dropping to CREATED and back to RESUMED runs a full resume, so the app reads the
        // categories saved just above.
        scenario.moveToState(Lifecycle.State.RESUMED)
        // The permission is granted before Use my location is pressed, so the location can be
        // read.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.8218
            longitude = 1.387
            time = System.currentTimeMillis()
            // The fix is stamped with the present wall and elapsed-realtime clocks.
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(here)
        val title = "Pothole on Mill Lane $tag"

        openCapture("Report issue")
        click("Category: None")
        rule.waitForText("Potholes")
        rule.onNodeWithText("Potholes").performClick()
        type("Title", title)
        type("Summary", "Deep hole by the bus stop")
        type("Location", "Mill Lane")
        click("Use my location")
        // The pin is shown to five decimals: 52.8218 becomes 52.82180 and 1.387 becomes 1.38700.
        rule.waitForText("Pin: 52.82180, 1.38700")
        pickPhoto(scenario, 1)
        pickPhoto(scenario, 2)
        click("Save issue")
        showLogs()
        rule.waitForText(title)

        openCapture("Sync")
        rule.onNodeWithText("Sync now").performClick()
        rule.waitForText("Sync complete.")
        // Finds the local row by its tagged title; single fails on no match or on several, and
        // remoteID!! fails if sync left the row without a service ID.
        val saved = runBlocking { CaseworkDatabase.get(context).dao().observeIssues().first().single { it.title == title } }
        val served = runBlocking { accountClient().fetchIssueDetail(saved.remoteID!!).issue }
        // The parish is never typed on the form in this test, so the expected parish is what the
        // service stored for the synced issue.
        assertEquals(listOf("Potholes", "Mill Lane", "North Walsham"), listOf(served.category, served.locationText, served.parish))
        assertEquals(52.8218 to 1.387, served.latitude to served.longitude)
        // Both picked photos must have reached the service as attachments.
        assertEquals(2, served.attachments.size)
    }

    @Test
    fun aHighwaysDefectIsSavedAndListed() {
        account.signedInPaid(rule)
        openCapture("Highways")
        click("Defect: Pothole")
        rule.onNodeWithText("Drain or gully issue").performClick()
        type("Road or place", "Station Road $tag")
        type("What is wrong", "Blocked gully floods the road")
        click("Save defect")
        showLogs()
        rule.waitForText("Station Road $tag")
        // The listing line joins status, defect type and parish with " · ".
        rule.waitForText("Open · Drain or gully issue · North Walsham")
    }

    @Test
    fun aVoiceDraftTakesWhatTheRecognizerHeardAndIsSavedForReview() {
        val scenario = account.signedInPaid(rule)
        openCapture("Voice draft")
        click("Speak")
        // The recognizer's answer is a list with one string holding two sentences.
        val heard = arrayListOf("Fly tipping behind the hall $tag. Three mattresses and a fridge.")
        val started = answer(scenario, Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard))
        // Confirms the Speak button started speech recognition and not some other activity.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.action)
        // The second sentence shows in the draft, so the recognized text reached the screen.
        rule.waitForText("Three mattresses and a fridge.")
        click("Save draft")
        showLogs()
        rule.waitForText("Fly tipping behind the hall $tag")
        rule.waitForText("Needs review")
    }

    @Test
    fun anEmptyTitleIsRefusedAndTheFormIsKeptWhenLeft() {
        account.signedInPaid(rule)
        openCapture("Report issue")
        type("Summary", "Hedge over the footpath $tag")
        click("Save issue")
        // The error shows that saving was refused with only a summary entered.
        rule.waitForText("Enter an issue title.")
        rule.onNodeWithContentDescription("Back").performClick()
        openCapture("Report issue")
        // Reopening Report issue after Back still shows the summary typed before, so the unsaved
        // form outlives leaving the screen.
        rule.waitForText("Hedge over the footpath $tag")
    }
}
