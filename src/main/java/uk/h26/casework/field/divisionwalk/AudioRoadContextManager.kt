/*
 * Speaks short briefings about recorded casework for the road a walker is on, built from road
 * geometry and a snapshot of issues and updates. configure groups the road sections and stores the
 * snapshot. Each route point then goes to handleRoutePoint, which throttles by time and movement,
 * picks the nearest road group, applies a per-road cooldown and builds or reuses a cached
 * briefing. It then checks the audio route and hands the phrase to TextToSpeech. Every step writes
 * a status message into one StateFlow, and configure must run before route points can produce
 * anything.
 */
package uk.h26.casework.field.divisionwalk

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.speech.tts.TextToSpeech
import java.time.LocalDate
import java.util.Locale
import kotlin.math.cos
import kotlin.math.hypot
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import uk.h26.casework.field.core.model.RemoteDivisionWalkRoadSection
import uk.h26.casework.field.core.model.RemoteUpdateItem

/**
 * All state lives in this one object's fields, so every caller and every method reads and writes
 * the same groups, cache, cooldowns and speech engine.
 */
object AudioRoadContextManager {
    /**
     * Lenient decoding for itemsJSON: unknown keys are skipped, and absent nullable fields decode
     * as null instead of failing the whole list.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    /**
     * Holds the status message and the most recent spoken cue; callers observe it through state.
     */
    private val mutableState = MutableStateFlow(AudioRoadContextUiState())
    val state: StateFlow<AudioRoadContextUiState> = mutableState.asStateFlow()

    private var textToSpeech: TextToSpeech? = null
    /**
     * Set only by the engine's init callback, which runs later than construction, so speech stays
     * off until it reports SUCCESS.
     */
    private var speechReady = false
    private var mode: AudioRoadContextMode = AudioRoadContextMode.Off
    private var groups: List<AudioRoadGroup> = emptyList()
    private var sourceData: AudioRoadContextSourceData = AudioRoadContextSourceData(emptyList(), emptyList())
    /**
     * Briefings are built once per group id and reused until configure, reset or stopKeepingLatest
     * empties the map, so a new snapshot only takes effect through configure.
     */
    private var briefingCache: Map<String, AudioRoadContextBriefing> = emptyMap()
    /**
     * Keyed by group id and filled with route point timestamps, not the device clock.
     */
    private var lastSpokenAtByRoad: Map<String, Long> = emptyMap()
    /**
     * With this start value and no previous point, the first route point is always evaluated,
     * because the null lastEvaluatedPoint yields true.
     */
    private var lastEvaluatedAt: Long = Long.MIN_VALUE
    private var lastEvaluatedPoint: LiveDivisionWalkPoint? = null

    /**
     * Issues and updates with coordinates count as near a road within this radius.
     */
    private const val contextRecordDistanceMeters = 90.0
    /**
     * A walker counts as on a road only within this distance of one of its segments.
     */
    private const val roadDetectionDistanceMeters = 45.0
    private const val evaluationIntervalMillis = 20_000L
    private const val movementThresholdMeters = 25.0
    /**
     * 5 × 60 × 1,000 = 300,000 ms between briefings for the same road group.
     */
    private const val roadCooldownMillis = 5L * 60L * 1_000L

    /**
     * In HeadphonesOnly mode at least one connected output must be one of these types.
     */
    private val personalAudioOutputTypes = setOf(
        AudioDeviceInfo.TYPE_WIRED_HEADSET,
        AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
        AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
        AudioDeviceInfo.TYPE_BLE_HEADSET,
        AudioDeviceInfo.TYPE_BLE_SPEAKER,
    )

    // Street-type abbreviations expanded when normalising road names.
    private val aliases = mapOf(
        "rd" to "road",
        "st" to "street",
        "ave" to "avenue",
        "av" to "avenue",
        "ln" to "lane",
        "dr" to "drive",
        "cl" to "close",
        "ct" to "court",
        "cres" to "crescent",
        "pl" to "place",
        "ter" to "terrace",
        "hwy" to "highway",
    )

