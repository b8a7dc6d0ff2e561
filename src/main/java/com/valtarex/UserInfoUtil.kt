/*
 * Keeps the signed-in user's profile, login tokens, agreement page addresses and assorted app
 * flags in the SharedPrefs store, with a getter and a setter per key, where each getter supplies a
 * default for a key that was never written. One lazily built instance is shared through the
 * companion object. Server data comes in through updateUserJson and saveUserInfo, which pass the
 * fields out to the individual setters and then call notifyUserInfoChanged so the single
 * registered listener can refresh. clearUserData and resetAppState undo parts of that state on
 * logout. A few helpers turn course-type codes and gender values into localized labels and build a
 * colored course title.
 */
package com.valtarex

import android.text.SpannableStringBuilder
import com.valtarex.baseview.BaseApplication
import com.valtarex.baseview.BaseNetModel
import com.valtarex.config.AppConfig
import com.valtarex.helper.AppInfoHelper
import com.valtarex.model.NewUserDataBean
import com.valtarex.model.UserInfoModel
import com.valtarex.utils.SharedPrefs
import com.google.gson.Gson
import com.zalrabex.bl.base.BaseDo
import com.zalrabex.bl.log.Logger
import com.zalrabex.bl.utils.CommonUtils
import com.zalrabex.bl.utils.ToastUtils
import ninebeats.ken.com.basejarlibrary.UserInfoChangeListener

/**
 *  用户信息工具类
 *
 */
class UserInfoUtil {
    /**
     * Holds the AppConfig object; it is read only for the key name under which the IM token is
     * stored.
     */
    private val config = AppConfig
    /**
     * A custom getter rather than a stored field, so SharedPrefs is looked up on each access with
     * whatever BaseDo.mContext holds at that moment; that context has to be set before the first
     * read or write through this class.
     */
    private val sharedPrefs get() = SharedPrefs.getInstance(BaseDo.mContext)

    /**
     * Delegates to getUserId, so both names always return the same stored value.
     */
    fun getUserIdAlias():String{
    return getUserId()
    }

    fun getUserIntlToken():String {
        val token=  sharedPrefs.getString("SP_UserIntlToken", "")
        // Logs a fixed marker rather than the token itself, so the log shows that a read happened
        // without exposing the value.
        Logger.d("UserIntlToken取")
        return token
    }
    fun setUserIntlToken(token: String) {
        Logger.d("UserIntlToken存")
        sharedPrefs.put("SP_UserIntlToken", token)
    }
    fun getUserJpToken():String {
        // The !! turns a null result from getString into a NullPointerException instead of handing
        // null to a caller expecting String; the same pattern recurs in most getters below.
        return sharedPrefs.getString("SP_UserJpToken", "")!!
    }
    fun setUserJpToken(token: String) {
        sharedPrefs.put("SP_UserJpToken", token)
    }
    fun getUserPhpToken():String {
        return sharedPrefs.getString("SP_UserPhpToken", "")!!
    }
    fun setUserPhpToken(token: String) {
        sharedPrefs.put("SP_UserPhpToken", token)
    }
    fun setUserMechanismId(mechanismId: String) {
        sharedPrefs.put("SP_UserMechanismId", mechanismId)
    }
    fun getUserMechanismId():String {
        return sharedPrefs.getString("SP_UserMechanismId", "")!!
    }
    fun setUserMechanismName(mechanismName: String) {
        sharedPrefs.put("SP_UserMechanismName", mechanismName)
    }
    fun getUserMechanismName():String {
        return sharedPrefs.getString("SP_UserMechanismName", "")!!
    }
    /**
     * No getter in this class reads the status back; saveUserInfo writes it from the server bean
     * and clearUserData resets it to 0.
     */
    fun setUserStatus(value: Int) {
        sharedPrefs.put("SP_UserStatus", value)
    }
    fun getAppContact():String {
        // Defaults to "1" when nothing is stored, unlike most string getters here, so a fresh
        // install already reports a contact value.
        return sharedPrefs.getString("SP_AppContact", "1")!!
    }
    fun setAppContact(str: String) {
        sharedPrefs.put("SP_AppContact", str)
    }
    fun setAppUseLanguage(value: String) {
        sharedPrefs.put("SP_AppUseLanguage", value)
    }
    fun getAppUseLanguage():String {
        return sharedPrefs.getString("SP_AppUseLanguage", "")!!
    }
    /**
     * Maps the codes "1", "2" and "3" to the localized single, group and audition course labels;
     * for example "2" gives the course_group text. Any other code leaves the result empty, and
     * buildColoredTitle then shows empty parentheses.
     */
    fun getCourseTypeName(courseType: String):String {
        var courseTypeStr = ""
        when (courseType) {
            "1" -> { courseTypeStr=BaseApplication.getContext().getString(R.string.course_single) }
            "2" -> { courseTypeStr=BaseApplication.getContext().getString(R.string.course_group) }
            "3" -> { courseTypeStr=BaseApplication.getContext().getString(R.string.course_audition) }
        }
        return courseTypeStr
    }
    fun setBuildAPILevel(value: Int) {
        sharedPrefs.put("", value)
    }
    fun setUid(userId: String) {
        sharedPrefs.put("", userId)
    }
    fun getWebPrivacyProtocol():String {
        return sharedPrefs.getString("SP_WebPrivacyProtocol", "")!!
    }
    fun setWebPrivacyProtocol(url: String) {
        sharedPrefs.put("SP_WebPrivacyProtocol", url)
    }
    fun getJpUserId():String {
        return sharedPrefs.getString("", "")!!
    }
    fun setJpUserId(value: String) {
        sharedPrefs.put("", value)
    }
    fun getChildPhone():String {
        return sharedPrefs.getString("SP_ChildPhone", "")!!
    }
    fun setChildPhone(phone: String) {
        return sharedPrefs.put("SP_ChildPhone", phone)
    }
    fun getUserNumber():String {
        return sharedPrefs.getString("SP_UserNumber", "")!!
    }
    fun setUserNumber(number: String) {
        return sharedPrefs.put("SP_UserNumber", number)
    }
    fun setUserEmail(email: String) {
        sharedPrefs.put("SP_UserEmail", email)
    }

