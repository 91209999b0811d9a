/*
 * Checks MeetingAgendaPdfImporter.import on one-page PDFs built on the fly with PdfBox for
 * Android. Each test writes the PDF into the cache directory and passes its file URI. The importer
 * must keep a copy under MeetingAgendas and choose items in a fallback order: numbered items after
 * an agenda heading, then numbered lines anywhere, then plain lines. When the PDF has no text it
 * must delete its copy.
 */
package uk.h26.casework.field.core.meeting

import android.content.Context
import android.net.Uri
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MeetingAgendaPdfImporterTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Writes a one-page PDF with one text line per argument; no lines gives a page with no text. */
    private fun pdf(vararg lines: String): Uri {
        // PdfBox's resources are loaded before the built-in Helvetica font is used.
        PDFBoxResourceLoader.init(context)
        val file = File.createTempFile("agenda", ".pdf", context.cacheDir)
        PDDocument().use { document ->
            val page = PDPage()
            document.addPage(page)
            PDPageContentStream(document, page).use { stream ->
                stream.beginText()
                stream.setFont(PDType1Font.HELVETICA, 12f)
                // Text starts 50 points from the left and 740 up, and each line then moves 18
                // points down.
                stream.newLineAtOffset(50f, 740f)
                lines.forEach { line ->
                    stream.showText(line)
                    stream.newLineAtOffset(0f, -18f)
                }
                stream.endText()
            }
            document.save(file)
        }
        return Uri.fromFile(file)
    }

    /**
     * listFiles gives null when the folder is missing, so orEmpty turns that case into a count of
     * 0.
     */
    private fun storedAgendas() = File(context.filesDir, "MeetingAgendas").listFiles().orEmpty().size

    @Test
    fun numberedItemsUnderTheAgendaHeadingBecomeItemsWithTheirText() {
        val imported = MeetingAgendaPdfImporter.import(
            context,
            pdf(
                "Holt Town Council",
                "AGENDA",
                "1. Apologies for absence 1 - 4",
                "2. HIGHWAYS UPDATE",
                "AND PARKING",
                "To consider the report on the A140 works",
                "3. To note the budget position",
                "4. Any other business 5. Close",
                "This page is intentionally left blank",
                "6. Appendix after the agenda",
            ),
        )
        // Expected items: the trailing "1 - 4" is dropped. "HIGHWAYS UPDATE" and the next
        // upper-case line join into one title-cased title, with the lower-case line as its source
        // text. Item 3 does not appear. "4 ... 5." on one line splits into two items. Nothing
        // after "This page is intentionally left blank" is read.
        assertEquals(
            listOf(
                "Apologies for absence" to "",
                "Highways Update And Parking" to "To consider the report on the A140 works",
                "Any other business" to "",
                "Close" to "",
            ),
            imported.items.map { it.title to it.sourceText },
        )
        assertEquals("Agenda.pdf", imported.fileName)
        assertTrue(imported.textSnapshot.startsWith("Holt Town Council"))
        // The import kept exactly one copy of the PDF under MeetingAgendas.
        assertEquals(1, storedAgendas())
        // Underscores and hyphens become spaces, and the extension is dropped.
        assertEquals("Planning Committee May", MeetingAgendaPdfImporter.meetingTitleFromFileName("Planning_Committee-May.pdf"))
    }

    @Test
    fun withoutStructuredItemsNumberedLinesAnywhereThenPlainLinesAreUsed() {
        val numbered = MeetingAgendaPdfImporter.import(
            context,
            pdf("1. Welcome and introductions", "Agenda", "the chair will open the meeting"),
        )
        // With no numbered item after the heading, the numbered line before it is used, and the
        // lower-case line gives no item.
        assertEquals(listOf("Welcome and introductions"), numbered.items.map { it.title })

        val plain = MeetingAgendaPdfImporter.import(
            context,
            pdf("Village hall roof repairs", "Meeting date 3 May", "Speed watch volunteers"),
        )
        // Under plain-line fallback, "Meeting date 3 May" gives no item.
        assertEquals(listOf("Village hall roof repairs", "Speed watch volunteers"), plain.items.map { it.title })
    }

    @Test
    fun aPdfWithoutTextIsRefusedAndItsCopyRemoved() {
        val error = runCatching { MeetingAgendaPdfImporter.import(context, pdf()) }.exceptionOrNull()
        assertEquals("This PDF does not contain readable text.", error?.message)
        assertEquals(0, storedAgendas())
    }
}