    /**
     * Replaces all earlier state, groups the sections by normalised name and parish, and starts
     * the speech engine unless the mode is Off or no usable road exists.
     */
    fun configure(
        context: Context,
        selectedMode: AudioRoadContextMode,
        roadSections: List<RemoteDivisionWalkRoadSection>,
        snapshot: AudioRoadContextSourceData,
    ) {
        // Clears the cache, cooldowns, throttle and latest cue, so a new snapshot never mixes with
        // old briefings.
        reset(clearLatest = true)
        mode = selectedMode
        sourceData = snapshot
        // Sections need a name and at least two coordinate pairs. "Mill Rd" in parish P1 becomes
        // key "mill road|P1", and a missing parish gives "mill road|". Same-named roads in
        // different parishes therefore stay apart.
        groups = roadSections
            .filter { it.roadName.isNotBlank() && (it.geometry?.coordinates?.size ?: 0) >= 2 }
            .groupBy { "${roadKey(it.roadName)}|${it.parishId.orEmpty()}" }
            .map { (key, sections) ->
                AudioRoadGroup(
                    id = key,
                    roadName = sections.first().roadName.trim(),
                    sections = sections,
                )
            }

        // The groups are already stored at this point, so a later updateMode can switch audio on
        // without reconfiguring.
        if (selectedMode == AudioRoadContextMode.Off) {
            publish("Audio context off.")
            return
        }
        if (groups.isEmpty()) {
            publish("Audio context unavailable: road geometry not loaded.")
            return
        }
        // Passing the application context keeps the activity out of the engine that this
        // long-lived object holds.
        ensureSpeech(context.applicationContext)
        publish("Audio context ready for ${groups.size} mapped roads.")
    }

    /**
     * Changes only the mode. Groups, cached briefings and cooldowns are kept, and any speech in
     * progress stops when switching to Off.
     */
    fun updateMode(context: Context, selectedMode: AudioRoadContextMode) {
        mode = selectedMode
        if (selectedMode == AudioRoadContextMode.Off) {
            textToSpeech?.stop()
            publish("Audio context off.")
            return
        }
        if (groups.isEmpty()) {
            publish("Audio context unavailable: road geometry not loaded.")
            return
        }
        ensureSpeech(context.applicationContext)
        publish("Audio context waiting for a mapped road.")
    }

    /**
     * Runs once per route point. Most calls end early at the throttle, no-road, cooldown,
     * no-history or audio-route checks, each of which publishes why.
     */
    fun handleRoutePoint(context: Context, point: LiveDivisionWalkPoint) {
        if (mode == AudioRoadContextMode.Off) return
        if (groups.isEmpty()) {
            publish("Audio context unavailable: road geometry not loaded.")
            return
        }

        // Evaluates after 20 s or 25 m. If the last evaluation was at t=0, a point at t=12 s and
        // 30 m away passes on movement, one at 12 s and 10 m away is skipped, and one at 20 s
        // passes on time.
        val shouldEvaluate = point.timestampMillis - lastEvaluatedAt >= evaluationIntervalMillis ||
            lastEvaluatedPoint?.let { meters(it.latitude, it.longitude, point.latitude, point.longitude) >= movementThresholdMeters } ?: true
        if (!shouldEvaluate) return
        // Recorded before the later checks, so even a run that ends with "waiting" or "blocked"
        // starts a new 20 s / 25 m window.
        lastEvaluatedAt = point.timestampMillis
        lastEvaluatedPoint = point

        // Groups without usable geometry return null and drop out. Among groups within 45 m the
        // closest wins, and on equal distances the earlier group in the list wins.
        val group = groups
            .mapNotNull { candidate ->
                val distance = distanceToGroup(point.latitude, point.longitude, candidate) ?: return@mapNotNull null
                if (distance <= roadDetectionDistanceMeters) candidate to distance else null
            }
            .minByOrNull { it.second }
            ?.first
        if (group == null) {
            publish("Audio context waiting for a mapped road.")
            return
        }

        val lastSpoken = lastSpokenAtByRoad[group.id]
        // If the road was spoken at t=100,000 ms, a point at 350,000 ms is 250,000 ms later, still
        // under 300,000, so it only reports cooling down.
        if (lastSpoken != null && point.timestampMillis - lastSpoken < roadCooldownMillis) {
            publish("Audio context cooling down for ${group.roadName}.")
            return
        }

        // The briefing is built on the first visit to a group and then reused, even once the
        // cooldown has passed.
        val briefing = briefingCache[group.id] ?: buildBriefing(group).also {
            briefingCache = briefingCache + (group.id to it)
        }
        val phrase = phraseFor(briefing)
        // Null means no cue survived the sensitivity and privacy filters for this road.
        if (phrase == null) {
            publish("Audio context found ${group.roadName}, but no relevant safe history.")
            return
        }
        // Checked after the briefing exists, so the briefing is cached even when audio is blocked.
        if (!canSpeak(context)) {
            publish(
                if (mode == AudioRoadContextMode.HeadphonesOnly) {
                    "Audio context blocked: headphones not detected."
                } else {
                    "Audio context blocked by current audio route."
                },
            )
            return
        }
        ensureSpeech(context.applicationContext)
        // An engine still initialising, or one that failed, ends the call silently. No cooldown is
        // recorded, so a later evaluation tries again.
        if (!speechReady) return
        // Busy speech also skips without recording a cooldown, so the road is retried at the next
        // evaluation.
        if (textToSpeech?.isSpeaking == true) return
        // The utterance id combines group and point timestamp, so each request is distinct.
        textToSpeech?.speak(phrase, TextToSpeech.QUEUE_ADD, null, "road-${group.id}-${point.timestampMillis}")
        // The first cue is the highest-priority one after buildBriefing's sort.
        mutableState.value = mutableState.value.copy(latestCue = briefing.cues.firstOrNull())
        // The cooldown starts only once speak has been requested.
        lastSpokenAtByRoad = lastSpokenAtByRoad + (group.id to point.timestampMillis)
        publish("Audio context spoke for ${group.roadName}.")
    }

