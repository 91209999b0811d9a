/*
 * Builds the map's place-search bottom sheet and saves and restores the map camera. MapFindSheet
 * keeps the query, results, message, busy flag and running search job in remembered state and
 * passes them, with its callbacks, to the sheet body. runSearch cancels the previous search job,
 * waits out a delay, then calls findMapPlaces on the IO dispatcher and writes the results or a
 * message back into that state. findMapPlaces queries the shared Geocoder, merges and
 * de-duplicates the addresses, turns them into titled results with a distance from the search
 * camera, orders them and keeps ten.
 */
package uk.h26.casework.field

import android.content.Context
import android.location.Address
import android.location.Geocoder
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.round
import kotlin.math.sin
import kotlin.math.sqrt
import uk.h26.casework.field.core.design.FieldBackground
import uk.h26.casework.field.core.design.FieldColors

/**
 * Coordinates are stored as the raw bits of a Double in a Long, so no precision is lost; missing
 * keys fall back to the built-in centre and zoom 12.
 */
internal fun loadMapCamera(context: Context): MapCamera {
    val preferences = context.getSharedPreferences("casework_map", Context.MODE_PRIVATE)
    return MapCamera(
        latitude = Double.fromBits(preferences.getLong("center_latitude", 52.8218.toBits())),
        longitude = Double.fromBits(preferences.getLong("center_longitude", 1.3870.toBits())),
        zoom = preferences.getInt("zoom", 12),
    )
}

/**
 * Uses the same file, keys and bit encoding that loadMapCamera reads; apply() updates memory at
 * once and writes to disk in the background.
 */
internal fun persistMapCamera(context: Context, camera: MapCamera) {
    context.getSharedPreferences("casework_map", Context.MODE_PRIVATE)
        .edit()
        .putLong("center_latitude", camera.latitude.toBits())
        .putLong("center_longitude", camera.longitude.toBits())
        .putInt("zoom", camera.zoom)
        .apply()
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MapFindSheet(
    context: Context,
    searchCamera: MapCamera,
    scopeHint: String,
    onDismiss: () -> Unit,
    onUseCurrentLocation: () -> Unit,
    onSelect: (MapCamera) -> Unit,
) {
    val query = remember { mutableStateOf("") }
    val results = remember { mutableStateOf<List<MapPlaceResult>>(emptyList()) }
    val message = remember { mutableStateOf("Search for a road, street, postcode, or place.") }
    val isSearching = remember { mutableStateOf(false) }
    // Keeping the job lets each new runSearch cancel the previous one, so only the latest text can
    // publish results.
    val searchJob = remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false),
        containerColor = Color.Transparent,
        contentColor = FieldColors.onCanvas,
        dragHandle = null,
    ) {
        FieldBackground(
            MapFindSheetMapFindSheetClosure1x1(
                onUseCurrentLocation,
                onDismiss,
                onSelect,
                query,
                scope,
                searchJob,
                results,
                isSearching,
                message,
                context,
                scopeHint,
                searchCamera,
            )
        )
    }
}

// Cancels any running search and, unless the text is too short, starts a new one after the given delay.
internal fun runSearch(
    scope: CoroutineScope,
    searchJobState: MutableState<Job?>,
    resultsState: MutableState<List<MapPlaceResult>>,
    isSearchingState: MutableState<Boolean>,
    messageState: MutableState<String>,
    context: Context,
    scopeHint: String,
    searchCamera: MapCamera,
    text: String,
    delayMillis: Long,
    forceSearch: Boolean = false,
) {
    // These are delegated to the MutableStates, so each assignment below updates Compose state.
    var searchJob by searchJobState
    var results by resultsState
    var isSearching by isSearchingState
    var message by messageState

    // Cancelling before the length check means that trimming the text to two characters also stops
    // a pending search; forceSearch searches even short or empty text.
    searchJob?.cancel()
    val trimmed = text.trim()
    if (trimmed.length < 3 && !forceSearch) {
        results = emptyList()
        isSearching = false
        message = "Search for a road, street, postcode, or place."
        return
    }

    searchJob = scope.launch {
        // A newer call cancels this job during the delay, before any geocoder call is made.
        if (delayMillis > 0) delay(delayMillis)
        isSearching = true
        message = ""
        runCatching {
            findMapPlaces(
                context = context,
                text = trimmed,
                scopeHint = scopeHint,
                searchCamera = searchCamera,
            )
        }
            .onSuccess {
                results = it
                // A non-empty result keeps the message blank, as set when the search started.
                if (it.isEmpty()) message = "No matching places found near the current map area."
            }
            .onFailure {
                // A search cancelled by newer text leaves the newer search's results and message.
                if (it is CancellationException) throw it
                results = emptyList()
                message = "Search is unavailable right now."
            }
        isSearching = false
    }
}