    /**
     * Reads false until setIsCustomerServiceExecutive has stored a value; clearUserData does not
     * reset this flag.
     */
    fun isCustomerServiceExecutive():Boolean {
        return sharedPrefs.getBoolean("SP_UserIsCustomerServiceExecutive", false)
    }
    fun setIsCustomerServiceExecutive(value: Boolean) {
        return sharedPrefs.put("SP_UserIsCustomerServiceExecutive",value)
    }



    fun getUserId():String {
        return sharedPrefs.getString("", "")!!
    }

    fun getTempUserId():String {
        return sharedPrefs.getString("SP_TempUserId", "")!!
    }
    /**
     * 设置AP跳出时间
     */
    fun setAppRunCurTime(value:Long){
        sharedPrefs.put("SP_AppRunCurTime", value)
    }
    /**
     * 取AP跳出时间
     */
    fun getAppRunCurTime():Long{
        return  sharedPrefs.getLong("SP_AppRunCurTime",0L)!!
    }

    fun setIMLoginTime(value:Long){
        sharedPrefs.put("SP_IMLoginTime", value)
    }

    fun getIMLoginTime():Long{
        return  sharedPrefs.getLong("SP_IMLoginTime",0L)
    }

    /**
     * clearUserData writes an empty value here on logout.
     */
    fun setUserCurSelectAccountId(str: String) {
        sharedPrefs.put("SP_UserCurSelectAccountId", str)
    }

    fun getUserCurSelectAccountId(): String {
        return sharedPrefs.getString("SP_UserCurSelectAccountId", "")!!
    }

    /**
     * No getter in this class reads SP_UserId_Main back; updateUserJson fills it from the server
     * uid and clearUserData blanks it.
     */
    fun setUserIdMain(userId: String) {
        sharedPrefs.put("SP_UserId_Main", userId)
    }

    /**
     * updateUserJson fills this from the server's newUserId; clearUserData does not touch it, so
     * it survives a logout.
     */
    fun setTempUserId(userId: String) {
        sharedPrefs.put("SP_TempUserId", userId)
    }

