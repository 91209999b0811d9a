package uk.h26.casework.field.core.design

import androidx.compose.ui.graphics.Color

/**
 * Every getter reads activePalette on each access, so values follow a palette switch without
 * restarting; only brandAccent and danger stay fixed.
 */
object FieldColors {
    /** Fixed party-identity colour (CTA buttons) — never themed. */
    private val brandAccentColor = Color(0.22f, 0.50f, 0.41f)

    /**
     * Read these at draw time rather than caching them in a long-lived val, or a theme change will
     * be missed.
     */
    val accent: Color get() = activePalette.accent
    val accentBright: Color get() = activePalette.accentBright
    /** Accent-coloured text & outlines. */
    val accentText: Color get() = activePalette.accentText
    /** Icon tint. */
    val iconAccent: Color get() = activePalette.iconAccent
    /** Party-identity green for CTA buttons. Same in both themes. */
    val brandAccent: Color get() = brandAccentColor
    /** Solid fill for accented buttons. */
    val primaryAction: Color get() = activePalette.primaryAction
    val softAccent: Color get() = activePalette.softAccent
    val selectedTab: Color get() = activePalette.selectedTab

    val fieldTop: Color get() = activePalette.fieldTop
    val fieldBottom: Color get() = activePalette.fieldBottom
    val canvasTop: Color get() = activePalette.canvasTop
    val canvasBottom: Color get() = activePalette.canvasBottom
    val cardBase: Color get() = activePalette.cardBase
    val cardEdge: Color get() = activePalette.cardEdge
    val cardBottomShade: Color get() = activePalette.cardBottomShade
    val heroTint: Color get() = activePalette.heroTint
    val heroStone: Color get() = activePalette.heroStone
    val darkBar: Color get() = activePalette.darkBar

    /** Text/icons drawn on a solid accent fill. */
    val onAccent: Color get() = activePalette.onAccent
    /** Text/icons drawn on the canvas. */
    val onCanvas: Color get() = activePalette.onCanvas

    /** Mirrors the active palette's party flag. */
    val isLibDem: Boolean get() = activePalette.isLibDem

    /**
     * Initialised once and not palette-backed, so the danger colour is identical in every theme.
     */
    val danger = Color(0.72f, 0.18f, 0.15f)
}
