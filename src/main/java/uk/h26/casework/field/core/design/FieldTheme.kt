/*
 * Chooses one of two colour palettes from a party theme key, stores it in observable state and
 * builds a Material 3 light colour scheme from it around the app's content. The other composables
 * draw shared visual parts: a layered gradient backdrop with a decorative circle, a card modifier,
 * a primary button and a surface that hosts the backdrop. They take colours from FieldColors and
 * multiply most sizes by chromeScale from LocalFieldLayout, so one scale factor grows or shrinks
 * corners, shadows, padding and text together.
 */
package uk.h26.casework.field.core.design

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.h26.casework.field.core.model.MobilePartyTheme

/**
 * Used when no theme is given or its key is anything other than "lib_dem"; it is also the starting
 * value of activePalette.
 */
private val caseworkPalette = FieldPalette(
    Color(0.22f, 0.5f, 0.41f),
    Color(0.34f, 0.72f, 0.52f),
    Color(0.22f, 0.5f, 0.41f),
    Color(0.22f, 0.5f, 0.41f),
    Color(0.22f, 0.5f, 0.41f),
    Color(0.83f, 0.93f, 0.91f),
    Color(0.83f, 0.93f, 0.91f),
    Color(0.21f, 0.35f, 0.31f),
    Color(0.12f, 0.23f, 0.21f),
    Color(0.21f, 0.35f, 0.31f),
    Color(0.12f, 0.23f, 0.21f),
    Color.White.copy(alpha = 0.94f),
    Color(0.82f, 0.87f, 0.84f).copy(alpha = 0.95f),
    Color(0.84f, 0.9f, 0.86f).copy(alpha = 0.2592f),
    Color(0.9f, 0.95f, 0.91f).copy(alpha = 0.94f),
    Color(0.88f, 0.92f, 0.89f).copy(alpha = 0.88f),
    Color(0.1f, 0.16f, 0.14f).copy(alpha = 0.92f),
    Color.White,
    Color.White,
    false,
)

/**
 * Selected only when the theme key is exactly "lib_dem".
 */
private val libDemPalette = FieldPalette(
    Color(0xFFFFB21A),
    Color(0xFFFFD35A),
    Color(0xFFE28A00),
    Color(0xFFF2A000),
    Color(0xFFFFB21A),
    Color(0xFFFFF1CF),
    Color(0xFFFFD35A),
    Color(0xFFFFF8EC),
    Color(0xFFF7EFE4),
    Color(0xFFFFF8EC),
    Color(0xFFF7EFE4),
    Color.White.copy(alpha = 0.94f),
    Color.White.copy(alpha = 0.8f),
    Color(0xFFFFF1CF).copy(alpha = 0.2f),
    Color(0xFFFFF1CF).copy(alpha = 0.94f),
    Color(0xFFFFF1CF).copy(alpha = 0.88f),
    Color(0xFF111827).copy(alpha = 0.92f),
    Color(0xFF111827),
    Color(0xFF111827),
    true,
)

// Palette most recently applied by CaseworkFieldTheme.
internal var activePalette: FieldPalette by mutableStateOf(caseworkPalette)
    /**
     * Only this file can assign it, through the SideEffect in CaseworkFieldTheme; because it is
     * snapshot state, any composable that reads it recomposes when a different palette is written.
     */
    private set

@Composable
fun CaseworkFieldTheme(
    theme: MobilePartyTheme?,
    content: @Composable () -> Unit
) {
    // A null theme also gets caseworkPalette, because the safe call makes the comparison false.
    val palette = if (theme?.key == "lib_dem") libDemPalette else caseworkPalette
    // SideEffect runs only after this composition is committed, so content reading activePalette
    // during the same pass still sees the previous palette; the write then invalidates those reads
    // and they recompose. On a first launch with "lib_dem", such readers are composed once with
    // caseworkPalette before switching.
    SideEffect {
        activePalette = palette
    }
    // Only primary, secondary, background, secondaryContainer and outline follow the palette;
    // every surface role is white and the on-surface text colours are fixed, so both palettes give
    // Material components the same surface and text colours.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = palette.accent,
            onPrimary = palette.onAccent,
            secondary = palette.accent,
            onSecondary = palette.onAccent,
            background = palette.canvasBottom,
            surface = Color.White,
            surfaceContainerLowest = Color.White,
            surfaceContainerLow = Color.White,
            surfaceContainer = Color.White,
            surfaceContainerHigh = Color.White,
            surfaceContainerHighest = Color.White,
            onSurface = Color(0xFF111827),
            onSurfaceVariant = Color(0xFF4B5563),
            secondaryContainer = palette.softAccent,
            onSecondaryContainer = Color(0xFF111827),
            outline = palette.cardEdge
        ),
        typography = FieldTypography,
        content = content
    )
}

/**
 * Children of the Box are stacked in order: base gradient, decorative circle, two darkening
 * overlays, then content on top, so the overlays tint the backdrop but never the content.
 */