    fun setWebServiceProtocol(url: String) {
        sharedPrefs.put("SP_WebServiceProtocol", url)
    }
    fun getServiceProtocol():String {

        var serviceProtocol ="";
        // The flavor name is read on every call, so which stored service-agreement address is
        // returned follows whatever AppInfoHelper reports at that moment, with the general web
        // address in the final branch.
        val flavorName:String= AppInfoHelper.instance.getFlavorName()
        if(flavorName==""){
            serviceProtocol=getNineBeatsServiceProtocol()
        }else if(flavorName==""){
            serviceProtocol=getCpCtServiceProtocol()
        }else {
            serviceProtocol=getWebServiceProtocol()
        }
        return  serviceProtocol;
    }

    /**
     * Besides direct callers, this is the address getServiceProtocol falls back to in its last
     * branch.
     */
    fun getWebServiceProtocol():String {
        return sharedPrefs.getString("SP_WebServiceProtocol", "")!!
    }

    fun setWebAgreementProtocol(url: String) {
        sharedPrefs.put("SP_WebAgreementProtocol", url)
    }

    fun setCpAgreementProtocol(url: String) {
        sharedPrefs.put("SP_CpAgreementProtocol", url)
    }

    fun getCpAgreementProtocol():String {
        return sharedPrefs.getString("SP_CpAgreementProtocol", "")!!
    }

    /**
     * Uses the same flavor-based selection as getServiceProtocol, but over the stored
     * privacy-policy addresses, ending in getWebPrivacyProtocol.
     */
    fun getPrivacyProtocol():String {
        var privacyProtocol ="";
        val flavorName:String= AppInfoHelper.instance.getFlavorName()
        if(flavorName==""){
            privacyProtocol=getNineBeatsPrivacyProtocol()
        }else if(flavorName==""){
            privacyProtocol=getCpPrivacyProtocol()
        }else {
            privacyProtocol=getWebPrivacyProtocol()
        }
        return  privacyProtocol;
    }
    fun setCpPrivacyProtocol(url: String) {
        sharedPrefs.put("SP_CpPrivacyProtocol", url)
    }


    fun getCpPrivacyProtocol():String {
        return sharedPrefs.getString("SP_CpPrivacyProtocol", "")!!
    }

    fun setCpServiceProtocol(url: String) {
        sharedPrefs.put("SP_CpServiceProtocol", url)
    }

    fun setCpCtServiceProtocol(url: String) {
        sharedPrefs.put("SP_CpCtServiceProtocol", url)
    }

    fun getCpCtServiceProtocol():String {
        return sharedPrefs.getString("SP_CpCtServiceProtocol", "")!!
    }

    fun setCpChildrenPrivacyProtocol(url: String) {
        sharedPrefs.put("SP_CpChildrenPrivacyProtocol", url)
    }

    fun getCpChildrenPrivacyProtocol():String {
        return sharedPrefs.getString("SP_CpChildrenPrivacyProtocol", "")!!
    }
    fun getCpVipProtocol():String {
        return sharedPrefs.getString("SP_CpVipProtocol", "")!!
    }
    fun setCpVipProtocol(url: String) {
        sharedPrefs.put("SP_CpVipProtocol", url)
    }

    fun setCpVipCzProtocol(url: String) {
        sharedPrefs.put("SP_CpVipCzProtocol", url)
    }

    fun setUserImToken(user_im_token: String) {
        // The key comes from AppConfig.sp_user_im_token rather than a literal, so changing that
        // constant moves where the token is kept and leaves any token saved under the old name
        // unread.
        sharedPrefs.put(config.sp_user_im_token, user_im_token)
    }


    fun getUserImToken():String {
        return sharedPrefs.getString(config.sp_user_im_token, "")!!
    }


    /**
     * Like several protocol and URL setters that follow, this key has no matching getter in this
     * class.
     */
    fun setWebUploadVideoProtocol(url: String) {
        sharedPrefs.put("SP_WebUploadVideoProtocol", url)
    }

    fun setWebCourseWareUrl(url: String) {
        sharedPrefs.put("SP_WebCourseWareUrl", url)
    }

    fun setWebCourseWarePackageUrl(url: String) {
        sharedPrefs.put("SP_WebCourseWarePackageUrl", url)
    }

    fun setWebHomeworkUrl(url: String) {
        sharedPrefs.put("SP_WebHomeworkUrl", url)
    }

