/*
 * A client for the casework service's mobile HTTP API. Most public methods only choose a path, an
 * HTTP method and a payload, then hand off to sendJSON (JSON in and out) or postMultipart (form
 * fields then files). Both of those open the connection through openConnection, send the stored
 * cookies and any CSRF token the caller passes, and file every Set-Cookie answer in the shared
 * cookieManager, so calls made after a sign-in carry the cookies its answer set. A non-2xx status
 * fires onEntitlementDenied (402) or onAuthenticationExpired (401) and then throws
 * MobileApiException. All blocking I/O runs inside withContext(Dispatchers.IO).
 */
package uk.h26.casework.field.core.network

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.InputStreamReader
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer
import uk.h26.casework.field.BuildConfig
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.model.ArchivedRecordsResponse
import uk.h26.casework.field.core.model.CollaborationDecision
import uk.h26.casework.field.core.model.CollaborationDecisionResponse
import uk.h26.casework.field.core.model.CollaborationInvitation
import uk.h26.casework.field.core.model.CollaborationMembershipChange
import uk.h26.casework.field.core.model.EmailImportDraft
import uk.h26.casework.field.core.model.EmailImportDraftsResponse
import uk.h26.casework.field.core.model.EmailImportPayload
import uk.h26.casework.field.core.model.EmailImportReviewPayload
import uk.h26.casework.field.core.model.NotificationEmailEdits
import uk.h26.casework.field.core.model.NotificationEmailResponse
import uk.h26.casework.field.core.model.NotificationEmailReview
import uk.h26.casework.field.core.model.NotificationFeed
import uk.h26.casework.field.core.model.RecordCollaboration
import uk.h26.casework.field.core.model.RecordCopySharePayload
import uk.h26.casework.field.core.model.RecordCopyShareResponse
import uk.h26.casework.field.core.model.RemoteUpdateDetail
import uk.h26.casework.field.core.model.SharedRecordNoticeAcceptPayload
import uk.h26.casework.field.core.model.SharedRecordNoticeAcceptResponse
import uk.h26.casework.field.core.model.SharedRecordNoticesResponse
import uk.h26.casework.field.core.model.SharingDirectoryResponse
import uk.h26.casework.field.core.model.SharingProfilePayload
import uk.h26.casework.field.core.model.SharingProfileResponse
import uk.h26.casework.field.core.model.ExpensePayload
import uk.h26.casework.field.core.model.ActiveRoleResponse
import uk.h26.casework.field.core.model.CivicProgressAcknowledgementPayload
import uk.h26.casework.field.core.model.CreateIssueFromUpdatePayload
import uk.h26.casework.field.core.model.CreateIssueFromUpdateResponse
import uk.h26.casework.field.core.model.DefaultRoleResponse
import uk.h26.casework.field.core.model.DivisionSetupCatalogResponse
import uk.h26.casework.field.core.model.DivisionWalkPayload
import uk.h26.casework.field.core.model.IssueActionPayload
import uk.h26.casework.field.core.model.MeetingCreatePayload
import uk.h26.casework.field.core.model.IssueEditPayload
import uk.h26.casework.field.core.model.IssueFeedbackLinkPayload
import uk.h26.casework.field.core.model.IssueFeedbackStatusPayload
import uk.h26.casework.field.core.model.IssueNotePayload
import uk.h26.casework.field.core.model.IssuePinPayload
import uk.h26.casework.field.core.model.IssueStatusPayload
import uk.h26.casework.field.core.model.LinkRelatedIssuePayload
import uk.h26.casework.field.core.model.MemberFundAllocationPayload
import uk.h26.casework.field.core.model.MemberFundPayload
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.MobileIssueContactLinkPayload
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.model.MobileLoginResponse
import uk.h26.casework.field.core.model.MobileNotePayload
import uk.h26.casework.field.core.model.MobileParishSetupPayload
import uk.h26.casework.field.core.model.MobileParishSetupResponse
import uk.h26.casework.field.core.model.MobilePasswordResetCompletePayload
import uk.h26.casework.field.core.model.MobilePasswordResetRequestPayload
import uk.h26.casework.field.core.model.MobilePasswordResetResponse
import uk.h26.casework.field.core.model.RemoteContactDetailResponse
import uk.h26.casework.field.core.model.MobilePublicStatsResponse
import uk.h26.casework.field.core.model.MobileRoleChoicePayload
import uk.h26.casework.field.core.model.MobileSessionResponse
import uk.h26.casework.field.core.model.MobileSignupPayload
import uk.h26.casework.field.core.model.MobileSyncResponse
import uk.h26.casework.field.core.model.MobileTrustedLoginPayload
import uk.h26.casework.field.core.model.MobileTrustedRegisterPayload
import uk.h26.casework.field.core.model.MobileTrustedRegisterResponse
import uk.h26.casework.field.core.model.OwnerAccessGrantPayload
import uk.h26.casework.field.core.model.OwnerAccessResponse
import uk.h26.casework.field.core.model.OwnerBillingResponse
import uk.h26.casework.field.core.model.OwnerCreatedInviteResponse
import uk.h26.casework.field.core.model.OwnerInviteCreatePayload
import uk.h26.casework.field.core.model.OwnerInvitesResponse
import uk.h26.casework.field.core.model.RemoteCompletedReportMutationResponse
import uk.h26.casework.field.core.model.RemoteContactResponse
import uk.h26.casework.field.core.model.RemoteContactsResponse
import uk.h26.casework.field.core.model.RemoteDivisionWalk
import uk.h26.casework.field.core.model.RemoteDivisionWalkRoadSectionsResponse
import uk.h26.casework.field.core.model.RemoteExpenseResponse
import uk.h26.casework.field.core.model.RemoteIssueDetailResponse
import uk.h26.casework.field.core.model.RemoteMeeting
import uk.h26.casework.field.core.model.RemoteMeetingDetailResponse
import uk.h26.casework.field.core.model.RemoteMemberFundAllocationResponse
import uk.h26.casework.field.core.model.RemoteMemberFundResponse
import uk.h26.casework.field.core.model.RemoteNoteResponse
import uk.h26.casework.field.core.model.RemoteReportDraftSaveResponse
import uk.h26.casework.field.core.model.RemoteReportDraftsResponse
import uk.h26.casework.field.core.model.RemoteReportPreviewResponse
import uk.h26.casework.field.core.model.RemoteCivicProgress
import uk.h26.casework.field.core.model.RemoteResponsibilitiesResponse
import uk.h26.casework.field.core.model.RemoteResponsibilityActionResponse
import uk.h26.casework.field.core.model.RemoteResponsibilityResponse
import uk.h26.casework.field.core.model.RemoteResponsibilityScopeResponse
import uk.h26.casework.field.core.model.RemoteResponsibilityUpdateResponse
import uk.h26.casework.field.core.model.RemoteUpdateDetailResponse
import uk.h26.casework.field.core.model.ReportRequestPayload
import uk.h26.casework.field.core.model.ResponsibilityActionCreatePayload
import uk.h26.casework.field.core.model.ResponsibilityCreatePayload
import uk.h26.casework.field.core.model.ResponsibilityKeyDateCreatePayload
import uk.h26.casework.field.core.model.ResponsibilityScopeCreatePayload
import uk.h26.casework.field.core.model.ResponsibilityUpdateCreatePayload
import uk.h26.casework.field.core.model.RoleAreasResponse
import uk.h26.casework.field.core.model.RoleAuthoritiesResponse
import uk.h26.casework.field.core.model.RoleCoverageResponse
import uk.h26.casework.field.core.model.SavedIssueCategoriesPayload
import uk.h26.casework.field.core.model.SavedIssueCategoriesResponse
import uk.h26.casework.field.core.model.TimeTrackingPayload
import uk.h26.casework.field.core.model.TimeTrackingPreferencePayload
import uk.h26.casework.field.core.model.TimeTrackingSegmentsPayload
import uk.h26.casework.field.core.model.LinkExistingIssuePayload
import uk.h26.casework.field.core.model.MobileUpdateStatusPayload
import uk.h26.casework.field.core.model.MobileUpdateContactPayload
import uk.h26.casework.field.core.model.UpdateItemPayload
import uk.h26.casework.field.core.model.UpdateEditPayload
import uk.h26.casework.field.core.model.UpdateEntryPayload

/**
 * One instance holds the cookie jar, the JSON settings and the two failure callbacks, so cookies
 * persist only across calls made through the same instance. initialBaseUrl is optional, and a
 * blank value falls back to the build's default address.
 */
