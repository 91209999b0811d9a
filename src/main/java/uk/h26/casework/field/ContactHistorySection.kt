package uk.h26.casework.field

/**
 * Groups contact history into issues, updates and the actions on each.
 */
private enum class ContactHistorySection { Issues, Updates, IssueActions, UpdateActions }
