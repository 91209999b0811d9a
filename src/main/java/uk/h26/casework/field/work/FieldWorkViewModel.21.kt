package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.network.MobileApiClient

data class FieldWorkState(
    val activeSessions: List<FieldWorkSessionEntity> = emptyList(),
    val sessionUpdates: List<FieldUpdateEntity> = emptyList(),
    val updateGraceSeconds: Long = 120,
    val activeBreaks: List<FieldBreakSessionEntity> = emptyList(),
    val onSessionBreak: Boolean = false,
    val onDuty: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val statusMessage: String? = null,
    val settings: FieldSettings = FieldSettings(),
    val breakMinutesInput: String = "30",
    val earlyBreakMinutesInput: String = "30",
    val selectedAvailabilityReason: String? = null,
    val selectedSiteID: String = settings.lastSelectedSiteID,
    val siteQuery: String = "",
    val gpsFallbackAcknowledged: Boolean = false,
    val activeRadioPresetSelection: RadioPresetValue? = null,
    val pendingRadioPresetSelection: RadioPresetValue? = null,
    val isPresetTransferInProgress: Boolean = false,
    val activePresetTransferMessage: String? = null,
    val showPowerSettingsReminder: Boolean = false,
)

@Suppress("LongParameterList", "ReturnCount")
class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = FieldRepository(application)
    /**
     * Settings are read once at construction; later changes in the repository are not picked up
     * here.
     */
    val state: MutableState<FieldWorkState> = mutableStateOf(
        FieldWorkState(
            settings = repository.loadSettings(),
        ),
    )

    fun clearUpdatePrimaryContact(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
    ) {
        viewModelScope.launch {
            // A failure is shown as errorMessage and never thrown out of the coroutine. Neither
            // message field is cleared, so an older status and a newer error can both be set.
            runCatching {
                repository.clearUpdatePrimaryContact(client, csrfToken, update)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Primary contact cleared.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Primary contact could not be cleared.")
            }
        }
    }

    fun linkUpdateContact(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        contactID: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.linkUpdateContact(client, csrfToken, update, contactID)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Contact linked.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Contact could not be linked.")
            }
        }
    }

    fun unlinkUpdateContact(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        contactID: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.unlinkUpdateContact(client, csrfToken, update, contactID)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Contact unlinked.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Contact could not be unlinked.")
            }
        }
    }

    fun addUpdatePhoto(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        photoRelativePath: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.addUpdatePhoto(client, csrfToken, update, photoRelativePath)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Photo saved.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Photo could not be saved.")
            }
        }
    }

}

data class SiteOption(
    val siteID: String,
    val name: String,
    val location: String?,
    val status: String?,
)

data class AddressOption(
    val addressID: String,
    val label: String,
)

data class CaseSiteOption(
    val caseID: String,
    val caseReference: String?,
    val siteIDs: List<String>,
)

data class PresetFilterOption(
    val presetID: String,
    val presetName: String,
)

data class RadioPresetValue(
    val presetID: String,
    val presetName: String,
)

data class PresetApplyTracker(
    val inProgress: Boolean = false,
    val lastAttemptName: String? = null,
    val lastResultMessage: String? = null,
)

@Suppress("ReturnCount")
fun askSarahRadioPresetMatches(
    question: String,
    presets: List<RadioPresetCacheEntity>,
): List<RadioPresetValue> {
    val intent = classifyAskSarahIntent(question)
    /**
     * Only questions classified as preset lookups are parsed, so any other intent gives no matches
     * even if it contains "preset".
     */
    if (intent != AskSarahIntent.PresetLookup) return emptyList()
    val requestedNames = extractRequestedPresetNames(question)
    return resolveRadioPresetMatches(requestedNames, presets)
}

