/*
 * Holds one homework video entry. As a data class it gets value equality and copy(). Only id is
 * fixed after construction, and Serializable lets it be passed whole.
 */
package com.valtarex.model

import java.io.Serializable

data class HomeworkVideoListModel(
    val id: String = "",
    var time: Long = 0,
    var title: String = "",
    var content: String = "",
    var coverUrl: String = "",
    var videoUrl: String = "",
    var type: Int = 0,
    var avatar: String = "",
    var name: String = "",
    var isPromote: Boolean = false,
    var updateUserId: String = "",
    var updateUserName: String = "",
) : Serializable
