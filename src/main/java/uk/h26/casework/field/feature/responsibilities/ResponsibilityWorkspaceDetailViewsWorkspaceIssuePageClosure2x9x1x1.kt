package uk.h26.casework.field.feature.responsibilities

/**
 * Opens the source record this button stands for; only its id is passed on.
 */
internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure2x9x1x1(
    private val onOpenRecord: (String) -> Unit,
    private val record: WorkspaceRecord,
) : () -> Unit {
    override fun invoke() {
        // The id is read from the record this closure was built with, not looked up again when the
        // button is pressed.
        onOpenRecord(record.id)
    }
}