    fun getWebHomeworkUrl():String {
        return sharedPrefs.getString("SP_WebHomeworkUrl", "")!!
    }

    fun setWebApplyUrl(url: String) {
        sharedPrefs.put("SP_WebApplyUrl", url)
    }

    fun setWebInvitedUrl(url: String) {
        sharedPrefs.put("SP_WebInvitedUrl", url)
    }

    fun setWebSchoolUrl(url: String) {
        sharedPrefs.put("SP_WebSchoolUrl", url)
    }

    fun setCpCoinProtocol(url: String) {
        sharedPrefs.put("SP_CpCoinProtocol", url)
    }

    fun setCpTiXianProtocol(url: String) {
        sharedPrefs.put("SP_CpTiXianProtocol", url)
    }

    fun setCpUserPayProtocol(url: String) {
        sharedPrefs.put("SP_CpUserPayProtocol", url)
    }

    fun setCpUploadVideoProtocol(url: String) {
        sharedPrefs.put("SP_CpUploadVideoProtocol", url)
    }



    fun setNineBeatsServiceProtocol(url: String) {
        sharedPrefs.put("SP_nineBeatsServiceProtocol", url)
    }
    fun getNineBeatsServiceProtocol():String {
        return sharedPrefs.getString("SP_nineBeatsServiceProtocol", "")!!
    }
    fun setNineBeatsPrivacyProtocol(url: String) {
        sharedPrefs.put("SP_nineBeatsPrivacyProtocol", url)
    }
    fun getNineBeatsPrivacyProtocol():String{
        return sharedPrefs.getString("SP_nineBeatsPrivacyProtocol", "")!!
    }
    fun setNineBeatsUploadVideoProtocol(url: String) {
        sharedPrefs.put("SP_nineBeatsUploadVideoProtocol", url)
    }
    fun setNineBeatsUserPayProtocol(url: String) {
        sharedPrefs.put("SP_nineBeatsUserPayProtocol", url)
    }
    fun setNineBeatsVipProtocol(url: String) {
        sharedPrefs.put("SP_nineBeatsVipProtocol", url)
    }

    fun setWebWithdrawalProtocol(url: String) {
        sharedPrefs.put("SP_WebWithdrawalProtocol", url)
    }
    fun setWebUserPayProtocol(url: String) {
        sharedPrefs.put("SP_WebUserPayProtocol", url)
    }
    fun getUserName():String {
        return sharedPrefs.getString("SP_UserName", "")!!
    }
    fun getUserRemarkName():String {
        return sharedPrefs.getString("SP_UserRemarkName", "")!!
    }
    fun setUserRemarkName(remarkName: String) {
        sharedPrefs.put("SP_UserRemarkName", remarkName)
    }
    fun getUserHeaderImage():String {
        return sharedPrefs.getString("SP_UserHeaderImage", "")!!
    }
    fun getUserGender():String {
        return sharedPrefs.getString("SP_UserGender", "")!!
    }
    fun getUserGenderText():String {
        // Starts from the male label, so an unset stored gender is shown as male.
        var genderText=BaseApplication.getContext().getString(R.string.gender_man)
        val gender=getUserGender()
        if (gender.isNotEmpty()) {
            genderText = if (gender=="") {
                BaseApplication.getContext().getString(R.string.gender_man)
            } else {
                BaseApplication.getContext().getString(R.string.gender_nv)
            }
        }
        return  genderText
    }
    fun getGenderDisplay(numGender:String):String {
        // Applies the same label choice as getUserGenderText, but to the value passed in instead
        // of the stored gender.
        var genderText=BaseApplication.getContext().getString(R.string.gender_man)

        if (numGender.isNotEmpty()) {
            genderText = if (numGender=="") {
                BaseApplication.getContext().getString(R.string.gender_man)
            } else {
                BaseApplication.getContext().getString(R.string.gender_nv)
            }
        }
        return  genderText
    }
    //男生性别值为1，女生性别值为2
    fun getGenderCode(genderText:String):String {
        // Compares against the female label in the current locale, so any other text, including an
        // empty string or a label saved under another language, yields "1".
        var genderCode="1"
        if(genderText== BaseApplication.getContext().getString(R.string.gender_nv)){
            genderCode="2"
        }
        return  genderCode
    }
    fun getUserPhone():String {
        return sharedPrefs.getString("SP_UserPhone", "")!!
    }
    fun getUserBirthday():String {
        return sharedPrefs.getString("SP_UserBirthday", "")!!
    }
    fun setUserRhythmVip(str: String) {
        sharedPrefs.put("", str)
    }
    //韵律鼓是否引导过状态，默认为true
    fun isRhythmDrumNeedJungu():Boolean {
        // Reads true until setRhythmDrumNeedJungu has stored a value.
        return sharedPrefs.getBoolean("rhythm_drum_isneed_jungu", true)
    }
    fun setRhythmDrumNeedJungu(value: Boolean) {
        sharedPrefs.put("rhythm_drum_isneed_jungu", value)
    }
    fun getRhythmVip():String {
        return sharedPrefs.getString("", "1")!!
    }