private suspend fun findMapPlaces(
    context: Context,
    text: String,
    scopeHint: String,
    searchCamera: MapCamera,
): List<MapPlaceResult> = withContext(Dispatchers.IO) {
    val geocoder = mapGeocoder(context)
    // The IllegalStateException from error() reaches runSearch's onFailure, which shows the
    // unavailable message.
    if (!Geocoder.isPresent()) error("Geocoding is unavailable")

    // The scope hint is appended unless the text already mentions norfolk or the hint is blank, so
    // "Mill Road" with hint "X" becomes "Mill Road, X".
    val preferredQuery = if (!text.contains("norfolk", ignoreCase = true) && scopeHint.isNotBlank()) {
        "$text, $scopeHint"
    } else {
        text
    }
    val preferred = geocoder.placesNamed(preferredQuery, 10)
    // A second query runs only when the first gives fewer than five addresses and the hint is not
    // Norfolk itself, so up to twenty addresses can be merged.
    val countyFallback = if (preferred.size < 5 && !scopeHint.equals("Norfolk", ignoreCase = true)) {
        geocoder.placesNamed("$text, Norfolk", 10)
    } else {
        emptyList()
    }
    // The preferred results come first, so when the two lists overlap, distinctBy keeps the
    // preferred copy.
    val addresses = preferred + countyFallback

    addresses
        .map { address ->
            address.toMapPlaceResult(
                fallbackTitle = text,
                distanceMeters = mapDistanceMeters(
                    latitudeA = searchCamera.latitude,
                    longitudeA = searchCamera.longitude,
                    latitudeB = address.latitude,
                    longitudeB = address.longitude,
                ),
            )
        }
        // Results with the same title at roughly the same position count as duplicates.
        .distinctBy {
            "${it.title.lowercase(Locale.ROOT)}|${(it.latitude * 10_000).toInt()}|${(it.longitude * 10_000).toInt()}"
        }
        .sortedWith(MapFindSheetFindMapPlacesInvokeSuspendInlinedSortedByClosure2x1(searchCamera))
        .take(10)
}

/** One Geocoder for the app's place searches, built on the first search. */
private var sharedMapGeocoder: Geocoder? = null

/**
 * The first caller's application context and default locale fix the cached instance, and later
 * locale changes don't reach it.
 */
internal fun mapGeocoder(context: Context): Geocoder =
    sharedMapGeocoder ?: Geocoder(context.applicationContext, Locale.getDefault()).also { sharedMapGeocoder = it }

/**
 * The places a name gives, through the listener form of the lookup (Android 13 and later); the
 * older blocking form is deprecated there. A geocoder error fails the search.
 */
private suspend fun Geocoder.placesNamed(text: String, maxResults: Int): List<Address> =
    suspendCancellableCoroutine { continuation ->
        getFromLocationName(text, maxResults, object : Geocoder.GeocodeListener {
            // The listener's list is copied before the coroutine resumes.
            override fun onGeocode(addresses: MutableList<Address>) = continuation.resume(addresses.toList())
            override fun onError(errorMessage: String?) = continuation.resumeWithException(IOException(errorMessage))
        })
    }

private fun Address.toMapPlaceResult(fallbackTitle: String, distanceMeters: Double): MapPlaceResult {
    // A missing or blank feature name falls back to the text the user searched for.
    val title = featureName?.trim()?.takeIf { it.isNotBlank() } ?: fallbackTitle
    // Blank parts and repeats are dropped, for example a locality equal to the thoroughfare, and
    // the distance always comes last, giving "High Street · 350 m away".
    val subtitle = listOfNotNull(thoroughfare, locality, postalCode)
        .map { it.trim() }
        .filter { it.isNotBlank() }
        .distinct()
        .plus(formattedMapDistance(distanceMeters))
        .filter { it.isNotBlank() }
        .joinToString(" · ")
    return MapPlaceResult(title, subtitle, latitude, longitude)
}

private fun formattedMapDistance(meters: Double): String {
    return if (meters < 1_000) {
        // Rounded to the nearest 50 m, never below 50 m.
        val rounded = maxOf(50, (round(meters / 50) * 50).toInt())
        "$rounded m away"
    } else {
        // Locale.UK fixes the decimal point, so 2,500 m gives 1.553 and is shown as "1.6 mi away".
        val miles = meters / 1_609.344
        String.format(Locale.UK, "%.1f mi away", miles)
    }
}

// Great-circle distance between two points using the haversine formula.
internal fun mapDistanceMeters(latitudeA: Double, longitudeA: Double, latitudeB: Double, longitudeB: Double): Double {
    // Mean Earth radius in metres, so the result is in metres.
    val radius = 6_371_000.0
    val dLat = Math.toRadians(latitudeB - latitudeA)
    val dLon = Math.toRadians(longitudeB - longitudeA)
    val lat1 = Math.toRadians(latitudeA)
    val lat2 = Math.toRadians(latitudeB)
    val a = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
    // Identical points give a = 0 and a distance of 0; the atan2 form stays stable for both very
    // near and nearly opposite points.
    return 2 * radius * atan2(sqrt(a), sqrt(1 - a))
}
