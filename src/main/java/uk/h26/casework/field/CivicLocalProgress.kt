/*
 * Immutable data holders for a local progress summary: areas each with a status, milestones, next
 * steps carrying current and target counts, and a single seasonal focus.
 */
package uk.h26.casework.field

internal data class CivicLocalArea(
    val title: String,
    val status: String,
    val detail: String
)

internal data class CivicLocalMilestone(
    val title: String,
    val detail: String
)

internal data class CivicLocalNextStep(
    val title: String,
    val detail: String,
    val current: Int,
    val target: Int
)

internal data class CivicLocalProgress(
    val areas: List<CivicLocalArea>,
    val milestones: List<CivicLocalMilestone>,
    val nextSteps: List<CivicLocalNextStep>,
    val seasonalFocus: CivicLocalSeasonalFocus
)
