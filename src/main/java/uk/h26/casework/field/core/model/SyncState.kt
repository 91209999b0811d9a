package uk.h26.casework.field.core.model

/**
 * rawValue is the stored syncState text: Queued rows wait in the outbox, Synced rows match the
 * server.
 */
enum class SyncState(val rawValue: String) {
    /**
     * Saved as rawValue, so changing the string strands rows already stored.
     */
    Queued("queued"),
    Synced("synced"),
}