    fun getMeRoleLevel(meRoleId: String): Int {

        return 0
    }

    fun setUserBirthday(birthday: String) {
        sharedPrefs.put("SP_UserBirthday", birthday)
    }
    fun setUserName(name: String) {
        sharedPrefs.put("SP_UserName", name)
    }
    fun setUserPhone(phone: String) {
        sharedPrefs.put("SP_UserPhone", phone)
    }
    fun setUserGender(gender: String) {
        sharedPrefs.put("SP_UserGender", gender)
    }
    fun setUserHeaderImage(headerImage: String) {
        sharedPrefs.put("SP_UserHeaderImage", headerImage)
    }
    fun setUserData(data: String) {
        sharedPrefs.put("SP_UserData", data)
    }
    fun getUserData():String {
        return  sharedPrefs.getString("SP_UserData", "")!!
    }
   fun setSaveLiveLocationTime(value: Long) {
       // The same value is exposed as the saveLiveLocationTime property below.
       sharedPrefs.put("SP_SaveLiveLocationTime",value)
    }
    fun getSaveLiveLocationTime():Long {
        // Returns 0 until a time has been stored.
        return  sharedPrefs.getLong("SP_SaveLiveLocationTime",0L)!!
    }
    fun setLiveLocation(value: Boolean) {
        // No getter in this class reads this flag back; resetAppState sets it to true.
        sharedPrefs.put("SP_LiveLocation",value)
    }
   fun setUserLocationLatitude(str: String) {
       sharedPrefs.put("SP_UserLocationLatitude",str)
    }
    fun getUserLocationLatitude():String {
        return sharedPrefs.getString("SP_UserLocationLatitude", "")!!
    }
    fun setUserLocationLongitude(str: String) {
        sharedPrefs.put("SP_UserLocationLongitude",str)
    }
    fun getUserLocationLongitude():String {
        return sharedPrefs.getString("SP_UserLocationLongitude", "")!!
    }
    fun setLocationUpdateTime(value: Int) {
        sharedPrefs.put("SP_LocationUpdateTime",value)
    }
    fun getLocationUpdateTime():Int {
        // Returns 86400 until setLocationUpdateTime has stored a value.
        return sharedPrefs.getInt("SP_LocationUpdateTime", 86400)!!
    }
    fun setLearnSelectSchoolId(value: String) {
        sharedPrefs.put("SP_LearnSelectSchoolId", value)
    }
    fun getLearnSelectSchoolId():String {
        return  sharedPrefs.getString("SP_LearnSelectSchoolId","")!!
    }

    fun getUserWxOpenId():String {
        return sharedPrefs.getString("", "")!!
    }

    fun setWxOpenId(value: String) {
        Logger.d("$value")
       sharedPrefs.put("", value)
    }

    fun setIsChinaTimeZone(value: Boolean) {
        // Reads true until setIsChinaTimeZone has stored a value.
        sharedPrefs.put("SP_IsChinaTimeZone", value)
    }

    fun isChinaTimeZone():Boolean {
        return sharedPrefs.getBoolean("SP_IsChinaTimeZone", true)
    }

    fun setVideoOpenZiMu(value: Boolean) {
        sharedPrefs.put("SP_VideoOpenZiMu", value)
    }

    fun isVideoOpenZiMu():Boolean {
        // Subtitles read as off until setVideoOpenZiMu has stored true.
        return sharedPrefs.getBoolean("SP_VideoOpenZiMu", false)
    }

