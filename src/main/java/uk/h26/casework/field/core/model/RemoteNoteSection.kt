package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 远程笔记中的单个章节 */
@Serializable
data class RemoteNoteSection(
    val id: String = "",
    val heading: String = "",
    val body: String = "",
    @SerialName("has_area_impact")
    val hasAreaImpact: Boolean = false
)