    /**
     * Clears only the displayed cue. Status and all walking state stay as they are.
     */
    fun dismissLatest() {
        mutableState.value = mutableState.value.copy(latestCue = null)
    }

    /**
     * Clears the same walking state as reset but keeps latestCue and sets the status to an empty
     * string. Neither method releases the speech engine, so the next configure reuses it.
     */
    fun stopKeepingLatest() {
        textToSpeech?.stop()
        mode = AudioRoadContextMode.Off
        groups = emptyList()
        sourceData = AudioRoadContextSourceData(emptyList(), emptyList())
        briefingCache = emptyMap()
        lastSpokenAtByRoad = emptyMap()
        lastEvaluatedAt = Long.MIN_VALUE
        lastEvaluatedPoint = null
        publish("")
    }

    /**
     * Swaps in a fresh AudioRoadContextUiState, so the status returns to that type's default, and
     * latestCue survives only when clearLatest is false.
     */
    fun reset(clearLatest: Boolean = true) {
        textToSpeech?.stop()
        mode = AudioRoadContextMode.Off
        groups = emptyList()
        sourceData = AudioRoadContextSourceData(emptyList(), emptyList())
        briefingCache = emptyMap()
        lastSpokenAtByRoad = emptyMap()
        lastEvaluatedAt = Long.MIN_VALUE
        lastEvaluatedPoint = null
        mutableState.value = AudioRoadContextUiState(
            latestCue = if (clearLatest) null else mutableState.value.latestCue,
        )
    }

    /**
     * The engine is created once. While init is pending the field is already set, so repeated
     * calls do not start a second engine.
     */
    private fun ensureSpeech(context: Context) {
        if (textToSpeech != null) return
        textToSpeech = TextToSpeech(context) { status ->
            speechReady = status == TextToSpeech.SUCCESS
            if (speechReady) {
                // Set here because the language can only be chosen once the engine has reported
                // ready.
                textToSpeech?.setLanguage(Locale.UK)
            } else {
                // A failed engine is let go, so the next call creates it again.
                textToSpeech?.shutdown()
                textToSpeech = null
            }
        }
    }

    private fun publish(value: String) {
        mutableState.value = mutableState.value.copy(status = value)
    }

    /**
     * A missing AudioManager or an empty output list blocks speech. AllowSpeaker then accepts any
     * output, and HeadphonesOnly needs a personal output type.
     */
    private fun canSpeak(context: Context): Boolean {
        val audioManager = context.getSystemService(AudioManager::class.java) ?: return false
        val outputs = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        if (outputs.isEmpty()) return false
        return when (mode) {
            AudioRoadContextMode.Off -> false
            AudioRoadContextMode.HeadphonesOnly -> outputs.any { it.type in personalAudioOutputTypes }
            AudioRoadContextMode.AllowSpeaker -> true
        }
    }

