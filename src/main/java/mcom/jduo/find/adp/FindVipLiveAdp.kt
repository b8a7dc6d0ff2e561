/*
 * Shows live-stream entries in a RecyclerView and runs the reservation and entry flow behind each
 * entry's action button. onBindViewHolder labels the button from content_type, the owner id, the
 * start time and the booked flag. It sends button taps on entries in preparation to enterLive and
 * all other taps to the listener. A non-owner's tap then passes through an access request, an
 * optional password check and a price check with dialogs, and ends in reserveLive, whose success
 * marks the item as booked. The flags reserving and passwordRequesting block duplicate requests
 * and are cleared by the network callbacks, and passwordRetry decides whether a password error is
 * toasted.
 */
package mcom.jduo.find.adp

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.baseapplibrary.cm.base.BaseNetModel
import com.baseapplibrary.cm.models.LibFragMainOne
import com.baseapplibrary.util.NumberUtils
import com.talvalio.AppRouter
import com.talvalio.NetApi
import com.valtarex.UserInfoUtil
import com.valtarex.config.MainFindVHEnum
import com.valtarex.image.ImageLoader
import com.valtarex.utils.LayoutUtils
import com.valtarex.views.viewd.OptionDialog
import com.zalrabex.bl.utils.CommonUtils
import com.zalrabex.bl.utils.ToastUtils
import com.zebrageek.zgtclive.launcher.LiveRoomLauncher
import com.zebrageek.zgtclive.utils.LiveRoomUtil
import com.zebrageek.zgtclive.views.ConfirmDialog
import com.zebrageek.zgtclive.views.PasswordDialog
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import mcom.jduo.R
import mcom.jduo.find.FindItemClickListener

/**
 * Builds every row in code, so all sizes come from LayoutUtils scaling of design values rather
 * than from XML.
 */
class FindVipLiveAdp(mContext: Context) : RecyclerView.Adapter<FindVipLiveAdp.VH>() {

