package uk.h26.casework.field

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
import uk.h26.casework.field.divisionwalk.AudioRoadContextManager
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
    val rule = createEmptyComposeRule()

    private val account = CaseworkTestAccount()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val today = LocalDate.now().toString()

    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    private fun openMapView(view: String) {
        rule.onNodeWithText("Map").performClick()
        tap(view)
    }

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
        rule.waitForText("Mill Lane · Partly walked")

        tap("Walks")
        tap("Mill Lane · $today")
        rule.onNodeWithText("Notes").performScrollTo().performTextReplacement("Hedges cut back")
        tap("Save walk")
        rule.waitForText("Hedges cut back · Synced", 60_000)

        tap("Mill Lane · $today")
        tap("Delete walk")
        rule.waitForText("Walk deleted.")
        rule.waitForText("No walks yet.")
        tap("Road coverage")
        rule.waitForText("Mill Lane · Not walked")
    }
}