    fun setJoinUser(value: Int) {
        // saveUserInfo writes the server's isJoinUser here, and clearUserData resets it to 0,
        // which is also the default read back when the key is unset.
        sharedPrefs.put("SP_IsJoinUser", value)
    }
    fun getJoinUser():Int {
        return sharedPrefs.getInt("SP_IsJoinUser", 0)!!
    }
    fun setCoin(value: Int) {
        sharedPrefs.put("", value)
    }
    fun setJpVipSurplus(value: Int) {
        // saveUserInfo writes 0 here whenever no matching VIP entry is found, so the default and
        // the cleared state look the same.
        sharedPrefs.put("SP_JpVipSurplus", value)
    }
    fun getJpVipSurplus():Int {
        return sharedPrefs.getInt("SP_JpVipSurplus", 0)!!
    }
    fun setJpExpiryTime(expiryTime: String) {
        sharedPrefs.put("SP_JpExpiryTime", expiryTime)
    }
    fun getJpExpiryTime():String {
        return sharedPrefs.getString("SP_JpExpiryTime", "")!!
    }

    fun saveUserInfo(dataBean: NewUserDataBean.DataBean?) {
        // A null bean only shows a toast and returns, so earlier stored values stay in place and
        // no listener is notified.
        if (dataBean == null) {
            ToastUtils.show("用户数据异常")
            return
        }
        setUid(dataBean.uid)
        // Nullable text fields are stored as empty strings through the Elvis operator, so later
        // getters never see a missing key.
        setUserEmail(dataBean.email?:"")
        setChildPhone(dataBean.phone)
        setUserName(dataBean.name?:"")
        setUserHeaderImage(dataBean.headImage?:"")
        setUserBirthday(dataBean.birthday?:"")
        setUserNumber(dataBean.studentNumber?:"")
        setUserGender(dataBean.sex?:"")
        setUserStatus(dataBean.status)
        setUserMechanismId(dataBean.mechanismId?:"")
        setUserMechanismName(dataBean.mechanismName?:"")
        setJpUserId(dataBean.jpUserId?:"")
        setJoinUser(dataBean.isJoinUser)

        // If the VIP list is null or empty, or no entry matches, the surplus, coin and expiry are
        // written as 0, 0 and empty so that values from a previously signed-in account do not
        // remain.
        if (dataBean.cpVipList?.isNotEmpty()==true){
            // find returns only the first entry that matches; any later matches in the list are
            // ignored.
            val  cpVip=dataBean.cpVipList.find{it.enterpriseId==""}
            if (cpVip!=null){
                setJpVipSurplus(cpVip.vipSurplus)
                setCoin(cpVip.coin)
                setJpExpiryTime(cpVip.vipExpiryTime)
            }else {
                setJpVipSurplus(0)
                setCoin(0)
                setJpExpiryTime("")
            }
        }else {
            setJpVipSurplus(0)
            setCoin(0)
            setJpExpiryTime("")
        }
        // The listener is notified only after every field has been written, so it reads a complete
        // new profile.
        notifyUserInfoChanged()
    }

    /**
     * Expects the raw JSON of a user response. Gson throws on malformed JSON and returns null for
     * empty input, and the null case falls through to the log-only else branch below.
     */
    fun updateUserJson(data: String){
        Logger.d("更新用户数据了a：")
        val bean = Gson().fromJson<UserInfoModel>(data, UserInfoModel::class.java)
        if (bean != null) {
            Logger.d("更新用户数据了b：")
            val dataBean = bean.data
            if (dataBean != null) {
                // Only the inner data object is serialized again, so SP_UserData holds that
                // object's JSON and not the full response envelope.
                val pUserData = Gson().toJson(dataBean)
                setUserData(pUserData)
                setUserIdMain(dataBean.uid)
                setTempUserId(dataBean.newUserId)
                setUserIntlToken(dataBean.accessToken)
                setUserJpToken(dataBean.jpToken)
                setUserPhpToken(dataBean.phpToken)

                setWxOpenId(dataBean.wxOpenId)
                setUserPhone(dataBean.phone)
                // Only this branch notifies the listener; the other branches leave the listener
                // unaware of the call.
                notifyUserInfoChanged()
            } else {
                // Missing data blanks the stored JSON but leaves the earlier ids and tokens as
                // they were.
                setUserData("")
                Logger.d("更新用户数据了D：")
            }
        }else{
            Logger.d("更新用户数据了c：")
        }
    }
    fun setStoredFlag(value: Boolean) {
        sharedPrefs.put("",value)
    }
    fun getSavedInt():Int{
        return sharedPrefs.getInt("",0)!!
    }
    fun isSavedFlag():Boolean {
        return  sharedPrefs.getBoolean("",false)!!
    }
    fun setStoredBoolean(value: Boolean) {
        sharedPrefs.put("",value)
    }
    fun isStoredFlag():Boolean {
        return  sharedPrefs.getBoolean("",false)!!
    }

