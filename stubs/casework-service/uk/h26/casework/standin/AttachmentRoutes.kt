// Part of the stand-in of the casework web service (stubs/casework-service), for tests and tries:
// the files kept on records (issue photos, files on notes, entries and action updates, receipts)
// and the routes that add, replace, delete and serve them.
package uk.h26.casework.standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/** Keeps an uploaded file and returns the attachment record that points at it. */
fun StandInStore.keepFile(file: UploadedFile): JsonObject {
    val id = newId()
    files[id] = file
    return buildJsonObject {
        put("id", id)
        put("original_name", file.filename)
        put("mime_type", file.mimeType)
        put("size_bytes", file.bytes.size)
        put("is_image", file.mimeType.startsWith("image/"))
        put("url", "/api/mobile/files/$id")
        put("created_at", timestamp())
    }
}

/**
 * Adding, replacing and deleting the files of one kind of record part: `parent` is the part's
 * path, whose `{id}` is a stored record of `entityType`, and `nesting` the lists (with the path
 * segment holding the id) from the record down to the part; none for the record itself.
 */
fun RouteTable.attachmentRoutes(store: StandInStore, entityType: String, parent: String, nesting: List<Pair<String, String>>) {
    fun edit(request: Request, change: (List<JsonElement>) -> List<JsonElement>): Response {
        val path = nesting.map { (list, segment) -> list to request.params.getValue(segment) }
        val record = request.storedRecord(store, entityType).editPart(path) { part ->
            JsonObject(part + ("attachments" to JsonArray(change(part["attachments"]?.jsonArray.orEmpty()))))
        }
        store.save(request.account, entityType, record.changed("attachment_count" to JsonPrimitive(record["attachments"]?.jsonArray?.size ?: 0)))
        return ok()
    }
    fun upload(request: Request) = request.form.files.firstOrNull() ?: fail(400, "The upload has no file.")
    fun List<JsonElement>.checked(request: Request) = also { list ->
        if (list.none { it.jsonObject.stringField("id") == request.params["attachment"] }) fail(404, "That file is not on this record.")
    }

    post("$parent/attachments") { request -> edit(request) { it + store.keepFile(upload(request)) } }
    post("$parent/attachments/{attachment}") { request ->
        val file = store.keepFile(upload(request))
        edit(request) { list -> list.checked(request).map { if (it.jsonObject.stringField("id") == request.params["attachment"]) file else it } }
    }
    delete("$parent/attachments/{attachment}") { request ->
        edit(request) { list -> list.checked(request).filterNot { it.jsonObject.stringField("id") == request.params["attachment"] } }
    }
}

fun RouteTable.fileRoutes(store: StandInStore) {
    get("/api/mobile/files/{id}") { request ->
        val file = store.files[request.params.getValue("id")] ?: fail(404, "That file is not on this service.")
        Response(200, file.bytes, file.mimeType)
    }
}
