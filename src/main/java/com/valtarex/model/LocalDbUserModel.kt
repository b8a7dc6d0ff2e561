/*
 * A plain holder of one chat user's row fields, all strings that default to empty.
 */
package com.valtarex.model

/** A chat user kept in the local user table and MsgLocalDbManager's cache (uid is the key). */
class LocalDbUserModel {
    var name = ""
    var uid = ""
    var grade = ""
    var gender = ""
    var portrait = ""
    var type = ""

    override fun toString() = "LocalDbUserModel(uid=$uid, name=$name, grade=$grade, gender=$gender, type=$type)"
}
