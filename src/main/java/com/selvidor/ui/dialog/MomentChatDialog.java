/*
 * A dialog for replying to a moment by chat. It receives the moment as a serialized bean in its
 * arguments and shows the author's avatar, name, text, first image and a play badge above a
 * message field. onCreate reads the bean, and onCreateView clears the window background and
 * inflates the layout. onViewCreated binds the views, wires the send and cancel buttons, watches
 * the field and opens the keyboard. onTextChanged enables send only while the field has text, and
 * dismiss hides the keyboard before closing.
 */
package com.selvidor.ui.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.bean.message.MomentToChatBean;
import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.manager.ImageLoaderManager;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.SharedPrefUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import java.util.Objects;

public class MomentChatDialog extends DialogFragment implements View.OnClickListener, TextWatcher {

    private static final String TAG = "MomentChatDialog";
    /**
     * Null when there are no arguments or no "moment_bean" entry; initMomentBeanView then leaves
     * the views as the layout defines them.
     */
    private MomentsBean momentsBean;
    @BindView(R.id.rel_pic)
    RelativeLayout rel_pic;
    @BindView(R.id.txt_other_name)
    TextView txt_other_name;
    @BindView(R.id.img_pic)
    ImageView img_pic;
    @BindView(R.id.img_play)
    ImageView img_play;
    @BindView(R.id.edit_content)
    EditText edit_content;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.other_portrait)
    ImageView avatar;
    @BindView(R.id.txt_content)
    TextView txt_content;
    @BindView(R.id.cancel)
    TextView cancel;

    public static MomentChatDialog newInstance(Bundle params) {
        MomentChatDialog momentChatDialog = new MomentChatDialog();
        momentChatDialog.setArguments(params);
        return momentChatDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
        // This is the platform android.app.DialogFragment, not the AndroidX one, so it has to be
        // shown through the platform fragment manager.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogScanleAnim);
        if (getArguments() != null) {
            momentsBean = (MomentsBean) getArguments().getSerializable("moment_bean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireNonNull fails at once with a NullPointerException if the dialog has no window,
        // and a zero color is fully transparent, so only the inflated layout is drawn.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        return inflater.inflate(R.layout.moment_chat_dialog, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // This class is the click listener for both buttons, and onClick tells them apart by view
        // id.
        send.setOnClickListener(this);
        cancel.setOnClickListener(this);
        edit_content.addTextChangedListener(this);
        initMomentBeanView();
        // The keyboard opens 300 ms after the view is shown, on the main thread. The view's own
        // context is used, as the activity is gone once the dialog is closed.
        edit_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showSoftInput(edit_content.getContext(), edit_content);
            }
        }, 300);
    }

    @Override
    public void dismiss() {
        ViewUtils.hideSoftInput(getActivity(), edit_content);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                recommendMoment();
                break;

            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null sequence is treated like empty text: send is greyed out and disabled.
        if (s == null) {
            send.setTextColor(ContextCompat.getColor(getActivity(), R.color.moment_chat_cancel_text));
            send.setEnabled(false);
            return;
        }
        // Typing "a" turns send green and enables it, and deleting back to "" greys and disables
        // it. Text of only spaces still counts here, although recommendMoment trims the content.
        if (s.length() > 0) {
            send.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_green));
            send.setEnabled(true);
        } else {
            send.setTextColor(ContextCompat.getColor(getActivity(), R.color.moment_chat_cancel_text));
            send.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void initMomentBeanView() {
        if (momentsBean == null)
            return;

        L.d("ToChat", " momentsBean.momentsType : " + momentsBean.momentsType);
        L.d("ToChat", " momentsBean.momentsText : " + momentsBean.momentsText);
        L.d("ToChat", " momentsBean.imageUrl : " + momentsBean.imageUrl);
        L.d("ToChat", " momentsBean.thumbnailUrl : " + momentsBean.thumbnailUrl);

        ImageLoaderManager.imageLoaderCircle(avatar, R.mipmap.btn_avatar, momentsBean.avatar);
        txt_other_name.setText(momentsBean.nickname);

        // Text is shown whenever it is non-null, even if empty; otherwise the text view keeps its
        // layout visibility.
        if (momentsBean.momentsText != null) {
            txt_content.setVisibility(View.VISIBLE);
            txt_content.setText(momentsBean.momentsText);
        }

        if (momentsBean.imageUrl != null && momentsBean.imageUrl.length() > 0) {
            img_pic.setVisibility(View.VISIBLE);
            // Only the first entry of the comma-separated list is loaded: "a.jpg,b.jpg" loads
            // a.jpg.
            String[] urls = momentsBean.imageUrl.split(",");
            ImageLoaderManager.imageLoader(img_pic, R.mipmap.bg_topic_default, urls[0]);
        }

        // momentsType must be non-null, or equals throws. The video badge also appears for a reply
        // whose themeReplyClass is "video", even when momentsType is something else.
        if (momentsBean.momentsType.equals("video") || (momentsBean.themeReplyClass != null && momentsBean.themeReplyClass.equals("video"))) {
            img_play.setVisibility(View.VISIBLE);
            ImageLoaderManager.imageLoader(img_play, R.mipmap.btn_play_video);
        } else if (momentsBean.momentsType.equals("live")) {
            img_play.setVisibility(View.VISIBLE);
            ImageLoaderManager.imageLoader(img_play, R.mipmap.btn_live_play);
        } else {
            img_play.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the picture area with the first thumbnail and either fills the text or hides it.
     * thumbnailUrl must be non-null, since getImageUrl splits it directly.
     */
    private void setPicView(boolean isTextShow) {
        rel_pic.setVisibility(View.VISIBLE);
        setImage(getImageUrl(momentsBean), img_pic);
        if (isTextShow) {
            txt_content.setText(momentsBean.momentsText);
        } else {
            txt_content.setVisibility(View.GONE);
        }
    }

    private void setThemeView() {
        rel_pic.setVisibility(View.VISIBLE);
        txt_content.setText(momentsBean.momentsText);
        if (TextUtils.isEmpty(momentsBean.imageUrl)) {
            setImage("res:///" + R.mipmap.bg_topic_default, img_pic);
        } else {
            setImage(momentsBean.imageUrl, img_pic);
        }
    }

    private String getImageUrl(MomentsBean momentsBean) {
        // split drops trailing empty strings, so "," yields an empty array and "" is returned. An
        // input of "" yields [""], so "" comes back as well.
        String[] urls = momentsBean.thumbnailUrl.split(",");
        if (urls.length > 0) {
            return urls[0];
        }
        return "";
    }

    /**
     * A null or empty URL leaves the image view untouched, keeping whatever it showed before.
     */
    private void setImage(String imageUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoaderManager.imageLoader(imageView, imageUrl);
        }
    }

    /**
     * The content is trimmed and onlyText is read from shared preferences with a default of 1.
     * Then the send sound plays and dismiss closes the dialog, which also hides the keyboard.
     */
    private void recommendMoment() {
        final String content = edit_content.getText().toString().trim();

        final int onlyText = SharedPrefUtils.getInt("thel_live", "onlyText", 1);
        Utils.playSound(R.raw.sound_send);
        dismiss();
    }

    /**
     * Builds the chat payload as a JSON string from the first image URL (left unset when there is
     * none), the typed text, and the moment's text, id, type and author name.
     */
    private String getMomentToChat(String chatText) {
        MomentToChatBean momentToChatBean = new MomentToChatBean();
        if (momentsBean.imageUrl != null && momentsBean.imageUrl.length() > 0) {
            String[] urls = momentsBean.imageUrl.split(",");
            momentToChatBean.imgUrl = urls[0];
        }
        momentToChatBean.chatText = chatText;
        momentToChatBean.momentText = momentsBean.momentsText;
        momentToChatBean.momentId = momentsBean.momentsId;
        momentToChatBean.momentType = momentsBean.momentsType;
        momentToChatBean.nickname = momentsBean.nickname;
        return GsonUtils.createJsonString(momentToChatBean);
    }
}
