/*
 * Exercises MsgLocalDbManager's storage of messages and chat users against the database
 * Robolectric gives the app. Both tests start with clearAll because the manager is a singleton
 * whose data can outlive a single test.
 */
package com.valtarex.store

import com.valtarex.model.LocalDbUserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MsgLocalDbManagerTest {
    private val db = MsgLocalDbManager.getInstance()

    /**
     * Only group, content, time and local id vary between calls; time fills all three time fields,
     * so ordering and lookups by time follow it.
     */
    private fun insert(group: String, content: String, time: Long, id: String) = db.insertMessage(
        group, "班级群", "u1", "老师", null, "1", "2", null, content, 1, 0, null, time, "{}", time, time, 0, id)

    /** Messages and chat users are stored and read back by the manager's queries. */
    @Test
    fun storesMessagesAndUsersAndReadsThemBack() {
        db.clearAll()
        assertTrue(insert("g1", "第一条", 100, "m1"))
        insert("g1", "第二条 http://f/a.pdf", 200, "m2")
        insert("g2", "别的群", 300, "m3")

        // Newest first: m2 at 200 comes before m1 at 100. With limit 1 and offset 1, only m1 is
        // left.
        assertEquals(listOf("m2", "m1"), db.queryMessages("g1", 10, 0, 0).map { it.getString("msg_local_id") })
        assertEquals(listOf("m1"), db.queryMessages("g1", 1, 1, 0).map { it.getString("msg_local_id") })
        // A group's "first" message is its newest one, m2.
        assertEquals("第二条 http://f/a.pdf", db.queryFirstMessage("g1")!!.getString("msg_content"))
        assertEquals("m3", db.queryMessageByTime(300, "g2")!!.getString("msg_local_id"))
        // Lookup by time is scoped to the group: time 300 exists only in g2.
        assertNull(db.queryMessageByTime(300, "g1"))
        assertEquals(listOf("m2"), db.searchMessages("第二", 10, 0, 0).map { it.getString("msg_local_id") })
        // A link inside a message's text does not count as a downloaded URL.
        assertFalse(db.hasDownloadedUrl("http://f/a.pdf"))

        db.updateMessageStatus("m1", 2)
        assertEquals(2, db.searchAllMessages("m1")!![0].getInt("status"))
        // All three times become 150, so the message is found under its new time.
        db.updateMessageContent("m1", 150, 150, 150, 3, "改过", "{\"a\":1}")
        assertEquals("改过", db.queryMessageByTime(150, "g1")!!.getString("msg_content"))
        db.deleteMessage("m1")
        assertEquals(1, db.queryMessages("g1", 10, 0, 0).size)

        db.saveUser(LocalDbUserModel().apply { uid = "u1"; name = "老师"; type = "1"; portrait = "p.png" })
        db.saveUserToDb("2", "q.png", "王老师", "u1", "3", "1", "q.png")
        // Clearing the cache and reloading makes getUser return what is stored, and the second
        // save has overwritten the first for u1.
        db.getUserCache().clear()
        db.loadUserCache()
        val user = db.getUser("u1")!!
        assertEquals("王老师", user.name)
        assertEquals("1", user.type)
        assertEquals("q.png", user.portrait)
        assertEquals(1, db.searchDownloadedFiles("王")!!.size)
    }

    /** Rules: an empty group has no first message; the user cache keeps what was set over what is stored. */
    @Test
    fun emptyGroupAndCacheRules() {
        val db = MsgLocalDbManager.getInstance()
        db.clearAll()
        assertNull(db.queryFirstMessage("none"))
        db.saveUserToDb("1", "h", "库里的名字", "u7", "1", "1", "h")
        // The cached name differs from the stored one, so the assert shows which of the two
        // loadUserCache kept.
        db.updateUserCache(LocalDbUserModel().apply { uid = "u7"; name = "缓存的名字" })
        db.loadUserCache()
        assertEquals("缓存的名字", db.getUser("u7")!!.name)
        assertNull(db.getUser("nobody"))
    }
}
