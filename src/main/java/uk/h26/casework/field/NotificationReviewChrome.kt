package uk.h26.casework.field

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.text.isBlank

/**
 * Renders a labelled text field whose text is fully controlled by the caller: it shows only the
 * passed value and reports each edit through onValueChange, so a caller that does not store the
 * new string sees typing ignored.
 */
@Composable
fun NotificationReviewField(
    label: String,
    value: String,
    minLines: Int = 1,
    enabled: Boolean = true,
    onValueChange: (String) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            text = label,
            color = Color(0xFF111827),
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The label doubles as the accessibility description, so screen readers announce it on the
        // field itself. Clip comes before background so the white fill follows the 8dp rounded
        // corners, and padding comes last so the text sits inside the border. heightIn keeps the
        // box at least 48dp tall even when minLines is 1.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            minLines = minLines,
            textStyle = TextStyle(
                color = Color(0xFF111827),
                fontSize = 14.sp,
                lineHeight = 20.sp,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .semantics { contentDescription = label }
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
                .border(1.dp, Color.Black.copy(alpha = 0.14f), RoundedCornerShape(8.dp))
                .padding(10.dp),
        )
    }
}

/**
 * Confirmation dialog whose body and second button are optional. A blank message, meaning empty or
 * only whitespace, drops the text slot, and a null cancelLabel drops the dismiss button entirely.
 */
@Composable
fun NotificationConfirmationDialog(
    title: String,
    message: String = "",
    confirmLabel: String,
    cancelLabel: String? = null,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: (() -> Unit)? = null,
) {
    // Tapping outside or pressing back calls onDismiss. Zero tonal elevation keeps the container
    // plain white rather than tinted.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                title,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        },
        text = if (message.isBlank()) null else {
            {
                Text(
                    message,
                    fontSize = 14.sp,
                )
            }
        },
        confirmButton = {
            EditorHeaderPill(label = confirmLabel, onClick = onConfirm)
        },
        dismissButton = if (cancelLabel == null) null else {
            {
                // With no onCancel given, the cancel button falls back to onDismiss, so tapping it
                // acts the same as dismissing the dialog from outside.
                EditorHeaderPill(label = cancelLabel, onClick = onCancel ?: onDismiss)
            }
        },
        shape = RoundedCornerShape(24.dp),
        containerColor = Color.White,
        titleContentColor = Color(0xFF111827),
        textContentColor = Color(0xFF4B5563),
        tonalElevation = 0.dp,
    )
}

/** A review sheet over the whole screen, under its title with a way back. */
@Composable
fun CaseworkFullScreenSheet(title: String, backLabel: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    // Turning off the platform default width asks for the column below to span the whole screen
    // rather than a dialog-sized box. Dismiss requests are sent to onBack, the same action as the
    // back button.
    CaseworkDialog(onDismissRequest = onBack, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
            Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBack) { Text(backLabel) }
                Text(title, color = Color(0xFF111827), fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
            // Content is placed straight under the header row with no scrolling or padding added
            // here, so it must supply its own.
            content()
        }
    }
}

/**
 * Shows fixed guidance text for a forwarded-email review. The wording is hard-coded rather than
 * passed in.
 */
@Composable
fun NotificationEmailReviewHeader() {
    Text(
        "Check the forwarded email before it is added to the record.",
        color = Color(0xFF4B5563),
        fontSize = 13.sp,
    )
}

/** A small outlined action. */
@Composable
fun EditorHeaderPill(label: String, enabled: Boolean = true, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier goes to the button, so callers can size or place it. The 20dp corner
    // radius gives the pill shape.
    OutlinedButton(onClick = onClick, enabled = enabled, modifier = modifier, shape = RoundedCornerShape(20.dp)) {
        Text(label)
    }
}

/** A titled group of fields on a card. */
@Composable
fun EditorFormSection(title: String, content: @Composable () -> Unit) {
    // Only the title is inset from the card edge. The column itself has no padding, so content
    // must pad itself to line up with the 14dp title inset.
    Column(modifier = Modifier.fillMaxWidth().border(1.dp, Color.Black.copy(alpha = 0.08f), RoundedCornerShape(12.dp))) {
        Text(title, modifier = Modifier.padding(start = 14.dp, top = 12.dp), color = Color(0xFF111827), fontWeight = FontWeight.Bold)
        content()
    }
}
