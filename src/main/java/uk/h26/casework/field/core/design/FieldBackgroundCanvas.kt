/*
 * Draws three translucent accent-coloured curved shapes onto any DrawScope that runs this lambda,
 * with every point placed as a fraction of the draw area's width and height so the shapes stretch
 * with it.
 */
package uk.h26.casework.field.core.design

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

internal val FieldBackgroundCanvas: DrawScope.() -> Unit = {
    val w = size.width
    val h = size.height
    // Three closed sweeps in one path, drawn together with a single translucent fill.
    val sweeps = Path().apply {
        // Coordinates scale with size, so on a 400 by 800 area this start point lands at (72, 8).
        moveTo(w * 0.18f, h * 0.01f)
        cubicTo(w * 0.15f, h * 0.10f, w * 0.32f, h * 0.18f, w * 0.51f, h * 0.22f)
        cubicTo(w * 0.68f, h * 0.26f, w * 0.84f, h * 0.29f, w * 0.90f, h * 0.33f)
        cubicTo(w * 0.73f, h * 0.36f, w * 0.50f, h * 0.33f, w * 0.35f, h * 0.28f)
        // Each shape's last curve ends on its own moveTo point, so close() adds no straight edge.
        cubicTo(w * 0.22f, h * 0.23f, w * 0.16f, h * 0.12f, w * 0.18f, h * 0.01f)
        close()

        moveTo(w * 0.30f, h * 0.38f)
        cubicTo(w * 0.50f, h * 0.48f, w * 0.80f, h * 0.48f, w * 0.98f, h * 0.55f)
        cubicTo(w * 0.84f, h * 0.65f, w * 0.63f, h * 0.66f, w * 0.50f, h * 0.61f)
        cubicTo(w * 0.38f, h * 0.55f, w * 0.29f, h * 0.47f, w * 0.30f, h * 0.38f)
        close()

        moveTo(w * 0.55f, h * 0.08f)
        cubicTo(w * 0.66f, h * 0.10f, w * 0.78f, h * 0.12f, w * 0.88f, h * 0.16f)
        cubicTo(w * 0.78f, h * 0.21f, w * 0.66f, h * 0.23f, w * 0.58f, h * 0.20f)
        cubicTo(w * 0.53f, h * 0.16f, w * 0.52f, h * 0.12f, w * 0.55f, h * 0.08f)
        close()
    }
    drawPath(sweeps, FieldColors.accent.copy(alpha = 0.15f))
}