@Composable
fun FieldBackground(content: @Composable () -> Unit) {
    val layout = LocalFieldLayout.current
    val chromeScale = layout.chromeScale
    // Brush.linearGradient with its default start and end runs the base gradient diagonally, from
    // the top-left corner to the bottom-right.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.linearGradient(
                    listOf(FieldColors.fieldTop, FieldColors.fieldBottom)
                )
            )
    ) {
        if (FieldColors.isLibDem) {
            // At chromeScale 1 the canvas is 430 by 860 dp and the circle's radius is half the
            // smaller side, 215 dp, centred in it; the offset then moves the canvas 178 dp past
            // the end edge and 72 dp above the top.
            Canvas(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size((430f * chromeScale).dp, (860f * chromeScale).dp)
                    .offset(x = (178f * chromeScale).dp, y = (-72f * chromeScale).dp),
                onDraw = {
                    drawCircle(
                        color = Color.White.copy(alpha = 0.08f),
                        radius = size.minDimension / 2f,
                        center = center,
                    )
                },
            )
        } else {
            // At chromeScale 1 this is a 210 dp circle moved 88 dp past the end edge and 36 dp
            // upward, so only part of it shows in the corner.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = (88f * chromeScale).dp, y = (-36f * chromeScale).dp)
                    .size((210f * chromeScale).dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.08f)),
            )
        }
        // Three stops give a faint highlight at the top, nothing in the middle and a shade at the
        // bottom; with the next overlay the bottom shading compounds, for example 1 − (1 − 0.12)(1
        // − 0.08) ≈ 0.19 black when isLibDem is false versus 1 − 0.98 × 0.985 ≈ 0.035 when it is
        // true.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.White.copy(alpha = 0.05f),
                            Color.Transparent,
                            Color.Black.copy(alpha = if (FieldColors.isLibDem) 0.02f else 0.12f)
                        )
                    )
                )
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, Color.Black.copy(alpha = if (FieldColors.isLibDem) 0.015f else 0.08f))
                    )
                )
        )
        content()
    }
}

@Composable
fun Modifier.fieldCard(
    padding: PaddingValues = PaddingValues(12.dp),
    scaleChrome: Boolean = true
): Modifier {
    // With scaleChrome false the factor is 1, so padding, corner radius and elevation keep their
    // given sizes; the 1 dp border width is never scaled.
    val chromeScale = if (scaleChrome) LocalFieldLayout.current.chromeScale else 1f
    val direction = LocalLayoutDirection.current
    // Padding is resolved to start and end using the current layout direction before scaling,
    // so a right-to-left layout keeps each side where the caller gave it.
    val scaledPadding = PaddingValues(
        start = padding.calculateStartPadding(direction) * chromeScale,
        top = padding.calculateTopPadding() * chromeScale,
        end = padding.calculateEndPadding(direction) * chromeScale,
        bottom = padding.calculateBottomPadding() * chromeScale
    )
    // Example at chromeScale 1.25: the default 12 dp padding becomes 15 dp on each side, the
    // corners 30 dp and the shadow elevation 22.5 dp.
    val cardShape = RoundedCornerShape((24f * chromeScale).dp)
    // Clip precedes both backgrounds so the base colour and the bottom shade are cut to the
    // rounded shape; padding comes last so content sits inside the border.
    return shadow(
        elevation = (18f * chromeScale).dp,
        shape = cardShape,
        ambientColor = Color.Black.copy(alpha = 0.09f),
        spotColor = Color.Black.copy(alpha = 0.09f)
    )
        .clip(cardShape)
        .background(FieldColors.cardBase)
        .background(
            Brush.verticalGradient(
                listOf(Color.Transparent, FieldColors.cardBottomShade)
            )
        )
        .border(1.dp, FieldColors.cardEdge, cardShape)
        .padding(scaledPadding)
}

@Composable
fun FieldPrimaryButton(
    text: String,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val chromeScale = LocalFieldLayout.current.chromeScale
    val buttonShape = RoundedCornerShape((18f * chromeScale).dp)
    // The same enabled flag turns off clickable below, so onClick is not called while the button
    // shows its disabled look.
    val background = if (enabled) {
        // Two identical stops make a solid fill while keeping both branches a Brush for the
        // background call.
        Brush.linearGradient(listOf(FieldColors.primaryAction, FieldColors.primaryAction))
    } else {
        Brush.linearGradient(
            listOf(
                Color.White.copy(alpha = 0.42f),
                Color.White.copy(alpha = 0.34f)
            )
        )
    }
    // Shadow comes before clip and background, as in fieldCard, so it is drawn behind the filled
    // shape and not cut off. The shadow is tinted with primaryAction even when the button is
    // disabled.
    Box(
        modifier = modifier
            .heightIn(min = (42f * chromeScale).dp)
            .shadow(
                elevation = (12f * chromeScale).dp,
                shape = buttonShape,
                ambientColor = FieldColors.primaryAction.copy(alpha = 0.10f),
                spotColor = FieldColors.primaryAction.copy(alpha = 0.16f)
            )
            .clip(buttonShape)
            .background(background)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // At chromeScale 1 and default font scale, one line of text needs 16 plus 20 of vertical
        // padding, 36 dp in all, so the 42 dp minimum sets the height; text wrapped to two lines
        // needs 52 dp and the button grows past the minimum.
        Text(
            text = text,
            color = if (enabled) FieldColors.onAccent else Color.Black.copy(alpha = 0.42f),
            fontSize = (14f * chromeScale).sp,
            fontWeight = FontWeight.Bold,
            lineHeight = (16f * chromeScale).sp,
            modifier = Modifier.padding(horizontal = (14f * chromeScale).dp, vertical = (10f * chromeScale).dp)
        )
    }
}

@Composable
fun FieldSurface(
    content: @Composable () -> Unit
) {
    // The Surface is transparent so what shows is the backdrop drawn by FieldBackground, with
    // content placed in its top layer.
    Surface(color = Color.Transparent) {
        FieldBackground(content)
    }
}
