/*
 * Holds a stack of MatchBean cards in dataList and shows its first two; showCards rebuilds them
 * and gives the top one a DragListener. Every choice goes through choose(): a like or pass removes
 * the top card at once via flyAway and sends the request, putting the card back if the request
 * fails; a super like first asks for a note in a dialog and removes the card only once the server
 * confirms it. answered holds user ids removed here so setData won't add them again; lastBean and
 * topRolledBack track what rollback may undo and mark the next request. flyAway asks the listener
 * for more when few cards remain, with loading stopping repeat requests until setData arrives.
 */
package com.selvidor.ui.slidecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selvidor.R;
import com.selvidor.bean.LikeResultBean;
import com.selvidor.bean.SuperlikeBean;
import com.selvidor.base.BaseDataBean;
import com.selvidor.manager.ImageLoaderManager;
import com.selvidor.modules.main.me.bean.LogInfoBean;
import com.selvidor.modules.main.me.bean.MatchBean;
import com.selvidor.modules.main.me.bean.MatchListBean;
import com.selvidor.modules.main.me.bean.RoleBean;
import com.selvidor.modules.main.me.match.DetailedMatchUserinfoActivity;
import com.selvidor.modules.main.me.match.MatchPosterActivity;
import com.selvidor.modules.main.me.match.eventcollect.collect.MatchLogUtils;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.ui.dialog.BuySuperlikeDialog;
import com.selvidor.ui.dialog.MatchSuperlikeDialog;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The match screen's card stack: the first card of {@link #dataList} on top of the next one. A card
 * dragged (or a button pressed) to the right is liked, to the left passed, upwards super-liked;
 * the last like or pass can be taken back (rollback) when the server allows it for that card.
 * Tapping a card opens its detailed card, which may answer with one of these choices.
 */
public class RevertCardSlidePanel extends FrameLayout {

    public interface FlingCardListener {
        /** Few cards are left and the day's matches aren't used up: fetch more. */
        void loadMore();

        /** The last card of the day is gone. */
        void usedOutToday();
    }

    /**
     * Request code openDetail starts the detail screen with and onActivityResult checks.
     */
    public static final int REQUEST_DETAIL = 1101;
    /**
     * These strings are both sent as the request's action and written as the logged activity; the
     * detail screen's "action" result is matched against them.
     */
    public static final String LIKE = "like";
    public static final String DISLIKE = "dislike";
    public static final String SUPERLIKE = "superlike";
    /**
     * Cards left at or below which flyAway asks for more.
     */
    private static final int PRELOAD_LEFT = 2;

    /**
     * Index 0 is the top card.
     */
    public List<MatchBean> dataList = new ArrayList<>();
    private FlingCardListener listener;
    private final FrameLayout cardBox;
    private final View revertBtn;
    private final View buttons;
    private final int touchSlop;
    /**
     * From the last setData: once true no more loading is asked for, and usedOutToday fires when
     * the stack empties.
     */
    private boolean usedOut;
    /**
     * Set when loadMore is asked, cleared by setData, so only one request runs while few cards
     * remain.
     */
    private boolean loading;
    /**
     * Kept from the last page that carried one and logged with every trace.
     */
    private String rankId;
    private String fromPage;
    private String fromPageId;
    /**
     * One id for this panel's lifetime, logged with every trace.
     */
    private final String pageId = Utils.getPageId();
    /** The last card liked or passed; null when nothing can be taken back. */
    private MatchBean lastBean;
    /** Users whose card was answered here: a later page may still carry them while the answer is on its way. */
    private final Set<Long> answered = new HashSet<>();
    /** The card now on top came back by rollback: its next choice replaces the one taken back. */
    private boolean topRolledBack;

    public RevertCardSlidePanel(Context context) {
        this(context, null);
    }

