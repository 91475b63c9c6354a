package com.selvidor.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvidor.R;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.MomentEndpoints;
import com.selvidor.stub.server.QiniuStorage;
import com.selvidor.stub.server.RelationEndpoints;
import com.selvidor.stub.server.StubServer;
import com.selvidor.stub.server.WalletEndpoints;

import io.flutter.plugin.common.MethodCall;
import me.rela.rf_s_bridge.proto3.RfSNavigation;
import me.rela.rf_s_bridge.proto3.RfSRpcDiscover;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The in-app web page and the commands and purchases its pages start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WebJobsTest {
    /**
     * Used only as data: the discover RPC carries it, and the safe_redirect check expects it
     * percent-encoded.
     */
    private static final String PAGE = "https://www.app.example/act/page";
    /**
     * Both fields are filled by openPage and read by command, pageGot and the tests.
     */
    private WebView webView;
    private WebViewClient client;

    @After
    public void freshEngine() throws Exception {
        // Unlike the wallet tests, this class resets through Drive.freshEngine after each test.
        Drive.freshEngine();
    }

    /** Dart opens a web page (discover LIVE_WEB) from the main screen. */
    private WebViewActivity openPage() throws Exception {
        MainActivity main = Drive.startMain();
        // The URL is spliced into the JSON body unescaped, which works only because PAGE has no
        // quotes or backslashes.
        Drive.call("discoverAction", RfSRpcDiscover.RfS_ActionsDiscover.newBuilder()
                .setAction(RfSRpcDiscover.RfS_ActionsDiscover.Actions.LIVE_WEB)
                .setRpc(Drive.rpc("discoverAction", "{\"url\":\"" + PAGE + "\"}")).build());
        WebViewActivity web = Drive.next(main);
        webView = web.findViewById(R.id.weibview);
        // The client the activity installed, taken from the shadow, so tests can call its
        // callbacks directly.
        client = shadowOf(webView).getWebViewClient();
        return web;
    }

    /** The page runs a thel:// command as the WebView hands it to the activity's client. */
    private void command(String url) {
        // The client must claim every command URL; a false return fails the test right here.
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
    }

    private boolean pageGot(String js) {
        // Matches the last loaded URL exactly, e.g. javascript:paid('0'). Any later load replaces
        // that URL, so the check holds only until the page loads something else.
        return js.equals(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageGetsItsPreloadedData() throws Exception {
        // Registers two preload URLs for the act/page path. Their answers come back in the
        // response object keyed by path.
        MomentEndpoints.setWebSettings("act/page", Arrays.asList(StubServer.baseUrl() + "v3/favorite/h5/info?collectId=a1",
                StubServer.baseUrl() + "v3/web/settings?path=other"));
        openPage();
        // The first load goes through safe_redirect with the page URL percent-encoded, so ':'
        // becomes %3A and '/' becomes %2F.
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().contains("safe_redirect?url=" + "https%3A%2F%2Fwww.app.example%2Fact%2Fpage"));
        // the security check hands over to the page itself
        client.onPageStarted(webView, PAGE, null);
        Drive.until(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:var TheLClientResponse="), 10000);
        String js = shadowOf(webView).getLastLoadedUrl();
        // The response JSON escapes '/' as '\/'. That is why the key v3/favorite/h5/info appears
        // with doubled backslashes in the Java string.
        assertTrue(js, js.startsWith("javascript:var TheLClientResponse={\"v3\\/favorite\\/h5\\/info\":{"));
        assertTrue(js, js.contains("\"data\":{\"status\":0}") && js.contains("\"path\":\"other\""));
    }

    /** The title bar shows close, back and menu; the page's share sheet shows back, forward and reload, and reload closes it. */
    @Test
    public void pageShowsItsControls() throws Exception {
        WebViewActivity web = openPage();
        for (int id : new int[]{R.id.lin_back, R.id.lin_previous, R.id.img_more}) {
            assertTrue(web.getResources().getResourceEntryName(id), Drive.shows(web.findViewById(id)));
        }
        // A share command opens the bottom sheet holding the navigation buttons.
        command("thel://com.share/shareByClient?title=Act&url=" + PAGE);
        Drive.settle();
        for (int id : new int[]{R.id.bottom_back, R.id.bottom_next, R.id.bottom_refresh}) {
            assertTrue(web.getResources().getResourceEntryName(id), Drive.shows(web.findViewById(id)));
        }
        Drive.tap(web.findViewById(R.id.bottom_refresh));
        // After a reload tap, the sheet's container rel_dialog must be GONE.
        assertEquals(View.GONE, web.findViewById(R.id.rel_dialog).getVisibility());
    }

    @Test
    public void pageFollowsAUser() throws Exception {
        Account other = Drive.other("Ann");
        openPage();
        // The callback named in the command becomes the JavaScript function called back, and its
        // arguments include the followed user's id.
        command("thel://com.user/follow?userId=" + other.id + "&callback=followed");
        assertTrue(Drive.until(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:followed("), 10000));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains(String.valueOf(other.id)));
        assertTrue(RelationEndpoints.follows(Drive.user, other));
    }

    @Test
    public void pageOpensMyFollowedTags() throws Exception {
        openPage();
        command("thel://com.user/follow_tag");
        Drive.settle();
        String opened = null;
        // Scans every call on the router channel and keeps the last navigateToFlutter; its
        // arguments are a serialized RfS_NavigationParameter.
        for (MethodCall c : Drive.dart().getCallsToDart("dart.rela.me/rf_s_bridge/router")) {
            if ("navigateToFlutter".equals(c.method)) {
                opened = RfSNavigation.RfS_NavigationParameter.parseFrom((byte[]) c.arguments).getRouteUri();
            }
        }
        assertEquals("/index/communityTagsFollowedList", opened);
    }

    @Test
    public void pageRecordsVoiceAndUploadsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        WebViewActivity web = openPage();
        command("thel://com.audio/start");
        // the microphone's recording, as the recorder writes it
        Field path = WebViewActivity.class.getDeclaredField("recordingPath");
        path.setAccessible(true);
        byte[] voice = {1, 2, 3, 4, 5, 6};
        Files.write(new File((String) path.get(web)).toPath(), voice);
        command("thel://com.audio/end?callback=voiceDone");
        assertTrue(Drive.until(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:voiceDone('"), 10000));
        String js = shadowOf(webView).getLastLoadedUrl();
        // The pattern needs the upload key app/voice/<user id>/<name>.mp3 inside the first quoted
        // argument and a number as the second, e.g. voiceDone('...app/voice/7/abc.mp3','3') for
        // user 7.
        Matcher m = Pattern.compile("javascript:voiceDone\\('[^']*?(app/voice/" + Drive.user.id + "/\\w+\\.mp3)','\\d+'\\)").matcher(js);
        assertTrue(js, m.matches());
        // Group 1 is the storage key, and the bytes stored under it must equal those written
        // above.
        assertArrayEquals(voice, QiniuStorage.file(m.group(1)));
    }

    @Test
    public void pagePurchaseOrdersAndAnswersUnpaid() throws Exception {
        openPage();
        // The command carries product, type, source, price and callback. The page is called back
        // with '0', while the order is still recorded.
        command("thel://com.purchase/common?productId=2&productType=vip&source=weixin&price=78&callback=paid");
        assertTrue(Drive.until(() -> pageGot("javascript:paid('0')"), 10000));
        // The newest order is taken as this command's and must name the user and product 2.
        Map<String, Object> order = WalletEndpoints.ORDERS.get(WalletEndpoints.ORDERS.size() - 1);
        assertEquals(Drive.user.id, order.get("userId"));
        assertEquals(2, order.get("product_id"));
    }
}