@Suppress("ReturnsCount", "LoopWithTooManyJumpStatements")
fun extractRequestedPresetNames(question: String): List<String> {
    val lower = question.lowercase()
    val markers = listOf("preset called", "preset named", "zero one preset", "preset")
    // Markers are tried in list order, not by position in the text, so "preset called" wins over
    // the bare "preset" even when both appear; the name starts right after the first marker that
    // matches.
    val start = markers.firstNotNullOfOrNull { marker ->
        val idx = lower.indexOf(marker)
        if (idx >= 0) idx + marker.length else null
    } ?: return emptyList()
    val tail = question.substring(start)
    val withoutGlue = tail
        .replace(Regex("(?i)\\b(on|for|the|to|from)\\b"), " ")
        .replace(Regex("\\s+"), " ")
        .trim(',', '.', '?', '!', ':', ';')
    // A question that ends at the marker, or holds only filler words such as "on the", yields no
    // names.
    if (withoutGlue.isBlank()) return emptyList()
    // Splitting on "zero one" or "01" lets one question name several presets, e.g. "preset alpha
    // 01 bravo" gives ["alpha", "bravo"]. The marker itself is dropped, so it never forms part of
    // a name.
    return withoutGlue
        .split(Regex("(?i)\\b(?:zero\\s+one|01)\\b"))
        .map { chunk ->
            chunk.trim(' ', ',', '.', '?', '!', ':', ';')
                .replace(Regex("(?i)^(?:please\\s+)?(?:load|select|switch\\s+to)\\s+"), "")
                .replace(Regex("(?i)^(?:please\\s+)?(?:apply|use)\\s+"), "")
                .trim(' ', ',', '.', '?', '!', ':', ';')
        }
        .filter { it.isNotBlank() }
}

fun resolveRadioPresetMatches(
    requestedNames: List<String>,
    presets: List<RadioPresetCacheEntity>,
): List<RadioPresetValue> {
    if (requestedNames.isEmpty()) return emptyList()
    // Each requested name takes only the first preset that matches, so the order of presets
    // decides ties. Names with no match are dropped.
    return requestedNames.mapNotNull { requested ->
        presets.firstNotNullOfOrNull { preset ->
            if (presetNameMatches(requested, preset.name)) {
                RadioPresetValue(presetID = preset.presetID, presetName = preset.name)
            } else {
                null
            }
        }
    }.distinctBy { it.presetID }
}

@Suppress("LoopWithTooManyJumpStatements")
fun presetNameMatches(
    requested: String,
    candidate: String,
): Boolean {
    val requestedNorm = requested.normalisePresetToken()
    val candidateNorm = candidate.normalisePresetToken()
    // Anything made only of punctuation normalises to empty and never matches, even if the other
    // side is also empty.
    if (requestedNorm.isEmpty() || candidateNorm.isEmpty()) return false
    if (requestedNorm == candidateNorm) return true
    // A substring match in either direction counts, so "north" matches "North Gate 01" and "north
    // gate 01 spare" matches "North Gate 01".
    if (candidateNorm.contains(requestedNorm) || requestedNorm.contains(candidateNorm)) return true
    // Tokens shorter than two characters are ignored, so a stray "a" or digit cannot match on its
    // own; if either side has no tokens left, the names do not match.
    val requestedTokens = requestedNorm.split(" ").filter { it.length >= 2 }
    val candidateTokens = candidateNorm.split(" ").filter { it.length >= 2 }
    if (requestedTokens.isEmpty() || candidateTokens.isEmpty()) return false
    return requestedTokens.any { req ->
        candidateTokens.any { cand -> req == cand || cand.contains(req) || req.contains(cand) }
    }
}

fun String.normalisePresetToken(): String =
    lowercase()
        .replace(Regex("(?i)\\bzero\\s+one\\b"), " 01 ")
        .replace(Regex("[^a-z0-9]+"), " ")
        .replace(Regex("\\s+"), " ")
        .trim()

/**
 * Unknown availability strings fall back to OTHER, which is also the code used for "suspended".
 */
fun defaultAvailabilityReason(availability: String): String = when (availability) {
    "onShift" -> DirectAvailabilityReasonCodes.ON_SHIFT
    "callOut" -> DirectAvailabilityReasonCodes.CALL_OUT
    "available" -> DirectAvailabilityReasonCodes.AVAILABLE
    "suspended" -> DirectAvailabilityReasonCodes.OTHER
    "unavailable" -> DirectAvailabilityReasonCodes.UNAVAILABLE
    "recall" -> DirectAvailabilityReasonCodes.RECALL
    "onBreak" -> DirectAvailabilityReasonCodes.ON_BREAK
    "clearPresence" -> DirectAvailabilityReasonCodes.CLEAR_PRESENCE
    else -> DirectAvailabilityReasonCodes.OTHER
}
