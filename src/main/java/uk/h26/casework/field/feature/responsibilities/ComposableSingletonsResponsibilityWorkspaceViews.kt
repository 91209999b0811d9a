package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared, non-capturing composable lambdas used by the responsibility workspace views.
internal object ComposableSingletonsResponsibilityWorkspaceViews {
  /**
   * Each value wraps a stateless lambda object once, so every composition reuses the same instance
   * instead of allocating a new lambda on each recomposition. The integer is the group key Compose
   * uses to match this content between compositions. Changing it makes the runtime treat the
   * content as new and discard its remembered state. Keys must stay distinct within this object.
   * The false argument marks the instance as untracked, so it never invalidates its callers, which
   * holds only while the block captures nothing.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-1442338526, false,
      ResponsibilityWorkspaceViewsLambda1) as Function2<Composer, Int, Unit>

  /**
   * Property numbers and lambda class suffixes do not follow the same order; lambda_2 wraps
   * Lambda12. Callers refer to the property name, so pair each property with its class when
   * changing either, not by matching numbers.
   */
  internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(-1513545411, false,
      ResponsibilityWorkspaceViewsLambda12) as Function2<Composer, Int, Unit>

  internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(-1211809119, false,
      ResponsibilityWorkspaceViewsLambda23) as Function2<Composer, Int, Unit>

  internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(237459274, false,
      ResponsibilityWorkspaceViewsLambda33) as Function2<Composer, Int, Unit>

  internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(-804782039, false,
      ResponsibilityWorkspaceViewsLambda34) as Function2<Composer, Int, Unit>

  /**
   * Row-content slots take a RowScope receiver, so these are typed as Function3 with the scope
   * first, then the Composer and the changed-flags Int. Casting to the two-argument shape would
   * fail at the call site, because the slot invokes it with the receiver.
   */
  internal val lambda_6: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-1740012458, false, ResponsibilityWorkspaceViewsLambda35) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_7: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-454375576, false, ResponsibilityWorkspaceViewsLambda36) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_8: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(515169792, false, ResponsibilityWorkspaceViewsLambda37) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_9: Function2<Composer, Int, Unit> = composableLambdaInstance(-1325047993, false,
      ResponsibilityWorkspaceViewsLambda38) as Function2<Composer, Int, Unit>

  /**
   * The cast is unchecked. A mismatch between the declared function type and the arity the wrapped
   * block implements surfaces only as a ClassCastException or a wrong-argument call when the slot
   * runs, not at compile time.
   */
  internal val lambda_10: Function2<Composer, Int, Unit> = composableLambdaInstance(1892267281, false,
      ResponsibilityWorkspaceViewsLambda2) as Function2<Composer, Int, Unit>

  internal val lambda_11: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-1968187870, false, ResponsibilityWorkspaceViewsLambda3) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_12: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-150104565, false, ResponsibilityWorkspaceViewsLambda4) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_13: Function2<Composer, Int, Unit> = composableLambdaInstance(-1191324756, false,
      ResponsibilityWorkspaceViewsLambda5) as Function2<Composer, Int, Unit>

  internal val lambda_14: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(715859317, false, ResponsibilityWorkspaceViewsLambda6) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_15: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-1644903598, false, ResponsibilityWorkspaceViewsLambda7) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_16: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-1183248359, false, ResponsibilityWorkspaceViewsLambda8) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_17: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(1012974935, false, ResponsibilityWorkspaceViewsLambda9) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_18: Function2<Composer, Int, Unit> = composableLambdaInstance(1557491186, false,
      ResponsibilityWorkspaceViewsLambda10) as Function2<Composer, Int, Unit>

  internal val lambda_19: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-714559178, false, ResponsibilityWorkspaceViewsLambda11) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_20: Function2<Composer, Int, Unit> = composableLambdaInstance(787558602, false,
      ResponsibilityWorkspaceViewsLambda13) as Function2<Composer, Int, Unit>

  internal val lambda_21: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-2072458506, false, ResponsibilityWorkspaceViewsLambda14) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_22: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-936928577, false, ResponsibilityWorkspaceViewsLambda15) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_23: Function2<Composer, Int, Unit> = composableLambdaInstance(-2092226152, false,
      ResponsibilityWorkspaceViewsLambda16) as Function2<Composer, Int, Unit>

  /**
   * All properties initialise eagerly when the object is first accessed, so each wrapped lambda
   * must be constructible without composition context.
   */
  internal val lambda_24: Function2<Composer, Int, Unit> = composableLambdaInstance(-1831175135,
      false, ResponsibilityWorkspaceViewsLambda17) as Function2<Composer, Int, Unit>

  internal val lambda_25: Function2<Composer, Int, Unit> = composableLambdaInstance(1193010382, false,
      ResponsibilityWorkspaceViewsLambda18) as Function2<Composer, Int, Unit>

  internal val lambda_26: Function2<Composer, Int, Unit> = composableLambdaInstance(1168631941, false,
      ResponsibilityWorkspaceViewsLambda19) as Function2<Composer, Int, Unit>

  internal val lambda_27: Function2<Composer, Int, Unit> = composableLambdaInstance(-598205761, false,
      ResponsibilityWorkspaceViewsLambda20) as Function2<Composer, Int, Unit>

  internal val lambda_28: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(1275068515, false, ResponsibilityWorkspaceViewsLambda21) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_29: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(1190792155, false, ResponsibilityWorkspaceViewsLambda22) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_30: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-1478519882, false, ResponsibilityWorkspaceViewsLambda24) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_31: Function2<Composer, Int, Unit> = composableLambdaInstance(-335245718, false,
      ResponsibilityWorkspaceViewsLambda25) as Function2<Composer, Int, Unit>

  internal val lambda_32: Function2<Composer, Int, Unit> = composableLambdaInstance(-71548693, false,
      ResponsibilityWorkspaceViewsLambda26) as Function2<Composer, Int, Unit>

  internal val lambda_33: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(758418767, false, ResponsibilityWorkspaceViewsLambda27) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_34: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-1266984268, false, ResponsibilityWorkspaceViewsLambda28) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_35: Function2<Composer, Int, Unit> = composableLambdaInstance(967584635, false,
      ResponsibilityWorkspaceViewsLambda29) as Function2<Composer, Int, Unit>

  /**
   * Column-content slots take a ColumnScope receiver instead of RowScope. Only this property and
   * lambda_38 use it, and swapping the scope type breaks the slot they are passed to.
   */
  internal val lambda_36: Function3<ColumnScope, Composer, Int, Unit> =
      composableLambdaInstance(-1751123051, false, ResponsibilityWorkspaceViewsLambda30) as Function3<ColumnScope, Composer, Int, Unit>

  internal val lambda_37: Function2<Composer, Int, Unit> = composableLambdaInstance(-622379062, false,
      ResponsibilityWorkspaceViewsLambda31) as Function2<Composer, Int, Unit>

  internal val lambda_38: Function3<ColumnScope, Composer, Int, Unit> =
      composableLambdaInstance(-290710167, false, ResponsibilityWorkspaceViewsLambda32) as Function3<ColumnScope, Composer, Int, Unit>
}
