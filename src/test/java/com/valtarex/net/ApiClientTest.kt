/*
 * Calls the stub backend through ApiClient.request and checks both callbacks: the parsed body on
 * success, and the code and message on failure.
 */
package com.valtarex.net

import com.valtarex.baseview.BaseNetModel
import mcom.jduo.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    /**
     * Set by whichever callback fires and polled by waitFor; answer is reset before a second call
     * so the wait is for the new reply.
     */
    private var answer: BaseNetModel<Map<String, Any>>? = null
    private var failure: Pair<Int, String>? = null

    @Before
    fun setUp() {
        TestSupport.startServer()
        // The backend's data is restored for each test, so a row put by one test doesn't reach the
        // next.
        TestSupport.resetServer()
    }

    private fun userInfo(params: Map<String, String>) {
        ApiClient.request<BaseNetModel<Map<String, Any>>>("/user/info", params, { answer = it }, { c, m -> failure = c to m })
        TestSupport.waitFor { answer != null || failure != null }
    }

    @Test
    fun userInfoComesFromTheBackendWithoutVipDaysUntilATestGivesSome() {
        userInfo(mapOf("UserId" to "10001", "token" to "token-10001"))
        assertEquals(200, answer!!.code)
        assertEquals("Jduo 学员", answer!!.data!!["name"])
        // Gson reads JSON numbers in a Map<String, Any> as Double, hence 0.0 here and 30.0 after
        // the row is put.
        assertEquals(0.0, (answer!!.data!!["cpVipList"] as List<Map<String, Any>>)[0]["vipSurplus"])

        TestSupport.putRow("users", "uid", mapOf("uid" to "10001", "cpVipList" to """[{"enterpriseId":"","vipSurplus":30}]"""))
        answer = null
        userInfo(mapOf("UserId" to "10001", "token" to "token-10001"))
        assertEquals(30.0, (answer!!.data!!["cpVipList"] as List<Map<String, Any>>)[0]["vipSurplus"])
    }

    @Test
    fun unknownUserAndUnknownPathFail() {
        userInfo(mapOf("UserId" to "99999"))
        // An unknown user still reaches the success callback; the failure shows only in the body's
        // code.
        assertEquals(60004, answer!!.code)
        answer = null
        ApiClient.request<BaseNetModel<Any>>("/no/such", emptyMap<String, String>(), { answer = null }, { c, m -> failure = c to m })
        TestSupport.waitFor { failure != null }
        // An unknown path fails at the HTTP level and reaches the failure callback with status
        // 404.
        assertEquals(404, failure!!.first)
    }
}
