// A stand-in of the casework web service, for tests and tries: the service the app talks to is not
// available here, so this small in-memory server answers the app's calls (under /api/mobile/) for
// real, keeping what it is sent. It is a plain JDK socket server on a loopback port. Every
// account is unpaid until a call to the stand-in-only route POST /__standin/accounts/paid marks it
// paid, and owns no workspace until POST /__standin/accounts/owner makes it its workspace's owner;
// GET /__standin/mail?to=<email> returns the mail it "sent" (such as password-reset links), and
// POST /__standin/mail/forward delivers an email to an account's import address.
package uk.h26.casework.standin

import java.io.BufferedInputStream
import java.io.IOException
import java.net.BindException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.net.URLDecoder
import java.util.Base64
import java.util.TreeMap
import kotlin.concurrent.thread
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

class CaseworkStandIn {
    val store = StandInStore()
    val routes = RouteTable()
    private var server: ServerSocket? = null

    init {
        // Each area of the service registers its routes from its own file, under its own header.
        // Session
        routes.sessionRoutes(store)
        // Issues
        routes.issueRoutes(store)
        // Updates
        routes.updateRoutes(store)
        // Sync
        routes.syncRoutes(store)
        routes.fileRoutes(store)
        // Notebooks
        routes.notebookRoutes(store)
        // Meetings
        routes.meetingRoutes(store)
        // Division walks
        routes.divisionWalkRoutes(store)
        // Member funds
        routes.memberFundRoutes(store)
        // Expenses
        routes.expenseRoutes(store)
        // Responsibilities
        routes.responsibilityRoutes(store)
        // Civic progress
        routes.civicProgressRoutes(store)
        // Contacts
        routes.contactRoutes(store)
        // Notifications and imported mail
        routes.notificationRoutes(store)
        // Sharing and collaboration
        routes.sharingRoutes(store)
        routes.collaborationRoutes(store)
        // Reports
        routes.reportRoutes(store)
        // Owner
        routes.ownerRoutes(store)
    }

    /**
     * Listens on the loopback address at `port`, on one thread that serves one request at a time, so
     * the store needs no locks. A plain socket server rather than the JDK's HttpServer, which sends
     * every header name in its own case ("Set-cookie") where the app looks for "Set-Cookie".
     */
    fun start(port: Int): CaseworkStandIn {
        val socket = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
        server = socket
        thread(isDaemon = true, name = "casework-stand-in") {
            while (!socket.isClosed) {
                val connection = try {
                    socket.accept()
                } catch (_: IOException) {
                    break
                }
                connection.soTimeout = 30_000
                connection.use { runCatching { serve(it) } }
            }
        }
        return this
    }

    fun stop() {
        server?.close()
        server = null
    }

