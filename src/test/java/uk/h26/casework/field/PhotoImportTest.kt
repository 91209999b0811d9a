/*
 * Feeds a rendered image of two lines of text through the Capture menu's Add from Photos picker
 * and checks that the text read from it becomes a synced resident_contact enquiry.
 * GlyphTextRecognizer.render draws the text, and the PNG bytes are registered with Robolectric's
 * content resolver under a content URI. The picker activity the app starts is then answered with
 * that URI. The text comes back upper-case, so the test waits for and matches the upper-case
 * forms.
 */
package uk.h26.casework.field

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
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
import uk.h26.casework.standin.CaseworkStandIn
import uk.h26.casework.textstandin.GlyphTextRecognizer

/** "Add from Photos": a photo of printed text becomes an enquiry holding the text read from it. */
@RunWith(RobolectricTestRunner::class)
class PhotoImportTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    /** The database is one per test JVM: what a test logged goes, so other tests find only theirs. */
    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(ApplicationProvider.getApplicationContext()) }

    @Test
    fun aPhotoOfALetterBecomesAnEnquiryWithItsText() {
        val scenario = CaseworkTestAccount().signedInPaid(rule)
        // The two lines are split by \n; ImageIO encodes the rendered image as PNG into the
        // in-memory stream.
        val png = ByteArrayOutputStream().also { ImageIO.write(GlyphTextRecognizer.render("Bus shelter glass broken\nHigh Street, 12 May"), "png", it) }
        val photo = Uri.parse("content://test.photos/letter.png")
        // Registering the stream on the activity's resolver lets the app open the content URI as
        // though a photos provider served it.
        scenario.onActivity { shadowOf(it.contentResolver).registerInputStream(photo, ByteArrayInputStream(png.toByteArray())) }
        rule.onNodeWithContentDescription("Capture").performClick()
        rule.onNodeWithText("Add from Photos").performClick()
        rule.onNodeWithText("Choose photos").performClick()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(photo))
        }
        // The first line of the read text showing confirms that recognition has finished before
        // saving.
        rule.waitForText("BUS SHELTER GLASS BROKEN")
        rule.onNodeWithText("Save as enquiry").performClick()
        val dao = CaseworkDatabase.get(ApplicationProvider.getApplicationContext()).dao()
        // The wait ends only when the saved update has a remoteID, meaning the service has
        // accepted it; waitForIdle lets app work run between polls.
        rule.waitUntil(15_000) { rule.waitForIdle(); runBlocking { dao.updates() }.any { it.summary == "BUS SHELTER GLASS BROKEN" && it.remoteID != null } }
        val update = runBlocking { dao.updates() }.single { it.summary == "BUS SHELTER GLASS BROKEN" }
        // summary keeps only the first line, while notes holds both lines joined by a newline.
        assertEquals("resident_contact" to "BUS SHELTER GLASS BROKEN\nHIGH STREET, 12 MAY", update.recordKind to update.notes)
    }
}