    /**
     * Collects cues from issues and updates near or named like the road, adds repeated-topic cues,
     * and keeps at most three. A lower priority number ranks higher: open linked 10, follow-up 20,
     * unresolved 30, historic linked 40, repeated 50, previously resolved 60.
     */
    private fun buildBriefing(group: AudioRoadGroup): AudioRoadContextBriefing {
        val cues = mutableListOf<AudioRoadContextCue>()
        val repeatedCounts = mutableMapOf<String, Int>()
        val groupKey = roadKey(group.roadName)

        sourceData.issues.forEach { issue ->
            if (issue.sensitive) return@forEach
            // Missing coordinates make near false. Missing geometry turns into MAX_VALUE, which
            // also fails the 90 m test.
            val near = issue.latitude?.let { lat ->
                issue.longitude?.let { lon -> distanceToGroup(lat, lon, group) ?: Double.MAX_VALUE <= contextRecordDistanceMeters }
            } ?: false
            val strongTextMatch = strongTextMatch(listOf(issue.locationText, issue.title), groupKey)
            if (!near && !strongTextMatch) return@forEach
            // Counted below only after a safe summary exists, so an issue with only unsafe text
            // never adds to a repeat count.
            val topic = topic(issue.category, "${issue.title} ${issue.summary} ${issue.defectDetail.orEmpty()}")
            val summary = safeSummary(listOf(issue.title, issue.summary, issue.defectDetail.orEmpty())) ?: return@forEach

            topic?.let { repeatedCounts[it] = (repeatedCounts[it] ?: 0) + 1 }
            val locationHint = locationHint(listOf(issue.clarifier.orEmpty(), issue.locationText, issue.title))
            // Linked means either source-update id is set or any cached linked JSON is non-blank.
            val hasLinkedParts = issue.sourceUpdateLocalID != null || issue.sourceUpdateItemID != null || listOf(
                issue.cachedLinkedUpdatesJSON,
                issue.cachedRelatedIssuesJSON,
            ).any { !it.isNullOrBlank() }
            // One issue can add up to three cues. An open issue that is linked and has yesterday's
            // follow-up date gives priorities 10, 20 and 30.
            if (hasLinkedParts) {
                cues += cue(
                    kind = if (isUnresolved(issue.status)) AudioRoadContextCueKind.OpenLinkedIssue else AudioRoadContextCueKind.HistoricLinkedIssue,
                    group = group,
                    topic = topic,
                    hint = locationHint,
                    summary = summary,
                    priority = if (isUnresolved(issue.status)) 10 else 40,
                    sourceKind = AudioRoadContextSourceKind.Issue,
                    sourceLocalId = issue.localID,
                    sourceRemoteId = issue.remoteID,
                    reference = issue.caseworkReference,
                )
            }
            // Follow-ups matter only while the issue is unresolved.
            if (isUnresolved(issue.status) && dueOrOverdue(issue.followUpDate)) {
                cues += cue(
                    kind = AudioRoadContextCueKind.FollowUpDue,
                    group = group,
                    topic = topic,
                    hint = locationHint,
                    summary = summary,
                    priority = 20,
                    sourceKind = AudioRoadContextSourceKind.Issue,
                    sourceLocalId = issue.localID,
                    sourceRemoteId = issue.remoteID,
                    reference = issue.caseworkReference,
                )
            }
            // Every issue that gets this far adds exactly one of unresolved (30) or previously
            // resolved (60).
            if (isUnresolved(issue.status)) {
                cues += cue(
                    kind = AudioRoadContextCueKind.UnresolvedIssue,
                    group = group,
                    topic = topic,
                    hint = locationHint,
                    summary = summary,
                    priority = 30,
                    sourceKind = AudioRoadContextSourceKind.Issue,
                    sourceLocalId = issue.localID,
                    sourceRemoteId = issue.remoteID,
                    reference = issue.caseworkReference,
                )
            } else {
                cues += cue(
                    kind = AudioRoadContextCueKind.PreviousResolvedIssue,
                    group = group,
                    topic = topic,
                    hint = locationHint,
                    summary = summary,
                    priority = 60,
                    sourceKind = AudioRoadContextSourceKind.Issue,
                    sourceLocalId = issue.localID,
                    sourceRemoteId = issue.remoteID,
                    reference = issue.caseworkReference,
                )
            }
        }

        sourceData.updates.forEach { update ->
            if (update.recordKind.equals("resident_contact", ignoreCase = true)) return@forEach
            val items = decodeItems(update.itemsJSON)
            // Items are matched by text only. An update that qualifies only by distance
            // contributes no item cues.
            val matchingItems = items.filter { item ->
                strongTextMatch(listOf(item.locationText, item.title), groupKey)
            }
            val near = update.latitude?.let { lat ->
                update.longitude?.let { lon -> distanceToGroup(lat, lon, group) ?: Double.MAX_VALUE <= contextRecordDistanceMeters }
            } ?: false
            // The update qualifies if it is within 90 m, or if its own location or summary, or any
            // item not yet done, names the road closely.
            if (!near && !strongTextMatch(listOf(update.locationText, update.summary) + items.filterNot { isDone(it) }.flatMap { listOf(it.locationText, it.title) }, groupKey)) {
                return@forEach
            }
            // The empty category forces the keyword path. Update-level topics are not added to
            // repeatedCounts.
            val topic = topic("", "${update.summary} ${update.publicSummary.orEmpty()} ${update.linkedIssueSummary.orEmpty()}")
            // A null summary only suppresses the two update-level cues. Matching items are still
            // processed below.
            val summary = safeSummary(listOf(update.summary, update.publicSummary.orEmpty(), update.linkedIssueSummary.orEmpty()))
            val updateHint = locationHint(listOf(update.locationText, update.summary))
            // The cue kind follows from a non-blank linked issue id alone; the linked issue's own
            // status is not checked.
            if (summary != null && !update.linkedIssueRemoteID.isNullOrBlank()) {
                cues += cue(
                    kind = AudioRoadContextCueKind.OpenLinkedIssue,
                    group = group,
                    topic = topic,
                    hint = updateHint,
                    summary = summary,
                    priority = 10,
                    sourceKind = AudioRoadContextSourceKind.Update,
                    sourceLocalId = update.localID,
                    sourceRemoteId = update.remoteID,
                    reference = update.caseworkReference,
                )
            }
            if (summary != null && dueOrOverdue(update.followUpDate)) {
                cues += cue(
                    kind = AudioRoadContextCueKind.FollowUpDue,
                    group = group,
                    topic = topic,
                    hint = updateHint,
                    summary = summary,
                    priority = 20,
                    sourceKind = AudioRoadContextSourceKind.Update,
                    sourceLocalId = update.localID,
                    sourceRemoteId = update.remoteID,
                    reference = update.caseworkReference,
                )
            }
            // Each open matching item always adds an unresolved cue (30), plus a linked cue (10)
            // and a due cue (20) when those apply.
            matchingItems.filterNot { isDone(it) }.forEach { item ->
                val itemTopic = topic(item.category, "${item.title} ${item.detail} ${item.linkedIssueSummary}")
                val itemSummary = safeSummary(listOf(item.title, item.detail, item.linkedIssueSummary)) ?: return@forEach
                itemTopic?.let { repeatedCounts[it] = (repeatedCounts[it] ?: 0) + 1 }
                val itemHint = locationHint(listOf(item.locationText, item.title))
                // When the linked issue is in the snapshot, the cue points at that issue's ids;
                // otherwise it points at the update.
                val linkedIssue = item.linkedIssueId?.let { id -> sourceData.issues.firstOrNull { it.remoteID == id } }
                val sourceKind = if (linkedIssue != null) AudioRoadContextSourceKind.UpdateItem else AudioRoadContextSourceKind.Update
                val sourceLocalId = linkedIssue?.localID ?: update.localID
                val sourceRemoteId = linkedIssue?.remoteID ?: update.remoteID
                if (!item.linkedIssueId.isNullOrBlank()) {
                    cues += cue(
                        kind = AudioRoadContextCueKind.OpenLinkedIssue,
                        group = group,
                        topic = itemTopic,
                        hint = itemHint,
                        summary = itemSummary,
                        priority = 10,
                        sourceKind = sourceKind,
                        sourceLocalId = sourceLocalId,
                        sourceRemoteId = sourceRemoteId,
                        reference = update.caseworkReference,
                    )
                }
                if (dueOrOverdue(item.dueDate)) {
                    cues += cue(
                        kind = AudioRoadContextCueKind.FollowUpDue,
                        group = group,
                        topic = itemTopic,
                        hint = itemHint,
                        summary = itemSummary,
                        priority = 20,
                        sourceKind = sourceKind,
                        sourceLocalId = sourceLocalId,
                        sourceRemoteId = sourceRemoteId,
                        reference = update.caseworkReference,
                    )
                }
                cues += cue(
                    kind = AudioRoadContextCueKind.UnresolvedIssue,
                    group = group,
                    topic = itemTopic,
                    hint = itemHint,
                    summary = itemSummary,
                    priority = 30,
                    sourceKind = sourceKind,
                    sourceLocalId = sourceLocalId,
                    sourceRemoteId = sourceRemoteId,
                    reference = update.caseworkReference,
                )
            }
        }

        // Any topic counted twice or more becomes one summary cue. Two pothole issues give
        // "Repeated pothole issues recorded here".
        repeatedCounts.filterValues { it > 1 }.keys.forEach { topic ->
            cues += AudioRoadContextCue(
                kind = AudioRoadContextCueKind.RepeatedTopic,
                roadName = group.roadName,
                topic = topic,
                locationHint = null,
                priority = 50,
                displaySummary = "Repeated ${pluralize(topic)} recorded here",
                spokenSummary = "Repeated ${pluralize(topic)} recorded here",
                sourceKind = AudioRoadContextSourceKind.Summary,
                sourceLocalID = null,
                sourceRemoteID = null,
                caseworkReference = null,
            )
        }

        // Every cue here carries group.roadName, so for equal priorities the stable sort keeps
        // insertion order, with issues before updates. The distinct key ignores the summary, so
        // two open pothole issues with the same hint collapse into one, and only three cues
        // remain.
        val unique = cues
            .sortedWith(compareBy<AudioRoadContextCue> { it.priority }.thenBy { it.roadName.lowercase(Locale.UK) })
            .distinctBy { "${it.kind}|${it.topic.orEmpty()}|${it.locationHint.orEmpty()}" }
            .take(3)
        return AudioRoadContextBriefing(roadName = group.roadName, cues = unique)
    }

