/*
 * Outcomes of session recovery: restored, refused with a 401, or failed otherwise.
 */
package uk.h26.casework.field.session

enum class LiveSessionRecoveryResult {
    Recovered,
    AuthenticationExpired,
    Unavailable,
}
