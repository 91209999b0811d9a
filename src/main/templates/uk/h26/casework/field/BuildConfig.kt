package uk.h26.casework.field

/**
 * Build-time settings. The build fills DEFAULT_CASEWORK_BASE_URL from the Maven property
 * `casework.base.url` (a loopback address by default, where the stand-in in stubs/ listens).
 */
object BuildConfig {
    /**
     * Being const, the value is inlined where it is used, so a changed property needs those
     * callers rebuilt.
     */
    const val DEFAULT_CASEWORK_BASE_URL: String = "@CASEWORK_BASE_URL@"
}
