/*
 * Writes the user state through one UserInfoUtil getter and reads it back through getInstance2,
 * getInstanceLazy, instanceLazy and instance, so all of them see the same stored values.
 */
package com.valtarex

import android.text.style.ForegroundColorSpan
import com.google.gson.Gson
import com.valtarex.model.NewUserDataBean
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowToast
import com.valtarex.model.UserInfoModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserInfoUtilTest {
    /** The user's state is kept as the login and token answers give it, and read back as the screens read it. */
    @Test
    fun keepsTheUserStateAndBuildsItsTexts() {
        val login = Gson().fromJson(
            """{"name":"小明","phone":"13800000001","mechanismId":"m1","mechanismName":"星乐琴行","sex":"2",
               "cpVipList":[{"enterpriseId":"","vipSurplus":30,"coin":5,"vipExpiryTime":"2030-01-01"}]}""",
            NewUserDataBean.DataBean::class.java)
        val user = UserInfoUtil.getInstance2()
        user.saveUserInfo(login)
        // The token reply adds the tokens and a second phone number, kept apart from the login's
        // phone.
        user.updateUserJson("""{"code":200,"data":{"accessToken":"a1","jpToken":"j1","phpToken":"p1","phone":"13900000002"}}""")
        user.learnSelectSchoolId = "s9"

        val read = UserInfoUtil.getInstanceLazy()
        assertEquals("小明", read.userName)
        assertEquals("13800000001", read.childPhone)
        assertEquals("13900000002", read.userPhone)
        assertEquals("a1", read.getUserIntlToken())
        assertEquals("j1", UserInfoUtil.instanceLazy.userJpToken)
        assertEquals("p1", read.userPhpToken)
        assertEquals("星乐琴行", read.getUserMechanismName())
        // Surplus and expiry come from the VIP entry with an empty enterprise id.
        assertEquals(30, read.jpVipSurplus)
        assertEquals("2030-01-01", read.getJpExpiryTime())
        assertEquals("s9", UserInfoUtil.instance.getLearnSelectSchoolId())

        val title = read.buildColoredTitle("钢琴", "2", "初级")
        // Class type 2 appends the level and the 小组课 label; exactly one colour span exists,
        // starting at the opening bracket.
        assertEquals("钢琴 初级 (小组课)", title.toString())
        val span = title.getSpans(0, title.length, ForegroundColorSpan::class.java).single()
        assertEquals(title.indexOf("("), title.getSpanStart(span))
        // Type 3 with an empty level yields the name and the 试听课 label alone.
        assertEquals("钢琴 (试听课)", read.buildColoredTitle("钢琴", "3", "").toString())
        assertEquals("星乐琴行东校区", read.joinMechanismCampus("星乐琴行", "东校区"))
        // An empty gender shows 男, and 女 maps back to code 2.
        assertEquals("男", read.getGenderDisplay(""))
        assertEquals("2", read.getGenderCode("女"))

        // Clearing resets text fields to empty and counts to 0.
        read.clearUserData()
        assertEquals("", read.userName)
        assertEquals(0, read.jpVipSurplus)
    }

    /** Error paths: no login data, no VIP entry for the enterprise, a token answer without data, keys shared by several values. */
    @Test
    fun loginAndTokenErrorPaths() {
        val user = UserInfoUtil.getInstance()
        user.saveUserInfo(null)
        // A null login toasts 用户数据异常.
        assertEquals("用户数据异常", ShadowToast.getTextOfLatestToast())

        user.setJpVipSurplus(9)
        user.saveUserInfo(Gson().fromJson("""{"cpVipList":[{"enterpriseId":"other","vipSurplus":30}]}""", NewUserDataBean.DataBean::class.java))
        // With no entry for the empty enterprise id, the surplus set to 9 just before becomes 0
        // and the expiry becomes empty.
        assertEquals(0, user.jpVipSurplus)
        assertEquals("", user.getJpExpiryTime())
        // the coin (a number) went to the key the user id is read from: the reader gets its default, not a crash
        assertEquals("", user.userId)

        user.setUserData("old")
        user.updateUserJson(Gson().toJson(UserInfoModel()))
        // A token reply built from a default UserInfoModel empties the stored user data.
        assertEquals("", user.getUserData())
    }
}
