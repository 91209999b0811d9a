package uk.h26.casework.field.core.model

/**
 * rawValue is the stored status text; a draft waits for review until it is completed and queued
 * as an open issue.
 */
enum class IssueRecordStatus(val rawValue: String) {
    /**
     * Stored text differs from the case name, so compare rawValue.
     */
    Draft("needs_review"),
    Open("open"),
}
