/*
 * Builds the app's Material 3 type scale, where each text role gets a font size in sp, a weight
 * and a line height. All of the styles come from one private helper, so each one is derived the
 * same way.
 */
package uk.h26.casework.field.core.design

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * The helper turns each sp line height into an em ratio, so titleLarge's 24 over 18 becomes about
 * 1.33em and scales with its font size. Display and body roles keep Normal weight.
 */
val FieldTypography =
    Typography(
        displayLarge = type(32, 40),
        displayMedium = type(28, 36),
        displaySmall = type(24, 30),
        headlineLarge = type(24, 30, FontWeight.Bold),
        headlineMedium = type(22, 28, FontWeight.Bold),
        headlineSmall = type(20, 26, FontWeight.Bold),
        titleLarge = type(18, 24, FontWeight.SemiBold),
        titleMedium = type(16, 20, FontWeight.SemiBold),
        titleSmall = type(14, 18, FontWeight.SemiBold),
        bodyLarge = type(14, 20),
        bodyMedium = type(14, 20),
        bodySmall = type(12, 16),
        labelLarge = type(14, 18, FontWeight.SemiBold),
        labelMedium = type(12, 16, FontWeight.SemiBold),
        labelSmall = type(11, 14, FontWeight.SemiBold),
    )

// Line height is given in sp and stored relative to the font size.
private fun type(
    size: Int,
    line: Int,
    weight: FontWeight = FontWeight.Normal,
) = TextStyle(
    fontSize = size.sp,
    fontWeight = weight,
    lineHeight = (line.toFloat() / size).em,
)
