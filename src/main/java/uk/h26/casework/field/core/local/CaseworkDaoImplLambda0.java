/*
 * Wraps a call to CaseworkDao_Impl.runSyncTransaction as a one-argument Kotlin function, so the
 * call can be handed over wherever a Function1 is expected and run later. The constructor stores a
 * DAO, a sync checkpoint and eighteen lists, and invoke forwards them all in that order together
 * with its argument.
 */
package uk.h26.casework.field.core.local;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class CaseworkDaoImplLambda0 implements Function1 {
    public final CaseworkDao_Impl dao;
    public final FieldSyncCheckpointEntity checkpoint;
    /**
     * Order matters: each listN goes to the matching argument of runSyncTransaction, so reordering
     * fields or constructor parameters silently shifts data to the wrong argument.
     */
    public final List list2;
    public final List list3;
    public final List list4;
    public final List list5;
    public final List list6;
    public final List list7;
    public final List list8;
    public final List list9;
    public final List list10;
    public final List list11;
    public final List list12;
    public final List list13;
    public final List list14;
    public final List list15;
    public final List list16;
    public final List list17;
    public final List list18;
    public final List list19;

    /**
     * Stores references as given, with no null checks, so changes made to the lists before invoke
     * runs are seen by the transaction.
     */
    public CaseworkDaoImplLambda0(CaseworkDao_Impl dao, FieldSyncCheckpointEntity checkpointEntity, List $list2, List $list3, List $list4, List $list5, List $list6, List $list7, List $list8, List $list9, List $list10, List $list11, List $list12, List $list13, List $list14, List $list15, List $list16, List $list17, List $list18, List $list19) {
        this.dao = dao;
        this.checkpoint = checkpointEntity;
        this.list2 = $list2;
        this.list3 = $list3;
        this.list4 = $list4;
        this.list5 = $list5;
        this.list6 = $list6;
        this.list7 = $list7;
        this.list8 = $list8;
        this.list9 = $list9;
        this.list10 = $list10;
        this.list11 = $list11;
        this.list12 = $list12;
        this.list13 = $list13;
        this.list14 = $list14;
        this.list15 = $list15;
        this.list16 = $list16;
        this.list17 = $list17;
        this.list18 = $list18;
        this.list19 = $list19;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p) {
        // The argument must be a Continuation, or the cast throws ClassCastException before any
        // work starts.
        return CaseworkDao_Impl.runSyncTransaction(this.dao, this.checkpoint, this.list2, this.list3, this.list4, this.list5, this.list6, this.list7, this.list8, this.list9, this.list10, this.list11, this.list12, this.list13, this.list14, this.list15, this.list16, this.list17, this.list18, this.list19, (Continuation) p);
    }
}
