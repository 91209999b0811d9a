/*
 * Bundles the colours for accents, actions, tabs, gradients, cards, the hero area, bars and text
 * on accent or canvas, plus one flag, into a single immutable value.
 */
package uk.h26.casework.field.core.design

import androidx.compose.ui.graphics.Color

/**
 * As a data class, two palettes are equal only when every colour and the flag match.
 */
internal data class FieldPalette(
    val accent: Color,
    val accentBright: Color,
    val accentText: Color,
    val iconAccent: Color,
    val primaryAction: Color,
    val softAccent: Color,
    val selectedTab: Color,
    val fieldTop: Color,
    val fieldBottom: Color,
    val canvasTop: Color,
    val canvasBottom: Color,
    val cardBase: Color,
    val cardEdge: Color,
    val cardBottomShade: Color,
    val heroTint: Color,
    val heroStone: Color,
    val darkBar: Color,
    val onAccent: Color,
    val onCanvas: Color,
    val isLibDem: Boolean,
)
