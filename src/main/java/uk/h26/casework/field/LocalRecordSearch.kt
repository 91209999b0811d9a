/*
 * Matches record text fields against a query regardless of case and punctuation; the query is
 * normalized once, the joined fields on every matches call.
 */
package uk.h26.casework.field

import java.text.Normalizer
import java.util.Locale

internal class LocalRecordSearch(query: String) {
    private val rawQuery = query.trim()
    private val normalizedQuery = normalize(rawQuery)
    private val compactQuery = compact(rawQuery)
    private val tokens = normalizedQuery.split(' ').filter { it.isNotBlank() }

    fun isEmpty(): Boolean = rawQuery.isEmpty()

    // Matches the whole query, then the query without spaces, then every single word.
    fun matches(fields: List<String>): Boolean {
        if (isEmpty()) return true
        val haystack = normalize(fields.joinToString(" "))
        // A punctuation-only query such as "?!" normalizes to empty, which every haystack
        // contains.
        if (haystack.contains(normalizedQuery)) return true
        val compactHaystack = compact(fields.joinToString(" "))
        if (compactQuery.isNotEmpty() && compactHaystack.contains(compactQuery)) return true
        // "smith john" passes here against "John Smithson", since words match in any order and
        // inside longer words.
        return tokens.all(haystack::contains)
    }

    companion object {
        // Lower-cases, turns every non letter or digit into a space and collapses runs of whitespace.
        private fun normalize(value: String): String {
            // NFKD splits an accented letter into base letter and mark; the mark becomes a space,
            // so "résumé" normalizes to "re sume" and compacts to "resume".
            val folded = Normalizer.normalize(value, Normalizer.Form.NFKD)
            return folded.lowercase(Locale.ROOT)
                .map { character -> if (character.isLetterOrDigit()) character else ' ' }
                .joinToString("")
                .split(Regex("\\s+"))
                .filter { it.isNotBlank() }
                .joinToString(" ")
        }

        private fun compact(value: String): String = normalize(value).replace(" ", "")
    }
}
