/*
 * Plain serializable holder of an icon number, a name and a type string.
 */
package mcom.jduo.bean

import java.io.Serializable

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
class MainLearnFuncBean(
    var funcIcon: Int = 0,
    var funcName: String = "",
    var funcType: String = ""
) : Serializable
