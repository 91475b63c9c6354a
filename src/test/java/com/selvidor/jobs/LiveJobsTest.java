package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.selvidor.bean.BasicInfoBean;
import com.selvidor.bean.CDNSpeedBean;
import com.selvidor.crash.LiveCrashTracker;
import com.selvidor.flutter.bridge.FlutterPushImpl;
import com.selvidor.live.BeautyConfig;
import com.selvidor.live.MyFrameLayout;
import com.selvidor.manager.CDNBalanceManager;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.pj_module_live_fans_group.AnchorFansGroupEntranceView;
import com.selvidor.pj_module_live_fans_group.UserFansGroupEntranceView;
import com.selvidor.stub.server.Answer;
import com.selvidor.ui.widget.AutoSplitTextView;
import com.selvidor.ui.widget.GuideView;
import com.selvidor.utils.LinkMicScreenUtils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SharedPrefUtils;
import com.effectsar.labcv.common.model.EffectType;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;
import me.rela.rf_s_bridge.proto3.RfSNavigation;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Live: the beauty camera's channel, the fans-group entrance, crash tracking, live events, the panel's guide bubble, the link-mic view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LiveJobsTest {

    @After
    public void freshEngine() throws Exception {
        Drive.freshEngine();
    }

    private static PlatformView embed(MainActivity main, String type, Object args) {
        PlatformView view = FlutterEngineCache.getInstance().get("global_flutter").getPlatformViewRegistry()
                .createView(main, type, 1, args);
        main.addContentView(view.getView(), new FrameLayout.LayoutParams(360, 100));
        Drive.settle();
        return view;
    }

    /** Dart's beauty calls are answered; with no effect engine here the effects never become ready. */
    @Test
    public void beautyChannelAnswersWithoutAnEngine() throws Exception {
        MainActivity main = Drive.startMain();
        String ch = "beautyEffectChannel";
        assertTrue(Drive.call(ch, "be_isLite", new HashMap<>(Answer.map("effectType", 3))).isSuccess());
        assertEquals(EffectType.STANDARD_ASIA, BeautyConfig.mSelEffectType);
        assertTrue(Drive.call(ch, "registerAgoraObserver", new HashMap<>(Answer.map("nativeHandle", 42L))).isSuccess());
        Drive.settle();
        assertEquals(false, Drive.call(ch, "isEffectReady", null).getValue());
        assertTrue(Drive.call(ch, "setBeautyComposer", new HashMap<>(Answer.map("beautyId", 0x05000003))).isSuccess());
        PlatformView camera = embed(main, "beautyEffectView", new HashMap<>());
        assertTrue(camera instanceof MyFrameLayout);
        assertTrue(Drive.dart().getCallsToDart(ch).stream().noneMatch(c -> c.method.equals("onEffectReady")));
    }

    /** The live room's fans-group entrance asks Dart for the user's state; a member sees the entrance, which opens the group page. */
    @Test
    public void fansGroupEntranceFollowsDartsAnswer() throws Exception {
        MainActivity main = Drive.startMain();
        Drive.dart().setDartHandler("pj_module_live_fans_group", (call, result) -> result.success(
                "r7".equals(call.argument("rid")) ? Answer.map("success", true, "data", Answer.map("follow", 1, "fans", 1))
                        : Answer.map("success", true, "data", Answer.map("follow", 0, "fans", 0))));
        UserFansGroupEntranceView member = (UserFansGroupEntranceView) embed(main, "pj_module_live_fans_group/entrance",
                new HashMap<>(Answer.map("rid", "r7"))).getView();
        UserFansGroupEntranceView stranger = (UserFansGroupEntranceView) embed(main, "pj_module_live_fans_group/entrance",
                new HashMap<>(Answer.map("rid", "r8"))).getView();
        assertTrue(Drive.until(() -> !member.isShowFollowing() && stranger.isShowFollowing(), 15000));
        assertEquals("Follow", stranger.getTextFollow().getText().toString());
        View entrance = member.getChildAt(0);
        assertTrue(entrance instanceof AnchorFansGroupEntranceView);
        assertEquals(View.VISIBLE, entrance.getVisibility());
        entrance.performClick();
        Drive.settle();
        boolean opened = false;
        for (MethodCall c : Drive.dart().getCallsToDart("dart.rela.me/rf_s_bridge/router")) {
            if (c.arguments instanceof byte[]) {
                RfSNavigation.RfS_NavigationParameter p = RfSNavigation.RfS_NavigationParameter.parseFrom((byte[]) c.arguments);
                opened |= p.getRouteUri().equals("/pj/liveFansGroupPage") && p.getArgs().contains("r7");
            }
        }
        assertTrue(opened);
    }

    /** A crash inside a live room is reported once on the next start; live events reach Dart. */
    @Test
    public void liveCrashReportedOnNextStartAndLiveEventsReachDart() throws Exception {
        Drive.startMain();
        LiveCrashTracker.markLivePageEnter(RuntimeEnvironment.getApplication());
        LiveCrashTracker.saveLiveInfo(LiveCrashTracker.TYPE_VIDEO, LiveCrashTracker.ROLE_AUDIENCE, "room9", "55");
        LiveCrashTracker.handleAppCrash(RuntimeEnvironment.getApplication(), "boom");
        assertEquals("boom", SharedPrefUtils.getString("rela_crash", "crash_info", ""));
        LiveCrashTracker.init(RuntimeEnvironment.getApplication());
        assertEquals("", SharedPrefUtils.getString("rela_crash", "crash_info", ""));
        // outside a live room a crash is not kept
        LiveCrashTracker.handleAppCrash(RuntimeEnvironment.getApplication(), "later");
        assertEquals("", SharedPrefUtils.getString("rela_crash", "crash_info", ""));

        FlutterPushImpl push = new FlutterPushImpl();
        push.liveExist(true);
        push.pushLiveClose();
        Drive.settle();
        assertTrue(Drive.rpcsToDart().toString(), Drive.rpcsToDart().contains("live.exist") && Drive.rpcsToDart().contains("message.popToLive"));
    }

    /** A new CDN manager with the given fields set, as its own IP lookups would ask outside servers. */
    private static CDNBalanceManager cdn(Object... fieldsAndValues) throws Exception {
        Constructor<CDNBalanceManager> c = CDNBalanceManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        CDNBalanceManager cdn = c.newInstance();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            Field f = CDNBalanceManager.class.getDeclaredField((String) fieldsAndValues[i]);
            f.setAccessible(true);
            f.set(cdn, fieldsAndValues[i + 1]);
        }
        return cdn;
    }

    private static List<CDNSpeedBean> speeds(String host, String ip, float time) {
        CDNSpeedBean bean = new CDNSpeedBean();
        bean.host = host;
        bean.ip = ip;
        bean.time = time;
        return new ArrayList<>(Collections.singletonList(bean));
    }

    /** The fastest play address is a pinged one; addresses with no ping result come after it. */
    @Test
    public void fastestPlayIpIsAPingedOne() throws Exception {
        CDNBalanceManager cdn = cdn("piliCDNList", speeds("pili-live-hdl.cdn.example", "10.0.0.1", 0.05f),
                "wsCDNList", speeds("flv.live-ws.cdn.example", "10.0.0.2", -1f));
        assertEquals("10.0.0.1", cdn.getFastPlayIp());
    }

    /** Basic info that lists play addresses but no multi-link ones still sets the CDN manager up. */
    @Test
    public void cdnSetUpWithoutMultiLinkInfos() throws Exception {
        BasicInfoBean.IpsInfoBean flv = new BasicInfoBean().new IpsInfoBean();
        flv.host = "flv.other.cdn.example";
        CDNBalanceManager cdn = cdn();
        cdn.initData(Collections.emptyList(), Collections.singletonList(flv), null);
        cdn.setNetworkChanged();
        assertNull(cdn.getFastMultiLinkMicVideoUrl("s7"));
    }

    /** A play index moved past the addresses starts over at the first instead of giving no address; a push switch leaves it alone. */
    @Test
    public void playIndexPastTheAddressesStartsOver() throws Exception {
        BasicInfoBean.IpsInfoBean other = new BasicInfoBean().new IpsInfoBean();
        other.host = "flv.other.cdn.example";
        BasicInfoBean.IpsInfoBean ali = new BasicInfoBean().new IpsInfoBean();
        ali.host = "flv.live-ali.cdn.example";
        List<CDNSpeedBean> aliIps = speeds(ali.host, "10.0.0.3", 0.05f);
        CDNBalanceManager cdn = cdn("flvInfos", Arrays.asList(other, ali), "liveUrlSort", 1, "aliCDNList", aliIps);
        cdn.changeRtmpUrl();
        assertEquals("http://10.0.0.3/flv.live-ali.cdn.example/live/s7.flv", cdn.getFastVideoUrl("s7"));
        assertNull(cdn.getFastVideoUrl("s7"));
        assertEquals("http://10.0.0.3/flv.live-ali.cdn.example/live/s7.flv", cdn.getFastVideoUrl("s7"));
        // in the default order, after the addresses were looked up again and fewer came back so far
        cdn = cdn("flvInfos", Collections.singletonList(ali), "aliCDNList", aliIps);
        aliIps.addAll(speeds(ali.host, "10.0.0.4", 0.06f));
        aliIps.addAll(speeds(ali.host, "10.0.0.5", 0.07f));
        assertEquals("http://10.0.0.3/flv.live-ali.cdn.example/live/s7.flv", cdn.getFastVideoUrl("s7"));
        aliIps.subList(1, 3).clear();
        assertEquals("http://10.0.0.3/flv.live-ali.cdn.example/live/s7.flv", cdn.getFastVideoUrl("s7"));
    }

    /** After a network change the push address is the newly looked-up one, and the second CDN's multi-link play address has a URL. */
    @Test
    public void networkChangeLooksUpAddressesAgain() throws Exception {
        ShareFileUtils.setInt("rtmpUrlSort", 1);
        String[] network = {"10.0.0.7"};
        // the IP lookup answers with the asked address, reached through this network's IP
        OkHttpClient lookups = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder().request(chain.request())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(chain.request().header("WS_URL").replace("://", "://" + network[0] + "/"), null)).build()).build();
        BasicInfoBean.IpsInfoBean ws = new BasicInfoBean().new IpsInfoBean();
        ws.host = "flv.ws-pull-baidu.cdn.example";
        ws.bucket = "live";
        ws.suffix = "";
        CDNBalanceManager cdn = cdn("okHttpClient", lookups);
        cdn.initData(Collections.singletonList("rtmp://rtmp.push-ws.cdn.example/live1/x"), new ArrayList<>(), Collections.singletonList(ws));
        assertTrue(Drive.until(() -> lookups.dispatcher().runningCallsCount() == 0, 10000));
        assertEquals("http://10.0.0.7/flv.ws-pull-baidu.cdn.example/live/s7.flv", cdn.getFastMultiLinkMicVideoUrl("s7"));
        network[0] = "10.0.0.8";
        cdn.setNetworkChanged();
        assertTrue(Drive.until(() -> lookups.dispatcher().runningCallsCount() == 0, 10000));
        String push = cdn.getFastRtmpUrl();
        assertTrue(push, push.startsWith("rtmp://10.0.0.8/live1/"));
    }

    /** The live panel's guide bubble, asked for while its button is hidden or with no text, appears once both are there. */
    @Test
    public void guideBubbleWaitsForItsButtonAndText() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        View button = new View(a);
        button.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 100);
        lp.topMargin = 400;
        root.addView(button, lp);
        GuideView guide = new GuideView(a, Robolectric.buildAttributeSet().build());
        guide.reset();
        root.addView(guide);
        a.setContentView(root);
        guide.show(button, null);
        Drive.settle();
        assertFalse(guide.isVisible());
        button.setVisibility(View.VISIBLE);
        guide.show(button, null);
        Drive.settle();
        assertFalse(guide.isVisible());
        // the bubble shows for some seconds and then hides; it is looked at on the layout that shows it
        guide.show(button, "Beauty");
        guide.getRootView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(Drive.shows(guide));
        // reset while it opens, then shown again: it stays up once the old animations' time has passed
        ShadowChoreographer.setPaused(true);
        guide.reset();
        guide.show(button, "Beauty");
        guide.getRootView().getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(guide.isVisible());
    }

    /** The gift guide's text, measured at one width and then at a wider one, is broken for the wider one alone. */
    @Test
    public void giftGuideTextFollowsItsWidth() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AutoSplitTextView text = new AutoSplitTextView(a);
        text.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        text.setText("Support the broadcaster with a gift");
        text.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        assertTrue(text.getText().toString().contains("\n"));
        text.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        assertEquals("Support the broadcaster with a gift", text.getText().toString());
    }

    /** The host's small view while linking mics ends above the bottom bar, on the screen. */
    @Test
    public void linkMicSmallViewStaysOnScreen() throws Exception {
        RectF r = LinkMicScreenUtils.getLinkMicSmallViewRectF();
        assertTrue(r.top + " + " + r.bottom, r.top > 0 && r.top + r.bottom < 1);
    }
}
