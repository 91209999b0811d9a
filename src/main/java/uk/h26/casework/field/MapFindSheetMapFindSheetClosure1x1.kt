/*
 * Builds the find-a-place sheet's body as a composable lambda whose query, search job, results,
 * busy flag and message are all MutableState owned by the caller, so they outlast each
 * recomposition of this lambda. Every search goes through one local lambda that hands runSearch
 * those states plus the text, a delay and a force flag. Typing and the Search button differ only
 * in those last two values. The results list is built by MapFindSheetMapFindSheetClosure1x1x1x6x1
 * from the results state, onSelect and onDismiss.
 */
package uk.h26.casework.field

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldSearchField

/**
 * The sheet's content: the search field (a search starts 450 ms after the last keystroke, or at
 * once from the Search button), the current-location button, the message and the places found.
 */
internal fun MapFindSheetMapFindSheetClosure1x1(
    onUseCurrentLocation: () -> Unit,
    onDismiss: () -> Unit,
    onSelect: (MapCamera) -> Unit,
    query: MutableState<String>,
    scope: CoroutineScope,
    searchJob: MutableState<Job?>,
    results: MutableState<List<MapPlaceResult>>,
    isSearching: MutableState<Boolean>,
    message: MutableState<String>,
    context: Context,
    scopeHint: String,
    searchCamera: MapCamera,
): @Composable () -> Unit = {
    val search = { text: String, delayMillis: Long, force: Boolean ->
        runSearch(scope, searchJob, results, isSearching, message, context, scopeHint, searchCamera, text, delayMillis, force)
    }
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Find a place", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = FieldColors.onCanvas, modifier = Modifier.weight(1f))
            TextButton(onClick = onDismiss) { Text("Close", color = FieldColors.onCanvas) }
        }
        // Each keystroke writes the query first, so the Search button sees the new text. It then
        // asks for a delayed search that is not forced.
        FieldSearchField(query.value, "Road, street, postcode or place") {
            query.value = it
            search(it, 450L, false)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Searches the current query with no delay and with force set. In this file it is the
            // only caller that passes force as true.
            OutlinedButton(onClick = { search(query.value, 0L, true) }) { Text("Search", color = FieldColors.onCanvas) }
            OutlinedButton(onClick = onUseCurrentLocation) { Text("Use current location", color = FieldColors.onCanvas) }
        }
        // The busy line and the message are independent, so both can show at once. A message of
        // only spaces counts as none.
        if (isSearching.value) Text("Searching…", color = FieldColors.onCanvas)
        if (message.value.isNotBlank()) Text(message.value, color = FieldColors.onCanvas)
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = MapFindSheetMapFindSheetClosure1x1x1x6x1(results, onSelect, onDismiss),
        )
    }
}