    /**
     * Builds a cue with a prefixed display text and an unprefixed spoken text, both from the same
     * filtered summary.
     */
    private fun cue(
        kind: AudioRoadContextCueKind,
        group: AudioRoadGroup,
        topic: String?,
        hint: String?,
        summary: String,
        priority: Int,
        sourceKind: AudioRoadContextSourceKind,
        sourceLocalId: String?,
        sourceRemoteId: String?,
        reference: String?,
    ): AudioRoadContextCue =
        AudioRoadContextCue(
            kind = kind,
            roadName = group.roadName,
            topic = topic,
            locationHint = hint,
            priority = priority,
            displaySummary = displayReason(kind, summary),
            spokenSummary = summary,
            sourceKind = sourceKind,
            sourceLocalID = sourceLocalId,
            sourceRemoteID = sourceRemoteId,
            caseworkReference = reference,
        )

    /**
     * Speaks at most the top two cues after the road name. "Mill Road" with an open linked
     * "Blocked drain" near the school and a repeated drain topic gives "Mill Road. Current linked
     * issue: Blocked drain near the school. Repeated drain or gully issues recorded here."
     */
    private fun phraseFor(briefing: AudioRoadContextBriefing): String? {
        if (briefing.cues.isEmpty()) return null
        val body = briefing.cues.take(2).mapNotNull { cue ->
            val suffix = cue.locationHint?.let { " $it" }.orEmpty()
            when (cue.kind) {
                AudioRoadContextCueKind.OpenLinkedIssue -> "Current linked issue: ${cue.spokenSummary}$suffix"
                AudioRoadContextCueKind.UnresolvedIssue -> "Open issue: ${cue.spokenSummary}$suffix"
                AudioRoadContextCueKind.FollowUpDue -> "Follow-up due: ${cue.spokenSummary}$suffix"
                AudioRoadContextCueKind.RepeatedTopic -> cue.spokenSummary
                AudioRoadContextCueKind.PreviousResolvedIssue -> "Previous issue: ${cue.spokenSummary}$suffix"
                AudioRoadContextCueKind.HistoricLinkedIssue -> "Previous linked issue: ${cue.spokenSummary}$suffix"
            }
        }
        if (body.isEmpty()) return null
        return listOf(briefing.roadName, *body.toTypedArray()).joinToString(". ") + "."
    }

