package uk.h26.casework.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.design.FieldPrimaryButton
import uk.h26.casework.field.core.design.fieldCard
import uk.h26.casework.field.session.FieldSessionState
import uk.h26.casework.field.session.FieldSessionViewModel

/**
 * The signed-out screens: sign in, create an account, reset the password (asked for by email, or
 * completed from the mailed link, whose token shows the new-password form), under the public stats.
 */
@Composable
internal fun AuthScreen(
    session: FieldSessionState,
    sessionViewModel: FieldSessionViewModel,
    passwordResetToken: String?,
    onPasswordResetHandled: () -> Unit,
    onAccountCreated: () -> Unit,
) {
    var chosenMode by rememberSaveable { mutableStateOf(AuthMode.SignIn) }
    val mode = if (passwordResetToken != null) AuthMode.ResetPassword else chosenMode
    var workspaceName by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf(session.email) }
    var password by rememberSaveable { mutableStateOf("") }
    var confirmPassword by rememberSaveable { mutableStateOf("") }
    fun switchTo(next: AuthMode) {
        chosenMode = next
        password = ""
        confirmPassword = ""
        sessionViewModel.clearMessages()
    }
    // A completed reset is handled once: the link's token is dropped and the sign-in form shows,
    // keeping the view model's message that the password has changed.
    LaunchedEffect(session.passwordResetCompleted) {
        if (session.passwordResetCompleted) {
            onPasswordResetHandled()
            sessionViewModel.passwordResetHandled()
            chosenMode = AuthMode.SignIn
            password = ""
            confirmPassword = ""
            if (email.isBlank()) email = session.email
        }
    }
    CaseworkSafeArea(background = Color.Transparent) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text("Casework Field", style = MaterialTheme.typography.headlineLarge, color = FieldColors.onCanvas)
            session.publicStats?.let { stats ->
                Text(
                    "Across Casework: ${stats.issuesRaised} issues raised, ${stats.issuesResolved} resolved, " +
                        "${stats.enquiriesReceived} resident enquiries received.",
                    color = FieldColors.onCanvas,
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth().fieldCard(PaddingValues(20.dp)),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                val heading = when (mode) {
                    AuthMode.SignIn -> "Sign in to your casework"
                    AuthMode.CreateAccount -> "Create your account"
                    AuthMode.ResetPassword -> if (passwordResetToken != null) "Choose a new password" else "Reset your password"
                }
                Text(heading, style = MaterialTheme.typography.titleLarge)
                if (mode == AuthMode.CreateAccount) {
                    AuthField("Workspace name (optional)", workspaceName) { workspaceName = it }
                }
                if (passwordResetToken == null) {
                    AuthField("Email", email, keyboardType = KeyboardType.Email) { email = it }
                }
                if (mode != AuthMode.ResetPassword || passwordResetToken != null) {
                    AuthField(if (passwordResetToken != null) "New password" else "Password", password, secret = true) { password = it }
                }
                if (mode == AuthMode.CreateAccount || passwordResetToken != null) {
                    AuthField("Confirm password", confirmPassword, secret = true) { confirmPassword = it }
                }
                if (session.errorMessage.isNotBlank()) Text(session.errorMessage, color = FieldColors.danger)
                if (session.statusMessage.isNotBlank()) Text(session.statusMessage, color = FieldColors.accentText)
                when (mode) {
                    AuthMode.SignIn -> {
                        FieldPrimaryButton("Sign in", enabled = !session.isBusy, modifier = Modifier.fillMaxWidth()) {
                            sessionViewModel.signIn(email, password)
                        }
                        if (session.canUseTrustedUnlock) {
                            TextButton(onClick = sessionViewModel::unlockWithTrustedDevice, enabled = !session.isBusy) {
                                Text("Unlock on this device")
                            }
                        }
                        TextButton(onClick = { switchTo(AuthMode.ResetPassword) }) { Text("Forgot your password?") }
                        TextButton(onClick = { switchTo(AuthMode.CreateAccount) }) { Text("New here? Create an account") }
                    }
                    AuthMode.CreateAccount -> {
                        FieldPrimaryButton("Create account", enabled = !session.isBusy, modifier = Modifier.fillMaxWidth()) {
                            sessionViewModel.createAccount(workspaceName, email, password, confirmPassword, onAccountCreated)
                        }
                        TextButton(onClick = { switchTo(AuthMode.SignIn) }) { Text("I have an account") }
                    }
                    AuthMode.ResetPassword -> {
                        if (passwordResetToken != null) {
                            FieldPrimaryButton("Set new password", enabled = !session.isBusy, modifier = Modifier.fillMaxWidth()) {
                                sessionViewModel.completePasswordReset(passwordResetToken, password, confirmPassword)
                            }
                        } else {
                            FieldPrimaryButton("Send reset link", enabled = !session.isBusy, modifier = Modifier.fillMaxWidth()) {
                                sessionViewModel.requestPasswordReset(email)
                            }
                        }
                        TextButton(onClick = { onPasswordResetHandled(); switchTo(AuthMode.SignIn) }) { Text("Back to sign in") }
                    }
                }
            }
        }
    }
}

@Composable
private fun AuthField(
    label: String,
    value: String,
    secret: Boolean = false,
    keyboardType: KeyboardType = if (secret) KeyboardType.Password else KeyboardType.Text,
    onValueChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = Modifier.fillMaxWidth(),
    )
}
