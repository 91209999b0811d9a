package uk.h26.casework.field.work

/**
 * archiveUpdate's default onArchived: a caller that does not leave the record on archiving passes
 * nothing to do.
 */
internal object FieldWorkViewModelArchiveUpdateClosure : () -> Unit {
    /**
     * Does nothing. Being an object, every default use shares one instance.
     */
    override fun invoke() = Unit
}
