/*
 * Drives the Notebook screen end to end for a signed-in paid account: it writes a two-section
 * note, opens and edits it, then deletes it, checking each stage on screen and in the local
 * database. The steps must run in this order, because editing and deleting act on the note the
 * earlier steps saved. storedNote() finds the note by its random title in the first list
 * observeNotebooks() emits, so this note stays apart from any others stored in the database.
 */
package uk.h26.casework.field

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.h26.casework.field.core.local.CaseworkDatabase
import uk.h26.casework.field.core.model.SyncState
import uk.h26.casework.standin.CaseworkStandIn

/** The notebook from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class NotebookScreenTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The UUID suffix makes the title unique, so both storedNote() and the text lookups match only
     * this run's note.
     */
    private val title = "Surgery notes ${UUID.randomUUID()}"

    /**
     * Scrolling first lets fields below the visible area be found; performTextReplacement
     * overwrites whatever the field already held rather than appending to it.
     */
    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextReplacement(text)
    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /**
     * first() takes a single snapshot of the notebooks instead of watching them; the result is
     * null when no note has this title, which the final check after deleting relies on.
     */
    private fun storedNote() = runBlocking { CaseworkDatabase.get(context).dao().observeNotebooks().first() }.firstOrNull { it.title == title }

    @Test
    fun aNoteWithTwoSectionsIsCreatedSyncedEditedAndDeleted() {
        CaseworkTestAccount().signedInPaid(rule)
        rule.onNodeWithText("Notebook").performClick()
        tap("New note")
        type("Title", title)
        type("Section 1 heading", "Bins")
        type("Section 1 text", "Missed collection on Elm Road")
        tap("Add section")
        type("Section 2 heading", "Parking")
        type("Section 2 text", "Vans on the verge")
        tap("Save note")
        rule.waitForText("Note saved.", 20_000)

        tap(title)
        rule.waitForText("Vans on the verge")
        tap("Edit note")
        type("Section 2 text", "Vans moved after a letter")
        tap("Save note")
        // Back on the detail, the note reads as the service answered the edit, which it takes only once the note is synced.
        rule.waitForText("Edit note")
        rule.onNodeWithText("Vans moved after a letter").assertExists()
        val note = storedNote()!!
        assertEquals(SyncState.Synced.rawValue, note.syncState)
        // The stored body holds the two section texts joined by a blank line, without either
        // heading.
        assertEquals("Missed collection on Elm Road\n\nVans moved after a letter", note.body)

        tap("Delete note")
        // The note's title must leave the screen before the database is read; otherwise
        // storedNote() could still find a row whose deletion has not yet landed.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(title)).fetchSemanticsNodes().isEmpty() }
        assertEquals(null, storedNote())
    }
}
