/*
 * The sheet's frame is built once in init. The course rows are rebuilt from data and the stored
 * choice on every show, so setData and setSchoolId must be called before show to take effect. A
 * tap closes the sheet and passes the course's index and bean to the listener.
 */
package com.duoduo.model_main.views

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import com.duoduo.model_main.R
import com.duoduo.model_main.models.StuCourseListInfoModel
import com.valtarex.ThemeColors
import com.valtarex.UserInfoUtil
import com.valtarex.store.StuStudyDao
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory

/**
 * 切换课程：a sheet at the bottom listing the courses given by setData, the one last chosen at the school
 * (StuStudyDao) checked. Tapping a course closes it and hands the course to the listener.
 */
class ClassSelectView(private val activity: Activity) : Dialog(activity) {
    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, bean: StuCourseListInfoModel.DataBean?)
    }

    private var listener: OnItemSelectedListener? = null
    private var data: List<StuCourseListInfoModel.DataBean> = emptyList()
    private var schoolId = ""
    /**
     * Created along with the dialog, so init can attach it once and show can empty and refill it.
     */
    private val llItems = LinearLayout(activity)
    private val lu = LayoutUtils.getInstance()

    init {
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            // The eight values are x/y radius pairs for the corners, in the order top-left,
            // top-right, bottom-right, bottom-left. The first four round only the top, so the
            // bottom edge stays square against the screen's lower edge.
            cornerRadii = FloatArray(8) { if (it < 4) lu.dpRadius(16f) else 0f }
        }
        val tvTitle = ViewFactory.getInstance().createText(activity, ThemeColors.textPrimary, lu.sp(34f), TextUtils.TruncateAt.END)
        tvTitle.gravity = Gravity.CENTER
        tvTitle.setText(R.string.study_select_course)
        root.addView(tvTitle, LinearLayout.LayoutParams(-1, lu.dpHeight(100f)))
        llItems.orientation = LinearLayout.VERTICAL
        val svItems = ScrollView(activity)
        svItems.addView(llItems)
        // The rows sit inside a ScrollView, so a long course list scrolls under the fixed title.
        root.addView(svItems, LinearLayout.LayoutParams(-1, -2))
        setContentView(root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Gravity and a full-width layout dock the window to the bottom edge. The height wraps the
        // content.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setData(list: List<StuCourseListInfoModel.DataBean>) {
        data = list
    }

    /** The school whose stored choice is checked. */
    fun setSchoolId(schoolId: String) {
        this.schoolId = schoolId
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    override fun show() {
        // The stored choice is read on every show, so a choice saved elsewhere appears the next
        // time the sheet opens.
        val chosen = StuStudyDao.getInstance().queryAccountId(UserInfoUtil.getInstance().userId, schoolId)
        llItems.removeAllViews()
        data.forEachIndexed { position, bean ->
            val account = bean.account
            // An empty stored id never matches, even against an empty accountId. A null accountId
            // never matches either.
            val isChosen = chosen.isNotEmpty() && chosen == account?.accountId
            val tvCourse = ViewFactory.getInstance().createText(
                activity, if (isChosen) ThemeColors.accentColor else ThemeColors.textPrimary, lu.sp(30f), TextUtils.TruncateAt.END
            )
            val title = UserInfoUtil.getInstance().buildColoredTitle(account?.category ?: "", account?.courseType ?: "", account?.courseName ?: "")
            // The chosen course gets the accent colour and a check mark after its title.
            tvCourse.text = if (isChosen) title.append("  ✓") else title
            tvCourse.gravity = Gravity.CENTER_VERTICAL
            tvCourse.setPadding(lu.dpWidth(30f), 0, lu.dpWidth(30f), 0)
            tvCourse.setOnClickListener {
                // The sheet closes before the listener runs. The position is the index in the list
                // given to setData.
                dismiss()
                listener?.onItemSelected(position, bean)
            }
            llItems.addView(tvCourse, LinearLayout.LayoutParams(-1, lu.dpHeight(96f)))
        }
        // The rows are built before the dialog becomes visible.
        super.show()
    }
}
