/*
 * Checks that AudioRoadContextManager cues the right record when a walker passes a road section
 * named in an update item. The test routes audio to wired headphones through Robolectric's
 * AudioManager shadow and configures the manager with one road and local source data. It then runs
 * the text-to-speech init listener by hand, feeds one route point on the road, and reads latestCue
 * from the manager's state.
 */
package uk.h26.casework.field.divisionwalk

import android.app.Application
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.speech.tts.TextToSpeech
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowTextToSpeech
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.model.RemoteDivisionWalkRoadSection
import uk.h26.casework.field.core.model.RoadSectionGeometry

@RunWith(RobolectricTestRunner::class)
class AudioRoadContextManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /** Geometry is [longitude, latitude] pairs, as the server sends it. */
    private val millLane = RemoteDivisionWalkRoadSection(
        id = "mill-lane",
        roadName = "Mill Lane",
        geometry = RoadSectionGeometry("LineString", listOf(listOf(1.3850, 52.8218), listOf(1.3890, 52.8218))),
    )

    /**
     * An update's item names Mill Lane and is linked to no issue, while an issue not yet synced
     * (no remote id) is on the phone: the item's cue is the update's, not that issue's.
     */
    @Test
    fun anItemLinkedToNoIssueIsCuedAsItsUpdate() {
        // A wired headphone output is the only audio device the shadow reports.
        shadowOf(context.getSystemService(AudioManager::class.java))
            .setOutputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build()))
        val unsynced = FieldIssueEntity(
            localID = "issue-1", parishID = "", parishName = "", category = "", title = "Bench repainted", summary = "",
            locationText = "Market Square", status = "open", createdAt = "", updatedAt = "", syncState = "pending",
        )
        val update = FieldUpdateEntity(
            localID = "update-1", summary = "Walkabout", notes = "", areaScope = "", areaNamesCSV = "", visibility = "", source = "",
            sourceDetail = "", itemsJSON = """[{"title": "Gully blocked", "location_text": "Mill Lane"}]""",
            createdAt = "", updatedAt = "", syncState = "synced",
        )
        AudioRoadContextManager.configure(context, AudioRoadContextMode.AllowSpeaker, listOf(millLane), AudioRoadContextSourceData(listOf(unsynced), listOf(update)))
        // The init listener of the engine created by configure is invoked by hand with SUCCESS.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)

        // Latitude 52.8218, longitude 1.3870 lies midway between the road's two points at
        // longitudes 1.3850 and 1.3890.
        AudioRoadContextManager.handleRoutePoint(context, LiveDivisionWalkPoint(52.8218, 1.3870, 0L, 5f, 1.3f))

        val cue = AudioRoadContextManager.state.value.latestCue!!
        // The summary is the item's title with an "Open issue" prefix, even though the record is
        // an update.
        assertEquals("Open issue: Gully blocked", cue.displaySummary)
        // The cue points to update-1, not to the unsynced issue-1.
        assertEquals(AudioRoadContextSourceKind.Update to "update-1", cue.sourceKind to cue.sourceLocalID)
    }
}
