/*
 * Tests for acting on another user: the profile presenter, winks, and the long-press menu on a
 * photo. Each test seeds accounts on the stub server with Drive.other and checks the results
 * there. Most checks poll with Drive.until, because the requests finish asynchronously; winksOf
 * reads the winks the server stored for an account. The photo tests build a VideoAndPhotoItemView
 * inside a plain Activity. They press it long by sending only ACTION_DOWN and advancing the main
 * looper, then tap an entry in the dialog that appears.
 */
package com.selvidor.jobs;

import static com.selvidor.jobs.Drive.other;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.selvidor.R;
import com.selvidor.bean.user.UserInfoBean;
import com.selvidor.bean.user.UserInfoPicBean;
import com.selvidor.imp.wink.WinkUtils;
import com.selvidor.modules.main.userinfo.UserInfoContract;
import com.selvidor.modules.main.userinfo.UserInfoPresenter;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.RelationEndpoints;
import com.selvidor.ui.widget.zoom.VideoAndPhotoItemView;
import com.selvidor.ui.widget.zoom.ZoomableDraweeView;
import com.selvidor.utils.AnimUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Another user's profile presenter, winks, and reporting a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RelationUserJobsTest {

    @After
    public void freshEngine() throws Exception {
        Drive.freshEngine();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> winksOf(Account a) {
        return (List<Map<String, Object>>) a.data.getOrDefault(RelationEndpoints.WINKS, java.util.Collections.emptyList());
    }

    /** The presenter shows the user's profile from the server, then blocks her there. */
    @Test
    public void profilePresenterShowsUserAndBlocksHer() throws Exception {
        Account ann = other("Ann");
        RelationEndpoints.follow(ann, Drive.user, true);
        Drive.startMain();
        // A concurrent map, since the presenter's view calls may come from another thread while
        // the test polls.
        Map<String, Object[]> shown = new ConcurrentHashMap<>();
        // the view interface is package-private: the presenter gets a recording one of that type
        Class<?> viewType = Class.forName(UserInfoContract.class.getName() + "$View");
        // The proxy records the arguments of each view method under its name; a later call to the
        // same method overwrites the earlier entry.
        Object view = Proxy.newProxyInstance(viewType.getClassLoader(), new Class<?>[]{viewType}, (p, m, args) -> {
            shown.put(m.getName(), args == null ? new Object[0] : args);
            // Methods that return boolean get false, because a null could not be unboxed; every
            // other method gets null.
            return m.getReturnType() == boolean.class ? false : null;
        });
        UserInfoPresenter presenter = (UserInfoPresenter) UserInfoPresenter.class.getConstructor(viewType).newInstance(view);
        presenter.getUserInfoData(String.valueOf(ann.id));
        assertTrue(Drive.until(() -> shown.containsKey("showUserInfoMainTopViewData"), 15000));
        // The first argument of showUserInfoMainTopViewData is the UserInfoBean with the profile
        // the server returned.
        assertEquals("Ann", ((UserInfoBean) shown.get("showUserInfoMainTopViewData")[0]).nickName);

        presenter.blackHer(String.valueOf(ann.id));
        assertTrue(Drive.until(() -> shown.containsKey("pullUserIntoBlock"), 15000));
        // Blocking adds her to the user's block list on the server and also removes the follow of
        // the user that was set up earlier.
        assertTrue(RelationEndpoints.ids(Drive.user, RelationEndpoints.BLOCKS).contains(ann.id));
        assertTrue(!RelationEndpoints.follows(ann, Drive.user));
    }

    /** A wink (WinkUtils) and a card's flower (sendUserCardWink) reach the user; the animated wink (AnimUtils) too. */
    @Test
    public void winksReachTheUser() throws Exception {
        Account bea = other("Bea");
        Account cid = other("Cid");
        Activity host = Drive.startMain();
        // A plain wink is stored on the server with type "0" and also marks the user as winked
        // today locally.
        WinkUtils.sendWink(String.valueOf(bea.id), WinkUtils.WINK_TYPE_WINK, null, null);
        assertTrue(Drive.until(() -> WinkUtils.isTodayWinkedUser(String.valueOf(bea.id)), 15000));
        assertEquals("0", winksOf(bea).get(0).get("type"));

        WinkUtils.sendUserCardWink(String.valueOf(cid.id), WinkUtils.WINK_TYPE_FLOWER);
        assertTrue(Drive.until(() -> winksOf(cid).size() == 1, 15000));
        // A card flower is stored with type "5".
        assertEquals("5", winksOf(cid).get(0).get("type"));

        Account dee = other("Dee");
        // The animated wink needs real views attached to the screen: an image view and a Lottie
        // view, each 100 by 100.
        ImageView wink = new ImageView(host);
        LottieAnimationView anim = new LottieAnimationView(host);
        ViewGroup screen = host.findViewById(android.R.id.content);
        screen.addView(wink, 100, 100);
        screen.addView(anim, 100, 100);
        AnimUtils.sendWink(wink, anim, String.valueOf(dee.id), "page", "test");
        assertTrue(Drive.until(() -> {
            // Each poll advances the main looper by 100 ms, so the animation's delayed steps run
            // and the wink request goes out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return winksOf(dee).size() == 1;
        }, 15000));
    }

    /** A long press on another user's photo offers "report"; the report reaches the server. */
    @Test
    public void longPressOnPhotoReportsIt() throws Exception {
        Account eve = other("Eve");
        // A bare Activity hosts the item, so no app screen takes part.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAndPhotoItemView item = new VideoAndPhotoItemView(host).initView(VideoAndPhotoItemView.TYPE_PHOTO, "http://127.0.0.1:9/p.jpg");
        host.setContentView(item);
        UserInfoPicBean pic = new UserInfoPicBean();
        pic.picId = "77";
        // The owner's id and the picture id enable the report entry; "77" is given both as the id
        // argument and as pic.picId.
        item.enableDoubleTapZoomPhotoReport(host, String.valueOf(eve.id), "77", true, null, pic);
        ZoomableDraweeView photo = MeViews.first(item, ZoomableDraweeView.class);
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, and the looper is then advanced 800 ms, past the platform's
        // long-press timeout, so the press counts as a long one.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        String report = host.getString(R.string.userinfo_activity_dialog_report_title);
        Drive.tap(Drive.find(MeViews.dialog().getWindow().getDecorView(), report));
        assertTrue(Drive.until(() -> !RelationEndpoints.reports().isEmpty(), 15000));
        Map<String, Object> r = RelationEndpoints.reports().get(0);
        // The report carries the owner's id, the picture id and the type "userimg".
        assertEquals(eve.id, r.get("userId"));
        assertEquals("77", r.get("id"));
        assertEquals("userimg", r.get("type"));
    }

    /** A long press on a picture that takes no watermark still offers to save it, and a copy is saved. */
    @Test
    public void longPressSavesPictureWithoutWatermark() throws Exception {
        // The media read permission is granted up front so that the save is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File picture = Drive.picture();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAndPhotoItemView item = new VideoAndPhotoItemView(host).initView(VideoAndPhotoItemView.TYPE_PHOTO, picture.getPath());
        host.setContentView(item);
        item.enableDoubleTapZoom(host, "ann42", false, null);
        ZoomableDraweeView photo = MeViews.first(item, ZoomableDraweeView.class);
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        Drive.tap(Drive.find(MeViews.dialog().getWindow().getDecorView(), host.getString(R.string.zoom_save_picture)));
        // the copy goes into the media store's pictures
        assertTrue(Drive.until(() -> !shadowOf(host.getContentResolver()).getInsertStatements().isEmpty(), 10000));
        // The first insert into the content resolver is the saved copy, and it must be stored as a
        // JPEG.
        ContentValues row = shadowOf(host.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
    }
}