    /**
     * Holds one row: a vertical white LinearLayout with the cover on top, then the one-line title,
     * then the action button, added in that order.
     */
    inner class VH(itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        val coverImage: AppCompatImageView // 封面
        val titleView: AppCompatTextView // 标题
        val actionButton: AppCompatTextView // 按钮

        // 封面圆角
        val cornerRadius: Int
        /**
         * Design sizes 334 by 188 scaled to the screen; the row uses the same width, so the cover
         * spans the full row.
         */
        private var itemWidth = 0
        private var itemHeight = 0 // 内容封面

        init {
            val layoutUtils = LayoutUtils.getInstance()
            itemWidth = layoutUtils.scaleWidth(334F)
            itemHeight = layoutUtils.scaleHeight(188F)
            cornerRadius = layoutUtils.scaleWidth(8F)
            // Fixes the row at scaled 334 by 328, so every row has the same footprint whatever the
            // title length.
            itemV.layoutParams = RecyclerView.LayoutParams(itemWidth, layoutUtils.scaleHeight(328F))
            itemV.setBackgroundColor(Color.WHITE)
            itemV.orientation = LinearLayout.VERTICAL
            itemV.gravity = Gravity.START
            coverImage = AppCompatImageView(context)
            coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
            layoutUtils.setViewLayout(layoutUtils.linearLayoutType(), coverImage, itemWidth, itemHeight, layoutUtils.defaultMargin(), layoutUtils.defaultMargin())
            itemV.addView(coverImage)
            titleView = AppCompatTextView(context)
            titleView.setTextColor(-0xa2a39a)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.scaleTextSize(28f).toFloat())
            layoutUtils.setViewLayout(layoutUtils.linearLayoutType(), titleView, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.defaultMargin(), layoutUtils.scaleHeight(5F))
            titleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // One line ending in an ellipsis keeps long titles inside the fixed row height.
            titleView.setLines(1)
            titleView.isSingleLine = true
            titleView.ellipsize = TextUtils.TruncateAt.END
            itemV.addView(titleView)
            val dpm10 = layoutUtils.scaleWidth(10F)
            actionButton = AppCompatTextView(context)
            actionButton.setTextColor(-0xa2a39a)
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.scaleTextSize(28f).toFloat())
            layoutUtils.setViewLayout(layoutUtils.linearLayoutType(), actionButton, layoutUtils.wrapContent(), layoutUtils.scaleHeight(54F), layoutUtils.defaultMargin(), layoutUtils.scaleHeight(20F))
            actionButton.gravity = Gravity.CENTER
            actionButton.setLines(1)
            actionButton.isSingleLine = true
            actionButton.setBackgroundResource(R.drawable.vip_zone_live_btn_bg)
            actionButton.setPaddingRelative(dpm10, 10, dpm10, 0)
            actionButton.setPadding(dpm10, 10, dpm10, 0)
            itemV.addView(actionButton)
            // Default label only; onBindViewHolder replaces it on every bind.
            actionButton.setText(context.getString(R.string.basetxt_immediarvation2112))
        }
    }

    /**
     * Used for strings, dialogs and navigation, and is also read by TrailerOptionListener.
     */
    val context: Context = mContext
    /**
     * Owned by the adapter; setItems copies entries into it rather than keeping the caller's list.
     */
    private var items: MutableList<LibFragMainOne.DataBean.NewHomeworkBean> = ArrayList()

    /**
     * Receives item taps, and button taps on entries that are not in preparation.
     */
    private var listener: FindItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Each holder gets a fresh LinearLayout, and the VH init block builds its children, so
        // viewType plays no part.
        return VH(LinearLayout(context))
    }
    /**
     * Replaces the whole content: clears the old entries, copies the new ones in and refreshes
     * every row; a null or empty list leaves the adapter empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
        val isEmpty = items.isEmpty()
        if (!isEmpty) items.clear()
        if (!list.isNullOrEmpty()) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setListener(listener: FindItemClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(vh: VH, position: Int) {
        // Returns early on an empty list, so items[position] is never read from an empty list
        // here.
        if (items.isEmpty()) return
        val itemData = items[position]

        // 标题
        val title = itemData.title
        vh.titleView.text = title

        // 内容封面
        val contentImg = itemData.cover_url
        // Loads the cover with all four corners rounded by the scaled radius, with the placeholder
        // drawable passed in.
        ImageLoader.getLazyInstance().loadRoundedCrop(context, vh.coverImage, contentImg, vh.cornerRadius, RoundedCornersTransformation.CornerType.ALL, R.drawable.zhanwei_juxing)

        // 1预约
        val isBook = itemData.subtitle3

        // 拥有者userId
        val userId1 = itemData.subtitle4

        // 开始时间
        val subTitle = itemData.subtitle5
        // A null content_type counts as empty, which falls through to the watch-now label below.
        var contentType = itemData.content_type
        if (contentType == null) contentType = ""
        if (contentType == "preparation") {// 处于准备状态
            // The owner is the signed-in user whose jpUserId matches subtitle4; owners see a
            // start-live or not-yet label, everyone else a booked or reserve label.
            if (CommonUtils.equalsIgnoreEmpty(UserInfoUtil.getInstanceLazy().jpUserId, userId1)) { // 是本人的主播
                // A start time already past gives a negative value, so it also takes the
                // start-live label; e.g. 600 seconds left is under 900 and shows start-live, while
                // 1200 seconds shows the not-yet label.
                if (secondsUntilStart(subTitle ?: "") < 900L) {  // 距离准备开始的时间小于15分钟==900s
                    vh.actionButton.isSelected = false
                    vh.actionButton.text = context.getString(R.string.basetxt_start_live1012)
                } else {
                    vh.actionButton.isSelected = false
                    vh.actionButton.text = context.getString(R.string.basetxt_no_timeoadcast2618)
                }
            } else { // 非主播
                // onReserveResponse writes the same "1", so a rebind after reserving keeps the
                // booked look.
                if (CommonUtils.equalsIgnoreEmpty("1", isBook)) { //已预约
                    vh.actionButton.isSelected = true
                    vh.actionButton.text = context.getString(R.string.basetxt_reservations1212)
                } else { // 未预约
                    vh.actionButton.isSelected = false
                    vh.actionButton.text = context.getString(R.string.basetxt_immediarvation2112)
                }
            }
        } else if (contentType == "playback") vh.actionButton.run {
            isSelected = false
            text = this@FindVipLiveAdp.context.getString(R.string.highlight_replays) // 精彩回看
        } else vh.actionButton.run {
            isSelected = false
            text = this@FindVipLiveAdp.context.getString(R.string.immediately_to_watch) // 立即观看
        }
        // Copies the var into a val, so the click lambdas capture a stable non-null string.
        val type = contentType
        val action = View.OnClickListener { btnView ->
            handleButtonClick(type, this, vh, itemData, btnView)
        }
        // Listeners are set on every bind because holders are reused and must point at the current
        // itemData.
        vh.actionButton.setOnClickListener(action)
        // content serves as the live id in the network calls and as the link passed to the item
        // listener.
        val linkTo = itemData.content ?: ""
        val thumb = itemData.cover_url ?: ""
        val itemClick = View.OnClickListener { v ->
            handleItemClick(this, itemData, type, linkTo, thumb, v)
        }
        vh.itemView.setOnClickListener(itemClick)
    }

    /**
     * 打开还是预约
     *
     * @param type    类型
     * @param adapter 实例
     * @param vh      ViewHolder
     * @param v       View
     */
    private fun handleButtonClick(type: String, adapter: FindVipLiveAdp, vh: VH, itemData: LibFragMainOne.DataBean.NewHomeworkBean, v: View?) {
        // Drops repeated taps as decided by CommonUtils.isRapidClick with 500.
        if (CommonUtils.isRapidClick(500)) return
        // Only entries in preparation start the owner and reservation flow here; playback and
        // other types go to the listener along with their type.
        if (CommonUtils.equalsIgnoreEmpty("preparation", type)) adapter.enterLive(vh, itemData) else adapter.listener?.onItemClick(
            MainFindVHEnum.VHVipLive,
            false,
            itemData,
            type
        )
    }

    /**
     * 跳转详情
     *
     * @param adapter  实例
     * @param itemData 数据
     * @param type     类型
     * @param linkTo   链接数据
     * @param thumb    缩略图
     */
    private fun handleItemClick(adapter: FindVipLiveAdp, itemData: LibFragMainOne.DataBean.NewHomeworkBean, type: String, linkTo: String, thumb: String, v: View?) {
        // Unlike the button path, item taps always go to the listener, together with the content
        // link and the cover url.
        adapter.listener?.onItemClick(
            MainFindVHEnum.VHVipLive,
            false,
            itemData,
            type,
            linkTo,
            thumb
        )
    }
    /**
     * Maps its arguments onto ConfirmDialog: content and cancel become options one and two, and ok
     * and ir become the confirm and cancel labels; callers pass empty strings for the parts they
     * do not use. Picking an option goes to onPaymentOptionSelected, and confirming opens the
     * membership page only when the confirm value matches the open-member label, otherwise it
     * reserves.
     */
    private fun showPaymentDialog(
        title: String,
        content: String,
        cancel: String,
        ok: String,
        ir: String,
        vh: VH,
        itemData : LibFragMainOne.DataBean.NewHomeworkBean
    ) {
        val dialog = ConfirmDialog(context)
        dialog.setCancelable(true)
        dialog.setTitleText(title)
        dialog.setOptionOne(content)
        dialog.setOptionTwo(cancel)
        dialog.setConfirmText(ok)
        dialog.setCancelText(ir)
        dialog.showDialog()
        dialog.setOnOptionSelected { which: String? ->
            onPaymentOptionSelected(
                this@FindVipLiveAdp, vh, itemData,which
            )
        }
        dialog.setButtonListener(object : ConfirmDialog.ButtonListener {
            override fun onCancel() {}
            override fun onConfirm(which: String) {
                // In the members-only dialog from checkPayment the confirm label is the
                // open-member text, while the VIP payment dialog uses a different label.
                if (CommonUtils.equalsIgnoreEmpty(
                        which,
                        context.getString(R.string.basetxt_open_a_member1312)
                    )
                ) {
                    AppRouter.openMemberPage(context, "livetrailer", 101, true, "")
                } else {
                    reserveLive(vh,itemData)
                }
            }
        })
    }

    /**
     * Option "one" is the ticket choice and reserves, option "two" is the membership choice and
     * opens the member page; any other value does nothing.
     */
    private fun onPaymentOptionSelected(
        adapter: FindVipLiveAdp,
        vh: VH,
        itemData: LibFragMainOne.DataBean.NewHomeworkBean,
        which: String?
    ) {
        if ("one" == which) {
            adapter.reserveLive(vh,itemData)
        } else if ("two" == which) {
            AppRouter.openMemberPage(adapter.context, "livetrailer", 101, true, "")
        }
    }

    /**
     * Kept so that a new password dialog first dismisses the previous one, leaving at most one on
     * screen.
     */
    private var passwordDialog: PasswordDialog? = null
    private fun showPasswordDialog(vh: VH,itemData : LibFragMainOne.DataBean.NewHomeworkBean) {
        if (passwordDialog != null) {
            passwordDialog!!.dismissDialog()
            passwordDialog = null
        }
        passwordDialog = PasswordDialog(context)
        passwordDialog!!.setInputListener(object : PasswordDialog.InputListener {
            override fun onCancel() {}
            override fun onInput(content: String?) {
                // Clearing passwordRetry before the check means a wrong password (code 86) shows
                // the server message when the dialog reopens.
                passwordRetry = false
                val safeContent = content ?: ""
                verifyPassword(safeContent,vh,itemData)
            }
        })
        passwordDialog!!.showDialog()
    }

    /**
     * Set by checkLiveAccess and cleared by the first code 86 or by password input; while it is
     * set, a code 86 opens the dialog without toasting the message.
     */
    private var passwordRetry = false
    /**
     * Blocks a second checkLiveAccess until its chain ends; each end of that chain, including both
     * password callbacks, clears it.
     */
    private var passwordRequesting = false
    /**
     * The price keeps its sign (parseLongPlain) and the VIP price goes through parseIntOrZero;
     * blank or non-numeric values count as 0. VIPs pay
     * vip_price or reserve free. Non-VIPs with price > 0 choose ticket or membership, e.g. price
     * "30", vip "20" gives options showing 30 and 20. Price -1 means members only. A price of 0,
     * or any other negative, reserves directly.
     */
    private fun checkPayment(
        str_price: String,
        str_vip_price: String,
        vh: VH,
        itemData :LibFragMainOne.DataBean.NewHomeworkBean
    ) {
        // The parsed value is narrowed to Int, and its sign is kept so -1 reaches the members-only
        // branch.
        val price = CommonUtils.parseLongPlain(str_price).toInt()
        val vip_price = CommonUtils.parseIntOrZero(str_vip_price)
        // 是vip
        if (LiveRoomUtil.getVipLevel() > 0) {
            if (vip_price > 0) {
                val str1: String = context.getString(R.string.basetxt_payment76)
                val str2: String = context.getString(R.string.basetxt_gold_co_up_now2121)
                // e.g. vip_price 20 gives str1 + "20" + str2 as the dialog title.
                val content = str1 + vip_price + str2
                val ok: String = context.getString(R.string.basetxt_sure_tag)
                val cancel: String = context.getString(R.string.cancel)
                // The message is passed as the title with no options, so only confirm and cancel
                // are offered.
                showPaymentDialog(content, "", "", ok, cancel, vh,itemData)
            } else {
                reserveLive(vh,itemData)
            }
        } else {
            if (price > 0) {
                val title: String
                val optionOne: String
                val optionTwo: String
                val cancelText: String
                // Both branches build the same title and ticket option; only the membership option
                // differs, showing vip_price or the free-registration text.
                if (vip_price > 0) {
                    title = context.getString(R.string.basetxt_registrivities2312)
                    val b1: String = context.getString(R.string.to_buy_tickets)
                    val b2: String = context.getString(R.string.basetxt_gold_end_tag)
                    optionOne = b1 + "（" + price + b2 + "）"
                    val t1: String = context.getString(R.string.basetxt_open_a_member1312)
                    optionTwo = t1 + "（" + vip_price + context.getString(R.string.basetxt_ticketsd_coins2221) + "）"
                    cancelText = context.getString(R.string.cancel)
                } else {
                    title = context.getString(R.string.basetxt_registrivities2312)
                    val b1: String = context.getString(R.string.to_buy_tickets)
                    val b2: String = context.getString(R.string.basetxt_gold_end_tag)
                    optionOne = b1 + "（" + price + b2 + "）"
                    val t1: String = context.getString(R.string.basetxt_open_a_member1312)
                    optionTwo = t1 + "（" + context.getString(R.string.free_membership_registration) + "）"
                    cancelText = context.getString(R.string.cancel)
                }
                // The choices go in as options and the confirm text is empty, so the decision
                // arrives through onPaymentOptionSelected.
                showPaymentDialog(title, optionOne, optionTwo, "", cancelText, vh,itemData)
            } else if (price == -1) {
                val title: String = context.getString(R.string.basetxt_this_limembers4924)
                val ok: String = context.getString(R.string.basetxt_open_a_member1312)
                val cancelText: String = context.getString(R.string.basetxt_oh_i_see812)
                showPaymentDialog(title, "", "", ok, cancelText, vh,itemData)
            } else {
                reserveLive(vh,itemData)
            }
        }
    }

    /**
     * Blocks duplicate reservation requests; both response callbacks clear it.
     */
    private var reserving = false
    private fun reserveLive(vh: VH,itemData:LibFragMainOne.DataBean.NewHomeworkBean) {
        if (reserving) return
        reserving = true
        val userInfo = UserInfoUtil.getInstanceLazy()
        val params: MutableMap<String, String> = HashMap()
        // Unlike checkLiveAccess, this request also carries dd_user_id.
        params["token"] = userInfo.userJpToken
        params["dd_user_id"] = userInfo.userId
        params["live_id"] = itemData.content ?: ""
        NetApi.requestReserveLive(params, { baseNetModel: BaseNetModel? ->
            onReserveResponse(
                this,
                vh, itemData,baseNetModel
            )
        }, { error: VolleyError? ->
            onReserveError(
                this, error
            )
        })
    }

    private fun onReserveResponse(
        adapter: FindVipLiveAdp,
        vh: VH, itemData: LibFragMainOne.DataBean.NewHomeworkBean,
        baseNetModel: BaseNetModel?
    ) {
        // Cleared first, so every outcome allows another attempt.
        adapter.reserving = false
        if (baseNetModel?.code == 0) {
            vh.actionButton.isSelected = true
            vh.actionButton.text = adapter.context.getString(R.string.basetxt_reservations1212)
            // Updating the bean keeps the booked state when the row is bound again, since
            // onBindViewHolder reads subtitle3.
            itemData.subtitle3 = "1"
        } else if (baseNetModel?.code == 35) {
            // Code 35 leads to the recharge dialog instead of a toast.
            adapter.showRechargeDialog()
        } else {
            // A null result shows the empty-data message, as onPasswordResponse does.
            ToastUtils.show(if (baseNetModel != null) baseNetModel.message else adapter.context.getString(R.string.basetxt_get_data_empty))
        }
    }

    /**
     * Shows a generic failure text and does not look into the VolleyError.
     */
    private fun onReserveError(adapter: FindVipLiveAdp, error: VolleyError?) {
        adapter.reserving = false
        val checkNetError = adapter.context.getString(R.string.basetxt_get_data_fail)
        ToastUtils.show(checkNetError)
    }

    /**
     * Sends a reservation request without dd_user_id; code 0 goes straight to reserveLive, while
     * any other code, a null result or a network error falls through to checkPaymentRequirement.
     */
    private fun checkLiveAccess(vh: VH,itemData: LibFragMainOne.DataBean.NewHomeworkBean) {
        if (passwordRequesting) return
        passwordRequesting = true
        // Marks the coming passwordless probe so that its code 86 is not toasted.
        passwordRetry = true
        val params: MutableMap<String, String> = HashMap()
        val userInfo = UserInfoUtil.getInstanceLazy()
        params["token"] = userInfo.userJpToken
        params["live_id"] = itemData.content?:""
        NetApi.requestReserveLive(
            params,
            { net: BaseNetModel? ->
                onAccessResponse(
                    this,
                    vh,
                    itemData,
                    net
                )
            },
            { e: VolleyError? ->
                onAccessError(
                    this, vh, itemData, e
                )
            })
    }

    private fun onAccessResponse(
        adapter: FindVipLiveAdp,
        vh: VH,
        itemData: LibFragMainOne.DataBean.NewHomeworkBean,
        result: BaseNetModel?
    ) {
        if (result != null) {
            if (result.code == 0) {
                // Cleared here because this path never reaches the password callbacks, and
                // reserveLive has its own guard.
                adapter.passwordRequesting = false
                adapter.reserveLive(vh,itemData)
            } else {
                adapter.checkPaymentRequirement(vh,itemData)
            }
        } else {
            adapter.checkPaymentRequirement(vh,itemData)
        }
    }

    private fun onAccessError(
        adapter: FindVipLiveAdp,
        vh: VH,
        itemData: LibFragMainOne.DataBean.NewHomeworkBean,
        error: VolleyError?
    ) {
        adapter.checkPaymentRequirement(vh,itemData)
    }

    /**
     * subtitle6 holds the value to compare with the clipboard. When it is empty, or the clipboard
     * text equals it, the password step is skipped and pricing runs. Otherwise an empty password
     * is sent so the server can answer whether one is required.
     */
    private fun checkPaymentRequirement(vh: VH,itemData: LibFragMainOne.DataBean.NewHomeworkBean) {
        val linkTo = itemData.subtitle6?:""
        if (TextUtils.isEmpty(linkTo)) {
            passwordRequesting = false
            val price = itemData.subtitle1?:""
            val vip_price = itemData.subtitle2?:""
            checkPayment(price, vip_price, vh,itemData)
        } else {
            val clipText = CommonUtils.getClipboardText(context)
            if (!TextUtils.isEmpty(clipText) && CommonUtils.equalsIgnoreEmpty(
                    clipText, linkTo
                )
            ) {
                passwordRequesting = false
                val price = itemData.subtitle1?:""
                val vip_price = itemData.subtitle2?:""
                checkPayment(price, vip_price, vh,itemData)
            } else {
                // The empty-password probe leads to pricing on code 0 and to the password dialog
                // on code 86.
                verifyPassword("",vh,itemData)
            }
        }
    }

    /**
     * Used by both the probe and the dialog; every reply goes to onPasswordResponse.
     */
    private fun verifyPassword(pwd: String,vh: VH,itemData: LibFragMainOne.DataBean.NewHomeworkBean) {
        val params: MutableMap<String, String> = HashMap()
        val userInfo = UserInfoUtil.getInstanceLazy()
        params["token"] = userInfo.userJpToken
        params["live_id"] = itemData.content?:""
        params["live_password"] = pwd
        NetApi.requestCheckPassword(
            params,
            { net: BaseNetModel? ->
                onPasswordResponse(
                    this,
                    itemData,
                    vh,
                    net
                )
            },
            { e: VolleyError? ->
                onPasswordError(
                    this, e
                )
            })
    }

    private fun onPasswordResponse(
        adapter: FindVipLiveAdp,
        itemData: LibFragMainOne.DataBean.NewHomeworkBean,
        vh: VH,
        baseNetModel: BaseNetModel?
    ) {
        // Cleared on every reply, so a later tap can start checkLiveAccess again.
        adapter.passwordRequesting = false
        if (baseNetModel != null) {
            when (baseNetModel.code) {
                0 -> {
                    val price = itemData.subtitle1?:""
                    val vip_price = itemData.subtitle2?:""
                    adapter.checkPayment(price, vip_price, vh,itemData)
                }

                // Code 86 asks for a password: after the probe it opens the dialog silently, and
                // after user input it toasts the server message and reopens the dialog.
                86 -> {
                    if (!adapter.passwordRetry) ToastUtils.show(baseNetModel.message)
                    adapter.passwordRetry = false
                    adapter.showPasswordDialog(vh,itemData)
                }

                else -> ToastUtils.show(baseNetModel.message)
            }
        } else {
            val checkData = adapter.context.getString(R.string.basetxt_get_data_empty)
            ToastUtils.show(checkData)
        }
    }

    private fun onPasswordError(adapter: FindVipLiveAdp, error: VolleyError?) {
        adapter.passwordRequesting = false
        // Unlike onReserveError, this shows the message NetApi derives from the error.
        ToastUtils.show(NetApi.getErrorMessage(error))
    }

    /**
     * Owners open their own room directly; everyone else goes through the access, password and
     * payment checks.
     */
    private fun enterLive(vh: VH,itemData: LibFragMainOne.DataBean.NewHomeworkBean) {
        val userId = UserInfoUtil.getInstanceLazy().jpUserId
        val userId1 = itemData.subtitle4 // 拥有者userId
        val subTitle = itemData.subtitle5// 开始时间
        if (CommonUtils.equalsIgnoreEmpty(userId, userId1)) {
            // 是本人的主播
            val secList = secondsUntilStart(subTitle ?: "")
            // content holds the live id; parseIntOrZero turns a non-numeric value into 0.
            val live_id = CommonUtils.parseIntOrZero(itemData.content?:"")
            // Identity 3 within 900 seconds of the start or after it, 2 otherwise; e.g. 300
            // seconds left gives 3 and 2000 seconds gives 2.
            val identity = if (secList < 900) 3 else 2
            LiveRoomLauncher.startLiveRoom(
                context,
                live_id,
                identity,
                itemData.cover_url?:""
            )
        } else {
            checkLiveAccess(vh,itemData)
        }
    }

    /**
     * Takes the start as seconds, or as milliseconds when the string has 13 characters; e.g.
     * "5000000000000" becomes 5000000000 seconds before the current epoch seconds are subtracted.
     * Negative results mean the start has passed.
     */
    private fun secondsUntilStart(start: String): Long {
        val time = NumberUtils.parseLong(start)
        val timeSec = if (start.length == 13) time / 1000 else time
        return timeSec - (System.currentTimeMillis() / 1000)
    }

    private fun showRechargeDialog() {
        val content = context.getString(R.string.basetxt_recharge86)
        // The cast throws ClassCastException unless the adapter was created with an Activity
        // context.
        val optionDialog = OptionDialog(context as Activity)
        val title = context.getString(R.string.basetxt_insuffiecharge3624)
        optionDialog.setTitleText(title)
        // A single option, the recharge label; TrailerOptionListener matches taps against that
        // same text.
        optionDialog.setOptions(listOf(content), listOf(0))
        optionDialog.setOnOptionClickListener(TrailerOptionListener(content, this))
        optionDialog.showDialog()
    }
}
