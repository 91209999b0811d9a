/*
 * Hosts the Map tab's three views behind a row of chips and draws the issue heat map itself.
 * IssueHeatMap owns the camera, the heat mode and the category choice. It keeps the issues that
 * have both coordinates, narrows them by category, buckets them, and passes the camera, issues and
 * buckets to HeatCanvas. Every camera change goes through one moveTo lambda, which updates the
 * state and persists it. rememberCurrentLocation wraps the permission check and a one-shot
 * location request into a single callback that the find sheet can call.
 */
package uk.h26.casework.field

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import kotlin.math.cos
import kotlin.math.pow
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel

/**
 * The Map tab: the issues as a heat map, and the division walks (road coverage and the walks).
 * No map tiles can be had here (no map SDK and no tile source), so a plain background stands for
 * them: the issues with a pin are drawn on it as heat buckets (buildMapHeatBuckets) with their pins,
 * around the map camera, which loadMapCamera/persistMapCamera keep across restarts. The camera
 * moves by dragging, zooming, a place found in MapFindSheet or the current location.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun MapTab(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    workViewModel: FieldWorkViewModel,
    navigation: CaseworkNavigation,
    openWalkID: String? = null,
    onWalkOpened: () -> Unit = {},
) {
    // Opening with a walk ID starts on the Walks view. rememberSaveable keeps the chosen view
    // across configuration changes, and a later change to openWalkID does not switch it.
    var display by rememberSaveable { mutableStateOf(if (openWalkID != null) DivisionWalkDisplayMode.History else DivisionWalkDisplayMode.Map) }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // There is one chip per DivisionWalkDisplayMode entry, in declaration order. The when
            // below has no else branch, so a new mode will not compile until it has a label here.
            DivisionWalkDisplayMode.entries.forEach { mode ->
                val label = when (mode) {
                    DivisionWalkDisplayMode.Map -> "Issue heat map"
                    DivisionWalkDisplayMode.Coverage -> "Road coverage"
                    DivisionWalkDisplayMode.History -> "Walks"
                }
                FilterChip(display == mode, { display = mode }, label = { Text(label) })
            }
        }
        when (display) {
            DivisionWalkDisplayMode.Map -> IssueHeatMap(workViewModel, navigation)
            DivisionWalkDisplayMode.Coverage -> DivisionWalkCoverage(sessionViewModel, workViewModel)
            DivisionWalkDisplayMode.History -> DivisionWalkHistory(session, sessionViewModel, workViewModel, navigation, openWalkID, onWalkOpened)
        }
    }
}

/**
 * The heat map with its mode switch and category choice (mapHeatCategoryOptions), the camera's
 * controls and the buckets listed under it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IssueHeatMap(workViewModel: FieldWorkViewModel, navigation: CaseworkNavigation) {
    val context = LocalContext.current
    // The camera is read from storage only on first composition. Because plain remember is used,
    // recreating the activity reloads it from whatever persistMapCamera last wrote.
    var camera by remember { mutableStateOf(loadMapCamera(context)) }
    var mode by rememberSaveable { mutableStateOf(AndroidMapHeatMode.Density) }
    // This value means no category filter: the filter below skips filtering only for this exact
    // string. Any other value is compared with each issue's normalised category.
    var category by rememberSaveable { mutableStateOf("__all_categories__") }
    var choosingCategory by remember { mutableStateOf(false) }
    var finding by remember { mutableStateOf(false) }
    var locationMessage by remember { mutableStateOf("") }
    // This is the single route for every camera change. The drag handler, both zoom buttons, the
    // find sheet's selection and the location callback all call it.
    val moveTo = { next: MapCamera ->
        camera = next
        persistMapCamera(context, next)
    }
    // A location fix keeps the current zoom and closes the find sheet, since finding is the flag
    // that shows it. A failure only sets locationMessage, and a later fix clears it through an
    // empty message.
    val locate = rememberCurrentLocation(context, onMessage = { locationMessage = it }) { latitude, longitude ->
        moveTo(MapCamera(latitude, longitude, camera.zoom))
        finding = false
    }
    // Only issues with both latitude and longitude reach the map, and HeatCanvas relies on this
    // when it draws each pin. The category menu is built from these pinned issues before the
    // category filter, so every category stays choosable.
    val pinned = workViewModel.state.value.issues.filter { it.latitude != null && it.longitude != null }
    val issues = if (category == "__all_categories__") pinned else pinned.filter { normalizeMapCategory(it.category) == category }
    // Keyed on the filtered issues, the zoom and the mode, but not the centre. Panning therefore
    // reuses the same buckets; only a zoom, a mode switch or a change in the issues rebuilds them.
    val buckets = remember(issues, camera.zoom, mode) { buildMapHeatBuckets(issues, mapVisibleLatitudeDelta(camera.zoom), mode) }

    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        AndroidMapHeatMode.entries.forEach { FilterChip(mode == it, { mode = it }, label = { Text(it.label) }) }
        Box {
            OutlinedButton(onClick = { choosingCategory = true }) { Text(mapCategoryLabel(category)) }
            DropdownMenu(expanded = choosingCategory, onDismissRequest = { choosingCategory = false }) {
                mapHeatCategoryOptions(pinned).forEach { (value, label) ->
                    DropdownMenuItem(text = { Text(label) }, onClick = { category = value; choosingCategory = false })
                }
            }
        }
        OutlinedButton(onClick = { finding = true }) { Text("Find place") }
    }
    Text("Map centre %.4f, %.4f · zoom %d".format(camera.latitude, camera.longitude, camera.zoom))
    HeatCanvas(camera, issues, buckets, mode, onPan = moveTo)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Zoom steps by one and is clamped to 3..20. For example, Zoom in at 20 stores 20 again
        // through moveTo.
        OutlinedButton(onClick = { moveTo(camera.copy(zoom = (camera.zoom + 1).coerceAtMost(20))) }) { Text("Zoom in") }
        OutlinedButton(onClick = { moveTo(camera.copy(zoom = (camera.zoom - 1).coerceAtLeast(3))) }) { Text("Zoom out") }
    }
    if (locationMessage.isNotBlank()) Text(locationMessage, color = FieldColors.danger)
    if (buckets.isEmpty()) Text("No issues with a pin yet.")
    // Each row opens only the bucket's representative issue.
    buckets.forEach { bucket ->
        Row(
            modifier = Modifier.fillMaxWidth()
                .clickable { navigation.openRecord(OpenRecord.Issue(bucket.representativeIssue.localID)) }
                .padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(modifier = Modifier.size(14.dp).background(bucket.tint(mode), CircleShape))
            Text("${bucket.summary(mode)} · ${bucket.locationLabel}")
        }
    }
    // The sheet searches around the camera as it was when the sheet opened, with the scope hint. A
    // chosen place goes through moveTo, and the location button goes through locate.
    if (finding) {
        MapFindSheet(
            context = context,
            searchCamera = camera,
            scopeHint = "Norfolk",
            onDismiss = { finding = false },
            onUseCurrentLocation = locate,
            onSelect = moveTo,
        )
    }
}

/**
 * The plain background standing for map tiles, with each bucket as a tinted circle of its radius
 * in metres and each issue's pin, placed around the camera's centre at its zoom (web-map scale:
 * 156,543 m per pixel at zoom 0 on the equator). Dragging pans the camera.
 */
