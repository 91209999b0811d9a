/*
 * Only a recovery refused with a 401 clears stored credentials; other failures keep them.
 */
package uk.h26.casework.field.session

internal fun shouldClearAndroidSessionCredentials(result: LiveSessionRecoveryResult): Boolean =
    result == LiveSessionRecoveryResult.AuthenticationExpired
