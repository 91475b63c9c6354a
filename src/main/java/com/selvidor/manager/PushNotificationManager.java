/*
 * Uploads the push SDK's registration id for the signed-in user and remembers the pair, so the
 * same pair is not sent twice. initPush reads the id and builds a "userId:registrationId" key.
 * Only when that key differs from the stored one does it send the request, on an IO thread, with
 * the answer handled on the main thread. The pair is stored only after a response without an error
 * code, so a failed upload is tried again on the next call.
 */
package com.selvidor.manager;

import android.content.Context;
import android.text.TextUtils;

import com.selvidor.base.BaseDataBean;
import com.selvidor.log.NativeLog;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.UserUtils;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Registers this device for push with the server: the push SDK's registration id is uploaded for
 * the signed-in user, once per user and id.
 */
public class PushNotificationManager {
    private static final String TAG = "PushNotificationManager";
    /** "userId:registrationId" last uploaded. */
    private static final String KEY_UPLOADED = "push_registration_uploaded";
    private static final PushNotificationManager INSTANCE = new PushNotificationManager();

    public static PushNotificationManager getInstance() {
        return INSTANCE;
    }

    public void initPush(Context context) {
        Context app = context.getApplicationContext();
        final String registrationId = JPushInterface.getRegistrationID(app);
        // With no id there is nothing to upload, and nothing is stored, so a later call tries
        // again.
        if (TextUtils.isEmpty(registrationId)) {
            NativeLog.log(app, TAG, "initPush: no push registration id");
            return;
        }
        // A new user or a new id gives a new key, e.g. user 7 with id abc gives "7:abc", so the
        // upload runs again.
        final String uploaded = UserUtils.getMyUserId() + ":" + registrationId;
        if (uploaded.equals(ShareFileUtils.getString(KEY_UPLOADED, ""))) {
            return;
        }
        // No vendor token: the push SDK's registration id identifies the device.
        RequestBusiness.getInstance().uploadDeviceToken("", registrationId)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                    @Override
                    public void onNext(BaseDataBean bean) {
                        super.onNext(bean);
                        // hasErrorCode comes from the base subscriber, whose onNext runs first.
                        if (!hasErrorCode) {
                            ShareFileUtils.setString(KEY_UPLOADED, uploaded);
                        }
                    }
                });
    }
}
