package uk.h26.casework.field.work

/** No-op callback used for queue-responsibility actions. */
internal object FieldWorkViewModelQueueResponsibilityActionClosure : () -> Unit {
    /**
     * Does nothing; invoking it has no effect on state.
     */
    override fun invoke() {}
}
