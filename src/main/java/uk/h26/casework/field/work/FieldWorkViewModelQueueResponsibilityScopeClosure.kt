package uk.h26.casework.field.work

/** No-op callback used for queue-responsibility scopes. */
internal object FieldWorkViewModelQueueResponsibilityScopeClosure : () -> Unit {
    /**
     * Does nothing; invoking it has no effect on state.
     */
    override fun invoke() {}
}
