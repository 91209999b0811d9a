/*
 * Room table field_member_fund_allocation_records stores allocations drawn from a fund, linked to
 * it by fundLocalID and an optional fundRemoteID. Amounts are whole pence in an Int.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Status defaults to "planned", but syncState and both timestamps must always be supplied.
 */
@Entity(tableName = "field_member_fund_allocation_records")
data class FieldMemberFundAllocationEntity(
    @PrimaryKey val localID: String,
    val remoteID: String? = null,
    val clientSyncID: String? = null,
    val fundLocalID: String,
    val fundRemoteID: String? = null,
    val recipient: String,
    val purpose: String,
    val allocationDate: String,
    val amountPence: Int,
    val status: String = "planned",
    val notes: String = "",
    val createdAt: String,
    val updatedAt: String,
    val syncState: String
)
