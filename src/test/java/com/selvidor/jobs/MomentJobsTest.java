/*
 * Exercises the moments features against the stub server: the mentioned-user and liker lists,
 * background publishing, like, save and stick actions, the share sheet's copy-link entry, the
 * post-publish follow guide, the reply-in-chat dialog, the JSON round trip of a recommended
 * moment, notice row reuse and video play counting. Other users' moments are created by posting to
 * the add endpoint through WebDrive. Server state is read back through MomentEndpoints and
 * RelationEndpoints, mostly by polling with Drive.until, since the app's requests finish
 * asynchronously. Some tests start the main activity; others build a bare host activity and drive
 * one component directly.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.R;
import com.selvidor.bean.MentionedUserBean;
import com.selvidor.bean.ReleaseMomentListBean;
import com.selvidor.bean.moments.MomentParentBean;
import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.bean.moments.MomentsMsgBean;
import com.selvidor.constants.TheLConstants;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.adapter.MomentsMsgsListAdapter;
import com.selvidor.modules.main.home.moments.mention.MomentMentionedListActivity;
import com.selvidor.modules.main.home.moments.winkcomment.WinkCommentsActivity;
import com.selvidor.service.ReleaseMomentsService;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.MomentEndpoints;
import com.selvidor.stub.server.QiniuStorage;
import com.selvidor.stub.server.RelationEndpoints;
import com.selvidor.ui.adapter.WinkCommentsAdapter;
import com.selvidor.ui.dialog.GuideDialogFragment;
import com.selvidor.ui.dialog.MomentChatDialog;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.MomentUtils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.VideoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Moments: mentioned users, likers, publishing, actions, the follow guide, reply in chat, video counts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MomentJobsTest {

    @After
    public void freshEngine() throws Exception {
        Drive.freshEngine();
    }

    /** A moment another user's app publishes; its id. */
    private static String publish(Account owner, String type, String... more) throws Exception {
        // The form is alternating name and value strings; pairs passed in more are appended, e.g.
        // "atUserList", "5,6" adds a mention list.
        List<String> form = new ArrayList<>(Arrays.asList("momentsType", type, "momentsText", "Morning run", "shareTo", "1"));
        form.addAll(Arrays.asList(more));
        String answer = WebDrive.post(owner, "/v3/friend/stay/moments/add", form.toArray(new String[0]));
        // The id is read from the raw answer with a regex on "momentsId":"digits"; the assertion
        // shows the whole answer when no id is found.
        Matcher m = Pattern.compile("\"momentsId\":\"(\\d+)\"").matcher(answer);
        assertTrue(answer, m.find());
        return m.group(1);
    }

    private static Map<String, Object> moment(Account owner, String id) {
        // Searches the owner's moments as returned for the signed-in user and matches on
        // momentsId; returns null when none matches.
        for (Map<String, Object> m : MomentEndpoints.momentsOf(Drive.user, owner)) {
            if (id.equals(m.get("momentsId"))) {
                return m;
            }
        }
        return null;
    }

    /** Dart opens the moment's @-mentioned users (route /native/momentAtUser); its back button closes the list. */
    @Test
    public void mentionedUsersListed() throws Exception {
        Account ann = Drive.other("Ann");
        Account bea = Drive.other("Bea");
        Account cai = Drive.other("Cai");
        // Bea and Cai are mentioned as a comma-separated id list; Ann, the author, is not.
        String id = publish(ann, "text", "atUserList", bea.id + "," + cai.id);
        MainActivity main = Drive.startMain();
        // Opens the list the way Dart does, by asking native to open the route with the moment id
        // as JSON args.
        Activity list = Drive.openNative(main, "/native/momentAtUser", "{\"momentsId\":\"" + id + "\"}");
        assertTrue(list instanceof MomentMentionedListActivity);
        assertTrue(Drive.until(() -> Drive.texts(list).contains("Cai"), 15000));
        assertTrue(Drive.texts(list), Drive.texts(list).contains("Bea"));
        // Checked as "[Ann]", so only a text that is exactly Ann counts, not one that merely
        // contains it.
        assertFalse(Drive.texts(list), Drive.texts(list).contains("[Ann]"));
        assertTrue(Drive.shows(list.findViewById(R.id.lin_back)));
        Drive.tap(list.findViewById(R.id.lin_back));
        assertTrue(list.isFinishing());
    }

    /** The likers list of a moment shows who liked it; following one reaches the server; its back button closes the list. */
    @Test
    public void likersListedAndFollowed() throws Exception {
        Account ann = Drive.other("Ann");
        Account bea = Drive.other("Bea");
        String id = publish(ann, "text");
        // Ann and then Bea like the moment, so it has two likers.
        WebDrive.post(ann, "/friend/stay/moments/wink", "momentsId", id);
        WebDrive.post(bea, "/friend/stay/moments/wink", "momentsId", id);
        MainActivity main = Drive.startMain();
        WinkCommentsActivity.startActivity(main, id);
        Activity likers = Drive.next(main);
        assertTrue(Drive.until(() -> Drive.texts(likers).contains("Ann"), 15000));
        String t = Drive.texts(likers);
        // The header is like_count_even formatted with 2, and Bea, who liked last, is listed
        // before Ann.
        assertTrue(t, t.contains("[" + likers.getString(R.string.like_count_even, 2) + "] [Bea] [Follow] [Ann] [Follow]"));
        // Bea hides her distance, Ann does not: only Ann's shows
        WinkCommentsAdapter rows = (WinkCommentsAdapter) ((RecyclerView) likers.findViewById(R.id.recyclerView)).getAdapter();
        // Row 0 is Bea and row 1 is Ann, as in the order above; with hiding set to 1, Bea's 2 km
        // must not show, while Ann's 5 km does.
        rows.getItem(0).distance = "2 km";
        rows.getItem(0).hiding = 1;
        rows.getItem(1).distance = "5 km";
        rows.notifyDataSetChanged();
        Drive.settle();
        assertTrue(Drive.texts(likers), Drive.texts(likers).contains("[Bea] [Follow] [Ann] [5 km] [Follow]"));
        // Drive.find returns the first Follow, in Bea's row, so only Bea becomes followed.
        Drive.tap(Drive.find(likers, "Follow"));
        assertTrue(Drive.until(() -> RelationEndpoints.follows(Drive.user, bea), 15000));
        assertFalse(RelationEndpoints.follows(Drive.user, ann));
        assertTrue(Drive.shows(likers.findViewById(R.id.lin_back)));
        Drive.tap(likers.findViewById(R.id.lin_back));
        assertTrue(likers.isFinishing());
    }

    /** The background publisher uploads the moment's picture and publishes it with its mention. */
    @Test
    public void queuedMomentIsPublished() throws Exception {
        Account ann = Drive.other("Ann");
        File pic = File.createTempFile("pic", ".jpg");
        // Only the JPEG start and end markers around three filler bytes; the test asserts nothing
        // about the image itself, only its upload.
        Files.write(pic.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        MomentsBean m = new MomentsBean();
        m.momentsId = "local1";
        m.momentsType = MomentsBean.MOMENT_TYPE_TEXT_IMAGE;
        m.momentsText = "At the lake";
        m.imageUrl = pic.getPath();
        m.shareTo = 1;
        MentionedUserBean at = new MentionedUserBean();
        at.userId = (int) ann.id;
        at.nickname = "Ann";
        m.atUserList.add(at);
        ReleaseMomentListBean queue = new ReleaseMomentListBean();
        queue.list = new ArrayList<>(Arrays.asList(m));
        Drive.startMain();
        // The queue is stored as JSON under "release content" for the service; MOMENT_INDEX 0
        // names its first entry.
        ShareFileUtils.setString("release content", GsonUtils.createJsonString(queue));
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(ReleaseMomentsService.class, new Intent().putExtra(ReleaseMomentsService.MOMENT_INDEX, 0))
                .create().startCommand(0, 1);
        assertTrue(Drive.until(() -> !MomentEndpoints.momentsOf(Drive.user, Drive.user).isEmpty(), 10000));
        Map<String, Object> posted = MomentEndpoints.momentsOf(Drive.user, Drive.user).get(0);
        assertEquals("At the lake", posted.get("momentsText"));
        // The posted mention list must carry Ann's id.
        assertTrue(posted.toString(), posted.get("atUserList").toString().contains("userId=" + ann.id));
        String image = (String) posted.get("imageUrl");
        assertTrue(image, image.endsWith(".jpg"));
        // The stored URL contains QiniuStorage.PATH followed by one separator character and the
        // storage key; the key must name a file the storage stub received.
        assertNotNull(image, QiniuStorage.file(image.substring(image.indexOf(QiniuStorage.PATH) + QiniuStorage.PATH.length() + 1)));
        // After the post, native also tells Dart, via an addMoment rpc, that a moment was added.
        assertTrue(Drive.until(() -> {
            try {
                return Drive.rpcsToDart().contains("addMoment");
            } catch (Exception e) {
                return false;
            }
        }, 15000));
    }

    /** Liking, saving and sticking a moment reach the server. */
    @Test
    public void momentActionsReachTheServer() throws Exception {
        Account ann = Drive.other("Ann");
        String annMoment = publish(ann, "text");
        String mine = publish(Drive.user, "text");
        MainActivity main = Drive.startMain();
        MomentsBean bean = new MomentsBean();
        bean.momentsId = annMoment;
        // Like and save are sent on Ann's moment; both requests finish asynchronously, so each
        // effect is polled.
        MomentUtils.likeMoment(annMoment);
        MomentUtils.collect(true, bean);
        assertTrue(Drive.until(() -> MomentEndpoints.favoriteMoments(Drive.user).contains(annMoment), 15000));
        // The like shows as winkFlag 1 on Ann's moment as the user sees it.
        assertTrue(Drive.until(() -> Integer.valueOf(1).equals(moment(ann, annMoment).get("winkFlag")), 15000));
        MomentsBean my = new MomentsBean();
        my.momentsId = mine;
        // Sticking applies to the user's own moment, shown as stick 1.
        MomentUtils.stickMomentData(main, my);
        assertTrue(Drive.until(() -> Integer.valueOf(1).equals(moment(Drive.user, mine).get("stick")), 15000));
    }

    /** The share sheet's "Copy the link" entry copies the moment's link. */
    @Test
    public void shareSheetCopiesTheMomentLink() throws Exception {
        String id = publish(Drive.other("Ann"), "text");
        MainActivity main = Drive.startMain();
        MomentsBean bean = new MomentsBean();
        bean.momentsId = id;
        bean.momentsType = MomentsBean.MOMENT_TYPE_TEXT;
        bean.momentsText = "Morning run";
        bean.nickname = "Ann";
        MomentUtils.share(main, 0, bean);
        Drive.settle();
        // The copy-link label is looked up in the newest dialog's window.
        View item = Drive.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.copy_the_link));
        assertNotNull(item);
        // The found view is the label inside a grid cell, so the loop climbs until its parent is
        // the GridView; the cell is then clicked with its real position and item id.
        while (!(item.getParent() instanceof GridView)) {
            item = (View) item.getParent();
        }
        GridView grid = (GridView) item.getParent();
        int position = grid.getPositionForView(item);
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.hasPrimaryClip());
        // The clipboard must hold exactly ALL_MOMENT_SHARE_URL for the moment's id.
        assertEquals(TheLConstants.ALL_MOMENT_SHARE_URL(id), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** After publishing, the guide lists recommended users; the picked one is followed on start. */
    @Test
    public void guideFollowsPickedUsers() throws Exception {
        Account ann = Drive.other("Ann");
        Account bea = Drive.other("Bea");
        for (Account a : Arrays.asList(ann, bea)) {
            a.avatar = "https://img.example/" + a.id + ".jpg";
            a.userName = a.nickName.toLowerCase();
            a.roleName = "1";
        }
        // Cai follows Ann, so the guide shows her with 1 follower and Bea with 0.
        RelationEndpoints.follow(Drive.other("Cai"), ann, true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the guide synchronously, so it starts loading before the polling begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GuideDialogFragment()).commitNow();
        assertTrue(Drive.until(() -> Drive.texts(host).contains("Bea"), 10000));
        String t = Drive.texts(host);
        assertTrue(t, t.contains("[Ann] [1 followers]") && t.contains("[Bea] [0 followers]") && t.contains("[Skip] [Follow and start]"));
        View row = Drive.find(host, "Bea");
        // Climbs from Bea's name to the first ancestor that contains a follow icon, which is her
        // row.
        while (row.findViewById(R.id.follow_iv) == null) {
            row = (View) row.getParent();
        }
        // Only Bea's icon is tapped, so Follow and start must follow her and leave Ann unfollowed.
        Drive.tap(row.findViewById(R.id.follow_iv));
        Drive.tap(Drive.find(host, "Follow and start"));
        assertTrue(Drive.until(() -> RelationEndpoints.follows(Drive.user, bea), 15000));
        assertFalse(RelationEndpoints.follows(Drive.user, ann));
    }

    /** Replying to a moment in chat shows the moment; send is enabled by text and closes the dialog. */
    @Test
    public void momentChatDialogShowsTheMoment() throws Exception {
        MomentsBean bean = new MomentsBean();
        bean.momentsId = "9";
        bean.momentsType = MomentsBean.MOMENT_TYPE_VIDEO;
        bean.momentsText = "Sunset clip";
        bean.nickname = "Ann";
        bean.imageUrl = "";
        Bundle args = new Bundle();
        // The dialog reads its moment from the "moment_bean" argument.
        args.putSerializable("moment_bean", bean);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MomentChatDialog dialog = MomentChatDialog.newInstance(args);
        dialog.show(host.getFragmentManager(), "chat");
        Drive.settle();
        android.view.View root = dialog.getDialog().getWindow().getDecorView();
        EditText edit = root.findViewById(R.id.edit_content);
        // Runs 300 ms of posted main-looper work before checking that the soft keyboard is shown.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(shadowOf((InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        assertEquals(host.getString(R.string.moment_chat_hint), edit.getHint().toString());
        assertNotNull(Drive.find(root, "Ann"));
        assertNotNull(Drive.find(root, "Sunset clip"));
        // A video moment shows the play icon over its preview.
        assertEquals(android.view.View.VISIBLE, root.findViewById(R.id.img_play).getVisibility());
        edit.setText("Lovely");
        // Send follows the text: enabled with "Lovely", disabled when the text is emptied.
        assertTrue(root.findViewById(R.id.send).isEnabled());
        edit.setText("");
        assertFalse(root.findViewById(R.id.send).isEnabled());
        edit.setText("Lovely");
        // the device's player plays the send sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        root.findViewById(R.id.send).performClick();
        Drive.settle();
        // Passes whether the dialog was dismissed or is simply no longer showing.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    /** A recommended moment's JSON reads back with the moment it recommends. */
    @Test
    public void recommendedMomentJsonKeepsItsParent() throws Exception {
        MomentsBean bean = new MomentsBean();
        bean.momentsType = MomentsBean.MOMENT_TYPE_RECOMMEND;
        bean.parentMoment = new MomentParentBean();
        bean.parentMoment.momentsId = "7";
        // Serializes with the recommend type's JSON form and reads it back; the parent moment's id
        // must survive.
        MomentsBean back = GsonUtils.getObject(bean.toJson(bean.momentsType).toString(), MomentsBean.class);
        assertEquals("7", back.parentMoment.momentsId);
    }

    /**
     * Each notice is a comment "say" with the text "Nice"; only type, moment type and thumbnail
     * differ.
     */
    private static MomentsMsgBean notice(String type, String momentsType, String thumbnailUrl) {
        MomentsMsgBean msg = new MomentsMsgBean();
        msg.activityType = "say";
        msg.commentText = "Nice";
        msg.type = type;
        msg.momentsType = momentsType;
        msg.thumbnailUrl = thumbnailUrl;
        return msg;
    }

    /** Moment notices reuse their rows: a reply to a sticker shows that sticker, an unsupported moment no preview. */
    @Test
    public void momentNoticeRowsShowTheirOwnPreview() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MomentsMsgsListAdapter adapter = new MomentsMsgsListAdapter(new ArrayList<>(Arrays.asList(notice("", "video", "https://img.example/clip.jpg"),
                notice("com_reply", "sticker", "https://img.example/sticker.png"), notice("unsupported", "unsupported", ""))));
        // One view holder, created for row 0's view type, is bound to all three rows in turn, as a
        // recycled row would be. Row 1 must replace the video thumbnail with its sticker, and row
        // 2 must hide both the preview and the text left over from earlier binds.
        BaseViewHolder row = adapter.createViewHolder(new android.widget.FrameLayout(host), adapter.getItemViewType(0));
        SimpleDraweeView preview = row.getView(R.id.my_moment_img);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertTrue(String.valueOf(preview.getController()).contains("sticker.png"));
        adapter.bindViewHolder(row, 2);
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(View.GONE, row.getView(R.id.my_moment_text).getVisibility());
    }

    /** A played video's count and play log reach the server. */
    @Test
    public void videoPlaysAreCounted() throws Exception {
        Account ann = Drive.other("Ann");
        String id = publish(ann, "video", "videoUrl", "https://v.example/1.mp4");
        Drive.startMain();
        // One call counts a play on the moment, and the other logs 3 plays with a play time of
        // 300.
        VideoUtils.uploadVideoCount(id);
        VideoUtils.postPlayVideoInfo("moments", id, 3, 300);
        assertTrue(Drive.until(() -> !MomentEndpoints.playLogs().isEmpty(), 15000));
        assertTrue(Drive.until(() -> Integer.valueOf(1).equals(moment(ann, id).get("playCount")), 15000));
        Map<String, Object> log = MomentEndpoints.playLogs().get(0);
        assertEquals(id, log.get("id"));
        // The log's count and playTime reach the server as strings.
        assertEquals("3", log.get("count"));
        assertEquals("300", log.get("playTime"));
        // A second log is appended, not merged, and keeps its own play time of 1200.
        VideoUtils.postPlayVideoInfo("moments", id, 1, 1200);
        assertTrue(Drive.until(() -> MomentEndpoints.playLogs().size() == 2, 15000));
        assertEquals("1200", MomentEndpoints.playLogs().get(1).get("playTime"));
    }
}
