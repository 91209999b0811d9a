package uk.h26.casework.field.core.network

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.URI
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import uk.h26.casework.field.BuildConfig

class MobileApiClient(
    initialBaseUrl: String = BuildConfig.DEFAULT_CASEWORK_BASE_URL,
) {
    /**
     * A blank initial URL is treated as absent rather than used as a base.
     */
    private val explicitBaseUrl = initialBaseUrl.takeIf { it.isNotBlank() }
    @PublishedApi
    internal val cookieManager = CookieManager(null, CookiePolicy.ACCEPT_ALL)
    @PublishedApi
    internal val json = Json {
        // Unknown response keys are ignored, so extra server fields do not fail decoding.
        ignoreUnknownKeys = true
    }
    var onAuthenticationExpired: (() -> Unit)? = null
    var onEntitlementDenied: ((String, String) -> Unit)? = null

    suspend inline fun <reified RequestBody, reified ResponseBody> sendJSON(
        path: String,
        method: String,
        csrfToken: String,
        body: RequestBody? = null,
    ): ResponseBody {
        return withContext(Dispatchers.IO) {
            openConnection(path).run {
                requestMethod = method
                setRequestProperty("Accept", "application/json")
                setRequestProperty("Content-Type", "application/json")
                // The header is omitted when the token is blank rather than sent empty.
                if (csrfToken.isNotBlank()) setRequestProperty("X-CSRF-Token", csrfToken)
                if (body != null) {
                    doOutput = true
                    val encoded = json.encodeToString(body).toByteArray(Charsets.UTF_8)
                    outputStream.use { it.write(encoded) }
                }
                // Reading responseCode sends the request, so every header and body write must
                // happen before this line.
                val status = responseCode
                // Each Set-Cookie header is stored on its own; a cookie that cannot be stored is skipped.
                headerFields["Set-Cookie"].orEmpty().forEach { cookie ->
                    runCatching {
                        // Cookies are stored against baseUrl() rather than the request URL.
                        cookieManager.put(URI(baseUrl()), mapOf("Set-Cookie" to listOf(cookie)))
                    }
                }
                // On an error status HttpURLConnection's inputStream throws, so the body is read
                // from errorStream, which may be null; null becomes an empty string.
                val stream = if (status in 200..299) inputStream else errorStream
                val responseBody = stream?.use { BufferedReader(InputStreamReader(it)).readText() }.orEmpty()
                if (status !in 200..299) {
                    // Entitlement handling runs for every non-2xx status, including 401, before
                    // either exception is thrown.
                    notifyEntitlementDenial(this, status, responseBody)
                    // Only 401 invokes onAuthenticationExpired; other failures throw with the
                    // server's body as the message, or a status text when the body is blank.
                    if (status != 401) {
                        throw MobileApiException(responseBody.ifBlank { "Request failed with status $status" }, status)
                    }
                    onAuthenticationExpired?.invoke()
                    throw MobileApiException("Your session has expired. Sign in again.", status)
                }
                // Unit-like responses skip JSON decoding, so an empty or non-JSON success body
                // does not throw; any other type must decode from the body text.
                if (ResponseBody::class == UnitResponse::class) {
                    UnitResponse as ResponseBody
                } else {
                    json.decodeFromString(json.serializersModule.serializer<ResponseBody>(), responseBody)
                }
            }
        }
    }

    suspend inline fun <reified ResponseBody> postMultipart(
        path: String,
        uploadID: String?,
        csrfToken: String,
        includeFormCsrfToken: Boolean,
        fields: List<Pair<String, String>>,
        files: List<MultipartFile>,
    ): ResponseBody {
        return withContext(Dispatchers.IO) {
            // A random UUID keeps the boundary unlikely to occur inside file content.
            val boundary = "CaseworkAndroid-${UUID.randomUUID()}"
            openConnection(path).run {
                requestMethod = "POST"
                uploadID?.let {
                    setRequestProperty("X-Casework-Upload-ID", it)
                }
                doOutput = true
                setRequestProperty("Accept", "application/json")
                setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
                if (csrfToken.isNotBlank()) setRequestProperty("X-CSRF-Token", csrfToken)
                // Some endpoints read the token from the form body; it is placed first, ahead of
                // the caller's fields.
                val multipartFields = if (includeFormCsrfToken && csrfToken.isNotBlank()) {
                    listOf("csrf_token" to csrfToken) + fields
                } else {
                    fields
                }
                // The whole body is built in memory before writing, so large files are held fully
                // in memory.
                outputStream.use { it.write(buildMultipartBody(boundary, multipartFields, files)) }
                val status = responseCode
                // Each Set-Cookie header is stored on its own; a cookie that cannot be stored is skipped.
                headerFields["Set-Cookie"].orEmpty().forEach { cookie ->
                    runCatching {
                        cookieManager.put(URI(baseUrl()), mapOf("Set-Cookie" to listOf(cookie)))
                    }
                }
                val stream = if (status in 200..299) inputStream else errorStream
                val responseBody = stream?.use { BufferedReader(InputStreamReader(it)).readText() }.orEmpty()
                if (status !in 200..299) {
                    notifyEntitlementDenial(this, status, responseBody)
                    if (status != 401) {
                        throw MobileApiException(responseBody.ifBlank { "Request failed with status $status" }, status)
                    }
                    onAuthenticationExpired?.invoke()
                    throw MobileApiException("Your session has expired. Sign in again.", status)
                }
                if (ResponseBody::class == UnitResponse::class) {
                    UnitResponse as ResponseBody
                } else {
                    json.decodeFromString(json.serializersModule.serializer<ResponseBody>(), responseBody)
                }
            }
        }
    }
}
