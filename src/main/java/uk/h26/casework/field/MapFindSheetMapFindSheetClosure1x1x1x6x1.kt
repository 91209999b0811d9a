/*
 * Builds the lazy list content for the map find sheet, with one row for each place result. It
 * reads the current results from the shared MutableState and lists them by position. Each row gets
 * a remembered click handler built from onSelect, the row's result and onDismiss.
 */
package uk.h26.casework.field

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import uk.h26.casework.field.core.design.FieldColors

/** Lazy list content that shows one clickable row per map search result. */
internal class MapFindSheetMapFindSheetClosure1x1x1x6x1(
    private val placeResults: MutableState<List<MapPlaceResult>>,
    private val onSelect: (MapCamera) -> Unit,
    private val onDismiss: () -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // The list is read once here, and the item lambda indexes into this same list, so every
        // index stays within the count passed below even if the state is replaced later.
        val results = placeResults.value

        // With key set to null, items are identified only by their position. The content type
        // comes from an object built from a default type object and this same list.
        scope.items(
            count = results.size,
            key = null,
            contentType = MapFindSheetMapFindSheetInvokeInlinedItemsDefaultClosure1x1x1x6x1x3(
                MapFindSheetMapFindSheetInvokeInlinedItemsDefaultClosure1x1x1x6x1x1,
                results,
            ),
        ) { index ->
            val result = results[index]
            // Keying remember on all three values keeps the same handler instance across
            // recompositions and builds a new one only when the callbacks or the result change.
            val resultClick = remember(onSelect, result, onDismiss) {
                MapFindSheetMapFindSheetClosure1x1x1x6x1x1x1x1(onSelect, result, onDismiss)
            }

            // Clip comes before background and border so that both follow the 22dp rounded shape.
            // Padding comes after clickable, so the padded area also counts as part of the click
            // target.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(22.dp))
                    .background(Color.White.copy(alpha = 0.94f))
                    .border(1.dp, FieldColors.cardEdge.copy(alpha = 0.78f), RoundedCornerShape(22.dp))
                    .clickable(onClick = resultClick)
                    .padding(14.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This is a 34dp tinted badge holding a search icon. Its contentDescription is
                // null, which marks it as decorative.
                Box(
                    modifier = Modifier
                        .size(34.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(FieldColors.accent.copy(alpha = 0.10f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.Search,
                        contentDescription = null,
                        tint = FieldColors.accent,
                        modifier = Modifier.size(21.dp),
                    )
                }
                // Weight 1f gives this column all the width left over, which pushes the chevron to
                // the row's end edge.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                ) {
                    // The title is limited to one line, so a long place name gets cut off instead
                    // of making the row taller.
                    Text(
                        text = result.title,
                        color = Color.Black.copy(alpha = 0.88f),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                    )
                    // The subtitle is shown only when it has at least one character that is not
                    // whitespace. An empty or blank subtitle leaves just the title.
                    if (result.subtitle.isNotBlank()) {
                        Text(
                            text = result.subtitle,
                            color = Color.Black.copy(alpha = 0.55f),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 2,
                        )
                    }
                }
                // The trailing chevron is decorative only, and clicks are handled by the whole
                // row.
                Icon(
                    imageVector = Icons.Filled.ChevronRight,
                    contentDescription = null,
                    tint = Color.Black.copy(alpha = 0.46f),
                    modifier = Modifier.size(20.dp),
                )
            }
        }
    }

}
