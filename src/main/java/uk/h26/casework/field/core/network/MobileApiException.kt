package uk.h26.casework.field.core.network

/**
 * A failed call to the casework service. The message is the service's own plain-text answer (or a
 * status text when it sent none), so screens can show it as it stands; statusCode lets them tell a
 * missing feature (404/405), a lost session (401), no access (403) and rate limits (429) apart.
 */
class MobileApiException(message: String, val statusCode: Int) : Exception(message)