@Composable
private fun HeatCanvas(
    camera: MapCamera,
    issues: List<FieldIssueEntity>,
    buckets: List<AndroidMapHeatBucket>,
    mode: AndroidMapHeatMode,
    onPan: (MapCamera) -> Unit,
) {
    // pointerInput(Unit) starts its gesture handler once and never restarts it. The handler
    // therefore reads the camera through this updated state, so it pans from the latest position
    // rather than the one at first composition.
    val currentCamera by rememberUpdatedState(camera)
    val pixelsPerDp = LocalDensity.current.density
    // Metres covered by one canvas pixel: the zoom-0 equator scale, times the cosine of the
    // latitude, halved per zoom level, then divided by the density. Example: latitude 52.6 (cos
    // about 0.6074), zoom 16, density 2 gives 156,543.03 × 0.6074 / 65,536 / 2, about 0.725 m per
    // pixel.
    val metresPerPixel = 156_543.03 * cos(Math.toRadians(camera.latitude)) / 2.0.pow(camera.zoom) / pixelsPerDp
    // One degree of longitude in metres at the camera's latitude. A degree of latitude is taken as
    // a flat 111,320 m throughout.
    val metresPerLongitude = 111_320.0 * cos(Math.toRadians(camera.latitude))
    Canvas(
        modifier = Modifier.fillMaxWidth().height(280.dp).background(Color(0xFFE8EDE4))
            .pointerInput(Unit) {
                detectDragGestures { _, drag ->
                    val at = currentCamera
                    // Recomputed from the latest camera, because metresPerPixel belongs to the
                    // composition in which the handler started.
                    val scale = 156_543.03 * cos(Math.toRadians(at.latitude)) / 2.0.pow(at.zoom) / pixelsPerDp
                    // Dragging down raises the latitude and dragging right lowers the longitude,
                    // so the content follows the finger. Example: 100 pixels down at 0.725 m per
                    // pixel moves the centre 72.5 m, about 0.00065 degrees north.
                    onPan(
                        at.copy(
                            latitude = at.latitude + drag.y * scale / 111_320.0,
                            longitude = at.longitude - drag.x * scale / (111_320.0 * cos(Math.toRadians(at.latitude))),
                        ),
                    )
                }
            },
    ) {
        // Converts a coordinate to canvas pixels relative to the centre. The y offset is
        // subtracted because screen y grows downward while latitude grows northward.
        fun place(latitude: Double, longitude: Double) = Offset(
            (size.width / 2 + (longitude - camera.longitude) * metresPerLongitude / metresPerPixel).toFloat(),
            (size.height / 2 - (latitude - camera.latitude) * 111_320.0 / metresPerPixel).toFloat(),
        )
        // Buckets are drawn first and translucent so the pins stay visible on top. A bucket's
        // radius never falls below 6 pixels, so small buckets still show at low zoom, where metres
        // per pixel is large.
        buckets.forEach { bucket ->
            drawCircle(
                bucket.tint(mode).copy(alpha = 0.35f),
                radius = (bucket.radiusMeters(mode) / metresPerPixel).toFloat().coerceAtLeast(6f),
                center = place(bucket.latitude, bucket.longitude),
            )
        }
        // The non-null assertions hold for the pinned issues that IssueHeatMap passes in. Any
        // other caller must filter the same way.
        issues.forEach { issue ->
            drawCircle(Color(0xFF1F2A37), radius = 4.dp.toPx(), center = place(issue.latitude!!, issue.longitude!!))
        }
    }
}

