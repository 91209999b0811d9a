/*
 * Copies a PDF picked through a content URI into app-private storage under a random-prefixed name,
 * extracts its text with PdfBox, and turns that text into at most 30 agenda items. import drives
 * the flow: it copies the file, checks its size, extracts text up to the character limit, then
 * builds a text snapshot and parses items, deleting the copy and rethrowing on any failure.
 * Parsing narrows the lines to the section after an "agenda" heading and tries a structured pass
 * that groups numbered titles with their body lines. If that finds nothing, it falls back to bare
 * numbered titles and then to filtered plain lines, and every title goes through one
 * case-insensitive dedupe step.
 */
package uk.h26.casework.field.core.meeting

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID

object MeetingAgendaPdfImporter {
    /**
     * Text beyond this many characters is dropped before parsing, so items further into a long PDF
     * are never found.
     */
    private const val agendaExtractionCharacterLimit = 180_000

    @Throws(IOException::class)
    fun import(context: Context, uri: Uri): MeetingAgendaImportedPdf {
        // This name is returned as given. Only the stored copy's name below has its path parts
        // stripped.
        val fileName = displayName(context, uri).ifBlank { "Agenda.pdf" }
        val directory = File(context.filesDir, "MeetingAgendas")
        if (!directory.exists() && !directory.mkdirs()) {
            throw IllegalArgumentException("Could not prepare protected agenda storage.")
        }
        // Keeps only the text after the last forward or back slash, so a display name
        // "x/y\\Report.pdf" is stored as "Report.pdf".
        val storedFileName = fileName
            .substringAfterLast('/')
            .substringAfterLast('\\')
            .trim()
            .ifBlank { "Agenda.pdf" }
        // The random UUID prefix keeps two imports with the same display name from overwriting
        // each other.
        val file = File(directory, "${UUID.randomUUID()}-$storedFileName")
        // Rejects the file unless its canonical parent is exactly the agenda directory.
        if (file.canonicalFile.parentFile != directory.canonicalFile) {
            throw IllegalArgumentException("Could not prepare protected agenda storage.")
        }
        // A failed import removes the partially written copy.
        try {
            // A null stream from the resolver counts as unreadable, and use closes both streams
            // even when the copy throws.
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
            } ?: throw IllegalStateException("Could not read the selected PDF.")
            // A zero-byte copy is rejected before PdfBox is asked to load it.
            if (file.length() <= 0) throw IllegalArgumentException("The selected PDF is empty.")

            val extractedText = extractAgendaText(context, file)
            // The snapshot and the items come from the same capped text. Only the snapshot has its
            // runs of blank lines collapsed.
            val preservedText = extractedText.cleanAgendaTextSnapshot()
            return MeetingAgendaImportedPdf(
                fileName = fileName,
                sizeBytes = file.length(),
                textSnapshot = preservedText,
                items = extractAgendaItems(extractedText),
            )
        } catch (error: Throwable) {
            file.delete()
            throw error
        }
    }

    /**
     * Drops the last extension, turns runs of underscores or hyphens into spaces and collapses
     * whitespace. For example, "Planning_Committee-Report.pdf" becomes "Planning Committee
     * Report", and ".pdf" leaves nothing, so it becomes "Meeting".
     */
    fun meetingTitleFromFileName(fileName: String): String {
        return fileName
            .substringBeforeLast('.', fileName)
            .replace(Regex("[_-]+"), " ")
            .replace(Regex("\\s+"), " ")
            .trim()
            .ifBlank { "Meeting" }
    }

    /**
     * Reads only the first row. It returns an empty string when the query gives null or no rows,
     * and import then substitutes a default name.
     */
    private fun displayName(context: Context, uri: Uri): String {
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                return cursor.getString(index).orEmpty().trim()
            }
        }
        return ""
    }

    private fun extractAgendaText(context: Context, file: File): String {
        // PdfBox's Android port must be initialised with a context before a document is loaded.
        PDFBoxResourceLoader.init(context.applicationContext)
        return PDDocument.load(file).use { document ->
            PDFTextStripper().getText(document)
        }.take(agendaExtractionCharacterLimit).also {
            if (it.isBlank()) throw IllegalArgumentException("This PDF does not contain readable text.")
        }
    }

    /**
     * There are three tiers. Structured items from the agenda section win if any exist. Otherwise
     * numbered titles from all lines are used, not just the section. Otherwise up to 12 plain
     * lines that pass the fallback filter are used. Each tier returns at most 30 items.
     */
    private fun extractAgendaItems(text: String): List<MeetingAgendaImportedItem> {
        val lines = text.lineSequence()
            .map { it.normalisedAgendaLine() }
            .filter { it.isNotEmpty() }
            .toList()
        val agendaLines = lines.agendaSectionLines()

        val structuredItems = extractStructuredAgendaItems(agendaLines)
        if (structuredItems.isNotEmpty()) return structuredItems.take(30)

        val items = mutableListOf<MeetingAgendaImportedItem>()
        lines.mapNotNull { it.numberedAgendaTitle() }
            .filter { it.shouldUseAgendaTitle() }
            .forEach { title -> appendUniqueAgendaItem(title = title, sourceText = "", items = items) }
        if (items.isEmpty()) {
            lines.filter { it.shouldUseFallbackAgendaLine() }
                .take(12)
                .forEach { line -> appendUniqueAgendaItem(title = line, sourceText = "", items = items) }
        }
        return items.take(30)
    }

    /**
     * Collects the lines after the first line reading "agenda" (case and spaces ignored) up to,
     * but not including, the first terminator. If there is no heading, or nothing lies between the
     * heading and a terminator, the whole list is returned, so the structured pass still sees
     * every line.
     */
    private fun List<String>.agendaSectionLines(): List<String> {
        val sectionLines = mutableListOf<String>()
        var isInsideAgenda = false
        for (line in this) {
            if (!isInsideAgenda) {
                if (line.isAgendaHeading()) isInsideAgenda = true
                continue
            }

            if (line.isAgendaSectionTerminator()) break
            sectionLines.add(line)
        }
        return sectionLines.ifEmpty { this }
    }

    private fun String.isAgendaHeading(): Boolean {
        return lowercase().replace(" ", "") == "agenda"
    }

    private fun String.isAgendaSectionTerminator(): Boolean {
        val value = lowercase()
        return "this page is intentionally left blank" in value ||
            value.startsWith("agenda item ") ||
            value.startsWith("registering interests")
    }

    /**
     * A numbered segment commits the previous item and opens a new title. While no body line
     * exists, short mostly-uppercase segments are appended to the title as wrapped text, and later
     * segments become body lines. Titles starting "to note " or "to receive an update " become
     * null, so their lines are discarded until the next numbered segment. With no open title, a
     * multi-word uppercase segment becomes an item with empty source text.
     */
    private fun extractStructuredAgendaItems(lines: List<String>): List<MeetingAgendaImportedItem> {
        val items = mutableListOf<MeetingAgendaImportedItem>()
        var currentTitle: String? = null
        val body = mutableListOf<String>()

        // Flushes only when a title is open. The loop clears body afterwards, and the final call
        // after the loop flushes the last item.
        fun commit() {
            val title = currentTitle ?: return
            val cleanedTitle = title.cleanAgendaTitle()
            if (!cleanedTitle.shouldUseAgendaTitle()) return
            // Body lines equal to the title are left out of the source text.
            appendUniqueAgendaItem(title = cleanedTitle, sourceText = body.cleanAgendaSourceText(cleanedTitle), items = items)
        }

        for (line in lines) {
            for (segment in line.agendaNumberedSegments()) {
                val numberedTitle = segment.numberedAgendaTitle()
                if (numberedTitle != null) {
                    commit()
                    currentTitle = numberedTitle.takeUnless { it.isLikelyAgendaDescriptionTitle() }
                    body.clear()
                    continue
                }
                // Continuation is allowed only before the first body line, so an uppercase line
                // after a description goes to the body instead.
                if (currentTitle != null && body.isEmpty() && segment.isLikelyAgendaTitleContinuation()) {
                    currentTitle = "${currentTitle.orEmpty()} ${segment.agendaDisplayTitle()}"
                    continue
                }
                if (currentTitle != null && segment.shouldUseAgendaBodyLine(currentTitle = currentTitle.orEmpty())) {
                    body.add(segment.cleanAgendaBodyLine())
                    continue
                }
                if (currentTitle == null && segment.isStandaloneAgendaHeading()) {
                    appendUniqueAgendaItem(title = segment, sourceText = "", items = items)
                }
            }
        }
        commit()
        return items
    }

    private fun String.agendaNumberedSegments(): List<String> {
        // Splits a line where a one- or two-digit number with "." or ")" follows other text. For
        // example, "3. Minutes 4. Budget Report" becomes "3. Minutes" and "4. Budget Report".
        return replace(Regex("(?<=\\S)\\s+(\\d{1,2}[.)])\\s+"), "\n$1 ")
            .lineSequence()
            .map { it.normalisedAgendaLine() }
            .filter { it.isNotEmpty() }
            .toList()
    }

    /**
     * "BUDGET REPORT" has an uppercase ratio of 1.0 and qualifies. "Budget Report" has 2 of 12
     * letters uppercase, about 0.17, and does not. Lines over 90 characters never qualify.
     */
    private fun String.isLikelyAgendaTitleContinuation(): Boolean {
        if (length > 90) return false
        val letters = filter(Char::isLetter)
        if (letters.isEmpty()) return false
        val uppercaseRatio = letters.count(Char::isUpperCase).toDouble() / letters.length
        val normalized = lowercase()
        return uppercaseRatio > 0.72 &&
            !normalized.startsWith("to ") &&
            !normalized.startsWith("members ") &&
            normalized != "work programmes"
    }

    /**
     * The two-word minimum keeps a single uppercase word such as "APOLOGIES" from becoming an
     * item.
     */
    private fun String.isStandaloneAgendaHeading(): Boolean {
        return isLikelyAgendaTitleContinuation() &&
            lowercase() != "work programmes" &&
            split(" ").size >= 2
    }

    private fun String.isLikelyAgendaDescriptionTitle(): Boolean {
        return lowercase().startsWith("to note ") ||
            lowercase().startsWith("to receive an update ")
    }

    /**
     * The title is cleaned again here. The first occurrence wins, and a later title that differs
     * only in letter case is dropped along with its source text.
     */
    private fun appendUniqueAgendaItem(
        title: String,
        sourceText: String,
        items: MutableList<MeetingAgendaImportedItem>,
    ) {
        val displayTitle = title.cleanAgendaTitle()
        if (displayTitle.isBlank()) return
        val alreadyExists = items.any { it.title.equals(displayTitle, ignoreCase = true) }
        if (alreadyExists) return
        items.add(
            MeetingAgendaImportedItem(title = displayTitle, sourceText = sourceText),
        )
    }

    /**
     * Tabs become spaces and runs of spaces collapse to one. Other whitespace inside the line is
     * left as it is.
     */
    internal fun String.normalisedAgendaLine(): String {
        return replace('\t', ' ')
            .replace(Regex(" {2,}"), " ")
            .trim()
    }

    /**
     * Patterns are tried in order: "3. Title" or "3) Title", then "Item 3: Title", then "Agenda
     * item 3 - Title". A number of three or more digits matches none of them.
     */
    private fun String.numberedAgendaTitle(): String? {
        val numbered =
            Regex("^\\d{1,2}[.)]\\s+(.+)$", RegexOption.IGNORE_CASE).find(this)
                ?.groupValues
                ?.getOrNull(1)
        if (numbered != null) return numbered.cleanAgendaTitle()

        val item =
            Regex("^item\\s+\\d{1,2}[\\s:.-]+(.+)$", RegexOption.IGNORE_CASE).find(this)
                ?.groupValues
                ?.getOrNull(1)
        if (item != null) return item.cleanAgendaTitle()

        val agendaItem =
            Regex("^agenda\\s+item\\s+\\d{1,2}[\\s:.-]+(.+)$", RegexOption.IGNORE_CASE).find(this)
                ?.groupValues
                ?.getOrNull(1)
        if (agendaItem != null) return agendaItem.cleanAgendaTitle()

        return null
    }

    /**
     * Example: "• APPOINTMENT OF CHAIR Page 5" loses the leading bullet and the trailing page
     * reference, then is recased to "Appointment of Chair". A trailing range such as " 12 - 18" is
     * also removed.
     */
    private fun String.cleanAgendaTitle(): String {
        return replace(Regex("^\\W+"), "")
            .replace(Regex("\\s+\\d+\\s*-\\s*\\d+$"), "")
            .replace(Regex("\\s+Page\\s+\\d+$", RegexOption.IGNORE_CASE), "")
            .replace(Regex("\\s+"), " ")
            .trim()
            .agendaDisplayTitle()
    }

    private fun String.cleanAgendaBodyLine(): String = replace(Regex("\\s+"), " ").trim()

    /**
     * Rejects lines under 3 characters, repeats of the title, a bare "agenda" and lines starting
     * "page ".
     */
    private fun String.shouldUseAgendaBodyLine(currentTitle: String): Boolean {
        val value = cleanAgendaBodyLine()
        val lowercase = value.lowercase()
        return value.length >= 3 &&
            !value.equals(currentTitle, ignoreCase = true) &&
            lowercase != "agenda" &&
            !lowercase.startsWith("page ")
    }

    private fun List<String>.cleanAgendaSourceText(title: String): String {
        return map { it.cleanAgendaBodyLine() }
            .filter { it.isNotBlank() && !it.equals(title, ignoreCase = true) }
            .joinToString("\n")
    }

    /**
     * Three or more consecutive newlines become one blank line. Newlines separated by spaces are
     * not counted as a run.
     */
    private fun String.cleanAgendaTextSnapshot(): String {
        return replace(Regex("\\n{3,}"), "\n\n").trim()
    }

    /**
     * Text is recased only above 85% uppercase letters, a stricter bar than the 0.72 used for
     * continuations. A mixed-case line between the two can therefore join a title but keep its
     * casing. Casing follows the device's default locale.
     */
    private fun String.agendaDisplayTitle(): String {
        val letters = filter(Char::isLetter)
        if (letters.isEmpty()) return this
        val uppercaseRatio = letters.count(Char::isUpperCase).toDouble() / letters.length
        if (uppercaseRatio <= 0.85) return this

        val lowerCaseWords = setOf("and", "of", "for", "to", "the", "or", "in", "with")
        return lowercase(Locale.getDefault())
            .split(" ")
            .mapIndexed { index, word ->
                if (index > 0 && word in lowerCaseWords) word
                else word.replaceFirstChar { character ->
                    character.titlecase(Locale.getDefault())
                }
            }
            .joinToString(" ")
    }

    /**
     * Prefixes include a trailing space, so "Minutes" alone passes, but "Minutes of the last
     * meeting" is rejected. The length must be 4 to 140 inclusive.
     */
    private fun String.shouldUseAgendaTitle(): Boolean {
        val normalized = lowercase()
        val ignoredAgendaTitlePrefixes = listOf(
            "page ",
            "minutes ",
            "date ",
            "time ",
            "venue ",
            "meeting ",
        )
        return length in 4..140 &&
            ignoredAgendaTitlePrefixes.none { normalized.startsWith(it) }
    }

    /**
     * These are substring checks, so any line containing "committee" anywhere, such as "Committee
     * Membership", is excluded.
     */
    private fun String.shouldUseFallbackAgendaLine(): Boolean {
        return shouldUseAgendaTitle() &&
            listOf(
                "agenda",
                "minutes",
                "committee",
                "council chamber",
                "meeting date",
            ).none { lowercase().contains(it) }
    }
}