    fun setSplashStorage(value: Boolean) {
        // No getter in this class reads this flag back; resetAppState sets it to true.
        sharedPrefs.put("SP_SplashStorage",value)
    }

    /**
     * COS 使用标识
     */
    fun getIsUseCos():String {
        // Defaults to "1" when nothing has been stored.
        return sharedPrefs.getString("SP_IsUseCos", "1")!!
    }


    /**
     * COS 使用标识
     */
    fun setIsUseCos(isUseCos:String) {
        sharedPrefs.put("SP_IsUseCos", isUseCos)
    }

    fun joinMechanismCampus(mechanismNickName: String, campusName: String):String {
        return  mechanismNickName+""+campusName
    }

    /**
     * There is a single listener slot: registering again replaces the earlier listener instead of
     * adding one more.
     */
    private var userInfoChangeListener: UserInfoChangeListener? = null
    /**
     *注册用户信息变化监听
     */
    fun setUserInfoChangeListener(userInfoChangeListener: UserInfoChangeListener) {
        // Overwrites any listener set before; this class has no method that removes it.
        this.userInfoChangeListener = userInfoChangeListener
    }
    fun notifyUserInfoChanged() {
        // With no listener registered this does nothing; when there is one, the callback runs on
        // the caller's thread.
        if (userInfoChangeListener != null) {
            userInfoChangeListener!!.onUserInfoChanged()
        }
    }

    fun resetAppState() {
        // The listener's onReset runs before the two flags below are written.
        if (userInfoChangeListener != null) {
            userInfoChangeListener!!.onReset()
        }
        // resetAppState does not call clearUserData, so profile, tokens and ids remain stored
        // unless that is called separately.
        setSplashStorage(true)
        setLiveLocation(true)
    }

    companion object {
        /**
         * SYNCHRONIZED mode builds the instance once, even when several threads touch it first at
         * the same time; every accessor below returns that same object.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserInfoUtil() }
        /**
         * The JVM getter is renamed because a property named instance would compile to
         * getInstance(), which clashes with the getInstance function declared below; instanceLazy
         * is renamed for the same reason.
         */
        @get:JvmName("instanceValue") val instance: UserInfoUtil by instanceHolder
        // the other forms the callers use for the one instance
        @get:JvmName("instanceLazyValue") val instanceLazy: UserInfoUtil get() = instance
        fun getInstance() = instance
        fun getInstanceLazy() = instance
        fun getInstance2() = instance
    }

