/*
 * Routes a "thel" scheme deep link to a handler chosen by the URI host, then closes itself without
 * showing any UI. onCreate reads the intent's scheme and data string, parses the data into a Uri
 * and dispatches on the host. Chat links open a Flutter chat page, while match, roam and nearby
 * links relaunch MainActivity with the link's parts as extras. Because onResume always calls
 * finish, the activity lives only long enough for onCreate to start its target.
 */
package com.selvidor.modules.schema;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.log.NativeLog;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.messages.bean.MsgBean;
import com.selvidor.modules.main.messages.utils.MsgUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.UserUtils;

public class SchemaActivity extends AppCompatActivity {
    private String TAG = "SchemaActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, " onCreate " + getIntent());
        // Only the "thel" scheme is handled. Any other scheme, or an unknown host, falls through,
        // and the activity just finishes in onResume.
        if (null != getIntent()) {
            String scheme = getIntent().getScheme();
            String dataStr = getIntent().getDataString();
            if ("thel".equals(scheme)) {
                Uri uri = Uri.parse(dataStr);
                NativeLog.log(this, TAG, " onCreate uri:" + uri);
                if ("com.message".equals(uri.getHost())) {
                    handleMessage(uri);
                } else if ("com.getMessageContent".equals(uri.getHost())) {
                    insertMessage(uri);
                } else if ("com.match".equals(uri.getHost())) {
                    handleMatch(uri);
                } else if ("com.roamWorld".equals(uri.getHost())) {
                    handleRoamWorld(uri);
                } else if ("com.nearbyPeople".equals(uri.getHost())) {
                    handleNearbyPeople(uri);
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishing on every resume makes this a pass-through. The started chat page or
        // MainActivity stays on screen, and this activity does not stay in the back stack.
        finish();
    }

    private void handleMessage(Uri uri) {
        // A missing query parameter comes back as null and is passed on to the chat page call as
        // null.
        String muid = uri.getQueryParameter("userId");
        String muname = uri.getQueryParameter("userName");
        String mavatar = uri.getQueryParameter("userAvatar");
        FlutterRouterConfig.Companion.gotoChatPage(muid, muname, mavatar);
    }

    /**
     * Fills a MsgBean from the link's userId, userName, avatar, msgType and msgText. The
     * from-fields come from UserUtils and the "message_user" share-file entry. toMessageUser is
     * built by prefixing the user id, so userId 42 gives "acountuser42".
     */
    private void insertMessage(Uri uri) {
        String muid = uri.getQueryParameter("userId");
        String muname = uri.getQueryParameter("userName");
        String mavatar = uri.getQueryParameter("avatar");
        String mtype = uri.getQueryParameter("msgType");
        String mtext = uri.getQueryParameter("msgText");
        MsgBean msg = new MsgBean();

        msg.msgType = mtype;
        msg.msgText = mtext;
        msg.msgTime = System.currentTimeMillis();
        msg.msgDirection = "0";
        msg.fromUserId = UserUtils.getMyUserId();
        msg.fromNickname = UserUtils.getUserName();
        msg.fromAvatar = UserUtils.getUserAvatar();
        msg.fromMessageUser = ShareFileUtils.getString("message_user", "");
        msg.toUserId = muid;
        msg.toUserNickname = muname;
        msg.toAvatar = mavatar;
        msg.toMessageUser = "acountuser" + muid;
        msg.hadRead = 1;
        msg.packetId = MsgUtils.getMsgId();
    }

    private void handleMatch(Uri uri) {
        Intent intent = new Intent(this, MainActivity.class);

        intent.putExtra("type", "scheme");
        intent.putExtra("authority", uri.getAuthority());
        intent.putExtra("query", uri.getQuery());

        startActivity(intent);
    }

    private void handleRoamWorld(Uri uri) {
        Intent intent = new Intent(this, MainActivity.class);

        intent.putExtra("type", "scheme");
        intent.putExtra("authority", uri.getAuthority());
        intent.putExtra("query", uri.getQuery());

        startActivity(intent);
    }

    private void handleNearbyPeople(Uri data) {
        Intent nearbyPoepleIntent = new Intent(this, MainActivity.class);

        // Unlike the match and roam handlers, this one also sets the whole Uri as the intent data,
        // alongside the same three extras.
        nearbyPoepleIntent.setData(data);
        nearbyPoepleIntent.putExtra("type", "scheme");
        nearbyPoepleIntent.putExtra("authority", data.getAuthority());
        nearbyPoepleIntent.putExtra("query", data.getQuery());

        startActivity(nearbyPoepleIntent);
    }

}
