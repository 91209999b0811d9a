/*
 * The three authentication modes: signing in, creating an account and resetting a password.
 */
package uk.h26.casework.field

internal enum class AuthMode {
    SignIn,
    CreateAccount,
    ResetPassword,
}
