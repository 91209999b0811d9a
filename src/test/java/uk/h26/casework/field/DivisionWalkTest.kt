/*
 * Exercises division walks on the Map tab, once through a walk made by hand and once through a
 * live walk fed by simulated GPS fixes. The first test creates, edits and deletes a Mill Lane walk
 * and checks road coverage after each step. The second test plants an issue on Mill Lane, plugs in
 * wired headphones, grants fine location and readies the speech shadow. Fixes then move from open
 * country onto the lane, and the test expects a match, a spoken cue naming the issue, a pre-filled
 * capture and a saved, synced walk.
 */
package uk.h26.casework.field

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowTextToSpeech
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.standin.CaseworkStandIn

/** Division walks on the Map tab from MainActivity against the stand-in, whose division has Mill Lane among its roads. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DivisionWalkTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    private val account = CaseworkTestAccount()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * ISO date text, which is how the walk list titles a walk made today.
     */
    private val today = LocalDate.now().toString()

    /**
     * Scrolls first because the item may lie below the visible part of the list.
     */
    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    private fun openMapView(view: String) {
        rule.onNodeWithText("Map").performClick()
        tap(view)
    }

    /**
     * Matches on a substring, so a line such as "Mill Lane · Partly walked" counts when only part
     * of it is asked for.
     */
    private fun shown(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aWalkIsCreatedSyncedEditedAndDeletedAndRoadCoverageFollowsIt() {
        account.signedInPaid(rule)
        openMapView("Road coverage")
        rule.waitForText("Mill Lane · Not walked")
        tap("Walks")
        tap("New walk")
        tap("Mill Lane 1")
        tap("Save walk")
        rule.waitForText("Walk saved.")
        rule.waitForText("Synced")
        tap("Road coverage")
        // Walking the one segment "Mill Lane 1" moves the road from not walked to partly walked.
        rule.waitForText("Mill Lane · Partly walked")

        tap("Walks")
        tap("Mill Lane · $today")
        rule.onNodeWithText("Notes").performScrollTo().performTextReplacement("Hedges cut back")
        tap("Save walk")
        // The edited note must also reach the synced state; saving and syncing can take longer,
        // hence the 60-second wait.
        rule.waitForText("Hedges cut back · Synced", 60_000)

        tap("Mill Lane · $today")
        tap("Delete walk")
        rule.waitForText("Walk deleted.")
        rule.waitForText("No walks yet.")
        tap("Road coverage")
        // Deleting the only walk returns the road to not walked.
        rule.waitForText("Mill Lane · Not walked")
    }

    @Test
    fun aLiveWalkMatchesNoRoadFarAwayThenMillLaneSpeaksItsCueSeedsACaptureAndIsSaved() {
        val scenario = account.signedInPaid(rule)
        runBlocking {
            // A second client makes the issue on the server, so the app learns of it only from the
            // Sync refresh below.
            val service = MobileApiClient()
            service.login(MobileLoginPayload(account.email, account.password, "device-2", "Test laptop"))
            // The issue lies at longitude 1.3870, between the fifth simulated fix on the lane
            // (1.3868) and the sixth (1.3872).
            val fields = listOf("title" to "Pothole by the bus stop", "location_text" to "Mill Lane", "latitude" to "52.82185", "longitude" to "1.3870")
            service.createIssue(fields, emptyList(), UUID.randomUUID().toString(), service.session().csrfToken)
        }
        rule.onNodeWithContentDescription("Capture").performClick()
        rule.onNodeWithText("Sync").performClick()
        rule.onNodeWithText("Refresh from server").performClick()
        rule.waitForText("Refreshed.")
        rule.onNodeWithContentDescription("Back").performClick()
        // Granted after the refresh, before any live walk starts.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Headphones are plugged in: the screen's own audio manager lists them.
        scenario.onActivity {
            shadowOf(it.getSystemService(AudioManager::class.java))
                .setOutputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build()))
        }

        openMapView("Road coverage")
        rule.waitForText("Mill Lane · Not walked")
        tap("Walks")
        // Chooses cues for headphones only; the wired headphones set above let them play.
        tap("Headphones only")
        tap("Start live walk")
        rule.waitForText("Live walk: 0 points")
        // The speech engine reports itself ready, as a phone's does once bound.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)

        val locations = context.getSystemService(LocationManager::class.java)
        val start = System.currentTimeMillis()
        // Two fixes in open country, then ten along Mill Lane (about 27 m apart), ten seconds apart.
        val fixes = listOf(52.7000 to 1.2000, 52.7003 to 1.2003) + (0..9).map { 52.8218 to 1.3852 + it * 0.0004 }
        // Each fix is stamped 10 seconds after the one before, so the fix at index 3 carries start
        // + 30000 ms.
        fixes.forEachIndexed { index, (lat, lng) ->
            shadowOf(locations).simulateLocation(
                Location(LocationManager.GPS_PROVIDER).apply {
                    latitude = lat
                    longitude = lng
                    // Six metres of accuracy for every fix.
                    accuracy = 6f
                    time = start + index * 10_000L
                },
            )
            rule.waitForIdle()
            // After the two open-country fixes, the walk holds two points and no road has matched
            // yet.
            if (index == 1) {
                rule.waitForText("Live walk: 2 points")
                assertTrue(shown("No mapped road matched yet."))
            }
        }
        rule.waitForText("Walked: Mill Lane (North Walsham)")
        // Polls the speech shadow: the cue must name the road first and then mention the nearby
        // issue.
        rule.waitUntil(30_000) {
            rule.waitForIdle()
            val spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText.orEmpty()
            spoken.startsWith("Mill Lane.") && spoken.contains("Pothole by the bus stop")
        }

        tap("Capture issue here")
        rule.waitForText("Report issue")
        // The capture form opens with the walked road filled in.
        rule.onNodeWithText("Mill Lane").assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        openMapView("Walks")
        tap("Finish walk")
        // Finishing the walk pre-fills the road name in the save form.
        rule.onNodeWithText("Mill Lane").assertExists()
        tap("Save walk")
        rule.waitForText("Walk saved.")
        rule.waitForText("Mill Lane · $today")
        rule.waitForText("Synced", 60_000)
    }
}