    /**
     * Blank or malformed JSON yields an empty list instead of an exception, so a bad update simply
     * has no items.
     */
    private fun decodeItems(raw: String?): List<RemoteUpdateItem> {
        if (raw.isNullOrBlank()) return emptyList()
        return runCatching { json.decodeFromString<List<RemoteUpdateItem>>(raw) }.getOrDefault(emptyList())
    }

    /**
     * An item counts as done when either its derived status or its raw status is "done", ignoring
     * case.
     */
    private fun isDone(item: RemoteUpdateItem): Boolean =
        item.derivedStatus.equals("done", ignoreCase = true) || item.status.equals("done", ignoreCase = true)

    /**
     * Any status outside this closed set counts as unresolved, including empty or unknown values.
     */
    private fun isUnresolved(status: String): Boolean =
        status.trim().lowercase() !in setOf("closed", "resolved", "dealt_with", "archived", "deleted")

    private fun dueOrOverdue(raw: String?): Boolean {
        // Only the first ten characters are parsed as an ISO date, so a value with a time part
        // still works. Today or earlier counts as due, and null or unparseable input counts as not
        // due.
        val parsed = raw?.take(10)?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: return false
        return !parsed.isAfter(LocalDate.now())
    }

    /**
     * A known category wins even if the text is sensitive. Otherwise the first keyword group found
     * in the text decides, so "flooded drain" gives "drain or gully issue" because drains are
     * checked before flooding.
     */
    private fun topic(category: String, text: String): String? {
        // Hyphens are mapped to underscores, so "loose-stones" and "loose_stones" both match.
        val normalized = category.trim().lowercase().replace('-', '_')
        when (normalized) {
            "pothole" -> return "pothole issue"
            "loose_stones" -> return "loose or broken stones"
            "road_surface" -> return "road surface issue"
            "layby_surface" -> return "lay-by surface issue"
            "pavement_defect" -> return "pavement or footpath defect"
            "drain_gully" -> return "drain or gully issue"
            "sign_marking" -> return "road sign or marking issue"
            "street_lighting" -> return "street lighting issue"
            "other_highways" -> return "highways issue"
            "flooding" -> return "flooding concern"
            "parking" -> return "parking concern"
            "traffic" -> return "traffic concern"
        }
        val lower = text.lowercase()
        if (containsSensitive(lower)) return null
        return listOf(
            "pothole issue" to listOf("pothole", "pot hole"),
            "drain or gully issue" to listOf("drain", "gully"),
            "flooding concern" to listOf("flood", "surface water"),
            "street lighting issue" to listOf("street light", "streetlight", "lamp post", "lighting"),
            "pavement or footpath defect" to listOf("pavement", "footpath", "footway", "kerb", "trip hazard"),
            "road surface issue" to listOf("road surface", "carriageway", "surface defect"),
            "road sign or marking issue" to listOf("road sign", "signage", "marking", "white line", "yellow line"),
            "parking concern" to listOf("parking", "parked", "obstruction"),
            "traffic concern" to listOf("traffic", "speeding", "crossing", "junction"),
        ).firstOrNull { (_, terms) -> terms.any(lower::contains) }?.first
    }