    public RevertCardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.matchpay_card_panel, this, true);
        cardBox = findViewById(R.id.match_card_box);
        revertBtn = findViewById(R.id.match_revert);
        buttons = findViewById(R.id.match_buttons);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        findViewById(R.id.match_dislike).setOnClickListener(v -> choose(DISLIKE));
        findViewById(R.id.match_like).setOnClickListener(v -> choose(LIKE));
        findViewById(R.id.match_superlike).setOnClickListener(v -> choose(SUPERLIKE));
        revertBtn.setOnClickListener(v -> rollback());
        // With no cards and nothing to take back the buttons start hidden.
        refreshButtons();
    }

    public void setFlingCardListener(FlingCardListener listener) {
        this.listener = listener;
    }

    /** Adds the cards of a match-list page (those not already in the stack) under the present ones. */
    public void setData(MatchListBean bean, List<MatchBean> list, boolean usedOutToday, String fromPage, String fromPageId) {
        // Cleared whatever the page holds, so the next flyAway may ask again.
        loading = false;
        usedOut = usedOutToday;
        this.fromPage = fromPage;
        this.fromPageId = fromPageId;
        if (bean != null && bean.data != null) {
            rankId = bean.data.rankId;
        }
        for (MatchBean b : list) {
            // Skips users already in the stack and users answered here: a page [A, B, C] while B
            // is stacked and A was answered adds only C.
            if (indexOf(b.userId) < 0 && !answered.contains(b.userId)) {
                dataList.add(b);
            }
        }
        setVisibility(VISIBLE);
        showCards();
    }

    /** Puts a card left half-dragged (e.g. when the screen was left) back in place. */
    public void resume() {
        // Returns the top card to rest with both stamps cleared; with no cards it does nothing.
        View top = topCard();
        if (top != null) {
            top.animate().translationX(0).translationY(0).rotation(0).setDuration(150).start();
            stamps(top, 0);
        }
    }

    /** The detailed card started from here answers with the choice made there ("action"). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A view gets no result callback of its own, so the host activity has to pass it in here.
        if (requestCode != REQUEST_DETAIL || resultCode != Activity.RESULT_OK || data == null || dataList.isEmpty()) {
            return;
        }
        // Applied only while the card the detail was opened for is still on top; a missing
        // "action" makes choose() do nothing.
        if (dataList.get(0).userId == data.getLongExtra("userId", -1)) {
            choose(data.getStringExtra("action"));
        }
    }

    /**
     * Linear scan; -1 when the user is not in the stack.
     */
    private int indexOf(long userId) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).userId == userId) {
                return i;
            }
        }
        return -1;
    }

    private View topCard() {
        int n = cardBox.getChildCount();
        // The last child is the top card because showCards adds the second card first.
        return n == 0 ? null : cardBox.getChildAt(n - 1);
    }

    /** Rebuilds the two visible cards: the second one first, so the top card is drawn over it. */
    private void showCards() {
        cardBox.removeAllViews();
        // With one card only index 0 is built; with two or more, index 1 then 0. Only the top card
        // can be dragged, and the second is shrunk to 95% so it looks set behind.
        for (int i = Math.min(dataList.size(), 2) - 1; i >= 0; i--) {
            View card = buildCard(dataList.get(i));
            if (i == 0) {
                card.setOnTouchListener(new DragListener());
            } else {
                card.setScaleX(0.95f);
                card.setScaleY(0.95f);
            }
            cardBox.addView(card);
        }
        refreshButtons();
    }

    private View buildCard(MatchBean bean) {
        View card = LayoutInflater.from(getContext()).inflate(R.layout.fling_card_item, cardBox, false);
        ImageView photo = card.findViewById(R.id.card_photo);
        // First photo, or the avatar when there are no photos.
        String url = bean.picList != null && !bean.picList.isEmpty() ? bean.picList.get(0).picUrl : bean.avatar;
        ImageLoaderManager.imageLoader(photo, R.drawable.bg_waterfull_item_shape, url);
        ((TextView) card.findViewById(R.id.card_name)).setText(nameLine(getContext(), bean));
        ((TextView) card.findViewById(R.id.card_info)).setText(infoLine(getContext(), bean));
        TextView intro = card.findViewById(R.id.card_intro);
        // A super like with a note shows the note instead of the intro; the line is hidden when
        // the text is empty.
        String text = bean.isSuperLike == 1 && !TextUtils.isEmpty(bean.superLikeNote) ? bean.superLikeNote : bean.intro;
        intro.setText(text);
        intro.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return card;
    }

    /** "Name, 25". */
    public static String nameLine(Context context, MatchBean bean) {
        String name = bean.nickName == null ? "" : bean.nickName;
        // Age 0 or less shows the name alone; a null name becomes empty.
        return bean.age > 0 ? context.getString(R.string.matchpay_name_age, name, bean.age) : name;
    }

    /** Role, wanted roles and distance (or place), as far as they are known. */
    public static String infoLine(Context context, MatchBean bean) {
        List<String> parts = new ArrayList<>();
        String role = roleNames(bean.roleName);
        if (!role.isEmpty()) {
            parts.add(role);
        }
        String want = roleNames(bean.wantRole);
        if (!want.isEmpty()) {
            parts.add(context.getString(R.string.matchpay_looking_for, want));
        }
        // Distance unless it is hidden (distanceHiding 1) or empty; otherwise the location, if
        // any.
        if (bean.distanceHiding != 1 && !TextUtils.isEmpty(bean.distance)) {
            parts.add(bean.distance);
        } else if (!TextUtils.isEmpty(bean.location)) {
            parts.add(bean.location);
        }
        return TextUtils.join(" · ", parts);
    }

    /** Role codes ("1,3") as their names ("T, H"); unknown codes are left out. */
    public static String roleNames(String codes) {
        if (TextUtils.isEmpty(codes)) {
            return "";
        }
        List<String> names = new ArrayList<>();
        // Each code is trimmed and parsed; codes that aren't numbers are skipped and a name
        // already listed is not added again, so "1, x,1" gives a single name.
        for (String code : codes.split(",")) {
            try {
                RoleBean role = ShareFileUtils.getRoleBean(Integer.parseInt(code.trim()));
                if (role != null && !names.contains(role.contentRes)) {
                    names.add(role.contentRes);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return TextUtils.join(", ", names);
    }

    /** Shows how far the drag is from a choice: the like stamp to the right, the pass stamp to the left. */
    private void stamps(View card, float dx) {
        // The stamp is fully shown at a third of the width, and the +1 keeps the divisor non-zero
        // before layout: width 900 gives 301, so dx 150 gives about 0.5.
        float a = Math.min(1f, Math.abs(dx) / (getWidth() / 3f + 1));
        card.findViewById(R.id.card_like_stamp).setAlpha(dx > 0 ? a : 0);
        card.findViewById(R.id.card_nope_stamp).setAlpha(dx < 0 ? a : 0);
    }

    private class DragListener implements OnTouchListener {
        private float downX;
        private float downY;
        private boolean dragging;

        @Override
        public boolean onTouch(View card, MotionEvent e) {
            // Worked out before the switch; on down they hold stale values that nothing uses.
            float dx = e.getRawX() - downX;
            float dy = e.getRawY() - downY;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getRawX();
                    downY = e.getRawY();
                    dragging = false;
                    // The parent may not take this gesture, so every later event comes to the
                    // card.
                    card.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Once past the slop the gesture stays a drag until the next down.
                    dragging |= Math.hypot(dx, dy) > touchSlop;
                    if (dragging) {
                        card.setTranslationX(dx);
                        card.setTranslationY(dy);
                        // Tilts up to 15 degrees when dragged the full width.
                        card.setRotation(15f * dx / Math.max(1, getWidth()));
                        stamps(card, dx);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // On release: no drag is a tap and opens the detail; past a quarter of the
                    // width it is a like or pass (dx 260 on 1000 likes); upward past a quarter of
                    // the height it springs back and asks for a super like, since that card leaves
                    // only once the server confirms; anything else springs back.
                    if (!dragging) {
                        openDetail();
                    } else if (Math.abs(dx) > getWidth() / 4f) {
                        choose(dx > 0 ? LIKE : DISLIKE);
                    } else if (-dy > getHeight() / 4f && Math.abs(dx) < getWidth() / 4f) {
                        resume();
                        choose(SUPERLIKE);
                    } else {
                        resume();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture springs back without a choice.
                    resume();
                    return true;
                default:
                    return false;
            }
        }
    }

    private void openDetail() {
        // Needs an Activity to start for result; otherwise a tap does nothing.
        if (dataList.isEmpty() || !(getContext() instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(getContext(), DetailedMatchUserinfoActivity.class);
        intent.putExtra("MatchBean", dataList.get(0));
        intent.putExtra("from", "MatchActivity");
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_DETAIL);
        trace("info", dataList.get(0));
    }

    /** Like, pass or super-like the top card. */
    private void choose(String action) {
        if (dataList.isEmpty() || action == null) {
            return;
        }
        MatchBean bean = dataList.get(0);
        // The super-liked card stays until the server confirms it.
        if (SUPERLIKE.equals(action)) {
            askSuperlike(bean);
            return;
        }
        // The rollback marker "1" goes only with the first choice after a rollback, because
        // flyAway clears topRolledBack.
        String rollback = topRolledBack ? "1" : null;
        // Set before the request so the revert button works at once; putBack clears it if the
        // request fails.
        lastBean = bean;
        // The card leaves before the server answers; on failure putBack returns it to the top.
        flyAway(LIKE.equals(action) ? 1 : -1, 0);
        trace(action, bean);
        RequestBusiness.getInstance().likeOrNot(bean.userId, action, rollback)
                .onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<LikeResultBean>() {
                    @Override
                    public void onNext(LikeResultBean result) {
                        super.onNext(result);
                        // Checked after super.onNext has handled the response.
                        if (hasErrorCode) {
                            // not taken: the card comes back on top
                            putBack(bean);
                        } else if (result.data != null && "1".equals(result.data.likeSuccess)) {
                            // likeSuccess "1" means the other user liked back too.
                            matched(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        putBack(bean);
                    }
                });
    }

    private void askSuperlike(MatchBean bean) {
        // The dialog needs a FragmentActivity; otherwise the super like is dropped.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        MatchSuperlikeDialog dialog = MatchSuperlikeDialog.newInstance();
        dialog.setSuperlikeListener(note -> superlike(bean, note));
        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "MatchSuperlikeDialog");
    }

    /** Sends the super like; without any left, offers to buy some and then sends it again. */
    private void superlike(MatchBean bean, String note) {
        RequestBusiness.getInstance().superlike(String.valueOf(bean.userId), note)
                .onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<SuperlikeBean>() {
                    @Override
                    public void onNext(SuperlikeBean result) {
                        super.onNext(result);
                        // On an error or without data nothing changes and the card stays.
                        if (hasErrorCode || result.data == null) {
                            return;
                        }
                        // success 0 offers to buy more; after buying, the same card and note are
                        // sent again, and this repeats while success stays 0.
                        if (result.data.success == 0) {
                            if (getContext() instanceof FragmentActivity) {
                                BuySuperlikeDialog buy = BuySuperlikeDialog.newInstance();
                                buy.setBuySuperlikeListener(count -> superlike(bean, note));
                                buy.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "BuySuperlikeDialog");
                            }
                            return;
                        }
                        trace(SUPERLIKE, bean);
                        // By the time the server answers the card may have moved: on top it flies
                        // up, deeper it is removed quietly and marked answered, and if it is gone
                        // already nothing is removed.
                        int i = indexOf(bean.userId);
                        if (i == 0) {
                            flyAway(0, -1);
                        } else if (i > 0) {
                            answered.add(dataList.remove(i).userId);
                        }
                        // a super like can't be taken back
                        lastBean = null;
                        refreshButtons();
                        // superLikeSuccess 1 means the other user liked back too.
                        if (result.data.superLikeSuccess == 1) {
                            matched(bean);
                        }
                    }
                });
    }

    /** The top card leaves the screen (x: -1 left, 1 right; y: -1 up) and the next one moves up. */
    private void flyAway(int x, int y) {
        View top = topCard();
        // The top card's view is taken before its entry is removed; the removed user is marked
        // answered so a later page won't bring them back, and topRolledBack is cleared since the
        // rollback marker covers only one choice.
        answered.add(dataList.remove(0).userId);
        topRolledBack = false;
        if (top != null) {
            // The flying card no longer takes touches; 1.5 times the width or height puts it fully
            // off screen, and showCards after the animation moves the next card up. flyAway(0, -1)
            // goes straight up with no tilt.
            top.setOnTouchListener(null);
            top.animate().translationX(x * getWidth() * 1.5f).translationY(y * getHeight() * 1.5f)
                    .rotation(x * 20f).setDuration(250).withEndAction(this::showCards).start();
        } else {
            showCards();
        }
        if (listener == null) {
            return;
        }
        // Used out, it only reports the last card gone; otherwise it asks for more when empty or
        // at two or fewer cards with no load pending: at 2 left it asks and sets loading, at 1
        // left it waits for setData, and when empty it asks regardless.
        if (usedOut) {
            if (dataList.isEmpty()) {
                listener.usedOutToday();
            }
        } else if (dataList.isEmpty() || (dataList.size() <= PRELOAD_LEFT && !loading)) {
            loading = true;
            listener.loadMore();
        }
    }

    private void putBack(MatchBean bean) {
        // The card is forgotten as answered, put back on top unless already stacked, and no longer
        // counts as the last choice to undo.
        answered.remove(bean.userId);
        if (indexOf(bean.userId) < 0) {
            dataList.add(0, bean);
        }
        if (lastBean == bean) {
            lastBean = null;
        }
        setVisibility(VISIBLE);
        showCards();
    }

    /** Takes back the last like or pass: the card comes back on top. */
    private void rollback() {
        MatchBean bean = lastBean;
        if (bean == null) {
            return;
        }
        // Without the server's permission for this card only a toast is shown and the server is
        // not asked.
        if (bean.isRollback != 1) {
            ToastUtils.showToastShort(getContext(), getContext().getString(R.string.matchpay_rollback_vip));
            return;
        }
        RequestBusiness.getInstance().matchRollback(bean.userId)
                .onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                    @Override
                    public void onNext(BaseDataBean result) {
                        super.onNext(result);
                        // Ignored if lastBean changed meanwhile, e.g. another choice was made or
                        // the card was already put back.
                        if (hasErrorCode || lastBean != bean) {
                            return;
                        }
                        lastBean = null;
                        trace("rollback", bean);
                        putBack(bean);
                        // Set after putBack so the next choice on this card carries the rollback
                        // marker.
                        topRolledBack = true;
                    }
                });
    }

    private void refreshButtons() {
        // The buttons are hidden only when no cards are left and nothing can be taken back;
        // without lastBean the revert button is disabled and dimmed to 40%.
        buttons.setVisibility(dataList.isEmpty() && lastBean == null ? INVISIBLE : VISIBLE);
        revertBtn.setEnabled(lastBean != null);
        revertBtn.setAlpha(lastBean != null ? 1f : 0.4f);
    }

    /** Both like each other: offers to share the match poster. */
    private void matched(MatchBean bean) {
        Context context = getContext();
        DialogUtil.showConfirmDialog(context, context.getString(R.string.matchpay_matched_title),
                context.getString(R.string.matchpay_matched_text, bean.nickName), context.getString(R.string.matchpay_share),
                context.getString(R.string.matchpay_keep_swiping),
                (dialog, which) -> {
                    dialog.dismiss();
                    // The positive button opens poster sharing with the matched user's avatar and
                    // name.
                    MatchPosterActivity.goToShare(context, "match", bean.avatar, bean.nickName);
                });
    }

    private void trace(String activity, MatchBean bean) {
        // One log entry per action: page "match", this panel's page id, the action, the page it
        // came from, stored latitude and longitude (defaults "0.0"), the receiving user and the
        // rank id.
        LogInfoBean log = new LogInfoBean();
        log.page = "match";
        log.page_id = pageId;
        log.activity = activity;
        log.from_page = fromPage;
        log.from_page_id = fromPageId;
        log.lat = ShareFileUtils.getString("latitude", "0.0");
        log.lng = ShareFileUtils.getString("longitude", "0.0");
        LogInfoBean.LogsDataBean data = new LogInfoBean.LogsDataBean();
        data.receiver_id = String.valueOf(bean.userId);
        data.rank_id = rankId;
        log.data = data;
        MatchLogUtils.getInstance().addLog(log);
    }
}
