/*
 * Defines the Room row for one expense record kept on the device, keyed by a local string ID; the
 * remote and sync IDs stay null until set.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Amounts are whole pence in an Int, dates are plain strings, and all receipt photo paths share
 * one nullable string column.
 */
@Entity(tableName = "field_expense_records")
data class FieldExpenseEntity(@PrimaryKey val localID: String, val remoteID: String? = null, val clientSyncID: String? = null, val createdRoleAssignmentID: String? = null, val createdRoleLabel: String? = null, val expenseDate: String, val category: String, val amountPence: Int, val payee: String = "", val purpose: String, val location: String = "", val notes: String = "", val receiptPhotoPathsCSV: String? = null, val attachmentCount: Int = 0, val archivedAt: String? = null, val createdAt: String, val updatedAt: String, val syncState: String)
