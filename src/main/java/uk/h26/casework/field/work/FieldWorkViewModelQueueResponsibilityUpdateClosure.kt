package uk.h26.casework.field.work

/** No-op callback used for queue-responsibility updates. */
internal object FieldWorkViewModelQueueResponsibilityUpdateClosure : () -> Unit {
    /**
     * Does nothing; invoking it has no effect on state.
     */
    override fun invoke() {}
}
