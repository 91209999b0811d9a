package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/** 远程笔记接口的响应体 */
@Serializable
data class RemoteNoteResponse(
    val ok: Boolean = false,
    val note: RemoteNote = RemoteNote("")
)