    /** Reads one HTTP/1.1 request, answers it and closes the connection. */
    private fun serve(connection: Socket) {
        val input = BufferedInputStream(connection.getInputStream())
        val head = StringBuilder()
        while (!head.endsWith("\r\n\r\n")) {
            val next = input.read()
            if (next < 0) return
            head.append(next.toChar())
        }
        val lines = head.trim().split("\r\n")
        val (method, target) = lines.first().split(' ')
        val headers = TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER)
        lines.drop(1).forEach { line ->
            headers[line.substringBefore(':').trim()] = headers[line.substringBefore(':').trim()].orEmpty() + line.substringAfter(':').trim()
        }
        val body = input.readNBytes(headers["Content-Length"]?.firstOrNull()?.toInt() ?: 0)
        val uri = URI(target)
        val query = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
        }
        val response = try {
            answer(Request(method, uri.path, query, headers, body))
        } catch (error: StandInError) {
            text(error.status, error.message.orEmpty())
        } catch (error: Exception) {
            text(500, "The stand-in failed: ${error.message}")
        }
        val out = StringBuilder("HTTP/1.1 ${response.status} ${reasons[response.status] ?: "Status"}\r\n")
        (response.headers + mapOf("Content-Type" to response.contentType, "Content-Length" to "${response.body.size}", "Connection" to "close"))
            .forEach { (name, value) -> out.append("$name: $value\r\n") }
        connection.getOutputStream().apply {
            write(out.append("\r\n").toString().toByteArray())
            write(response.body)
            flush()
        }
    }

    /**
     * What the service checks before a route runs: a session for all but public routes (401), the
     * session's CSRF token on every write (header X-CSRF-Token or form field csrf_token, 403), and
     * for the app's own routes an account whose plan covers the app (402, see MobileApiClient).
     */
    private fun answer(request: Request): Response {
        val (route, params) = routes.match(request.method, request.path)
            ?: fail(404, "${request.method} ${request.path} is not a route of this service.")
        request.params = params
        request.session = request.cookie(SESSION_COOKIE)?.let { store.sessions[it] }
        if (route.access != Access.Public) {
            val session = request.session ?: fail(401, "Sign in to continue.")
            if (request.method != "GET" &&
                (request.header("X-CSRF-Token") ?: request.field("csrf_token")) != session.csrfToken
            ) {
                fail(403, "This change was refused because its security token is missing or out of date. Sign in again.")
            }
            if (route.access == Access.App && !session.account.paid) {
                return text(
                    402,
                    "This account has no active subscription, so this part of Casework Field is not available.",
                    mapOf("X-Casework-Entitlement" to session.account.entitlementState),
                )
            }
        }
        // Only a create is made once per upload id or client_sync_id; an edit (which may carry the
        // record's client_sync_id) or a delete always runs.
        if (request.method != "POST") return route.handle(request)
        val key = request.header("X-Casework-Upload-ID") ?: request.field("client_sync_id")
        return store.once(request.session?.account, key) { route.handle(request) }
    }

    companion object {
        const val SESSION_COOKIE = "casework_session"

        private val reasons = mapOf(
            200 to "OK", 400 to "Bad Request", 401 to "Unauthorized", 402 to "Payment Required", 403 to "Forbidden",
            404 to "Not Found", 405 to "Method Not Allowed", 409 to "Conflict", 500 to "Internal Server Error",
        )

        /** The address tests point at: the `casework.base.url` setting, which BuildConfig also carries. */
        val configuredBaseUrl: String
            get() = System.getProperty("casework.base.url") ?: "http://127.0.0.1:8765"

        private var configuredStarted = false

        /** A system property, which every class loader of the JVM sees, set once a stand-in here holds the port. */
        private const val STARTED_IN_THIS_JVM = "casework.standin.started"

        /** The stand-in startConfigured started in this class loader, if it was this one that bound the port. */
        private var configured: CaseworkStandIn? = null

        /**
         * Starts one stand-in per test JVM on the configured port. When the port is already taken by
         * a copy of this class in another class loader of the JVM (Robolectric's), that one serves.
         */
        @Synchronized
        fun startConfigured() {
            if (configuredStarted) return
            // The test JVM before this one may still hold the port while it exits, and would then
            // answer this JVM's tests until it is gone: the bind is tried again until the port is
            // free, unless a stand-in of this JVM holds it.
            val deadline = System.currentTimeMillis() + 60_000
            while (configured == null) {
                try {
                    configured = CaseworkStandIn().start(URI(configuredBaseUrl).port)
                    System.setProperty(STARTED_IN_THIS_JVM, "true")
                } catch (busy: BindException) {
                    if (System.getProperty(STARTED_IN_THIS_JVM) != null) break
                    if (System.currentTimeMillis() > deadline) throw busy
                    Thread.sleep(200)
                }
            }
            configuredStarted = true
        }

        /**
         * Closes the configured stand-in's port while [block] runs, as when the service cannot be
         * reached, then listens again on it with all it held.
         */
        fun unreachableDuring(block: () -> Unit) {
            val standIn = configured!!
            standIn.stop()
            try {
                block()
            } finally {
                standIn.start(URI(configuredBaseUrl).port)
            }
        }

        /** A test's own call to the stand-in-only route that marks an account paid. */
        fun markPaid(email: String) {
            call("POST", "/__standin/accounts/paid", JsonObject(mapOf("email" to JsonPrimitive(email))).toString())
        }

        /** A test's own call to the stand-in-only route that makes an account its workspace's owner. */
        fun markOwner(email: String) {
            call("POST", "/__standin/accounts/owner", JsonObject(mapOf("email" to JsonPrimitive(email))).toString())
        }

        /**
         * A test's own call to the stand-in-only route that forwards an email to an account's import
         * address, with its attachments as (name, mime type, bytes).
         */
        fun forwardMail(to: String, subject: String, body: String, attachments: List<Triple<String, String, ByteArray>> = emptyList()) {
            val files = attachments.map { (name, type, bytes) ->
                JsonObject(mapOf("name" to JsonPrimitive(name), "mime_type" to JsonPrimitive(type), "content" to JsonPrimitive(Base64.getEncoder().encodeToString(bytes))))
            }
            val mail = mapOf(
                "to" to JsonPrimitive(to), "from_name" to JsonPrimitive("Jo Resident"), "from_email" to JsonPrimitive("jo@example.org"),
                "subject" to JsonPrimitive(subject), "body" to JsonPrimitive(body), "attachments" to JsonArray(files),
            )
            call("POST", "/__standin/mail/forward", JsonObject(mail).toString())
        }

        /** The mail the stand-in has "sent" to `email`, oldest first, as read by a test. */
        fun mailTo(email: String): List<JsonObject> =
            Json.parseToJsonElement(call("GET", "/__standin/mail?to=$email", null))
                .jsonObject.getValue("messages").jsonArray.map { it.jsonObject }

        private fun call(method: String, path: String, body: String?): String {
            val connection = URI(configuredBaseUrl + path).toURL().openConnection() as HttpURLConnection
            connection.requestMethod = method
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            check(connection.responseCode == 200) { "Stand-in call $method $path failed: ${connection.responseCode}" }
            return connection.inputStream.use { it.readBytes().decodeToString() }
        }
    }
}

/** Runs the stand-in from a command line: the port is the first argument, else that of `casework.base.url`. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: URI(CaseworkStandIn.configuredBaseUrl).port
    CaseworkStandIn().start(port)
    println("Casework service stand-in listening on http://127.0.0.1:$port")
    Thread.currentThread().join()
}