class MobileApiClient(
    initialBaseUrl: String = BuildConfig.DEFAULT_CASEWORK_BASE_URL,
) {
    private val explicitBaseUrl = initialBaseUrl.takeIf { it.isNotBlank() }
    @PublishedApi
    internal val cookieManager = CookieManager(null, CookiePolicy.ACCEPT_ALL)
    @PublishedApi
    internal val json = Json {
        // Response fields that a model class does not declare are dropped instead of failing the
        // decode, so the service can add fields without breaking older builds.
        ignoreUnknownKeys = true
    }
    /**
     * Invoked just before the session-expired MobileApiException is thrown, from inside
     * withContext(Dispatchers.IO), so it runs on an IO worker thread. A handler that touches the
     * UI has to switch threads itself. The exception is still thrown after the handler returns.
     */
    var onAuthenticationExpired: (() -> Unit)? = null
    /**
     * Receives (entitlement state, message) on a 402 only, via notifyEntitlementDenial, on the
     * same IO thread. The failing call still throws MobileApiException afterwards, carrying the
     * server's body.
     */
    var onEntitlementDenied: ((String, String) -> Unit)? = null

    /** The service address every relative path is resolved against, without a trailing slash. */
    fun baseUrl(): String = (explicitBaseUrl ?: BuildConfig.DEFAULT_CASEWORK_BASE_URL).trimEnd('/')

    /**
     * Opens a connection to `path` under baseUrl(), or to `path` itself when it is an absolute URL
     * (attachment links the service hands out). The cookie manager is not the process-wide cookie
     * handler, so the cookies it holds for that address are sent here by hand.
     */
    @PublishedApi
    internal fun openConnection(path: String): HttpURLConnection {
        val uri = URI(if (path.startsWith("http://") || path.startsWith("https://")) path else baseUrl() + path)
        return (uri.toURL().openConnection() as HttpURLConnection).apply {
            // A connect attempt longer than 15 s or a read stall longer than 30 s throws
            // SocketTimeoutException from responseCode or the stream read. Nothing here converts
            // that into MobileApiException.
            connectTimeout = 15_000
            readTimeout = 30_000
            // CookieManager.get returns only the cookies whose domain and path match uri, as a
            // "Cookie" list. Joining them builds one header, so stored "a=1" and "b=2" are sent as
            // "a=1; b=2". When nothing matches, no Cookie header is set.
            val cookies = cookieManager.get(uri, emptyMap())["Cookie"].orEmpty()
            if (cookies.isNotEmpty()) setRequestProperty("Cookie", cookies.joinToString("; "))
        }
    }

    /**
     * The service refuses a call that the account's plan does not cover with status 402, names the
     * entitlement state (such as `unpaid` or `expired`) in the `X-Casework-Entitlement` header and
     * explains in the plain-text body; that reaches onEntitlementDenied as (state, message).
     */
    @PublishedApi
    internal fun notifyEntitlementDenial(connection: HttpURLConnection, status: Int, body: String) {
        // Returns at once for any status other than 402, which lets each failure path call this
        // without checking the status first.
        if (status != 402) return
        // A missing header becomes an empty state, and a blank body becomes a fixed explanatory
        // message, so the callback never receives null.
        onEntitlementDenied?.invoke(
            connection.getHeaderField("X-Casework-Entitlement").orEmpty(),
            body.ifBlank { "This account does not have access to Casework Field." },
        )
    }

    /** An ordinary multipart/form-data body: the fields in order, then the files. */
    @PublishedApi
    internal fun buildMultipartBody(
        boundary: String,
        fields: List<Pair<String, String>>,
        files: List<MultipartFile>,
    ): ByteArray {
        // The whole body, file bytes included, is assembled in memory and then copied again by
        // toByteArray, so peak memory is roughly twice the total size of the files.
        val out = ByteArrayOutputStream()
        // Headers and field values are written as UTF-8, while file contents go through out.write
        // unchanged.
        fun write(text: String) = out.write(text.toByteArray(Charsets.UTF_8))
        // Each field is one part made of a delimiter line, a disposition header, a blank line, the
        // value and CRLF. With boundary B, ("title", "Pothole") becomes
        // "--B\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\nPothole\r\n". Fields keep
        // their list order, which is how postMultipart's csrf_token ends up first.
        fields.forEach { (name, value) ->
            write("--$boundary\r\nContent-Disposition: form-data; name=\"$name\"\r\n\r\n$value\r\n")
        }
        // Files always follow all fields. Each file part carries a filename and its own
        // Content-Type before the raw bytes.
        files.forEach { file ->
            write("--$boundary\r\nContent-Disposition: form-data; name=\"${file.fieldName}\"; filename=\"${file.filename}\"\r\n")
            write("Content-Type: ${file.mimeType}\r\n\r\n")
            out.write(file.bytes)
            write("\r\n")
        }
        // The closing delimiter ends with "--". With no fields and no files, the body is only
        // "--B--\r\n".
        write("--$boundary--\r\n")
        return out.toByteArray()
    }

    /**
     * Fetches an attachment as raw bytes (its body is the file, not JSON), with the session cookie,
     * and fails the way sendJSON does. The file keeps the name the user knows it by.
     */
    suspend fun downloadRecordAttachment(url: String, originalName: String): RecordAttachmentDownload =
        withContext(Dispatchers.IO) {
            // No requestMethod is set, so the connection uses HttpURLConnection's default of GET.
            // No Accept or CSRF header is sent, only the cookies openConnection attaches. Unlike
            // the JSON senders, this path does not store any Set-Cookie headers from the answer.
            openConnection(url).run {
                // Reading responseCode is what sends the request and reads the status line.
                val status = responseCode
                if (status !in 200..299) {
                    // errorStream can be null when a failure has no body, and the message is then
                    // empty.
                    val message = errorStream?.use { it.readBytes().toString(Charsets.UTF_8) }.orEmpty()
                    // A 402 reaches onEntitlementDenied here and then falls through to the general
                    // throw below, which uses the server's body.
                    notifyEntitlementDenial(this, status, message)
                    // A 401 always means an expired session on this path: the callback fires, and
                    // the server's body is replaced by the fixed message.
                    if (status == 401) {
                        onAuthenticationExpired?.invoke()
                        throw MobileApiException("Your session has expired. Sign in again.", status)
                    }
                    // For example, a 404 with an empty body gives "Request failed with status
                    // 404".
                    throw MobileApiException(message.ifBlank { "Request failed with status $status" }, status)
                }
                RecordAttachmentDownload(
                    filename = originalName.ifBlank { url.substringBefore('?').substringAfterLast('/') },
                    bytes = inputStream.use { it.readBytes() },
                )
            }
        }

    /**
     * The function is inline with reified types so that encodeToString(body) and
     * serializer<ResponseBody>() can resolve the concrete types at each call site. Calls without a
     * body state UnitResponse as RequestBody explicitly, because it cannot be inferred from a
     * missing argument. A UnitResponse ResponseBody means the answer's body is never parsed.
     */
    suspend inline fun <reified RequestBody, reified ResponseBody> sendJSON(
        path: String,
        method: String,
        csrfToken: String,
        body: RequestBody? = null,
    ): ResponseBody {
        // The blocking connect, write and read all run on the IO dispatcher, so callers may invoke
        // this from the main thread.
        return withContext(Dispatchers.IO) {
            openConnection(path).run {
                // The method must be set before the output stream is opened or the status is read,
                // because both connect the request.
                requestMethod = method
                setRequestProperty("Accept", "application/json")
                setRequestProperty("Content-Type", "application/json")
                // A blank token sends no header. The sign-in, sign-up, password-reset and read
                // calls in this class pass "".
                if (csrfToken.isNotBlank()) setRequestProperty("X-CSRF-Token", csrfToken)
                // Only a non-null body is written. DELETE calls and bodiless POSTs such as
                // archiveIssue send no content at all.
                if (body != null) {
                    doOutput = true
                    // The request type is taken from the call site, so plain maps and JsonObject
                    // bodies encode as well as payload classes. For example,
                    // mapOf("external_reference" to "AB12") encodes as
                    // {"external_reference":"AB12"}.
                    val encoded = json.encodeToString(body).toByteArray(Charsets.UTF_8)
                    // The stream is closed so the whole body is sent before responseCode is read.
                    outputStream.use { it.write(encoded) }
                }
                // Cookies are stored before the status is checked, so even a failed answer updates
                // the jar.
                val status = responseCode
                // Each Set-Cookie header is stored on its own; a cookie that cannot be stored is skipped.
                headerFields["Set-Cookie"].orEmpty().forEach { cookie ->
                    runCatching {
                        // Each cookie is filed against baseUrl() rather than the request's own
                        // URI, so openConnection's lookup finds it for every later path under the
                        // service address.
                        cookieManager.put(URI(baseUrl()), mapOf("Set-Cookie" to listOf(cookie)))
                    }
                }
                // Success bodies come from inputStream and failure bodies from errorStream.
                // errorStream may be null, which leaves the body empty.
                val stream = if (status in 200..299) inputStream else errorStream
                // InputStreamReader with no charset decodes using the platform's default charset.
                val responseBody = stream?.use { BufferedReader(InputStreamReader(it)).readText() }.orEmpty()
                if (status !in 200..299) {
                    // A 402 notifies the callback here, then throws below with the server's body,
                    // because 402 is not 401.
                    notifyEntitlementDenial(this, status, responseBody)
                    // Only 401 invokes onAuthenticationExpired; other failures throw with the
                    // server's body as the message, or a status text when the body is blank. A 401
                    // to a write sent without a session's token (a refused trusted-device token) is
                    // no expired session, so the server's body is its message too.
                    if (status != 401 || (csrfToken.isBlank() && body != null)) {
                        // For example, a 403 with body "Not your record" throws exactly that text,
                        // and a 500 with an empty body throws "Request failed with status 500". A
                        // 401 to login, signUp or trustedLogin also lands here, because those
                        // calls send a payload with a blank token.
                        throw MobileApiException(responseBody.ifBlank { "Request failed with status $status" }, status)
                    }
                    // Reached only on a 401 for a call that has a token or sends no body, such as
                    // session() or any authenticated write.
                    onAuthenticationExpired?.invoke()
                    throw MobileApiException("Your session has expired. Sign in again.", status)
                }
                // The type comparison skips parsing, so an empty or non-JSON success body is fine
                // for calls typed UnitResponse. The UnitResponse value itself is returned.
                if (ResponseBody::class == UnitResponse::class) {
                    UnitResponse as ResponseBody
                } else {
                    // Malformed JSON or a missing required field throws the serialization
                    // library's exception, which is not wrapped in MobileApiException. An empty
                    // success body cannot decode into a non-Unit type.
                    json.decodeFromString(json.serializersModule.serializer<ResponseBody>(), responseBody)
                }
            }
        }
    }

    /**
     * The same status, cookie and decoding flow as sendJSON, but with a multipart body. uploadID
     * becomes a header that callers use to tag a create, and includeFormCsrfToken also copies the
     * token into the form itself.
     */
    suspend inline fun <reified ResponseBody> postMultipart(
        path: String,
        uploadID: String?,
        csrfToken: String,
        includeFormCsrfToken: Boolean,
        fields: List<Pair<String, String>>,
        files: List<MultipartFile>,
    ): ResponseBody {
        return withContext(Dispatchers.IO) {
            // A fresh random boundary for each request, such as "CaseworkAndroid-" followed by a
            // UUID, keeps the delimiter from colliding with bytes inside the files.
            val boundary = "CaseworkAndroid-${UUID.randomUUID()}"
            openConnection(path).run {
                requestMethod = "POST"
                // Sent only when non-null. The create calls pass their client sync ID,
                // uploadIssueNoteAttachment passes a new random UUID each time, and addUpdatePhoto
                // passes null.
                uploadID?.let {
                    setRequestProperty("X-Casework-Upload-ID", it)
                }
                // Output has to be enabled before outputStream can be opened.
                doOutput = true
                setRequestProperty("Accept", "application/json")
                setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
                if (csrfToken.isNotBlank()) setRequestProperty("X-CSRF-Token", csrfToken)
                // The token goes first in the form, and only when the flag is true and the token
                // is not blank. For example, fields [("title","x")] with token "t" become
                // [("csrf_token","t"), ("title","x")]. Every caller in this class passes true.
                val multipartFields = if (includeFormCsrfToken && csrfToken.isNotBlank()) {
                    listOf("csrf_token" to csrfToken) + fields
                } else {
                    fields
                }
                // The complete body is built before the stream opens, and the stream is closed
                // before responseCode triggers the send.
                outputStream.use { it.write(buildMultipartBody(boundary, multipartFields, files)) }
                // Cookies from the answer are stored before the status check, as in sendJSON.
                val status = responseCode
                // Each Set-Cookie header is stored on its own; a cookie that cannot be stored is skipped.
                headerFields["Set-Cookie"].orEmpty().forEach { cookie ->
                    runCatching {
                        // Filed against baseUrl(), so the next request under the service address
                        // sends the updated cookies.
                        cookieManager.put(URI(baseUrl()), mapOf("Set-Cookie" to listOf(cookie)))
                    }
                }
                val stream = if (status in 200..299) inputStream else errorStream
                val responseBody = stream?.use { BufferedReader(InputStreamReader(it)).readText() }.orEmpty()
                if (status !in 200..299) {
                    // A 402 notifies the callback and then throws below with the server's body.
                    notifyEntitlementDenial(this, status, responseBody)
                    // Here every 401 counts as an expired session, whatever token was sent, so
                    // uploads have no case where the server's 401 body becomes the message.
                    if (status != 401) {
                        throw MobileApiException(responseBody.ifBlank { "Request failed with status $status" }, status)
                    }
                    onAuthenticationExpired?.invoke()
                    throw MobileApiException("Your session has expired. Sign in again.", status)
                }
                // Upload calls typed UnitResponse ignore the answer's body completely.
                if (ResponseBody::class == UnitResponse::class) {
                    UnitResponse as ResponseBody
                } else {
                    json.decodeFromString(json.serializersModule.serializer<ResponseBody>(), responseBody)
                }
            }
        }
    }

    // --- Session -----------------------------------------------------------------------------

    suspend fun login(payload: MobileLoginPayload): MobileLoginResponse =
        sendJSON("/api/mobile/sessions", "POST", "", payload)

    /**
     * Like login, this is sent without a CSRF token, so a 401 throws the server's own message and
     * leaves onAuthenticationExpired alone. Cookies set by the answer become the session for later
     * calls.
     */
    suspend fun signUp(payload: MobileSignupPayload): MobileLoginResponse =
        sendJSON("/api/mobile/accounts", "POST", "", payload)

    /**
     * A refused device token answers 401 with a blank token and a payload, so it surfaces as the
     * server's message rather than an expired session.
     */
    suspend fun trustedLogin(payload: MobileTrustedLoginPayload): MobileLoginResponse =
        sendJSON("/api/mobile/sessions/trusted", "POST", "", payload)

    /**
     * A GET without a body, so a 401 here fires onAuthenticationExpired.
     */
    suspend fun session(): MobileSessionResponse =
        sendJSON<UnitResponse, MobileSessionResponse>("/api/mobile/sessions/current", "GET", "")

    /**
     * The answer's body is ignored. Nothing here clears cookieManager, so any cookies the answer
     * sets are stored as they would be for any other call.
     */
    suspend fun logout(csrfToken: String): UnitResponse =
        sendJSON<UnitResponse, UnitResponse>("/api/mobile/sessions/current", "DELETE", csrfToken)

    /**
     * Needs no session: the token is blank, and a 401 would surface the server's text.
     */
    suspend fun requestPasswordReset(payload: MobilePasswordResetRequestPayload): MobilePasswordResetResponse =
        sendJSON("/api/mobile/password-resets", "POST", "", payload)

    /**
     * Sent without a CSRF token, like the reset request.
     */
    suspend fun completePasswordReset(payload: MobilePasswordResetCompletePayload): MobilePasswordResetResponse =
        sendJSON("/api/mobile/password-resets/complete", "POST", "", payload)

    /**
     * Requires the signed-in session's token, so a 401 here counts as an expired session.
     */
    suspend fun registerTrustedDevice(payload: MobileTrustedRegisterPayload, csrfToken: String): MobileTrustedRegisterResponse =
        sendJSON("/api/mobile/trusted-devices", "POST", csrfToken, payload)

    /**
     * The active role changes which records the service returns to later reads.
     */
    suspend fun chooseActiveRole(payload: MobileRoleChoicePayload, csrfToken: String): ActiveRoleResponse =
        sendJSON("/api/mobile/roles/active", "PUT", csrfToken, payload)

    /**
     * PUT replaces the stored default rather than adding to it.
     */
    suspend fun chooseDefaultRole(payload: MobileRoleChoicePayload, csrfToken: String): DefaultRoleResponse =
        sendJSON("/api/mobile/roles/default", "PUT", csrfToken, payload)

    /**
     * The first step of role setup: authorities, then the areas of one authority, then the
     * coverage of one area.
     */
    suspend fun fetchRoleAuthorities(): RoleAuthoritiesResponse =
        sendJSON<UnitResponse, RoleAuthoritiesResponse>("/api/mobile/role-authorities", "GET", "")

    /**
     * authorityID goes into the path unencoded.
     */
    suspend fun fetchRoleAreas(authorityID: String): RoleAreasResponse =
        sendJSON<UnitResponse, RoleAreasResponse>("/api/mobile/role-authorities/$authorityID/areas", "GET", "")

    /**
     * areaID comes from the answer of fetchRoleAreas.
     */
    suspend fun fetchRoleCoverage(areaID: String): RoleCoverageResponse =
        sendJSON<UnitResponse, RoleCoverageResponse>("/api/mobile/role-areas/$areaID/coverage", "GET", "")

    /**
     * A read with a blank token.
     */
    suspend fun fetchDivisionSetupCatalog(): DivisionSetupCatalogResponse =
        sendJSON<UnitResponse, DivisionSetupCatalogResponse>("/api/mobile/division-catalogs", "GET", "")

    /**
     * Takes the session's token, so a 401 is treated as an expired session.
     */
    suspend fun setUpParishes(payload: MobileParishSetupPayload, csrfToken: String): MobileParishSetupResponse =
        sendJSON("/api/mobile/parishes/setup", "POST", csrfToken, payload)

    /**
     * A read sent with a blank token.
     */
    suspend fun fetchPublicStats(): MobilePublicStatsResponse =
        sendJSON<UnitResponse, MobilePublicStatsResponse>("/api/mobile/public-stats", "GET", "")

    /**
     * PUT replaces the saved categories as a whole.
     */
    suspend fun saveIssueCategories(payload: SavedIssueCategoriesPayload, csrfToken: String): SavedIssueCategoriesResponse =
        sendJSON("/api/mobile/saved-issue-categories", "PUT", csrfToken, payload)

    /**
     * The answer is the time-tracking state after the segments are recorded.
     */
    suspend fun recordTimeTrackingSegments(payload: TimeTrackingSegmentsPayload, csrfToken: String): TimeTrackingPayload =
        sendJSON("/api/mobile/time-tracking/segments", "POST", csrfToken, payload)

    /**
     * Returns the same TimeTrackingPayload type as recordTimeTrackingSegments.
     */
    internal suspend fun setTimeTrackingPreference(payload: TimeTrackingPreferencePayload, csrfToken: String): TimeTrackingPayload =
        sendJSON("/api/mobile/time-tracking/preference", "PUT", csrfToken, payload)

    // --- Issues ------------------------------------------------------------------------------

    /**
     * Issue and highways creates share one multipart call: the form fields, then the photos. The
     * client sync ID is also the upload ID, so a retried create gets the first answer.
     */
    suspend fun createIssue(
        fields: List<Pair<String, String>>,
        photos: List<MultipartFile>,
        clientSyncID: String,
        csrfToken: String,
    ): RemoteIssueDetailResponse = postMultipart("/api/mobile/issues", clientSyncID, csrfToken, true, fields, photos)

    /**
     * The full issue record. Most issue writes below also answer with this type.
     */
    suspend fun fetchIssueDetail(issueID: String): RemoteIssueDetailResponse =
        sendJSON<UnitResponse, RemoteIssueDetailResponse>("/api/mobile/issues/$issueID", "GET", "")

    /**
     * The answer is the whole issue after the note is added, not just the note.
     */
    suspend fun addIssueNote(issueID: String, payload: IssueNotePayload, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON("/api/mobile/issues/$issueID/notes", "POST", csrfToken, payload)

    /**
     * A progress entry under one action of the issue, reusing the note payload type.
     */
    suspend fun addIssueActionUpdate(
        issueID: String,
        actionID: String,
        payload: IssueNotePayload,
        csrfToken: String,
    ): RemoteIssueDetailResponse = sendJSON("/api/mobile/issues/$issueID/actions/$actionID/updates", "POST", csrfToken, payload)

    /**
     * PUT on the issue itself, whose answer is the updated detail.
     */
    internal suspend fun editIssue(issueID: String, payload: IssueEditPayload, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON("/api/mobile/issues/$issueID", "PUT", csrfToken, payload)

    /**
     * Status has its own sub-path and does not go through editIssue.
     */
    suspend fun setIssueStatus(issueID: String, payload: IssueStatusPayload, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON("/api/mobile/issues/$issueID/status", "PUT", csrfToken, payload)

    /**
     * The body is a plain map, encoded as {"external_reference": value}.
     */
    suspend fun setIssueReference(issueID: String, externalReference: String, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON("/api/mobile/issues/$issueID/reference", "PUT", csrfToken, mapOf("external_reference" to externalReference))

    /**
     * Sets the issue's pin through the payload, and clearIssuePin removes it.
     */
    suspend fun setIssuePin(issueID: String, payload: IssuePinPayload, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON("/api/mobile/issues/$issueID/pin", "PUT", csrfToken, payload)

    /**
     * A DELETE without a body that still answers with the full issue.
     */
    suspend fun clearIssuePin(issueID: String, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON<UnitResponse, RemoteIssueDetailResponse>("/api/mobile/issues/$issueID/pin", "DELETE", csrfToken)

    /**
     * The answer's body is ignored. Archived issues are listed again by fetchArchivedRecords.
     */
    suspend fun archiveIssue(issueID: String, csrfToken: String): UnitResponse =
        sendJSON<UnitResponse, UnitResponse>("/api/mobile/issues/$issueID/archive", "POST", csrfToken)

    /** The issues and updates archived on the service, for the Archived pane. */
    internal suspend fun fetchArchivedRecords(): ArchivedRecordsResponse =
        sendJSON<UnitResponse, ArchivedRecordsResponse>("/api/mobile/archived", "GET", "")

    /**
     * Links a contact, and unlinkIssueContact undoes it by contactID.
     */
    suspend fun linkIssueContact(issueID: String, payload: MobileIssueContactLinkPayload, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON("/api/mobile/issues/$issueID/contacts", "POST", csrfToken, payload)

    /**
     * Removes only the link. The answer is the issue without that contact.
     */
    suspend fun unlinkIssueContact(issueID: String, contactID: String, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON<UnitResponse, RemoteIssueDetailResponse>("/api/mobile/issues/$issueID/contacts/$contactID", "DELETE", csrfToken)

    /**
     * Links another issue as related. The answer is the issue's detail.
     */
    suspend fun linkRelatedIssue(issueID: String, payload: LinkRelatedIssuePayload, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON("/api/mobile/issues/$issueID/related-issues", "POST", csrfToken, payload)

    /**
     * Removes the link by the related issue's id.
     */
    suspend fun unlinkRelatedIssue(issueID: String, relatedIssueID: String, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON<UnitResponse, RemoteIssueDetailResponse>("/api/mobile/issues/$issueID/related-issues/$relatedIssueID", "DELETE", csrfToken)

    /**
     * Creates an action. editIssueAction sends the same payload type to the action's own path.
     */
    suspend fun addIssueAction(issueID: String, payload: IssueActionPayload, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON("/api/mobile/issues/$issueID/actions", "POST", csrfToken, payload)

    /**
     * PUT on one action of the issue.
     */
    suspend fun editIssueAction(issueID: String, actionID: String, payload: IssueActionPayload, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON("/api/mobile/issues/$issueID/actions/$actionID", "PUT", csrfToken, payload)

    /**
     * The answer is the issue after the action is removed.
     */
    suspend fun deleteIssueAction(issueID: String, actionID: String, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON<UnitResponse, RemoteIssueDetailResponse>("/api/mobile/issues/$issueID/actions/$actionID", "DELETE", csrfToken)

    /**
     * Edits one progress entry of an action, using the note payload type.
     */
    suspend fun editIssueActionUpdate(
        issueID: String,
        actionID: String,
        updateID: String,
        payload: IssueNotePayload,
        csrfToken: String,
    ): RemoteIssueDetailResponse = sendJSON("/api/mobile/issues/$issueID/actions/$actionID/updates/$updateID", "PUT", csrfToken, payload)

    /**
     * Four ids make the path, from issue down to the update.
     */
    suspend fun deleteIssueActionUpdate(issueID: String, actionID: String, updateID: String, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON<UnitResponse, RemoteIssueDetailResponse>("/api/mobile/issues/$issueID/actions/$actionID/updates/$updateID", "DELETE", csrfToken)

    /**
     * PUT on one note of the issue.
     */
    suspend fun editIssueNote(issueID: String, noteID: String, payload: IssueNotePayload, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON("/api/mobile/issues/$issueID/notes/$noteID", "PUT", csrfToken, payload)

    /**
     * A reply nests under the note it answers.
     */
    suspend fun addIssueNoteReply(issueID: String, noteID: String, payload: IssueNotePayload, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON("/api/mobile/issues/$issueID/notes/$noteID/replies", "POST", csrfToken, payload)

    /**
     * The Boolean is written as text, so the query reads "?cascade=true" or "?cascade=false".
     */
    suspend fun deleteIssueNote(issueID: String, noteID: String, cascade: Boolean, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON<UnitResponse, RemoteIssueDetailResponse>("/api/mobile/issues/$issueID/notes/$noteID?cascade=$cascade", "DELETE", csrfToken)

    /** Adds a file to a note, or puts it in place of `replacedAttachmentID`. */
    suspend fun uploadIssueNoteAttachment(
        issueID: String,
        noteID: String,
        replacedAttachmentID: String?,
        file: MultipartFile,
        csrfToken: String,
    ): UnitResponse = uploadAttachment("/api/mobile/issues/$issueID/notes/$noteID", replacedAttachmentID, UUID.randomUUID().toString(), file, csrfToken)

    /**
     * Resolves to "/api/mobile/issues/I/notes/N/attachments/A" through deleteAttachment.
     */
    suspend fun deleteIssueNoteAttachment(issueID: String, noteID: String, attachmentID: String, csrfToken: String): UnitResponse =
        deleteAttachment("/api/mobile/issues/$issueID/notes/$noteID", attachmentID, csrfToken)

    /**
     * Feedback links are addressed by linkID in the calls that follow.
     */
    suspend fun addIssueFeedbackLink(issueID: String, payload: IssueFeedbackLinkPayload, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON("/api/mobile/issues/$issueID/feedback-links", "POST", csrfToken, payload)

    /**
     * PUT replaces the link's fields.
     */
    suspend fun editIssueFeedbackLink(issueID: String, linkID: String, payload: IssueFeedbackLinkPayload, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON("/api/mobile/issues/$issueID/feedback-links/$linkID", "PUT", csrfToken, payload)

    /**
     * Status has its own sub-path under the link.
     */
    suspend fun setIssueFeedbackStatus(issueID: String, linkID: String, payload: IssueFeedbackStatusPayload, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON("/api/mobile/issues/$issueID/feedback-links/$linkID/status", "PUT", csrfToken, payload)

    /**
     * The answer is the issue after the link is removed.
     */
    suspend fun deleteIssueFeedbackLink(issueID: String, linkID: String, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON<UnitResponse, RemoteIssueDetailResponse>("/api/mobile/issues/$issueID/feedback-links/$linkID", "DELETE", csrfToken)

    /** `change` is snooze or dismiss; the reminder is the issue's own, or its action's when actionID is given. */
    suspend fun changeIssueReminder(issueID: String, actionID: String?, change: String, csrfToken: String): RemoteIssueDetailResponse =
        sendJSON<UnitResponse, RemoteIssueDetailResponse>(
            "/api/mobile/issues/$issueID" + actionID?.let { "/actions/$it" }.orEmpty() + "/reminder/$change", "POST", csrfToken,
        )

    // --- Updates -----------------------------------------------------------------------------

    /** Activity and enquiry creates: the form fields, then the photos, under the client sync ID. */
    suspend fun createUpdate(
        fields: List<Pair<String, String>>,
        photos: List<MultipartFile>,
        clientSyncID: String,
        csrfToken: String,
    ): RemoteUpdateDetailResponse = postMultipart("/api/mobile/updates", clientSyncID, csrfToken, true, fields, photos)

    /**
     * The full update record. Most update writes below answer with this type.
     */
    suspend fun fetchUpdateDetail(updateID: String): RemoteUpdateDetailResponse =
        sendJSON<UnitResponse, RemoteUpdateDetailResponse>("/api/mobile/updates/$updateID", "GET", "")

    /** The entry keeps the id the phone gave it (payload.id), so files queued on it find it. */
    suspend fun addUpdateEntry(updateID: String, payload: UpdateEntryPayload, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON("/api/mobile/updates/$updateID/entries", "POST", csrfToken, payload)

    /**
     * PUT on the update itself.
     */
    suspend fun editUpdate(updateID: String, payload: UpdateEditPayload, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON("/api/mobile/updates/$updateID", "PUT", csrfToken, payload)

    /** Archiving takes the update out of the live records; the service keeps it among the archived. */
    suspend fun archiveUpdate(updateID: String, csrfToken: String): UnitResponse =
        sendJSON<UnitResponse, UnitResponse>("/api/mobile/updates/$updateID/archive", "POST", csrfToken)

    /** A new issue raised from the update (or one of its items), linked to it both ways. */
    suspend fun createIssueFromUpdate(
        updateID: String,
        itemID: String?,
        payload: CreateIssueFromUpdatePayload,
        csrfToken: String,
    ): CreateIssueFromUpdateResponse =
        sendJSON("/api/mobile/updates/$updateID" + itemID?.let { "/items/$it" }.orEmpty() + "/issues", "POST", csrfToken, payload)

    /** Links an issue that exists already to the update, or to one of its items. */
    suspend fun linkExistingIssueToUpdate(updateID: String, payload: LinkExistingIssuePayload, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON("/api/mobile/updates/$updateID/linked-issues", "POST", csrfToken, payload)

    /** The resident's own reference for the enquiry (a blank one clears it). */
    suspend fun setUpdateReference(updateID: String, referenceNumber: String, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON("/api/mobile/updates/$updateID/reference", "PUT", csrfToken, JsonObject(mapOf("reference_number" to JsonPrimitive(referenceNumber))))

    /**
     * The resident-facing status, kept separate from editUpdate.
     */
    suspend fun setResidentStatus(updateID: String, payload: MobileUpdateStatusPayload, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON("/api/mobile/updates/$updateID/resident-status", "PUT", csrfToken, payload)

    /**
     * Sets the single primary contact. linkUpdateContact adds further contacts.
     */
    suspend fun setUpdatePrimaryContact(updateID: String, payload: MobileUpdateContactPayload, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON("/api/mobile/updates/$updateID/contact", "PUT", csrfToken, payload)

    /**
     * Clears only the primary contact. Linked contacts stay.
     */
    suspend fun clearUpdatePrimaryContact(updateID: String, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON<UnitResponse, RemoteUpdateDetailResponse>("/api/mobile/updates/$updateID/contact", "DELETE", csrfToken)

    /**
     * Adds to the update's contact list, using the same payload type as the primary contact.
     */
    suspend fun linkUpdateContact(updateID: String, payload: MobileUpdateContactPayload, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON("/api/mobile/updates/$updateID/contacts", "POST", csrfToken, payload)

    /**
     * Removes one linked contact by its id.
     */
    suspend fun unlinkUpdateContact(updateID: String, contactID: String, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON<UnitResponse, RemoteUpdateDetailResponse>("/api/mobile/updates/$updateID/contacts/$contactID", "DELETE", csrfToken)

    /** The update's own photo: it goes in among its files, and has_photo follows. */
    suspend fun addUpdatePhoto(updateID: String, photo: MultipartFile, csrfToken: String): RemoteUpdateDetailResponse =
        postMultipart("/api/mobile/updates/$updateID/photo", null, csrfToken, true, emptyList(), listOf(photo))

    /**
     * A DELETE with no upload ID. The answer is the update without the photo.
     */
    suspend fun removeUpdatePhoto(updateID: String, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON<UnitResponse, RemoteUpdateDetailResponse>("/api/mobile/updates/$updateID/photo", "DELETE", csrfToken)

    /**
     * PUT on one entry of the update.
     */
    suspend fun editUpdateEntry(updateID: String, entryID: String, payload: UpdateEntryPayload, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON("/api/mobile/updates/$updateID/entries/$entryID", "PUT", csrfToken, payload)

    /**
     * The answer is the update after the entry is removed.
     */
    suspend fun deleteUpdateEntry(updateID: String, entryID: String, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON<UnitResponse, RemoteUpdateDetailResponse>("/api/mobile/updates/$updateID/entries/$entryID", "DELETE", csrfToken)

    /**
     * Items are the sub-records that task entries and linked issues attach to.
     */
    suspend fun addUpdateItem(updateID: String, payload: UpdateItemPayload, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON("/api/mobile/updates/$updateID/items", "POST", csrfToken, payload)

    /**
     * PUT on one item of the update.
     */
    suspend fun editUpdateItem(updateID: String, itemID: String, payload: UpdateItemPayload, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON("/api/mobile/updates/$updateID/items/$itemID", "PUT", csrfToken, payload)

    /**
     * The answer is the update after the item is removed.
     */
    suspend fun deleteUpdateItem(updateID: String, itemID: String, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON<UnitResponse, RemoteUpdateDetailResponse>("/api/mobile/updates/$updateID/items/$itemID", "DELETE", csrfToken)

    /** An entry on an item's action (a task update). */
    suspend fun addUpdateActionEntry(updateID: String, itemID: String, payload: UpdateEntryPayload, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON("/api/mobile/updates/$updateID/items/$itemID/entries", "POST", csrfToken, payload)

    /**
     * PUT on one task entry under an item.
     */
    suspend fun editUpdateActionEntry(
        updateID: String,
        itemID: String,
        entryID: String,
        payload: UpdateEntryPayload,
        csrfToken: String,
    ): RemoteUpdateDetailResponse = sendJSON("/api/mobile/updates/$updateID/items/$itemID/entries/$entryID", "PUT", csrfToken, payload)

    /**
     * Three ids make the path, from update through item to entry.
     */
    suspend fun deleteUpdateActionEntry(updateID: String, itemID: String, entryID: String, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON<UnitResponse, RemoteUpdateDetailResponse>("/api/mobile/updates/$updateID/items/$itemID/entries/$entryID", "DELETE", csrfToken)

    /**
     * The follow-up reminder of the update, or of one of its items: `action` is "snooze" or
     * "dismiss".
     */
    suspend fun changeUpdateReminder(updateID: String, itemID: String?, action: String, csrfToken: String): RemoteUpdateDetailResponse =
        sendJSON<UnitResponse, RemoteUpdateDetailResponse>(
            "/api/mobile/updates/$updateID" + itemID?.let { "/items/$it" }.orEmpty() + "/reminder/$action", "POST", csrfToken,
        )

    // --- Sync --------------------------------------------------------------------------------

    /**
     * One page of the pull: with a cursor, the changes after it; without, the next page of the
     * bootstrap that lists every live record, phase by phase.
     */
    suspend fun fetchSyncPage(
        cursor: String?,
        bootstrapCursor: String?,
        bootstrapPhase: String?,
        bootstrapOffset: Int,
    ): MobileSyncResponse {
        // A cursor takes priority and all bootstrap arguments are then ignored: cursor "abc" gives
        // "cursor=abc". Without one, null bootstrap values are left out but the offset is always
        // sent, so (null, "issues", 200) gives "bootstrap_phase=issues&bootstrap_offset=200".
        val query = if (cursor != null) {
            "cursor=${encode(cursor)}"
        } else {
            // listOfNotNull drops the missing bootstrap pairs before joining with "&".
            listOfNotNull(
                bootstrapCursor?.let { "bootstrap_cursor=${encode(it)}" },
                bootstrapPhase?.let { "bootstrap_phase=${encode(it)}" },
                "bootstrap_offset=$bootstrapOffset",
            ).joinToString("&")
        }
        // A GET with a blank token, so a 401 here fires onAuthenticationExpired.
        return sendJSON<UnitResponse, MobileSyncResponse>("/api/mobile/sync?$query", "GET", "")
    }

    /**
     * The path of the record part that a queued file belongs to, by FieldRepository's parent kinds:
     * `rootID` is the issue, update or responsibility the part sits in, `contextID` the action or
     * task between them, `parentID` the part itself.
     */
    fun attachmentParentPath(parentKind: String, rootID: String, contextID: String?, parentID: String): String =
        when (parentKind) {
            // An issue uses only parentID; rootID and contextID are not read.
            FieldRepository.PARENT_ISSUE -> "/api/mobile/issues/$parentID"
            // For example, root I1, context A2 and parent U3 give
            // "/api/mobile/issues/I1/actions/A2/updates/U3".
            FieldRepository.PARENT_ISSUE_ACTION_UPDATE -> "/api/mobile/issues/$rootID/actions/$contextID/updates/$parentID"
            // An update uses only parentID.
            FieldRepository.PARENT_UPDATE -> "/api/mobile/updates/$parentID"
            // Saved and local entries share one path, so an entry created with the phone's own id
            // resolves the same way.
            FieldRepository.PARENT_UPDATE_ENTRY, FieldRepository.PARENT_UPDATE_LOCAL_ENTRY -> "/api/mobile/updates/$rootID/entries/$parentID"
            // For example, root U1, context T2 and parent E3 give
            // "/api/mobile/updates/U1/items/T2/entries/E3".
            FieldRepository.PARENT_UPDATE_TASK_UPDATE -> "/api/mobile/updates/$rootID/items/$contextID/entries/$parentID"
            // Scopes live under the service's "projects" path segment.
            FieldRepository.PARENT_RESPONSIBILITY_SCOPE -> "/api/mobile/responsibilities/$rootID/projects/$parentID"
            else -> throw IllegalArgumentException("Unknown attachment parent $parentKind")
        }

    /** Adds a file to the part at `parentPath`, or puts it in place of `replacedAttachmentID`. */
    suspend fun uploadAttachment(
        parentPath: String,
        replacedAttachmentID: String?,
        uploadID: String,
        file: MultipartFile,
        csrfToken: String,
    ): UnitResponse = postMultipart(
        "$parentPath/attachments" + replacedAttachmentID?.let { "/$it" }.orEmpty(),
        uploadID, csrfToken, true, emptyList(), listOf(file),
    )

    /**
     * Appends "/attachments/" and the id to a parentPath such as one from attachmentParentPath.
     * The answer's body is ignored.
     */
    suspend fun deleteAttachment(parentPath: String, attachmentID: String, csrfToken: String): UnitResponse =
        sendJSON<UnitResponse, UnitResponse>("$parentPath/attachments/$attachmentID", "DELETE", csrfToken)

    /**
     * Form encoding as URLEncoder does it: spaces become "+" and reserved characters are escaped,
     * so "a b&c" becomes "a+b%26c". It is used only for query values.
     */
    private fun encode(value: String): String = URLEncoder.encode(value, Charsets.UTF_8.name())

    // --- Notebooks ---------------------------------------------------------------------------

    suspend fun createNotebook(payload: MobileNotePayload, csrfToken: String): RemoteNoteResponse =
        sendJSON("/api/mobile/notes", "POST", csrfToken, payload)

    /**
     * PUT replaces the notebook's content with the payload.
     */
    suspend fun updateNotebook(noteID: String, payload: MobileNotePayload, csrfToken: String): RemoteNoteResponse =
        sendJSON("/api/mobile/notes/$noteID", "PUT", csrfToken, payload)

    /**
     * The answer's body is ignored.
     */
    suspend fun deleteNotebook(noteID: String, csrfToken: String): UnitResponse =
        sendJSON<UnitResponse, UnitResponse>("/api/mobile/notes/$noteID", "DELETE", csrfToken)

    // --- Meetings ----------------------------------------------------------------------------

    suspend fun createMeeting(payload: MeetingCreatePayload, csrfToken: String): RemoteMeeting =
        sendJSON<MeetingCreatePayload, RemoteMeetingDetailResponse>("/api/mobile/meetings", "POST", csrfToken, payload).meeting

    /**
     * The explicit type arguments are needed because the decoded wrapper type differs from the
     * returned meeting.
     */
    suspend fun updateMeeting(meetingID: String, payload: MeetingCreatePayload, csrfToken: String): RemoteMeeting =
        sendJSON<MeetingCreatePayload, RemoteMeetingDetailResponse>("/api/mobile/meetings/$meetingID", "PUT", csrfToken, payload).meeting

    // --- Division walks ----------------------------------------------------------------------

    suspend fun createDivisionWalk(payload: DivisionWalkPayload, csrfToken: String): RemoteDivisionWalk =
        sendJSON("/api/mobile/division-walks", "POST", csrfToken, payload)

    /**
     * PUT replaces the walk and answers with it.
     */
    suspend fun updateDivisionWalk(walkID: String, payload: DivisionWalkPayload, csrfToken: String): RemoteDivisionWalk =
        sendJSON("/api/mobile/division-walks/$walkID", "PUT", csrfToken, payload)

    /**
     * The answer's body is ignored.
     */
    suspend fun deleteDivisionWalk(walkID: String, csrfToken: String): UnitResponse =
        sendJSON<UnitResponse, UnitResponse>("/api/mobile/division-walks/$walkID", "DELETE", csrfToken)

    /**
     * false gives the bare path, and true appends "?include_geometry=1".
     */
    suspend fun fetchDivisionWalkRoadSections(includeGeometry: Boolean): RemoteDivisionWalkRoadSectionsResponse =
        sendJSON<UnitResponse, RemoteDivisionWalkRoadSectionsResponse>(
            "/api/mobile/division-walks/road-sections" + if (includeGeometry) "?include_geometry=1" else "", "GET", "",
        )

    // --- Member funds ------------------------------------------------------------------------

    suspend fun createMemberFund(payload: MemberFundPayload, csrfToken: String): RemoteMemberFundResponse =
        sendJSON("/api/mobile/member-funds", "POST", csrfToken, payload)

    /**
     * The answer is the allocation, not the whole fund.
     */
    suspend fun createMemberFundAllocation(
        fundID: String,
        payload: MemberFundAllocationPayload,
        csrfToken: String,
    ): RemoteMemberFundAllocationResponse = sendJSON("/api/mobile/member-funds/$fundID/allocations", "POST", csrfToken, payload)

    /**
     * PUT replaces the fund's fields.
     */
    suspend fun updateMemberFund(fundID: String, payload: MemberFundPayload, csrfToken: String): RemoteMemberFundResponse =
        sendJSON("/api/mobile/member-funds/$fundID", "PUT", csrfToken, payload)

    /** The service keeps an archived fund (with its archived_at) and answers with it. */
    suspend fun archiveMemberFund(fundID: String, csrfToken: String): RemoteMemberFundResponse =
        sendJSON<UnitResponse, RemoteMemberFundResponse>("/api/mobile/member-funds/$fundID", "DELETE", csrfToken)

    /**
     * Unlike deleteMemberFundAllocation, the answer is the allocation itself.
     */
    suspend fun updateMemberFundAllocation(
        fundID: String,
        allocationID: String,
        payload: MemberFundAllocationPayload,
        csrfToken: String,
    ): RemoteMemberFundAllocationResponse = sendJSON("/api/mobile/member-funds/$fundID/allocations/$allocationID", "PUT", csrfToken, payload)

    /** The answer is the fund with its totals after the allocation is gone. */
    suspend fun deleteMemberFundAllocation(fundID: String, allocationID: String, csrfToken: String): RemoteMemberFundResponse =
        sendJSON<UnitResponse, RemoteMemberFundResponse>("/api/mobile/member-funds/$fundID/allocations/$allocationID", "DELETE", csrfToken)

    // --- Expenses ----------------------------------------------------------------------------

    /** An expense with its receipt photos: the form fields, then the files, under the client sync ID. */
    suspend fun createExpense(
        fields: List<Pair<String, String>>,
        receipts: List<MultipartFile>,
        clientSyncID: String,
        csrfToken: String,
    ): RemoteExpenseResponse = postMultipart("/api/mobile/expenses", clientSyncID, csrfToken, true, fields, receipts)

    /**
     * Edits go as JSON without receipts. Only createExpense uploads files.
     */
    suspend fun updateExpense(expenseID: String, payload: ExpensePayload, csrfToken: String): RemoteExpenseResponse =
        sendJSON("/api/mobile/expenses/$expenseID", "PUT", csrfToken, payload)

    /** The service keeps an archived expense (with its archived_at) and answers with it. */
    suspend fun archiveExpense(expenseID: String, csrfToken: String): RemoteExpenseResponse =
        sendJSON<UnitResponse, RemoteExpenseResponse>("/api/mobile/expenses/$expenseID", "DELETE", csrfToken)

    // --- Responsibilities --------------------------------------------------------------------

    /** Every responsibility the account holds on the service, archived ones too (by their status). */
    suspend fun fetchResponsibilities(): RemoteResponsibilitiesResponse =
        sendJSON<UnitResponse, RemoteResponsibilitiesResponse>("/api/mobile/responsibilities", "GET", "")

    /**
     * The same payload type serves both create and update.
     */
    suspend fun createResponsibility(payload: ResponsibilityCreatePayload, csrfToken: String): RemoteResponsibilityResponse =
        sendJSON("/api/mobile/responsibilities", "POST", csrfToken, payload)

    /**
     * PUT replaces the responsibility and answers with it.
     */
    suspend fun updateResponsibility(responsibilityID: String, payload: ResponsibilityCreatePayload, csrfToken: String): RemoteResponsibilityResponse =
        sendJSON("/api/mobile/responsibilities/$responsibilityID", "PUT", csrfToken, payload)

    /** The service keeps an archived responsibility (status "archived") and answers with it. */
    suspend fun archiveResponsibility(responsibilityID: String, csrfToken: String): RemoteResponsibilityResponse =
        sendJSON<UnitResponse, RemoteResponsibilityResponse>("/api/mobile/responsibilities/$responsibilityID", "DELETE", csrfToken)

    /**
     * A scope goes under the service's "projects" segment, the same place attachmentParentPath
     * uses for scope files.
     */
    suspend fun createResponsibilityScope(
        responsibilityID: String,
        payload: ResponsibilityScopeCreatePayload,
        csrfToken: String,
    ): RemoteResponsibilityScopeResponse = sendJSON("/api/mobile/responsibilities/$responsibilityID/projects", "POST", csrfToken, payload)

    /**
     * POST under the responsibility. The answer is the update that was made.
     */
    suspend fun createResponsibilityUpdate(
        responsibilityID: String,
        payload: ResponsibilityUpdateCreatePayload,
        csrfToken: String,
    ): RemoteResponsibilityUpdateResponse = sendJSON("/api/mobile/responsibilities/$responsibilityID/updates", "POST", csrfToken, payload)

    /**
     * The answer is the new action. completeResponsibilityAction later marks it done.
     */
    suspend fun createResponsibilityAction(
        responsibilityID: String,
        payload: ResponsibilityActionCreatePayload,
        csrfToken: String,
    ): RemoteResponsibilityActionResponse = sendJSON("/api/mobile/responsibilities/$responsibilityID/actions", "POST", csrfToken, payload)

    /** The answer is the whole responsibility, whose key dates include the new one. */
    suspend fun createResponsibilityKeyDate(
        responsibilityID: String,
        payload: ResponsibilityKeyDateCreatePayload,
        csrfToken: String,
    ): RemoteResponsibilityResponse = sendJSON("/api/mobile/responsibilities/$responsibilityID/key-dates", "POST", csrfToken, payload)

    /**
     * A bodiless POST, so a 401 here counts as an expired session.
     */
    suspend fun completeResponsibilityAction(
        responsibilityID: String,
        actionID: String,
        csrfToken: String,
    ): RemoteResponsibilityActionResponse =
        sendJSON<UnitResponse, RemoteResponsibilityActionResponse>("/api/mobile/responsibilities/$responsibilityID/actions/$actionID/complete", "POST", csrfToken)

    // --- Civic progress ----------------------------------------------------------------------

    /** The active role's progress, with the milestones this account has acknowledged marked. */
    suspend fun fetchCivicProgress(): RemoteCivicProgress = sendJSON<UnitResponse, RemoteCivicProgress>("/api/mobile/civic-progress", "GET", "")

    /**
     * The answer's body is ignored.
     */
    suspend fun acknowledgeCivicProgress(payload: CivicProgressAcknowledgementPayload, csrfToken: String): UnitResponse =
        sendJSON("/api/mobile/civic-progress/acknowledgements", "POST", csrfToken, payload)

    // --- Contacts ----------------------------------------------------------------------------

    suspend fun fetchContacts(): RemoteContactsResponse =
        sendJSON<UnitResponse, RemoteContactsResponse>("/api/mobile/contacts", "GET", "")

    /**
     * One contact in full, a different type from the list entries.
     */
    suspend fun fetchContact(contactID: String): RemoteContactDetailResponse =
        sendJSON<UnitResponse, RemoteContactDetailResponse>("/api/mobile/contacts/$contactID", "GET", "")

    /**
     * The answer is the saved contact.
     */
    suspend fun createContact(payload: MobileContactPayload, csrfToken: String): RemoteContactResponse =
        sendJSON("/api/mobile/contacts", "POST", csrfToken, payload)

    /**
     * PUT replaces the contact's fields.
     */
    suspend fun updateContact(contactID: String, payload: MobileContactPayload, csrfToken: String): RemoteContactResponse =
        sendJSON("/api/mobile/contacts/$contactID", "PUT", csrfToken, payload)

    /**
     * The answer's body is ignored.
     */
    suspend fun deleteContact(contactID: String, csrfToken: String): UnitResponse =
        sendJSON<UnitResponse, UnitResponse>("/api/mobile/contacts/$contactID", "DELETE", csrfToken)

    // --- Notifications and imported mail -----------------------------------------------------

    /** What waits for this account: drafts, forwarded emails, shared records, imports, notices and receipts. */
    suspend fun fetchNotificationFeed(): NotificationFeed =
        sendJSON<UnitResponse, NotificationFeed>("/api/mobile/notifications", "GET", "")

    /**
     * Unwraps the response's email field, so callers receive the review object directly.
     */
    suspend fun fetchNotificationEmail(id: String): NotificationEmailReview =
        sendJSON<UnitResponse, NotificationEmailResponse>("/api/mobile/notifications/emails/$id", "GET", "").email

    /** action is "complete" (the edited email goes onto its record) or "discard". */
    suspend fun reviewNotificationEmail(id: String, action: String, edits: NotificationEmailEdits, csrfToken: String): UnitResponse =
        sendJSON("/api/mobile/notifications/emails/$id/$action", "POST", csrfToken, edits)

    /**
     * Unwraps the wrapper's drafts list.
     */
    suspend fun fetchEmailImportDrafts(): List<EmailImportDraft> =
        sendJSON<UnitResponse, EmailImportDraftsResponse>("/api/mobile/email-imports", "GET", "").drafts

    /** The draft becomes an enquiry or an activity; the answer is the update made. */
    suspend fun completeEmailImportDraft(draftID: String, payload: EmailImportReviewPayload, csrfToken: String): RemoteUpdateDetail =
        sendJSON<EmailImportReviewPayload, RemoteUpdateDetailResponse>("/api/mobile/email-imports/$draftID/complete", "POST", csrfToken, payload).update

    /**
     * A bodiless POST whose answer is ignored.
     */
    suspend fun discardEmailImportDraft(draftID: String, csrfToken: String): UnitResponse =
        sendJSON<UnitResponse, UnitResponse>("/api/mobile/email-imports/$draftID/discard", "POST", csrfToken)

    /** A new personal import address; mail sent to the old one no longer arrives. */
    suspend fun rotateEmailImportAddress(csrfToken: String): EmailImportPayload =
        sendJSON<UnitResponse, EmailImportPayload>("/api/mobile/email-import/address/rotate", "POST", csrfToken)

    // --- Sharing and collaboration -----------------------------------------------------------

    suspend fun fetchSharedRecordNotices(): SharedRecordNoticesResponse =
        sendJSON<UnitResponse, SharedRecordNoticesResponse>("/api/mobile/shared-records", "GET", "")

    /** Accepting makes this account's own copy of the record, under the chosen role. */
    suspend fun acceptSharedRecordNotice(noticeID: String, roleID: String, csrfToken: String): SharedRecordNoticeAcceptResponse =
        sendJSON("/api/mobile/shared-records/$noticeID/accept", "POST", csrfToken, SharedRecordNoticeAcceptPayload(roleID))

    /**
     * A bodiless POST whose answer is ignored.
     */
    suspend fun declineSharedRecordNotice(noticeID: String, csrfToken: String): UnitResponse =
        sendJSON<UnitResponse, UnitResponse>("/api/mobile/shared-records/$noticeID/decline", "POST", csrfToken)

    /**
     * A bodiless POST whose answer is ignored.
     */
    suspend fun markSharedRecordNoticeSeen(noticeID: String, csrfToken: String): UnitResponse =
        sendJSON<UnitResponse, UnitResponse>("/api/mobile/shared-records/$noticeID/seen", "POST", csrfToken)

    /**
     * The answer confirms the share request.
     */
    suspend fun shareRecordCopy(payload: RecordCopySharePayload, csrfToken: String): RecordCopyShareResponse =
        sendJSON("/api/mobile/shared-records/requests", "POST", csrfToken, payload)

    /**
     * The query is form-encoded, so "parish clerk" is sent as "q=parish+clerk".
     */
    suspend fun searchSharingDirectory(query: String): SharingDirectoryResponse =
        sendJSON<UnitResponse, SharingDirectoryResponse>("/api/mobile/sharing/directory?q=${encode(query)}", "GET", "")

    /**
     * A read with a blank token.
     */
    suspend fun fetchSharingProfile(): SharingProfileResponse =
        sendJSON<UnitResponse, SharingProfileResponse>("/api/mobile/sharing/profile", "GET", "")

    /**
     * PUT replaces the sharing profile.
     */
    suspend fun saveSharingProfile(payload: SharingProfilePayload, csrfToken: String): SharingProfileResponse =
        sendJSON("/api/mobile/sharing/profile", "PUT", csrfToken, payload)

    /**
     * The answer is the collaboration group with the invitation added.
     */
    suspend fun inviteCollaborator(invitation: CollaborationInvitation, csrfToken: String): RecordCollaboration =
        sendJSON("/api/mobile/collaborations", "POST", csrfToken, invitation)

    /**
     * The groupID goes unencoded into the path.
     */
    suspend fun fetchCollaboration(groupID: String): RecordCollaboration =
        sendJSON<UnitResponse, RecordCollaboration>("/api/mobile/collaborations/$groupID", "GET", "")

    /** action is "remove", "transfer" or "leave". */
    suspend fun changeCollaboration(groupID: String, action: String, request: CollaborationMembershipChange, csrfToken: String): UnitResponse =
        sendJSON<CollaborationMembershipChange, UnitResponse>("/api/mobile/collaborations/$groupID/$action", "POST", csrfToken, request)

    /** An invitation accepted (with a role) or declined. */
    suspend fun decideCollaboration(noticeID: String, decision: CollaborationDecision, csrfToken: String): CollaborationDecisionResponse =
        sendJSON("/api/mobile/collaborations/notices/$noticeID", "POST", csrfToken, decision)

    // --- Reports -----------------------------------------------------------------------------

    /** The service renders the report from the account's records; the preview is what it would print. */
    suspend fun previewReport(payload: ReportRequestPayload, csrfToken: String): RemoteReportPreviewResponse =
        sendJSON("/api/mobile/reports/preview", "POST", csrfToken, payload)

    /**
     * A read with a blank token.
     */
    suspend fun fetchReportDrafts(): RemoteReportDraftsResponse =
        sendJSON<UnitResponse, RemoteReportDraftsResponse>("/api/mobile/report-drafts", "GET", "")

    /**
     * Drafts take the same request payload as previewReport.
     */
    suspend fun createReportDraft(payload: ReportRequestPayload, csrfToken: String): RemoteReportDraftSaveResponse =
        sendJSON("/api/mobile/report-drafts", "POST", csrfToken, payload)

    /**
     * PUT replaces the draft's request.
     */
    suspend fun updateReportDraft(draftID: String, payload: ReportRequestPayload, csrfToken: String): RemoteReportDraftSaveResponse =
        sendJSON("/api/mobile/report-drafts/$draftID", "PUT", csrfToken, payload)

    /**
     * A bodiless POST that finishes the draft.
     */
    suspend fun completeReportDraft(draftID: String, csrfToken: String): RemoteCompletedReportMutationResponse =
        sendJSON<UnitResponse, RemoteCompletedReportMutationResponse>("/api/mobile/report-drafts/$draftID/complete", "POST", csrfToken)

    // --- Owner -------------------------------------------------------------------------------

    suspend fun fetchOwnerAccess(): OwnerAccessResponse =
        sendJSON<UnitResponse, OwnerAccessResponse>("/api/mobile/owner/access", "GET", "")

    /** Grants the user access, or extends the access they have. */
    suspend fun grantOwnerAccess(userID: String, payload: OwnerAccessGrantPayload, csrfToken: String): OwnerAccessResponse =
        sendJSON("/api/mobile/owner/access/$userID", "PUT", csrfToken, payload)

    /**
     * The answer is the owner's access list after revoking.
     */
    suspend fun revokeOwnerAccess(userID: String, csrfToken: String): OwnerAccessResponse =
        sendJSON<UnitResponse, OwnerAccessResponse>("/api/mobile/owner/access/$userID", "DELETE", csrfToken)

    /**
     * A read with a blank token.
     */
    suspend fun fetchOwnerInvites(): OwnerInvitesResponse =
        sendJSON<UnitResponse, OwnerInvitesResponse>("/api/mobile/owner/invites", "GET", "")

    /**
     * The answer is the created invite, a different type from the list.
     */
    suspend fun createOwnerInvite(payload: OwnerInviteCreatePayload, csrfToken: String): OwnerCreatedInviteResponse =
        sendJSON("/api/mobile/owner/invites", "POST", csrfToken, payload)

    /**
     * The answer is the whole invite list after revoking.
     */
    suspend fun revokeOwnerInvite(inviteID: String, csrfToken: String): OwnerInvitesResponse =
        sendJSON<UnitResponse, OwnerInvitesResponse>("/api/mobile/owner/invites/$inviteID/revoke", "POST", csrfToken)

    /**
     * A read with a blank token.
     */
    suspend fun fetchOwnerBilling(): OwnerBillingResponse =
        sendJSON<UnitResponse, OwnerBillingResponse>("/api/mobile/owner/billing", "GET", "")
}
