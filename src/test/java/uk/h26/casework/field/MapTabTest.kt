/*
 * Drives MainActivity's Map tab under Robolectric at a fixed phone screen size, against a
 * CaseworkStandIn server started once for the class. Issues are made through MobileApiClient as
 * another device of the same account, and they reach the phone only through the Sync screen's
 * refresh; the heat map summaries are then read as text. A random tag in titles and locations
 * keeps these summaries apart from other tests' issues on the shared server. The place test feeds
 * the shadowed geocoder and location manager and reads the camera position from the map centre
 * text.
 */
package uk.h26.casework.field

import android.Manifest
import android.app.Application
import android.location.Address
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.standin.CaseworkStandIn

/** The Map tab from MainActivity against the stand-in: the issue heat map and the place search. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MapTabTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    private val account = CaseworkTestAccount()
    private val tag = UUID.randomUUID().toString().take(8)

    /**
     * Scrolling first brings a node below the fold into view before it is clicked.
     */
    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /** The Sync flow pulls what the stand-in holds; then the Map tab. */
    private fun refreshAndOpenMap() {
        rule.onNodeWithContentDescription("Capture").performClick()
        rule.onNodeWithText("Sync").performClick()
        rule.onNodeWithText("Refresh from server").performClick()
        // Waiting for Refreshed. stops the Map tab from opening before the pull has landed.
        rule.waitForText("Refreshed.")
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Map").performClick()
    }

    /** Two issues of the given categories, pinned side by side, made by the account on another device. */
    private fun pinTwoIssuesSideBySide(firstCategory: String, secondCategory: String) = runBlocking {
        val service = MobileApiClient()
        // A second device ID signs in the same account, so the phone sees these issues as made
        // elsewhere.
        service.login(MobileLoginPayload(account.email, account.password, "device-2", "Test laptop"))
        // The two points are 0.00004° apart on each axis, close enough to fall in one heat bucket.
        listOf(Triple("52.82181", "1.38701", firstCategory), Triple("52.82185", "1.38705", secondCategory)).forEach { (lat, lng, category) ->
            val fields = listOf("title" to "Pothole $tag", "category" to category, "location_text" to "Market Street $tag", "latitude" to lat, "longitude" to lng)
            service.createIssue(fields, emptyList(), UUID.randomUUID().toString(), service.session().csrfToken)
        }
    }

    @Test
    fun twoIssuesShowAsOneBucketThatTheRiskModeReadsAsNeedingAction() {
        account.signedInPaid(rule)
        pinTwoIssuesSideBySide("pothole", "pothole")
        refreshAndOpenMap()
        // The summary reads the issue count, then the location text.
        rule.waitForText("2 issues · Market Street $tag")
        tap("Risk")
        // Two fresh open issues score 5 + 1 each: 12 reads as needing action.
        rule.waitForText("Needs action · Market Street $tag")
    }

    @Test
    fun choosingACategoryLeavesOnlyItsIssuesInTheHeatMapAndAllCategoriesBringsThemBack() {
        account.signedInPaid(rule)
        pinTwoIssuesSideBySide("pothole", "Street lighting")
        refreshAndOpenMap()
        rule.waitForText("2 issues · Market Street $tag")
        tap("All categories")
        rule.onNodeWithText("Pothole").performClick()
        rule.waitForText("1 issue · Market Street $tag")
        // The two-issue summary must be gone, not just joined by the one-issue summary.
        rule.onNodeWithText("2 issues · Market Street $tag").assertDoesNotExist()
        // The category menu is now labelled with the chosen category.
        tap("Pothole")
        rule.onNodeWithText("All categories").performClick()
        rule.waitForText("2 issues · Market Street $tag")
    }

    @Test
    fun aPlaceFoundByTheGeocoderMovesTheCameraWhichAColdStartKeepsAndTheCurrentLocationMovesItAgain() {
        val scenario = account.signedInPaid(rule)
        val context = ApplicationProvider.getApplicationContext<Application>()
        val holt = Address(Locale.UK).apply {
            featureName = "Holt Market Place"
            locality = "Holt"
            latitude = 52.9071
            longitude = 1.0911
        }
        // The shadowed geocoder answers with the Holt address whatever text is typed.
        shadowOf(mapGeocoder(context)).setFromLocation(listOf(holt))
        rule.onNodeWithText("Map").performClick()
        tap("Find place")
        rule.onNodeWithText("Road, street, postcode or place").performTextReplacement("Holt")
        rule.waitForText("Holt Market Place")
        rule.onNodeWithText("Holt Market Place").performClick()
        // Choosing the result centres the camera on its coordinates at zoom 16.
        rule.waitForText("Map centre 52.9071, 1.0911 · zoom 16")

        // The activity starts again (as after a configuration change), reading the camera back.
        scenario.recreate()
        rule.waitForText("Map centre 52.9071, 1.0911 · zoom 16")

        // Location permission is granted only now, so all the steps before ran without it.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 52.8306
                longitude = 1.3936
                accuracy = 8f
                time = System.currentTimeMillis()
            },
        )
        tap("Find place")
        rule.onNodeWithText("Use current location").performClick()
        // The current location fix replaces the geocoded centre and keeps zoom 16.
        rule.waitForText("Map centre 52.8306, 1.3936 · zoom 16")
    }
}
