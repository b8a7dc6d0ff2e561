/*
 * Both callbacks carry no arguments, so listeners read the current state themselves.
 */
package ninebeats.ken.com.basejarlibrary

/** Told by UserInfoUtil when the user's data changes or the app's state is reset. */
interface UserInfoChangeListener {
    fun onUserInfoChanged()
    fun onReset()
}
