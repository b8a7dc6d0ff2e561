package mcom.jduo.bean

import java.io.Serializable

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor.
 */
class MainLearnFuncBean(
    var FuncIcon: Int = 0,
    var FuncName: String = "",
    var FuncType: String = ""
) : Serializable
