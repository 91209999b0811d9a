package uk.h26.casework.field

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import uk.h26.casework.field.session.FieldSessionState

// Header line: role label and division name, blanks skipped.
internal fun CivicProgressPaneCivicProgressPaneClosure2x1(
    session: FieldSessionState,
): @Composable LazyItemScope.() -> Unit = {
    CivicHeader(
        listOf(session.activeRole?.compactLabel.orEmpty(), session.divisionName)
            .filter { it.isNotBlank() }
            .joinToString(" · "),
    )
}
