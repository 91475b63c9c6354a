/*
 * Turns navigation requests into either Android Intents for native screens or calls on the shared
 * NewUniversalRouter that open Flutter routes. The get...Intent methods parse an optional JSON
 * string, copy chosen fields into extras, and add the flutter_router_tag extra and usually
 * FLAG_ACTIVITY_NEW_TASK; the caller then starts the Intent. The goto..., native... and display...
 * methods put their arguments in a HashMap, serialize it with GsonUtils, and hand the JSON to the
 * router. The router either pushes a page with navigateTo, switches within the current container
 * with switchTo, or shows a route through displayFlutterViewByRoute. Every overload that omits
 * launchContainer and delegates to one that takes it passes true, and nothing is stored between
 * calls apart from the log tag.
 */
package com.selvidor.flutter.bridge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.selvidor.TagBean
import com.selvidor.app.TheLApp
import com.selvidor.flutter.NewRelaBoostFlutterActivity
import com.selvidor.modules.login.login_register.LoginRegisterActivity
import com.selvidor.modules.main.MainActivity
import com.selvidor.modules.main.home.moments.mention.MomentMentionedListActivity
import com.selvidor.modules.main.home.moments.web.WebViewActivity
import com.selvidor.modules.main.me.AwaitLiveActivity
import com.selvidor.modules.main.me.aboutMe.HostFollowActivity
import com.selvidor.modules.main.me.aboutMe.MatchActivity
import com.selvidor.modules.main.me.aboutMe.MySoftMoneyActivity
import com.selvidor.modules.main.me.aboutMe.SecretFollowActivity
import com.selvidor.modules.main.me.aboutMe.StickerPackDetailActivity
import com.selvidor.modules.main.me.bean.MatchBean
import com.selvidor.modules.main.me.help.HelpActivity
import com.selvidor.modules.main.me.match.DetailedMatchUserinfoActivity
import com.selvidor.modules.main.settings.PrivateMessageSettingActivity
import com.selvidor.modules.main.settings.SettingActivity
import com.selvidor.modules.main.settings.SettingsActivity
import com.selvidor.modules.others.UserInfoWinksActivity
import com.selvidor.modules.others.VipConfigActivity
import com.selvidor.modules.settings.PersonalizedSettingActivity
import com.selvidor.network.service.DefaultRequestService
import com.selvidor.utils.GsonUtils
import com.selvidor.utils.L
import com.selvidor.utils.UserUtils
import com.selvidor.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.rela.rf_s_bridge.new_router.NewUniversalRouter
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

/**
 * Serves only as a namespace: every member sits in the companion object, so callers write
 * FlutterRouterConfig.getX() with no instance.
 */
