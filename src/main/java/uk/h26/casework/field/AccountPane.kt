/*
 * Lists the account panes in declaration order, each enum constant carrying the title text used to
 * label that pane.
 */
package uk.h26.casework.field

internal enum class AccountPane(val title: String) {
    Overview("Account"),
    SharingPrivacy("Sharing privacy"),
    Roles("Roles"),
    Archived("Archived"),
    Access("Access management"),
    Invites("Invites"),
    Billing("Billing"),
    MemberFunds("Member Funds"),
    Expenses("Expenses Log"),
    ImportedMail("Imported mail"),
    CivicProgress("Civic progress")
}
