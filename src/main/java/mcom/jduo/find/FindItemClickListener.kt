/*
 * Implementers write only onItemClick and onRecommendClick. onClick and open pass every argument
 * unchanged to onItemClick, and onRecommendStudyClick passes its record to onRecommendClick, so
 * every entry point ends in the same two handlers.
 */
package mcom.jduo.find

import com.baseapplibrary.cm.models.LibFragMainOne
import com.valtarex.config.MainFindVHEnum
import com.valtarex.model.RecommendStudyListBean

/**
 * 发现页点击：isTag 为 true 是栏目标题（更多），否则是条目（类型、链接、附加信息）
 */
interface FindItemClickListener {
    /**
     * itemLink and itemExtra default to empty strings when a caller gives only the tag.
     */
    fun onItemClick(
        vhTag: MainFindVHEnum, isTag: Boolean, newHomeworkBean: LibFragMainOne.DataBean.NewHomeworkBean?,
        itemTag: String, itemLink: String = "", itemExtra: String = ""
    )

    fun onRecommendClick(data: RecommendStudyListBean.DataBean)

    fun onClick(
        vhTag: MainFindVHEnum, isTag: Boolean, newHomeworkBean: LibFragMainOne.DataBean.NewHomeworkBean?,
        itemTag: String, itemLink: String = "", itemExtra: String = ""
    ) = onItemClick(vhTag, isTag, newHomeworkBean, itemTag, itemLink, itemExtra)

    fun open(
        vhTag: MainFindVHEnum, isTag: Boolean, newHomeworkBean: LibFragMainOne.DataBean.NewHomeworkBean?,
        itemTag: String, itemLink: String = "", itemExtra: String = ""
    ) = onItemClick(vhTag, isTag, newHomeworkBean, itemTag, itemLink, itemExtra)

    fun onRecommendStudyClick(data: RecommendStudyListBean.DataBean) = onRecommendClick(data)
}