class FlutterRouterConfig {
    companion object {
        /**
         * Log tag taken from the simple class name and used by the L.d calls below.
         */
        private val tagName = FlutterRouterConfig::class.java.simpleName
        /**
         * Builds an explicit Intent on the caller's own context and adds no
         * FLAG_ACTIVITY_NEW_TASK. Whether it can be started therefore depends on that context,
         * unlike the TheLApp.context intents below; internal keeps it inside the module.
         */
        internal fun getIntent(context: Context, zlass: Class<Any>): Intent {
            val intent = Intent(context, zlass)
            // Key and value are the same literal, and the same pair goes on most Intents built
            // here, so a single check for this key covers them all.
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets startActivity accept the Intent even when the launching
         * context is not an Activity, which Android otherwise rejects.
         */
        fun getMainIntent(): Intent {
            val intent = Intent()
            intent.setClass(TheLApp.context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        @Throws(JSONException::class)
        fun getAdvertIntent(any: Any): Intent {
            val jsonString = any as String
            val jsonObj = JSONObject(jsonString)
            val url = jsonObj.getString("dumpURL")
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("url", url)
            intent.putExtras(bundle)
            intent.setClass(TheLApp.context, WebViewActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        /**
         * Unlike getAdvertIntent, this never throws on bad JSON: every key is optional and falls
         * back to the defaults declared just below.
         */
        fun getActivitiesIntent(jsonString: String): Intent {
            L.i("Activities", "jsonString: $jsonString")
            var dumpUrl = ""
            var isSupportShare = true
            var httpUrl = ""
            var title = ""
            var site = ""
            // Keys are read in order, so a failure part-way keeps the earlier values. If
            // isSupportShare is present but not a boolean, getBoolean throws after dumpUrl is set,
            // and httpURL, title and site stay empty. Malformed JSON only prints a stack trace.
            try {
                val jsonObj = JSONObject(jsonString)
                if (jsonObj.has("dumpURL")) {
                    dumpUrl = jsonObj.getString("dumpURL")
                }
                if (jsonObj.has("isSupportShare")) {
                    isSupportShare = jsonObj.getBoolean("isSupportShare")
                }
                if (jsonObj.has("httpURL")) {
                    httpUrl = jsonObj.getString("httpURL")
                }
                if (jsonObj.has("title")) {
                    title = jsonObj.getString("title")
                }
                if (jsonObj.has("site")) {
                    site = jsonObj.getString("site")
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Sharing is forced off for URLs containing either substring, whatever the JSON says.
            // For example dumpURL ".../game/appeal?x=1" with isSupportShare true still sends
            // is_support_share false.
            if (dumpUrl.contains("game/appeal") || dumpUrl.contains("c/4fptbg")) {
                isSupportShare = false
            }
            val intent = Intent(TheLApp.context, WebViewActivity::class.java)
            intent.putExtra("url", dumpUrl)
            intent.putExtra("is_support_share", isSupportShare)
            intent.putExtra("url2", httpUrl)
            intent.putExtra("title", title)
            intent.putExtra("site", site)
            // The security-check flag is set to false for every page opened through this method.
            intent.putExtra("needSecurityCheck", false)

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        fun getStickerPackDetailIntent(jsonString: String): Intent {
            // optLong yields -1 when id is absent or cannot be read as a number; a numeric string
            // such as "42" is converted. Malformed JSON throws from the constructor and is not
            // caught.
            val id = JSONObject(jsonString).optLong("id", -1)
            val intent = Intent(TheLApp.context, StickerPackDetailActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            // Negative ids, including the -1 fallback, are left out, so {} produces an Intent with
            // no id extra, while {"id":42} puts 42.
            if (id >= 0) {
                intent.putExtra("id", id)
            }
            return intent
        }

        /**
         * 获取VipService 的 Intent
         */
        fun getVipServiceIntent(jsonString: String): Intent {
            // A parse failure leaves fromPage as an empty string instead of failing the
            // navigation.
            L.i("Activities", "jsonString: $jsonString")
            var fromPage = ""
            try {
                val jsonObj = JSONObject(jsonString)
                if (jsonObj.has("fromPage")) {
                    fromPage = jsonObj.getString("fromPage")
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val intent = Intent(TheLApp.context, VipConfigActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            // The current page id is captured when the Intent is built and sent with fromPage
            // under the same match_ keys that getMatchIntent uses, here through a Bundle.
            val from_page_id = Utils.getPageId()
            val bundle = Bundle()
            bundle.putString("match_from_page_id", from_page_id)
            bundle.putString("match_from_page", fromPage)
            intent.putExtras(bundle)
            return intent
        }

        fun getRechargeIntent(): Intent {
            val intent = Intent(TheLApp.context, MySoftMoneyActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        fun getMatchIntent(jsonString: String): Intent {
            var fromPage = ""
            try {
                val jsonObj = JSONObject(jsonString)
                // optString returns "" for a missing key; the empty catch below turns malformed
                // JSON into "" without any log.
                fromPage = jsonObj.optString("fromPage", "")
            } catch (e: JSONException) {
            }

            val intent = Intent(TheLApp.context, MatchActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            intent.putExtra("match_from_page_id", Utils.getPageId())
            intent.putExtra("match_from_page", fromPage)
            return intent
        }

        /**
         * 获取开通会员页面的 Intent
         */
        fun getOpenMemberIntent(): Intent {
            // Opens the same VipConfigActivity as getVipServiceIntent but without the from-page
            // extras.
            val intent = Intent(TheLApp.context, VipConfigActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        fun getExpectListIntent(jsonString: String): Intent {
            L.d(tagName, "jsonString: $jsonString")
            val intent = Intent(TheLApp.context, AwaitLiveActivity::class.java) //直播日历
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // Parsing happens after the Intent is created, so a missing userId or malformed JSON
            // throws JSONException out of the method and the Intent is dropped. getString turns
            // numbers into text, so {"userId":123} sends "123".
            val jsonObject = JSONObject(jsonString)
            intent.putExtra("userId", jsonObject.getString("userId"))
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        fun getMomentAtUserIntent(any: Any): Intent {
            // toString lets either a JSON string or a JSONObject be passed, since both render as
            // JSON text; a missing momentsId throws JSONException.
            val jsonString = any.toString()
            val jsonObject = JSONObject(jsonString)
            val momentsId = jsonObject.getString("momentsId")
            val intent = Intent(TheLApp.context, MomentMentionedListActivity::class.java)
            intent.putExtra("moment_id", momentsId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        fun getUserWinkListIntent(jsonString: String): Intent {
            val intent = Intent(TheLApp.context, UserInfoWinksActivity::class.java)
            val jsonObject = JSONObject(jsonString)
            // userId is required, and getString throws if it is absent. from_page is fixed to
            // "userinfo" and from_page_id is read at build time.
            intent.putExtra("userId", jsonObject.getString("userId"))
            intent.putExtra("from_page", "userinfo")
            intent.putExtra("from_page_id", Utils.getPageId())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        fun getMyWinkListIntent(jsonString: String): Intent {
            val intent = Intent(TheLApp.context, UserInfoWinksActivity::class.java)
            val jsonObject = JSONObject(jsonString)
            // Puts the same extras as getUserWinkListIntent: the userId from the JSON, from_page
            // "userinfo" and the current page id.
            intent.putExtra("userId", jsonObject.getString("userId"))
            intent.putExtra("from_page", "userinfo")
            intent.putExtra("from_page_id", Utils.getPageId())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        fun getFlutterCommonIntent(): Intent {
            // Opens the Flutter host activity with only the current page id; no route is chosen
            // here.
            val intent = Intent(TheLApp.context, NewRelaBoostFlutterActivity::class.java)
            intent.putExtra("from_page_id", Utils.getPageId())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        fun getPersonalizedSettingIntent(): Intent {
            val intent = Intent()
            intent.setClass(TheLApp.context, PersonalizedSettingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        fun getNotificationSettingsIntent(): Intent {
            val intent = Intent()
            intent.setClass(TheLApp.context, SettingsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("pageType", 3)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        fun getDetailedMatchIntent(jsonString: String): Intent {
            val intent = Intent()
            // The whole JSON string is logged before mapping.
            L.d(tagName, "getDetailedMatchIntent $jsonString")
            intent.setClass(TheLApp.context, DetailedMatchUserinfoActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            // Gson maps the JSON onto MatchBean. The cast to Serializable throws if GsonUtils
            // returns null or an object that is not Serializable, and from is always
            // "WhoLikesMeActivity".
            intent.putExtra("MatchBean", GsonUtils.getObject(jsonString, MatchBean::class.java) as Serializable)
            intent.putExtra("from", "WhoLikesMeActivity")
            return intent
        }

        fun getHostFollowIntent(): Intent {
            val intent = Intent()
            intent.setClass(TheLApp.context, HostFollowActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        fun getSecretFollowIntent(): Intent {
            val intent = Intent()
            intent.setClass(TheLApp.context, SecretFollowActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        fun getHelpActivityIntent(): Intent {
            val intent = Intent(TheLApp.context, HelpActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        fun getSettingInfoActivityIntent(): Intent {
            val intent = Intent(TheLApp.context, SettingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        fun getPrivateMessageSettingIntent(): Intent {
            val intent = Intent(TheLApp.context, PrivateMessageSettingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flutter_router_tag", "flutter_router_tag")
            return intent
        }

        fun getLoginOrRegisterActivityIntent(): Intent {
            val intent = Intent(TheLApp.context, LoginRegisterActivity::class.java)
            intent.putExtra("type", 4)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /**
         * Short form that opens the theme in a new container.
         */
        fun gotoThemeDetails(themeId: String) {
            gotoThemeDetails(themeId, true)
        }

        /**
         * themeId goes as a JSON string, and this route is never animated.
         */
        fun gotoThemeDetails(themeId: String, launchContainer: Boolean) {
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap.put("themeId", themeId)
            openFlutterRoute("/topic/detials", GsonUtils.createJsonString(hashMap),false, launchContainer)
        }

        /**
         * Central switch for container-aware routes. When launchContainer is true, navigateTo
         * pushes the route and honours animated. When it is false, switchTo is used, which takes
         * no animation flag, so animated has no effect. Null arguments are passed through
         * unchanged.
         */
        private fun openFlutterRoute(
            route: String,
            arguments: String?,
            animated: Boolean,
            launchContainer: Boolean
        ) {
            if (launchContainer) {
                NewUniversalRouter.sharedInstance.navigateTo(route, arguments, animated)
            } else {
                NewUniversalRouter.sharedInstance.switchTo(route, arguments)
            }
        }

        fun gotoReleaseRecommend(jsonModel: String) {
            // jsonModel is forwarded as is, with no parsing or checks here.
            NewUniversalRouter.sharedInstance.navigateTo("/moment/releaseRecommended", jsonModel, false)
        }

        fun gotoTopicReply(momentsId: String) {
            gotoTopicReply(momentsId, true)
        }

        /**
         * Sends {"momentsId":...} to the topic reply route without animation; gotoTopicReplyDetail
         * reaches the same route with an extra type key.
         */
        fun gotoTopicReply(momentsId: String, launchContainer: Boolean) {
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap.put("momentsId", momentsId)
            openFlutterRoute(
                "/topic/describe/detials",
                GsonUtils.createJsonString(hashMap),
                false, launchContainer
            )
        }

        fun gotoReleaseMoment() {
            // Passes null arguments, not an empty JSON object.
            NewUniversalRouter.sharedInstance.navigateTo("/moment/releaseMoment", null, false)
        }

        fun gotoChatPage(userId: String, nickName: String?, avatar: String?) {
            gotoChatPage(userId, nickName, avatar, true)
        }

        /**
         * Null nickname or avatar becomes "", so all three keys are always present. For example
         * gotoChatPage("7", null, null, true) sends {"userId":"7","nickname":"","avatar":""}.
         * Unlike most routes here, this one animates.
         */
        fun gotoChatPage(userId: String, nickName: String?, avatar: String?, launchContainer: Boolean) {
            val hashMap: MutableMap<String, Any> = HashMap()
            hashMap["userId"] = userId
            hashMap["nickname"] = nickName ?: ""
            hashMap["avatar"] = avatar ?: ""
            val json = GsonUtils.createJsonString(hashMap)
            openFlutterRoute("/message/chatPage", json, true, launchContainer)
        }

        fun gotoChatPageForLive(userId: String, nickName: String, avatar: String) {
            // Fetches the user's mood on the io scheduler before opening the live chat page, and
            // opens the page on both success and failure. doOnError sits before observeOn, so the
            // fallback navigation without mood runs on whatever thread emitted the error. The same
            // error then reaches the subscribe error lambda, which only prints it.
            DefaultRequestService.createUserRequestService()
                    .getUserMoodInfo(userId)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .doOnError {
                        val hashMap: MutableMap<String, Any> = HashMap()
                        hashMap["userId"] = userId
                        hashMap["nickname"] = nickName
                        hashMap["avatar"] = avatar

                        val json = GsonUtils.createJsonString(hashMap)
                        NewUniversalRouter.sharedInstance.navigateTo("/message/chatPageForLive", json, true)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ bean ->
                        val hashMap: MutableMap<String, Any> = HashMap()
                        hashMap["userId"] = userId
                        hashMap["nickname"] = nickName
                        hashMap["avatar"] = avatar
                        // Only the first mood entry is used, and remainTime and updatedTime are
                        // narrowed with toInt. Integer.parseInt(userId) throws
                        // NumberFormatException for a non-numeric id. Because that happens inside
                        // onNext, RxJava sends it to the error lambda, which prints it and skips
                        // the navigation; the upstream doOnError does not see it.
                        if (bean != null && bean.data.list.isNotEmpty()) {
                            val moodInfo = bean.data.list[0]
                            val info = FlutterUserMoodInfo(
                                    moodInfo.id,
                                    moodInfo.textColor,
                                    moodInfo.imgColor,
                                    moodInfo.text,
                                    moodInfo.remainTime.toInt(),
                                    moodInfo.desc,
                                    moodInfo.imgUrl,
                                    Integer.parseInt(userId),
                                    moodInfo.updatedTime.toInt())
                            hashMap["mood"] = info
                        }
                        val json = GsonUtils.createJsonString(hashMap)
                        NewUniversalRouter.sharedInstance.navigateTo("/message/chatPageForLive", json, true)
                    }, { e -> e.printStackTrace() })
        }

        fun gotoTopicDetails(topicId: String) {
            // tagId is sent as the string given, while gotoTagDetails sends an Int. "12" here
            // gives {"tagId":"12"}, whereas 12 there gives {"tagId":12}.
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap.put("tagId", topicId)
            NewUniversalRouter.sharedInstance.navigateTo("/tag/tagDetail", GsonUtils.createJsonString(hashMap), false)
        }

        fun gotoTopicReplyDetail(momentId: String) {
            // Uses the same route as gotoTopicReply but adds type "themereply", animates, and
            // always uses navigateTo regardless of any container choice.
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap.put("type", "themereply")
            hashMap.put("momentsId", momentId)
            NewUniversalRouter.sharedInstance.navigateTo(
                "/topic/describe/detials",
                GsonUtils.createJsonString(hashMap),
                true
            )
        }

        fun gotoTagDetails(topicId: Int, topicName: String) {
            gotoTagDetails(topicId, topicName, true)
        }

        /**
         * tagId serializes as a JSON number and tagName as a string, and the page is not animated.
         */
        fun gotoTagDetails(topicId: Int, topicName: String, launchContainer: Boolean) {
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap["tagId"] = topicId
            hashMap["tagName"] = topicName
            openFlutterRoute("/tag/tagDetail", GsonUtils.createJsonString(hashMap), false, launchContainer)
        }


        fun gotoTagList(tagList: ArrayList<TagBean>) {
            // Each TagBean is serialized by Gson inside the tagList array.
            val hashMap: HashMap<String, ArrayList<TagBean>> = HashMap()
            hashMap["tagList"] = tagList
            NewUniversalRouter.sharedInstance.navigateTo("/tag/tagList", GsonUtils.createJsonString(hashMap), false)
        }

        fun gotoCommunityTags() {
            // An empty map serializes to "{}", so the route gets an empty object rather than null,
            // unlike gotoTimeMachine.
            val hashMap: HashMap<String, Any> = HashMap()
            NewUniversalRouter.sharedInstance.navigateTo("/index/communityTags", GsonUtils.createJsonString(hashMap), false)
        }

        fun gotoMomentDetails(momentId: String) {
            gotoMomentDetails(momentId, true)
        }

        /**
         * Sends {"momentsId":...}; launchContainer picks navigateTo or switchTo in
         * openFlutterRoute.
         */
        fun gotoMomentDetails(momentId: String, launchContainer: Boolean) {
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap.put("momentsId", momentId)
            openFlutterRoute(
                "/index/momentDetail",
                GsonUtils.createJsonString(hashMap),
                false,
                launchContainer
            )
        }

        fun gotoCommentReply(commentId: String) {
            gotoCommentReply(commentId, true)
        }

        /**
         * Sends {"commentId":...} under the same container rule as the other openFlutterRoute
         * callers.
         */
        fun gotoCommentReply(commentId: String, launchContainer: Boolean) {
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap.put("commentId", commentId)
            openFlutterRoute(
                "/index/commentReply",
                GsonUtils.createJsonString(hashMap),
                false,
                launchContainer
            )
        }

        fun gotoNearbyPeople(addressTitle: String, secondLng: String, secondLat: String) {
            gotoNearbyPeople(addressTitle, secondLng, secondLat, true)
        }

        fun gotoNearbyPeople(
            addressTitle: String, secondLng: String, secondLat: String, launchContainer: Boolean
        ) {
            // Coordinates stay strings exactly as passed; nothing is parsed or range-checked here.
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap["addressTitle"] = addressTitle
            hashMap["secondLng"] = secondLng
            hashMap["secondLat"] = secondLat
            openFlutterRoute(
                "/discover/nearbyPeople",
                GsonUtils.createJsonString(hashMap),
                false,
                launchContainer
            )
        }

        fun gotoTimeMachine() {
            NewUniversalRouter.sharedInstance.navigateTo("/index/timeMachine", null, false)
        }

        fun gotoUserInfo(userId: String) {
            gotoUserInfo(userId, true)
        }

        /**
         * Only this userInfo overload and the one-argument form can switch inside the current
         * container; the from and ext overloads below always use navigateTo.
         */
        fun gotoUserInfo(userId: String, launchContainer: Boolean) {
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap.put("userId", userId)
            openFlutterRoute("/me/userInfo", GsonUtils.createJsonString(hashMap), false, launchContainer)
        }

        /**
         * from and ext are added as string keys next to userId.
         */
        fun gotoUserInfo(userId: String, from: String, ext: String) {
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap.put("userId", userId)
            hashMap.put("from", from)
            hashMap.put("ext", ext)
            NewUniversalRouter.sharedInstance.navigateTo("/me/userInfo", GsonUtils.createJsonString(hashMap), false)
        }

        fun gotoPrivateAccountSettingInfo() {
            val hashMap: HashMap<String, Any> = HashMap()
            // Sends an empty JSON object "{}" to the private mode settings route.
            NewUniversalRouter.sharedInstance.navigateTo("/me/private_mode_setting", GsonUtils.createJsonString(hashMap), false)
        }

        fun gotoUserInfo(userId: String, from: String) {
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap.put("userId", userId)
            hashMap.put("from", from)
            NewUniversalRouter.sharedInstance.navigateTo("/me/userInfo", GsonUtils.createJsonString(hashMap), false)
        }

        fun gotoFlutterPage(path: String, map: HashMap<String, Any>) {
            gotoFlutterPage(path, map, true)
        }

        /**
         * Generic entry point: any map is serialized by Gson as is, and the page opens without
         * animation.
         */
        fun gotoFlutterPage(path: String, map: HashMap<String, Any>, launchContainer: Boolean) {
            openFlutterRoute(path, GsonUtils.createJsonString(map), false, launchContainer)
        }

        fun gotoLoginStart() {
            NewUniversalRouter.sharedInstance.navigateTo("/login/start", null, false)
        }

        /**
         * Delegates to gotoWhoLikesMe, so it opens in a new container.
         */
        fun gotoWhoLikeMe() {
            gotoWhoLikesMe()
        }

        fun gotoWhoVieweMe() {
            gotoWhoVieweMe(true)
        }

        /**
         * Passes null arguments, since this route takes no payload here.
         */
        fun gotoWhoVieweMe(launchContainer: Boolean) {
            openFlutterRoute("/me/who_viewed_me", null, false, launchContainer)
        }

        fun gotoMomentMsg() {
            gotoMomentMsg(true)
        }

        /**
         * Passes null arguments as well; launchContainer still chooses between navigateTo and
         * switchTo.
         */
        fun gotoMomentMsg(launchContainer: Boolean) {
            openFlutterRoute("/me/momentsMsg", null, false, launchContainer)
        }

        fun gotoEditUserinfoPage() {
            gotoEditUserinfoPage(null)
        }

        fun gotoEditUserinfoPage(map: HashMap<String, String>?) {
            // A null map gives null arguments rather than "{}", so the route can tell whether any
            // fields were passed.
            val jsonString = if (map != null)GsonUtils.createJsonString(map) else null
            NewUniversalRouter.sharedInstance.navigateTo("/me/edit_userinfo", jsonString  , false)
        }

        fun gotoVideoReviewResult() {
            NewUniversalRouter.sharedInstance.navigateTo("/me/who_viewed_me", null, false)
        }

        fun nativeShowRecommendDialog(jsonString: String) {
            // Hands the caller's JSON unchanged to displayFlutterViewByRoute instead of
            // navigating.
            NewUniversalRouter.sharedInstance.displayFlutterViewByRoute("/tools/transParentPage", jsonString)
        }

        fun nativeShowNobleMainPage(jsonString: String) {
            val map = HashMap<String, Any>()
            // Shows the noble page through displayFlutterViewByRoute with showType "2";
            // gotoNoblePage opens the same route with navigateTo and showType "1".
            map["showType"] = "2"
            NewUniversalRouter.sharedInstance.displayFlutterViewByRoute(
                "/pj/nobleMainPage",
                GsonUtils.createJsonString(map)
            )
        }

        fun nativeShowGraffitiGiftDialog(jsonString: String) {
            L.d(tagName, "nativeShowGraffitiGiftDialog $jsonString")
            // The JSON is logged and forwarded unchanged.
            NewUniversalRouter.sharedInstance.displayFlutterViewByRoute("/live/doodleGift", jsonString)
        }

        fun nativeShowMaleCertification(isEditProfilePage: String) {
            val map = HashMap<String, Any>()
            // isEditProfilePage is sent as the string given, not as a boolean.
            map["isEditProfilePage"] = isEditProfilePage
            NewUniversalRouter.sharedInstance.displayFlutterViewByRoute(
                "/me/dialogWrapperPage",
                GsonUtils.createJsonString(map)
            )
        }

        fun nativeShowBindDialog(map: Map<String, String>) {
            // Every value in the map is a string, so the JSON object holds only string fields.
            NewUniversalRouter.sharedInstance.displayFlutterViewByRoute("/bind/dialog", GsonUtils.createJsonString(map))
        }

        fun gotoVipConfig(scrollTopType: String) {
            gotoVipConfig(scrollTopType, "", true)
        }

        fun gotoVipConfig(scrollTopType: String, launchContainer: Boolean) {
            gotoVipConfig(scrollTopType, "", launchContainer)
        }

        fun gotoVipConfig(scrollTopType: String, landingMode: String) {
            gotoVipConfig(scrollTopType, landingMode, true)
        }

        /**
         * Empty strings are left out of the payload. For example gotoVipConfig("", "x", true)
         * sends {"landingMode":"x"}, and two empty arguments send "{}".
         */
        fun gotoVipConfig(scrollTopType: String, landingMode: String, launchContainer: Boolean) {
            val hashMap: HashMap<String, Any> = HashMap()
            if (!TextUtils.isEmpty(scrollTopType)) {
                hashMap.put("scrollTopType", scrollTopType)
            }
            if (!TextUtils.isEmpty(landingMode)) {
                hashMap.put("landingMode", landingMode)
            }
            openFlutterRoute("/me/vipConfig", GsonUtils.createJsonString(hashMap), false, launchContainer)
        }

        fun gotoRebindCellPage() {
            val map = HashMap<String, Any>()
            // code is fixed to "wechat", and the user id, avatar and nickname are read from
            // UserUtils at call time.
            map["code"] = "wechat"
            map["userId"] = UserUtils.getMyUserId()
            map["avatar"] = UserUtils.getUserAvatar()
            map["nickname"] = UserUtils.getNickName()
            NewUniversalRouter.sharedInstance.navigateTo("/login/phoneNumber", GsonUtils.createJsonString(map), false)
        }

        fun displayFlutterUnlockHomePageDialog(targetUserId: String) {
            L.d(tagName, "displayFlutterUnlockHomePageDialog")
            val params: HashMap<String, Any> = HashMap()
            // This method and displayFlutterPurchaseHomePageDialog open the same dialog route;
            // only style differs, "unlock" here and "purchase" there, and both set isFromNative
            // true.
            params["style"] = "unlock"
            params["isFromNative"] = true
            params["targetUserId"] = targetUserId
            val unlockJsonString = GsonUtils.createJsonString(params)
            NewUniversalRouter.sharedInstance.displayFlutterViewByRoute("/dialog/me/unlockUser_homePage", unlockJsonString)
        }

        fun displayFlutterPurchaseHomePageDialog(targetUserId: String) {
            L.d(tagName, "displayFlutterPurchaseHomePageDialog")
            val params: HashMap<String, Any> = HashMap()
            // The same payload as the unlock dialog, with style set to "purchase".
            params["style"] = "purchase"
            params["isFromNative"] = true
            params["targetUserId"] = targetUserId
            val purchaseJsonString = GsonUtils.createJsonString(params)
            NewUniversalRouter.sharedInstance.displayFlutterViewByRoute(
                "/dialog/me/unlockUser_homePage",
                purchaseJsonString
            )
        }

        fun gotoWhoLikesMe() {
            gotoWhoLikesMe(true)
        }

        fun gotoWhoLikesMe( launchContainer: Boolean) {
            // Sends "{}" rather than null, as gotoCommunityTags does.
            val hashMap: HashMap<String, Any> = HashMap()
            openFlutterRoute("/me/whomLikesMe", GsonUtils.createJsonString(hashMap), false, launchContainer)
        }

        fun displayFlutterStartLive(isVideo: Boolean) {
            L.d(tagName, "displayFlutterStartLive")
            val params: HashMap<String, Any> = HashMap()
            params["isFromNative"] = true
            // isVideo serializes as a JSON boolean, for example
            // {"isFromNative":true,"isVideo":false}.
            params["isVideo"] = isVideo
            val startLiveJsonString = GsonUtils.createJsonString(params)
            NewUniversalRouter.sharedInstance.displayFlutterViewByRoute(
                "/common/dialog/requestStartLive",
                startLiveJsonString
            )
        }

        fun goToFlutterLiveChat() {
            L.d(tagName, "displayFlutterLiveChat")
            val params: HashMap<String, Any> = HashMap()
            val startJsonString = GsonUtils.createJsonString(params)
            // Opens the conversation list with an empty object and animation.
            NewUniversalRouter.sharedInstance.navigateTo("/message/conversationListPage", startJsonString, true)
        }



     /**
      * The default null momentsText lets Kotlin callers pass only a tag, and the page opens in a
      * new container.
      */
     fun gotoReleaseMoment(tagId: String?, tagName: String?, momentsText: String? = null) {
      gotoReleaseMoment(tagId, tagName, momentsText, true)
     }

     fun gotoReleaseMoment(tagId: String?, tagName: String?, momentsText: String?, launchContainer: Boolean) {
      val hashMap: HashMap<String, Any> = HashMap()
      // TextUtils.isEmpty is true for null, so each !! is reached only with a non-null, non-empty
      // value. For example (null, "Art", null) sends {"tagName":"Art"}.
      if (!TextUtils.isEmpty(tagId)) {
       hashMap.put("tagId", tagId!!)
      }
      if (!TextUtils.isEmpty(tagName)) {
       hashMap.put("tagName", tagName!!)
      }

      if (!TextUtils.isEmpty(momentsText)) {
       hashMap.put("momentsText", momentsText!!)
      }
      openFlutterRoute("/moment/releaseMoment", GsonUtils.createJsonString(hashMap), false, launchContainer)
     }



        fun gotoMaleReviewResultPage() {
            val map = HashMap<String, Any>()
            // isShowResult is the string "1", not a number.
            map["isShowResult"] = "1"
            NewUniversalRouter.sharedInstance.navigateTo("/me/male_distinguish_page", GsonUtils.createJsonString(map), false)
        }

        fun gotoVideoPreview(mediaUrl: String?, thumbUrl: String?, imageWidth: Int?, imageHeight: Int?) {
            val map = HashMap<String, Any>()
            // Each URL key is added only when it is non-empty; missing sizes become 0. For example
            // (url, null, null, 720) sends {"mediaUrl":url,"imageWidth":0,"imageHeight":720}.
            if (!TextUtils.isEmpty(mediaUrl)) {
                map["mediaUrl"] = mediaUrl ?: ""
            }
            if (!TextUtils.isEmpty(thumbUrl)) {
                map["thumbUrl"] = thumbUrl ?: mediaUrl ?: ""
            }
            map["imageWidth"] = imageWidth ?: 0
            map["imageHeight"] = imageHeight ?: 0
            NewUniversalRouter.sharedInstance.navigateTo("/common/videoPreview", GsonUtils.createJsonString(map), false)
        }

        fun gotoMyTagPage() {
            NewUniversalRouter.sharedInstance.navigateTo("/index/communityTagsFollowedList", null, false)
        }

        fun gotoHotFastPage() {
            NewUniversalRouter.sharedInstance.navigateTo("/common/dialog/fastHotDialog", null, false)
        }

        fun gotoReportPage(id: String, type: ReportType) {
            // An empty fromBusiness leaves that key out of the report payload.
            gotoReportPage(id, type, "")
        }

        fun gotoReportPage(id: String, type: ReportType, fromBusiness: String) {
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap.put("targetId", id)
            // The report type goes as type.type, next to targetId.
            hashMap.put("type", type.type)
            if (!TextUtils.isEmpty(fromBusiness)) {
                hashMap["fromBusiness"] = fromBusiness
            }
            NewUniversalRouter.sharedInstance.navigateTo("/common/tippingOff", GsonUtils.createJsonString(hashMap), false)
        }

        fun gotoLiveReportPage(
            liveId: String, roomId: String, roomImagePath: String?, id: String, isReportHost: Boolean,
            imageWidth: Int, imageHeight: Int) {
            // isReportHost picks "host" or "audience". This builds the same report route as
            // gotoReportPage but always with type "user".
            val fromBusiness = if (isReportHost) "host" else "audience"
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap["roomId"] = roomId
            hashMap["liveId"] = liveId
            // isNullOrEmpty smart-casts roomImagePath to non-null. The three image keys go
            // together or not at all, so width and height are dropped when there is no image.
            if (!roomImagePath.isNullOrEmpty()) {
                hashMap["imagePath"] = roomImagePath
                hashMap["imageWidth"] = imageWidth
                hashMap["imageHeight"] = imageHeight
            }
            hashMap.put("targetId", id)
            hashMap.put("type", "user")
            hashMap["fromBusiness"] = fromBusiness

            // The full payload map is logged before navigation.
            L.d(tagName, "gotoLiveReportPage $hashMap")
            NewUniversalRouter.sharedInstance.navigateTo("/common/tippingOff", GsonUtils.createJsonString(hashMap), false)
        }

        fun gotoFemaleContactsPage() {
            NewUniversalRouter.sharedInstance.navigateTo("/me/femaleContacts", null, false)
        }

        fun gotoVipADConfigPage(json: String) {
            val map = HashMap<String, Any>()
            // json is passed to the route unchanged.
            NewUniversalRouter.sharedInstance.navigateTo("/me/iosBuyVipConfigPage", json, false)
        }

        fun gotoSettingsSwitchPage() {
            NewUniversalRouter.sharedInstance.navigateTo("/me/settingsSwitchPage", null, false)
        }

        fun gotoAutoSubscriptPage() {
            NewUniversalRouter.sharedInstance.navigateTo("/me/autoSubscriptPage", null, false)
        }

        fun gotoMyJiYouPage() {
        }

        fun gotoNoblePage() {
            val map = HashMap<String, Any>()
            // showType "1" selects the full-page form; nativeShowNobleMainPage uses "2" for the
            // overlay.
            map["showType"] = "1"
            NewUniversalRouter.sharedInstance.navigateTo("/pj/nobleMainPage", GsonUtils.createJsonString(map), false)
        }

        fun gotoMyLevelPage() {
            val map = HashMap<String, Any>()
            // Sends "{}" to the level page.
            NewUniversalRouter.sharedInstance.navigateTo("/pj/myLevelPage", GsonUtils.createJsonString(map), false)
        }

    }
}
