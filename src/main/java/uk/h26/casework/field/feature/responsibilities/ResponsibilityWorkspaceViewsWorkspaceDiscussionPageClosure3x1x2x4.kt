/*
 * Places two outlined buttons in a flow row. One sets the shared create flag to true and the other
 * sets the link flag to true. Both are enabled only while readable is true.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure3x1x2x4(
    private val readable: MutableState<Boolean>,
    private val create: MutableState<Boolean>,
    private val link: MutableState<Boolean>,
) : @Composable (FlowRowScope) -> Unit {
    @Composable
    override fun invoke(receiver: FlowRowScope) {
        with(receiver) {
            // remember keeps one opener instance across recompositions, and the test tag lets UI
            // tests find this button.
            OutlinedButton(onClick = remember { WorkspaceCreateOpener(create) }, Modifier.testTag("workspace.discussion.new"), enabled = readable.value, content = { Text("New issue") })
            // This button has no test tag, unlike the first. It is disabled together with the
            // first whenever readable is false.
            OutlinedButton(onClick = remember { WorkspaceLinkOpener(link) }, enabled = readable.value, content = { Text("Link…") })
        }
    }
}
