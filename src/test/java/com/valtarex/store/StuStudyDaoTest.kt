/*
 * Checks that StuStudyDao keeps one account id per pair of user and school, and answers an empty
 * string, not null, for a pair never stored.
 */
package com.valtarex.store

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StuStudyDaoTest {
    /** The app start gives the DAO its table; the account chosen per user and school is remembered. */
    @Test
    fun remembersTheAccountPerUserAndSchool() {
        val dao = StuStudyDao.getInstance()
        assertEquals("", dao.queryAccountId("stu1", "school1"))
        assertTrue(dao.insertAccount("stu1", "acc1", "school1", "一中", "m1", "机构"))
        dao.insertAccount("stu1", "acc9", "school2", "二中", "m1", "机构")
        assertEquals("acc1", dao.queryAccountId("stu1", "school1"))

        // Only the stu1/school1 pair changes; the same user's other school keeps acc9.
        dao.updateAccountId("stu1", "school1", "acc2")
        assertEquals("acc2", dao.queryAccountId("stu1", "school1"))
        assertEquals("acc9", dao.queryAccountId("stu1", "school2"))
        assertEquals("", dao.queryAccountId("stu2", "school1"))
    }
}
