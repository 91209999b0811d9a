// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the route table that every area registers its routes in, requests, answers and multipart forms.
package uk.h26.casework.standin

import java.net.URLDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Who may call a route: anyone, any signed-in user, or a signed-in user whose plan covers the app. */
enum class Access { Public, Session, App }

/** A refusal with the status and the plain-text message the app shows as it stands. */
class StandInError(val status: Int, message: String) : Exception(message)

fun fail(status: Int, message: String): Nothing = throw StandInError(status, message)

class Response(
    val status: Int,
    val body: ByteArray,
    val contentType: String,
    val headers: Map<String, String> = emptyMap(),
)

fun json(body: JsonObject, headers: Map<String, String> = emptyMap()) =
    Response(200, body.toString().toByteArray(), "application/json", headers)

fun text(status: Int, message: String, headers: Map<String, String> = emptyMap()) =
    Response(status, message.toByteArray(), "text/plain; charset=utf-8", headers)

class Request(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    /** Header values by name, the name's case ignored. */
    private val headers: Map<String, List<String>>,
    val body: ByteArray,
) {
    /** Values of the `{name}` segments of the route's pattern. */
    var params: Map<String, String> = emptyMap()
    var session: Session? = null

    /** The caller's account; only routes that need a session read it. */
    val account: Account get() = session!!.account

    fun header(name: String): String? = headers[name]?.firstOrNull()

    fun cookie(name: String): String? = headers["Cookie"].orEmpty()
        .flatMap { it.split(';') }
        .map { it.trim() }
        .firstOrNull { it.startsWith("$name=") }
        ?.substringAfter('=')

    val isMultipart: Boolean get() = header("Content-Type").orEmpty().startsWith("multipart/form-data")

    val json: JsonObject by lazy {
        if (body.isEmpty() || isMultipart) JsonObject(emptyMap())
        else runCatching { Json.parseToJsonElement(body.decodeToString()).jsonObject }
            .getOrElse { fail(400, "The request body is not a JSON object.") }
    }

    val form: MultipartForm by lazy { MultipartForm.parse(header("Content-Type").orEmpty(), body) }

    /** A text field of the JSON body or, for a multipart request, of the form. */
    fun field(name: String): String? =
        if (isMultipart) form.field(name) else json[name]?.jsonPrimitive?.contentOrNull

    fun requiredField(name: String): String =
        field(name)?.trim()?.takeIf { it.isNotEmpty() } ?: fail(400, "The field $name is required.")
}

class Route(val method: String, val pattern: List<String>, val access: Access, val handle: (Request) -> Response)

/** The service's routes; each area adds its own from its own file (see CaseworkStandIn's init). */
class RouteTable {
    private val routes = mutableListOf<Route>()

    fun route(method: String, path: String, access: Access, handle: (Request) -> Response) {
        routes += Route(method, segments(path), access, handle)
    }

    fun get(path: String, access: Access = Access.App, handle: (Request) -> Response) = route("GET", path, access, handle)
    fun post(path: String, access: Access = Access.App, handle: (Request) -> Response) = route("POST", path, access, handle)
    fun put(path: String, access: Access = Access.App, handle: (Request) -> Response) = route("PUT", path, access, handle)
    fun patch(path: String, access: Access = Access.App, handle: (Request) -> Response) = route("PATCH", path, access, handle)
    fun delete(path: String, access: Access = Access.App, handle: (Request) -> Response) = route("DELETE", path, access, handle)

    /** The route for a call with the values of its `{name}` segments; a path without it under any method is null. */
    fun match(method: String, path: String): Pair<Route, Map<String, String>>? {
        val parts = segments(path)
        val candidates = routes.mapNotNull { route -> bind(route.pattern, parts)?.let { route to it } }
        if (candidates.isEmpty()) return null
        return candidates.firstOrNull { it.first.method == method } ?: fail(405, "$method is not supported on $path.")
    }

    private fun bind(pattern: List<String>, parts: List<String>): Map<String, String>? {
        if (pattern.size != parts.size) return null
        val params = mutableMapOf<String, String>()
        pattern.zip(parts).forEach { (expected, actual) ->
            when {
                expected.startsWith("{") -> params[expected.trim('{', '}')] = URLDecoder.decode(actual, Charsets.UTF_8)
                expected != actual -> return null
            }
        }
        return params
    }

    private fun segments(path: String) = path.trim('/').split('/')
}

class UploadedFile(val fieldName: String, val filename: String, val mimeType: String, val bytes: ByteArray)

/** A parsed multipart/form-data body: its text fields in order, and its files. */
class MultipartForm(val fields: List<Pair<String, String>>, val files: List<UploadedFile>) {
    fun field(name: String): String? = fields.lastOrNull { it.first == name }?.second

    companion object {
        fun parse(contentType: String, body: ByteArray): MultipartForm {
            val boundary = contentType.substringAfter("boundary=", "").substringBefore(';').trim('"')
            if (boundary.isEmpty()) fail(400, "The multipart request has no boundary.")
            val delimiter = "--$boundary".toByteArray()
            val fields = mutableListOf<Pair<String, String>>()
            val files = mutableListOf<UploadedFile>()
            var at = indexOf(body, delimiter, 0)
            while (at >= 0) {
                val start = at + delimiter.size
                // "--" after a delimiter closes the body.
                if (start + 1 >= body.size || (body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte())) break
                val next = indexOf(body, delimiter, start)
                if (next < 0) break
                // Each part runs from after the delimiter's CRLF to the CRLF before the next delimiter.
                val part = body.copyOfRange(start + 2, next - 2)
                val split = indexOf(part, "\r\n\r\n".toByteArray(), 0)
                if (split >= 0) {
                    val headers = part.copyOfRange(0, split).decodeToString().split("\r\n")
                    val disposition = headers.firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) }.orEmpty()
                    val name = Regex("""[; ]name="([^"]*)"""").find(disposition)?.groupValues?.get(1).orEmpty()
                    val filename = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
                    val content = part.copyOfRange(split + 4, part.size)
                    if (filename == null) {
                        fields += name to content.decodeToString()
                    } else {
                        val type = headers.firstOrNull { it.startsWith("Content-Type", ignoreCase = true) }
                            ?.substringAfter(':')?.trim() ?: "application/octet-stream"
                        files += UploadedFile(name, filename, type, content)
                    }
                }
                at = next
            }
            return MultipartForm(fields, files)
        }

        private fun indexOf(data: ByteArray, target: ByteArray, from: Int): Int {
            for (i in from..data.size - target.size) {
                if (target.indices.all { data[i + it] == target[it] }) return i
            }
            return -1
        }
    }
}
