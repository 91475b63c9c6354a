/*
 * A singleton entry point for outgoing messages. sendMessage logs a "send_msg" event with the
 * message ids, then stops for messages addressed to the current user and passes all others to
 * sendGeneralMessage. The sendMsgAnalytics overloads read the source page from the intent of the
 * current Flutter-boost activity and log it with a new page id; with no current activity, nothing
 * is logged. msgTrace logs a "reply_hot" event only when a serialized general message carries
 * extra data.
 */
package com.selvidor.modules.main.messages.utils;

import android.app.Activity;
import android.content.Intent;

import com.selvidor.analytics.kafka.KafkaAnalytics;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.analytics.PageInfo;
import com.selvidor.log.NativeLog;
import com.selvidor.modules.main.messages.bean.GeneralMessageBean;
import com.selvidor.modules.main.messages.bean.MsgBean;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import me.rela.rf_s_bridge.new_router.NewFlutterBoost;

public class SendMsgUtils {
    private static final String TAG = "SendMsgUtils";

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static SendMsgUtils instance = new SendMsgUtils();

    public static SendMsgUtils getInstance() {
        return instance;
    }

    private SendMsgUtils() {
    }

    /**
     * synchronized makes concurrent sends through the single instance run one at a time.
     */
    public synchronized void sendMessage(MsgBean msg) {
        if (msg == null) return;

        //发送消息埋点
        Map<String, Object> params = new HashMap<>();
        params.put("msg_id", msg.packetId);
        params.put("to_user_id", msg.toUserId);
        params.put("from_user_id", msg.fromUserId);

        // The event is logged before the self-message check, so messages to oneself are still
        // counted.
        sendMsgAnalytics("message.im", "send_msg", params);

        //给自己发送的信息无需上传通用消息
        String mUserId = UserUtils.getMyUserId();
        // toUserId must be non-null here.
        if (msg.toUserId.equals(mUserId)) {
            return;
        }

        sendGeneralMessage(msg);

    }


    private static void msgTrace(String sendMsg,String isSystem) {
        // sendMsg must be JSON for GeneralMessageBean. The isSystem argument is recorded as
        // "user_id", not as a flag.
        GeneralMessageBean generalMessageBean = GsonUtils.getObject(sendMsg,GeneralMessageBean.class);
        if(generalMessageBean.getExtra() != null){
            Map<String, Object> traceMap = new HashMap<>();
            traceMap.put("order_id", generalMessageBean.getExtra().getOrderId());
            traceMap.put("user_id", isSystem);//固定为发送的人
            PageInfo pageInfo = new PageInfo();
            pageInfo.page = "message.im";
            NativeLog.log(TheLApp.context,"trace", " msgTrace " + sendMsg);
            KafkaAnalytics.getInstance().addLog(pageInfo, "reply_hot", traceMap);
        }

    }


    public static void sendMsgAnalytics(String pageId,String eventId){
        //发送消息埋点
        Activity activity = NewFlutterBoost.instance().currentActivity();
        if (activity == null) return;

        Intent intent = activity.getIntent();
        // The source page and its id come from extras set by whoever started the current activity;
        // either may be null.
        String fromPage = intent.getStringExtra("from_page");
        String fromPageId = intent.getStringExtra("from_page_id");
        // A new page id is fetched for every logged event.
        String nextPageId = Utils.getPageId();

        KafkaAnalytics.getInstance().addLog(pageId, nextPageId, fromPage, fromPageId, eventId);
    }

    public static void sendMsgAnalytics(String pageId, String eventId, Map<String, Object> params){
        Activity activity = NewFlutterBoost.instance().currentActivity();
        if (activity == null) return;

        Intent intent = activity.getIntent();
        String fromPage = intent.getStringExtra("from_page");
        String fromPageId = intent.getStringExtra("from_page_id");
        String nextPageId = Utils.getPageId();

        KafkaAnalytics.getInstance().addLog(pageId, nextPageId, fromPage, fromPageId, eventId, params);
    }

    /**
     * 发送自定义消息
     */
    private static void sendGeneralMessage(MsgBean msgBean) {

    }
}