/**
 * Asks for the phone's current location (after the location permission is granted) and passes it
 * on, or a message when it cannot be had.
 */
@Composable
internal fun rememberCurrentLocation(
    context: Context,
    onMessage: (String) -> Unit,
    onLocated: (Double, Double) -> Unit,
): () -> Unit {
    // The location answer can arrive after later recompositions, so it goes to the latest
    // onLocated rather than the one captured first.
    val currentOnLocated by rememberUpdatedState(onLocated)
    // Asks the GPS provider once for a current fix, delivered on the main executor so the
    // callbacks can write Compose state. A null location becomes the error message; a real one
    // clears any earlier message and is passed on.
    val locate = {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        LocationManagerCompat.getCurrentLocation(
            manager, LocationManager.GPS_PROVIDER, CancellationSignal(), ContextCompat.getMainExecutor(context),
        ) { location ->
            onMessage(if (location == null) "Your location could not be found." else "")
            if (location != null) currentOnLocated(location.latitude, location.longitude)
        }
    }
    // The launcher has to be registered during composition, so it is created here and launched
    // only from the returned callback.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) locate() else onMessage("Allow location to use where you are.")
    }
    // Each call checks the permission anew. If it is granted, locating starts at once. Otherwise
    // the permission is requested, and the launcher's result either locates or reports the
    // refusal.
    return {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate()
        } else {
            permission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
}
