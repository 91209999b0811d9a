/*
 * Names the four contact-history sections, covering issues, updates and their actions.
 */
package uk.h26.casework.field

internal enum class ContactHistorySection { Issues, Updates, IssueActions, UpdateActions }
