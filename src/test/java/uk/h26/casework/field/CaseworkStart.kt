package uk.h26.casework.field

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import uk.h26.casework.standin.CaseworkStandIn

/**
 * The README's start command, not a test (its name keeps it out of the default run):
 * `mvn test -Dtest=CaseworkStart` starts the stand-in, launches MainActivity under Robolectric
 * pointed at it, prints the first screen's text and writes its screenshot to target/casework-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class CaseworkStart {
    /**
     * Declared above the rule, so it runs before the rule is built and before MainActivity
     * launches.
     */
    init {
        CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Depth-first over the unmerged tree: a node's Text entries, then its EditableText if not
     * empty, then its children's texts.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it?.takeIf(String::isNotEmpty)) } +
            node.children.flatMap(::texts)

    @Test
    fun start() {
        // The public stats come from the stand-in; the screen is shown with them once they are in.
        runCatching {
            // A timeout is swallowed. After 5 s the screen is printed as it stands, with or
            // without the stats.
            rule.waitUntil(5_000) { rule.onAllNodesWithText("Across Casework", substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
        println("Casework Field, pointed at ${BuildConfig.DEFAULT_CASEWORK_BASE_URL}:")
        texts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
        val root = rule.activity.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        // The path is relative to the working directory, which is the module root under mvn.
        File("target/casework-start.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/casework-start.png (${root.width}x${root.height})")
    }
}