    /**
     * The first candidate that passes safeText wins, in the caller's order.
     */
    private fun safeSummary(candidates: List<String>): String? = candidates.firstNotNullOfOrNull { safeText(it) }

    /**
     * Rejects the whole candidate rather than redacting it. "Pothole   CW-AB-123456-0001"
     * collapses, loses the reference and returns "Pothole", cut to 96 characters at most.
     */
    private fun safeText(value: String): String? {
        val collapsed = value.replace(Regex("\\s+"), " ").trim()
        if (collapsed.length < 4) return null
        val lower = collapsed.lowercase()
        if (containsSensitive(lower) || containsPrivateIdentifier(collapsed)) return null
        val withoutRefs = collapsed.replace(Regex("\\bCW-[A-Z]{1,3}-\\d{6}-\\d{4}\\b", RegexOption.IGNORE_CASE), "").trim()
        // Checked again because a text made only of a reference is empty once the reference is
        // removed.
        if (withoutRefs.length < 4) return null
        return withoutRefs.take(96).trim()
    }

    /**
     * Returns the first landmark phrase found across the candidates in order, skipping any
     * candidate with sensitive or private text.
     */
    private fun locationHint(candidates: List<String>): String? {
        candidates.forEach { raw ->
            val value = raw.replace(Regex("\\s+"), " ").trim()
            val lower = value.lowercase()
            if (value.isBlank() || containsSensitive(lower) || containsPrivateIdentifier(value)) return@forEach
            // Order matters: "Car park entrance" gives "by the car park" before the broader "park"
            // check is reached.
            val hint = when {
                listOf("bus stop", "bus shelter").any(lower::contains) -> "near the bus stop"
                listOf("car park", "carpark").any(lower::contains) -> "by the car park"
                lower.contains("bridge") -> "near the bridge"
                lower.contains("crossing") -> "near the crossing"
                lower.contains("library") -> "near the library"
                lower.contains("market") -> "near the market"
                listOf("park", "play area", "playground").any(lower::contains) -> "near the park"
                lower.contains("station") -> "near the station"
                lower.contains("school") -> "near the school"
                lower.contains("church") -> "near the church"
                listOf("shop", "co-op", "coop", "tesco", "sainsbury", "morrisons").any(lower::contains) -> "near the shop"
                lower.contains("junction") -> "near the junction"
                lower.contains("roundabout") -> "near the roundabout"
                else -> null
            }
            if (hint != null) return hint
        }
        return null
    }

    /**
     * Plain substring tests against lowercase terms, so callers must lowercase first. "health"
     * also matches inside longer words and phrases.
     */
    private fun containsSensitive(value: String): Boolean =
        listOf(
            "safeguarding",
            "domestic abuse",
            "domestic violence",
            "health",
            "medical",
            "mental health",
            "neighbour dispute",
            "neighbor dispute",
            "harassment",
            "complaint against",
            "complaint about",
            "antisocial",
            "anti social",
            "asb",
            "abuse",
            "threat",
            "political",
            "party member",
        ).any(value::contains)

    // Emails, phone numbers, postcodes, flat numbers and house numbers.
    private fun containsPrivateIdentifier(value: String): Boolean =
        listOf(
            Regex("[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}", RegexOption.IGNORE_CASE),
            Regex("\\b(?:\\+?44\\s?7\\d{3}|\\(?0\\d{2,5}\\)?)[\\s.-]?\\d{3,4}[\\s.-]?\\d{3,4}\\b"),
            Regex("\\b[A-Z]{1,2}\\d[A-Z\\d]?\\s*\\d[A-Z]{2}\\b", RegexOption.IGNORE_CASE),
            Regex("\\b(?:flat|apartment|apt|unit)\\s+\\w+\\b", RegexOption.IGNORE_CASE),
            Regex("\\b(?:outside|opposite|near|at|by|beside|next to)\\s+\\d+[A-Z]?\\b", RegexOption.IGNORE_CASE),
            Regex("\\b\\d+[A-Z]?\\s+(?:road|street|lane|close|avenue|drive|way|place|terrace|gardens|court|crescent|mews|row)\\b", RegexOption.IGNORE_CASE),
        ).any { it.containsMatchIn(value) }

