/*
 * Defines a Room table row for a member fund, keyed by a string localID, holding its name,
 * financial year, date strings, rules, notes and money amounts kept as whole pence in Int fields,
 * plus string timestamps and a sync state.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Renaming tableName or any property changes the stored schema, so existing installs would need a
 * Room migration.
 */
@Entity(tableName = "field_member_fund_records")
data class FieldMemberFundEntity(
    @PrimaryKey val localID: String,
    val remoteID: String? = null,
    val clientSyncID: String? = null,
    val createdRoleAssignmentID: String? = null,
    val createdRoleLabel: String? = null,
    val name: String,
    val financialYear: String,
    val startsOn: String = "",
    val endsOn: String = "",
    val startingAmountPence: Int,
    val rules: String = "",
    val notes: String = "",
    val archivedAt: String? = null,
    val plannedPence: Int = 0,
    val committedPence: Int = 0,
    val paidPence: Int = 0,
    val withdrawnPence: Int = 0,
    val remainingPence: Int = 0,
    val createdAt: String,
    val updatedAt: String,
    val syncState: String,
)
