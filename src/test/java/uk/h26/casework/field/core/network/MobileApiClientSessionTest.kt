/*
 * Drives MobileApiClient's session calls against CaseworkStandIn. It covers sign-up, login,
 * reading the session, logout with its CSRF check, the entitlement denial callback and password
 * reset. Several tests sign up on a separate MobileApiClient, so the shared client starts with no
 * session and must log in itself. Failures are read as MobileApiException, so the HTTP status and
 * the service's message can be compared.
 */
package uk.h26.casework.field.core.network

import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.model.MobilePasswordResetCompletePayload
import uk.h26.casework.field.core.model.MobilePasswordResetRequestPayload
import uk.h26.casework.field.core.model.MobileSignupPayload
import uk.h26.casework.field.core.model.SavedIssueCategoriesPayload
import uk.h26.casework.standin.CaseworkStandIn

/** The session calls of the real client against the stand-in of the casework service. */
@RunWith(RobolectricTestRunner::class)
class MobileApiClientSessionTest {
    /**
     * The service is started once for the class, before any test builds a client against it.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    /**
     * A new random address for each test instance, so every sign-up makes its own account.
     */
    private val email = "cllr-${UUID.randomUUID()}@example.org"
    private val client = MobileApiClient()

    private suspend fun signUp(client: MobileApiClient) =
        client.signUp(MobileSignupPayload("Ward casework", email, "first password", "first password", "device-1", "Test phone"))

    /**
     * Runs a call that is expected to fail and casts its exception. If the call succeeds, the
     * result is null and the cast itself throws.
     */
    private suspend fun failure(call: suspend () -> Any): MobileApiException =
        runCatching { call() }.exceptionOrNull() as MobileApiException

    @Test
    fun signsUpThenSignsInAndReadsTheSessionAsUnpaid() = runBlocking<Unit> {
        // The sign-up runs on another client, so the session read below comes from the shared
        // client's own login.
        assertTrue(signUp(MobileApiClient()).ok)
        assertEquals(email, client.login(MobileLoginPayload(email, "first password", "device-1", "Test phone")).email)
        val session = client.session()
        assertEquals(email, session.user.email)
        assertTrue(session.csrfToken.isNotBlank() && session.needsRoleSetup)
        // A new account is unpaid, with neither app access nor live features.
        assertFalse(session.entitlement.canAccessApp || session.entitlement.canUseLiveFeatures)
    }

    @Test
    fun aWrongPasswordGivesTheServicesOwnText() = runBlocking<Unit> {
        signUp(MobileApiClient())
        val error = failure { client.login(MobileLoginPayload(email, "not it", "device-1", "Test phone")) }
        // The 400 reply's text from the service becomes the exception message.
        assertEquals(400 to "The email or password is not right.", error.statusCode to error.message)
    }

    @Test
    fun aWriteWithoutTheTokenIsRefusedAndAfterLogoutA401SignsOut() = runBlocking<Unit> {
        signUp(client)
        var expired = 0
        client.onAuthenticationExpired = { expired++ }
        // A wrong token on a write gives 403. The session survives, since logout with the real
        // token still works next.
        assertEquals(403, failure { client.logout("not-the-token") }.statusCode)
        client.logout(client.session().csrfToken)
        // After logout the next read gets 401, and onAuthenticationExpired fires exactly once.
        assertEquals(401, failure { client.session() }.statusCode)
        assertEquals(1, expired)
    }

    @Test
    fun anEntitlementDenialReachesTheCallbackUntilTheAccountIsPaid() = runBlocking<Unit> {
        signUp(client)
        val csrfToken = client.session().csrfToken
        var denial: Pair<String, String>? = null
        client.onEntitlementDenied = { state, message -> denial = state to message }
        val error = failure { client.saveIssueCategories(SavedIssueCategoriesPayload(listOf("Potholes")), csrfToken) }
        assertEquals(402, error.statusCode)
        // The callback receives the state "unpaid" and the same message as the exception.
        assertEquals("unpaid" to error.message, denial)
        CaseworkStandIn.markPaid(email)
        // After markPaid the same CSRF token is still accepted and the save goes through.
        assertEquals(listOf("Potholes"), client.saveIssueCategories(SavedIssueCategoriesPayload(listOf("Potholes")), csrfToken).savedIssueCategories)
        assertTrue(client.session().entitlement.canAccessApp)
    }

    @Test
    fun aPasswordResetFromTheMailedLinkSetsTheNewPassword() = runBlocking<Unit> {
        signUp(MobileApiClient())
        client.requestPasswordReset(MobilePasswordResetRequestPayload(email))
        // The reset token is the text after "token=" in the body of the single mail captured by
        // CaseworkStandIn.
        val token = CaseworkStandIn.mailTo(email).single().getValue("body").jsonPrimitive.content.substringAfter("token=").trim()
        client.completePasswordReset(MobilePasswordResetCompletePayload(token, "second password", "second password"))
        // The token works only once: a second completion with it is refused with 400.
        assertEquals(400, failure { client.completePasswordReset(MobilePasswordResetCompletePayload(token, "x", "x")) }.statusCode)
        assertTrue(client.login(MobileLoginPayload(email, "second password", "device-1", "Test phone")).ok)
    }
}