    // the names the callers use: getters read as properties, setters under other names
    @get:JvmName("userIdValue") val userId: String get() = getUserId()
    /**
     * Each property's JVM getter is renamed for the same clash, since functions such as
     * getUserName already exist. Every read goes back to SharedPrefs, with nothing cached in the
     * object.
     */
    @get:JvmName("userNameValue") val userName: String get() = getUserName()
    @get:JvmName("userPhoneValue") val userPhone: String get() = getUserPhone()
    @get:JvmName("userHeaderImageValue") val userHeaderImage: String get() = getUserHeaderImage()
    @get:JvmName("userJpTokenValue") val userJpToken: String get() = getUserJpToken()
    @get:JvmName("userPhpTokenValue") val userPhpToken: String get() = getUserPhpToken()
    @get:JvmName("jpUserIdValue") val jpUserId: String get() = getJpUserId()
    @get:JvmName("childPhoneValue") val childPhone: String get() = getChildPhone()
    @get:JvmName("jpVipSurplusValue") val jpVipSurplus: Int get() = getJpVipSurplus()
    @get:JvmName("rhythmVipValue") val rhythmVip: String get() = getRhythmVip()
    @get:JvmName("appUseLanguageValue") val appUseLanguage: String get() = getAppUseLanguage()
    @get:JvmName("appContactValue") val appContact: String get() = getAppContact()
    @get:JvmName("isUseCosValue") val isUseCos: String get() = getIsUseCos()
    @get:JvmName("serviceProtocolValue") val serviceProtocol: String get() = getServiceProtocol()
    @get:JvmName("privacyProtocolValue") val privacyProtocol: String get() = getPrivacyProtocol()
    @get:JvmName("cpChildrenPrivacyProtocolValue") val cpChildrenPrivacyProtocol: String get() = getCpChildrenPrivacyProtocol()
    @get:JvmName("locationUpdateTimeValue") val locationUpdateTime: Int get() = getLocationUpdateTime()
    /**
     * The setter is renamed as well, because setLearnSelectSchoolId already exists as a function.
     */
    var learnSelectSchoolId: String
        @JvmName("learnSelectSchoolIdValue") get() = getLearnSelectSchoolId()
        @JvmName("learnSelectSchoolIdSet") set(value) = setLearnSelectSchoolId(value)
    var saveLiveLocationTime: Long
        @JvmName("saveLiveLocationTimeValue") get() = getSaveLiveLocationTime()
        @JvmName("saveLiveLocationTimeSet") set(value) = setSaveLiveLocationTime(value)
    /**
     * These three functions only forward to the existing setters, so each writes exactly the same
     * key.
     */
    fun setCustomerServiceExecutive(value: Boolean) = setIsCustomerServiceExecutive(value)
    fun saveUserLocationLongitude(str: String) = setUserLocationLongitude(str)
    fun saveUserLocationLatitude(str: String) = setUserLocationLatitude(str)

    fun clearUserData() {
        // Blanks the account keys, but SP_UserEmail, SP_TempUserId, the customer-service flag,
        // location, language and the agreement addresses are left as they are; it does not notify
        // the listener either.
        setUserCurSelectAccountId("")
        setUserImToken("")
        setChildPhone("")
        setUserIdMain("")
        setJoinUser(0)
        setUserIntlToken("")
        setUserJpToken("")
        setUserData("")
        setUid("")
        setUserName("")
        setUserRemarkName("")
        setUserPhone("")
        setWxOpenId("")
        setUserHeaderImage("")
        setUserGender("")
        setUserBirthday("")
        setUserNumber("")
        setUserMechanismId("")
        setUserMechanismName("")
        setUserStatus(0)
        setCoin(0)
        setJpVipSurplus(0)
        setJpUserId("")
        setUserPhpToken("")
        setJpExpiryTime("")
    }

    /**
     * 获取课程名称
     * */
    fun buildColoredTitle(category: String, courseType: String, subName: String, color: Int=0xFF9B9BA5.toInt()): SpannableStringBuilder {
        //课程（一对一、小组课、试听课）
        val courseTypeStr = getCourseTypeName(courseType)
        //课程名称
        val courseName = if(subName.isNotEmpty()){
            "$category $subName ($courseTypeStr)"
        }else{
            "$category ($courseTypeStr)"
        }
        // Colors from the first "(" to the end. For example, category "Piano", subName "Grade 2"
        // and courseType "1" give "Piano Grade 2 (single label)", with the parenthesized part in
        // the color given. A "(" inside the category or subName moves the start of the colored
        // range earlier.
        return CommonUtils.getColorBuilder(courseName, color,courseName.indexOf("("),courseName.length)
    }

    /**
     * 是否是学生
     * */
    fun isStudent(grade:String): Boolean {
       // The result comes entirely from CommonUtils.equalsIgnoreEmpty applied to the grade and the
       // literal "student".
       return CommonUtils.equalsIgnoreEmpty(grade,"student")
    }

    /**
     * 是否是当前用户
     * */
    fun isCurrentUser(currentId:String?): Boolean {
       // Reads the stored user id again on each call, so the result follows the latest login
       // without any caching here.
       return CommonUtils.equalsIgnoreEmpty(currentId,getUserId())
    }
}