    /**
     * Display wording matches the spoken wording in phraseFor, except that a current linked issue
     * shows as "Linked issue".
     */
    private fun displayReason(kind: AudioRoadContextCueKind, summary: String): String =
        when (kind) {
            AudioRoadContextCueKind.OpenLinkedIssue -> "Linked issue: $summary"
            AudioRoadContextCueKind.UnresolvedIssue -> "Open issue: $summary"
            AudioRoadContextCueKind.FollowUpDue -> "Follow-up due: $summary"
            AudioRoadContextCueKind.RepeatedTopic -> summary
            AudioRoadContextCueKind.PreviousResolvedIssue -> "Previous issue: $summary"
            AudioRoadContextCueKind.HistoricLinkedIssue -> "Previous linked issue: $summary"
        }

    /**
     * "pothole issue" becomes "pothole issues", "flooding concern" becomes "flooding concerns",
     * and "loose or broken stones" stays as it is.
     */
    private fun pluralize(topic: String): String =
        if (topic.endsWith("issue")) "${topic.dropLast(5)}issues" else if (topic.endsWith("s")) topic else "${topic}s"

    /**
     * Lowercases the name, turns punctuation into spaces, collapses runs of spaces and expands
     * street abbreviations, so "Mill Rd." becomes "mill road". A blank name gives an empty string.
     */
    private fun roadKey(value: String): String =
        value.lowercase()
            .map { if (it.isLetterOrDigit()) it else ' ' }
            .joinToString("")
            .split(Regex("\\s+"))
            .filter { it.isNotBlank() }
            .joinToString(" ") { token -> aliases[token] ?: token }

    // Matches when one normalised name contains the other and they differ by at most 20 characters.
    private fun strongTextMatch(values: List<String>, match: String): Boolean {
        // Road keys under four characters never match. With match "mill road", the value "pothole
        // on mill road" (20 characters) matches, and so does the fragment "mill".
        if (match.length < 4) return false
        return values.map(::roadKey).any { value ->
            if (value.length < 4) return@any false
            if (value == match) return@any true
            val isCloseOverlap = (value.length <= match.length + 20 && value.contains(match)) ||
                (match.length <= value.length + 20 && match.contains(value))
            isCloseOverlap
        }
    }

    /**
     * Returns the shortest distance over all segments of all sections, or null when no section has
     * two usable points.
     */
    private fun distanceToGroup(latitude: Double, longitude: Double, group: AudioRoadGroup): Double? {
        val distances = group.sections.mapNotNull { section ->
            val coordinates = section.geometry?.coordinates
                ?.mapNotNull { pair -> if (pair.size >= 2) pair[1] to pair[0] else null }
                ?.takeIf { it.size > 1 }
                ?: return@mapNotNull null
            coordinates.zipWithNext().minOf { (from, to) ->
                distanceToSegment(latitude, longitude, from, to)
            }
        }
        return distances.minOrNull()
    }

    // Projects onto a local flat plane in metres and clamps to the segment ends.
    private fun distanceToSegment(
        latitude: Double,
        longitude: Double,
        from: Pair<Double, Double>,
        to: Pair<Double, Double>,
    ): Double {
        val metersPerDegreeLat = 111_320.0
        // Longitude is scaled at the walker's latitude, which keeps the flat projection accurate
        // over short road segments.
        val metersPerDegreeLon = metersPerDegreeLat * cos(Math.toRadians(latitude))
        val ax = from.second * metersPerDegreeLon
        val ay = from.first * metersPerDegreeLat
        val bx = to.second * metersPerDegreeLon
        val by = to.first * metersPerDegreeLat
        val px = longitude * metersPerDegreeLon
        val py = latitude * metersPerDegreeLat
        val dx = bx - ax
        val dy = by - ay
        // t is the projection fraction along the segment. A point beyond the end gives t=1.4,
        // which clamps to 1 and so measures to the end point. A zero-length segment measures to
        // its start.
        val t = if (dx == 0.0 && dy == 0.0) 0.0 else {
            (((px - ax) * dx) + ((py - ay) * dy)) / ((dx * dx) + (dy * dy))
        }.coerceIn(0.0, 1.0)
        return hypot(px - (ax + t * dx), py - (ay + t * dy))
    }

    /**
     * Equirectangular distance at the mean latitude. A change of 0.0002° latitude is about 22.3 m,
     * just under the 25 m movement threshold.
     */
    private fun meters(aLat: Double, aLon: Double, bLat: Double, bLon: Double): Double {
        val dx = (bLon - aLon) * cos(Math.toRadians((aLat + bLat) / 2.0)) * 111_320.0
        val dy = (bLat - aLat) * 111_320.0
        return hypot(dx, dy)
    }
}
