// A stand-in for the phone's text recognition engine, for tests and tries: no text recognition
// package that runs on the JVM here is served, so this one reads printed text for real, but only
// text printed in one fixed font, the 5x7 dot font below (upper-case letters, digits, a little
// punctuation), at any whole scale. It finds the lines of ink in the picture, cuts each line into
// characters at the blank columns between them, and takes for each character the glyph of the
// font whose dots differ least from it. It registers itself as the app's PhotoTextRecognizer
// through META-INF/services beside it; `render` prints text in the font, as a test's photo.
package uk.h26.casework.textstandin

import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.math.roundToInt
import uk.h26.casework.field.core.photo.PhotoTextRecognizer

class GlyphTextRecognizer : PhotoTextRecognizer {
    override fun recognize(path: String): String {
        val image = ImageIO.read(File(path)) ?: return ""
        val ink = Array(image.height) { y -> BooleanArray(image.width) { x -> isInk(image.getRGB(x, y)) } }
        return runs(ink.indices.map { y -> ink[y].any { it } }).joinToString("\n") { (top, bottom) -> readLine(ink, top, bottom) }
    }

    /** One line of text between the ink rows `top` and `bottom`: a full-height glyph is 7 dots tall. */
    private fun readLine(ink: Array<BooleanArray>, top: Int, bottom: Int): String {
        val scale = (bottom - top + 1) / GLYPH_HEIGHT.toDouble()
        val columns = runs(ink[0].indices.map { x -> (top..bottom).any { ink[it][x] } })
        val text = StringBuilder()
        columns.forEachIndexed { index, (left, right) ->
            // Characters stand one dot apart; a wider gap is a space.
            if (index > 0 && left - columns[index - 1].second - 1 > 2 * scale) text.append(' ')
            val width = ((right - left + 1) / scale).roundToInt()
            val dots = List(GLYPH_HEIGHT) { row ->
                List(width) { column -> ink[top + ((row + 0.5) * scale).toInt()][left + ((column + 0.5) * scale).toInt().coerceAtMost(right - left)] }
            }
            text.append(glyphs.filter { it.second.first().size == width }.minByOrNull { (_, glyph) -> distance(glyph, dots) }?.first ?: '?')
        }
        return text.toString()
    }

    private fun distance(glyph: List<List<Boolean>>, dots: List<List<Boolean>>): Int =
        glyph.indices.sumOf { row -> glyph[row].indices.count { glyph[row][it] != dots[row][it] } }

    companion object {
        private const val GLYPH_HEIGHT = 7

        private fun isInk(rgb: Int): Boolean = ((rgb shr 16 and 0xff) + (rgb shr 8 and 0xff) + (rgb and 0xff)) / 3 < 128

        /** The first and last index of each run of true values. */
        private fun runs(flags: List<Boolean>): List<Pair<Int, Int>> {
            val found = mutableListOf<Pair<Int, Int>>()
            var start = -1
            flags.forEachIndexed { index, flag ->
                if (flag && start < 0) start = index
                if (!flag && start >= 0) {
                    found += start to index - 1
                    start = -1
                }
            }
            if (start >= 0) found += start to flags.size - 1
            return found
        }

        private val font = mapOf(
            'A' to "01110 10001 10001 11111 10001 10001 10001", 'B' to "11110 10001 10001 11110 10001 10001 11110",
            'C' to "01110 10001 10000 10000 10000 10001 01110", 'D' to "11110 10001 10001 10001 10001 10001 11110",
            'E' to "11111 10000 10000 11110 10000 10000 11111", 'F' to "11111 10000 10000 11110 10000 10000 10000",
            'G' to "01110 10001 10000 10111 10001 10001 01111", 'H' to "10001 10001 10001 11111 10001 10001 10001",
            'I' to "111 010 010 010 010 010 111", 'J' to "00111 00010 00010 00010 00010 10010 01100",
            'K' to "10001 10010 10100 11000 10100 10010 10001", 'L' to "10000 10000 10000 10000 10000 10000 11111",
            'M' to "10001 11011 10101 10101 10001 10001 10001", 'N' to "10001 10001 11001 10101 10011 10001 10001",
            'O' to "01110 10001 10001 10001 10001 10001 01110", 'P' to "11110 10001 10001 11110 10000 10000 10000",
            'Q' to "01110 10001 10001 10001 10101 10010 01101", 'R' to "11110 10001 10001 11110 10100 10010 10001",
            'S' to "01111 10000 10000 01110 00001 00001 11110", 'T' to "11111 00100 00100 00100 00100 00100 00100",
            'U' to "10001 10001 10001 10001 10001 10001 01110", 'V' to "10001 10001 10001 10001 10001 01010 00100",
            'W' to "10001 10001 10001 10101 10101 10101 01010", 'X' to "10001 10001 01010 00100 01010 10001 10001",
            'Y' to "10001 10001 01010 00100 00100 00100 00100", 'Z' to "11111 00001 00010 00100 01000 10000 11111",
            '0' to "01110 10001 10011 10101 11001 10001 01110", '1' to "010 110 010 010 010 010 111",
            '2' to "01110 10001 00001 00010 00100 01000 11111", '3' to "11111 00010 00100 00010 00001 10001 01110",
            '4' to "00010 00110 01010 10010 11111 00010 00010", '5' to "11111 10000 11110 00001 00001 10001 01110",
            '6' to "00110 01000 10000 11110 10001 10001 01110", '7' to "11111 00001 00010 00100 01000 01000 01000",
            '8' to "01110 10001 10001 01110 10001 10001 01110", '9' to "01110 10001 10001 01111 00001 00010 01100",
            '.' to "0 0 0 0 0 0 1", ',' to "00 00 00 00 00 01 10", '-' to "000 000 000 111 000 000 000",
            '\'' to "1 1 0 0 0 0 0", ':' to "0 0 1 0 1 0 0",
        )

        /**
         * Each glyph as rows of dots, cut to the columns its dots use, as the recognizer cuts
         * characters out of a line.
         */
        private val glyphs: List<Pair<Char, List<List<Boolean>>>> = font.map { (char, rows) ->
            char to rows.split(' ').map { row -> row.map { it == '1' } }
        }

        /**
         * Prints `text` (its lines apart) in the font, black on white, `scale` pixels to a dot, with
         * a margin: what a test photographs. Characters the font lacks print as blanks.
         */
        fun render(text: String, scale: Int = 4): BufferedImage {
            val lines = text.uppercase().lines()
            val width = (lines.maxOf { line -> line.sumOf { (glyphs.firstOrNull { g -> g.first == it }?.second?.first()?.size ?: 3) + 1 } } + 4) * scale
            val image = BufferedImage(width, (lines.size * (GLYPH_HEIGHT + 4) + 4) * scale, BufferedImage.TYPE_INT_RGB)
            val graphics = image.createGraphics()
            graphics.color = java.awt.Color.WHITE
            graphics.fillRect(0, 0, image.width, image.height)
            graphics.color = java.awt.Color.BLACK
            lines.forEachIndexed { lineIndex, line ->
                var x = 2
                val y = 2 + lineIndex * (GLYPH_HEIGHT + 4)
                line.forEach { char ->
                    val glyph = glyphs.firstOrNull { it.first == char }?.second
                    glyph?.forEachIndexed { row, dots ->
                        dots.forEachIndexed { column, dot -> if (dot) graphics.fillRect((x + column) * scale, (y + row) * scale, scale, scale) }
                    }
                    x += (glyph?.first()?.size ?: 3) + 1
                }
            }
            graphics.dispose()
            return image
        }
    }
}
