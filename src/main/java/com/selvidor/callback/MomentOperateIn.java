/*
 * Actions that a moment list delegates to its host: delete, report, comment, share, like, opening
 * photos and more, plus showing and closing a loading dialog. Most calls carry the moment id and
 * list position.
 */
package com.selvidor.callback;

import android.view.View;

import com.selvidor.bean.ImgShareBean;

public interface MomentOperateIn {
    /**
     * Values for the shareType argument of shareMoment.
     */
    int SHARE_TYPE_URL = 0;
    int SHARE_TYPE_POSTER = 1;
    void deleteMoment(String momentsId, int position, Object extra);

    void reportMoment(String momentsId, int position, Object extra);

    void commentMoment(String momentsId, int position, View view, Object extra);

    void shareMoment(int shareType, String momentsId, int position, Object extra);

    void LikeOrNot(String momentsId, boolean winkFlag, View img, View text, int position, Object extra);

    void showLoadingDialog(boolean cancelable);

    void closeLoadingDialog();

    void openPhoto(String momentId, int position, View photoView, String momentFirstImgUrl, ImgShareBean photoShareBean);

    void operateMore(String momentsId, int position, View view);
}
