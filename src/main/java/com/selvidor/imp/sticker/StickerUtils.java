/*
 * Keeps a per-user sticker pack cache in two stores: a JSON array of packs in a file under the
 * emoji directory, and a comma-joined id list in ShareFileUtils, both named by
 * getMyStickerFileName. File reads and writes run on the io scheduler and report back on the main
 * thread through StickerContract callbacks, while the id list is read and written synchronously on
 * the calling thread. Saving packs is read-modify-write: the current file list is loaded, merged,
 * rewritten in full, and the ids are recorded. Instances register a broadcast receiver that
 * forwards the sticker-changed action to a Fragment or Activity implementing
 * StickerChangedListener.
 */
package com.selvidor.imp.sticker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.selvidor.app.TheLApp;
import com.selvidor.bean.StickerPackBean;
import com.selvidor.data.local.FileHelper;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.PhoneUtils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class StickerUtils {
    /**
     * Holds the receiver made by the latest registerReceiver call; both unRegisterReceiver methods
     * unregister whichever instance this field holds at that moment.
     */
    StickerChangedReceiver receiver;
    /**
     * Set by the matching registerReceiver overload and read by StickerChangedReceiver, which
     * forwards a change only when the stored object implements StickerChangedListener.
     */
    private Fragment fragment;
    private Activity activity;

    /**
     * The same name serves as the cache file name and as the ShareFileUtils key for the id list;
     * with a stored id of "42" it is "stickers_42".
     */
    public static String getMyStickerFileName() {
        return "stickers_" + ShareFileUtils.getString("id", "");
    }

    /**
     * 获取已保存的贴纸列表
     */
    public static void getMySpStickFileList(final StickerContract.GetStickerListCallback<StickerPackBean> callback) {
        // Unlike getMyStickFileList, this keeps only packs whose id is in the saved id list, so a
        // pack still in the file but dropped by deleteOneStickerId is hidden.
        final String fileName = getMyStickerFileName();
        String stickerDir = FileHelper.getInstance().getEmojiDir();
        final List<StickerPackBean> myStickerList = new ArrayList<>();
        // These early returns never call the callback, so a caller waiting on it gets no result;
        // only the missing-sdcard case shows a toast.
        if (TextUtils.isEmpty(stickerDir)) {
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (!PhoneUtils.hasSdcard()) {
            ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(com.selvidor.R.string.empty_sdcard));
            return;
        }

        String path = stickerDir + fileName;
        // The path is emitted once and read on the io scheduler, then parsing and the callback run
        // on the main thread after observeOn; under RxJava 2 a null read result is not allowed and
        // ends in onError.
        Flowable.just(path)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String path) {
                        return FileHelper.getInstance().readerFileToString(path);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // With onBackpressureDrop upstream, an item arriving with no outstanding
                        // request would be dropped, so the single item is requested up front.
                        s.request(1);
                    }

                    @Override
                    public void onNext(String file) {
                        // An empty file still answers the callback, with an empty list.
                        if (!TextUtils.isEmpty(file)) {
                            List<StickerPackBean> stickList = new ArrayList<>();
                            try {
                                JSONArray jsonArray = new JSONArray(file);
                                int fileSize = jsonArray.length();
                                StickerPackBean stickerBean;
                                String innerFileStr;
                                // Each array element is read back as its own JSON string and
                                // mapped to a StickerPackBean by Gson.
                                for (int i = 0; i < fileSize; i++) {
                                    innerFileStr = jsonArray.getString(i);
                                    stickerBean = GsonUtils.getObject(innerFileStr, StickerPackBean.class);
                                    // isStickerSaved re-reads and splits the stored id list for
                                    // every element, here on the main thread.
                                    if (isStickerSaved("" + stickerBean.id)) {
                                        stickList.add(stickerBean);
                                    }
                                }
                            } catch (Exception e) {
                                // A failing element stops the loop, but packs parsed before it
                                // remain in stickList and are still delivered below.
                                e.printStackTrace();
                            }
                            myStickerList.addAll(stickList);
                        }
                        if (callback != null) {
                            callback.getStickerList(myStickerList);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Read or parse failures on the stream side still answer the callback,
                        // with an empty list.
                        if (callback != null) {
                            callback.getStickerList(myStickerList);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取我的贴纸列表
     */
    public static void getMyStickFileList(final StickerContract.GetStickerListCallback<StickerPackBean> callback) {
        // Returns every pack in the file with no id filter; saveOneSticker and addStickerList use
        // it as the read step of their read-modify-write.
        final String fileName = getMyStickerFileName();
        String stickerDir = FileHelper.getInstance().getEmojiDir();
        final List<StickerPackBean> myStickerList = new ArrayList<>();
        if (TextUtils.isEmpty(stickerDir)) {
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (!PhoneUtils.hasSdcard()) {
            ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(com.selvidor.R.string.empty_sdcard));
            return;
        }

        String path = stickerDir + fileName;
        Flowable.just(path)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String path) {
                        return FileHelper.getInstance().readerFileToString(path);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(1);
                    }

                    @Override
                    public void onNext(String file) {
                        if (!TextUtils.isEmpty(file)) {
                            List<StickerPackBean> stickList = new ArrayList<>();
                            try {
                                JSONArray jsonArray = new JSONArray(file);
                                int fileSize = jsonArray.length();
                                for (int i = 0; i < fileSize; i++) {
                                    String innerFileStr = jsonArray.getString(i);
                                    StickerPackBean stickerBean = GsonUtils.getObject(innerFileStr, StickerPackBean.class);
                                    stickList.add(stickerBean);
                                }
                            } catch (Exception e) {
                                // As in getMySpStickFileList, entries parsed before a failing one
                                // are kept.
                                e.printStackTrace();
                            }

                            myStickerList.addAll(stickList);
                        }
                        if (callback != null) {
                            callback.getStickerList(myStickerList);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (callback != null) {
                            callback.getStickerList(myStickerList);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 保存单个贴纸缓存
     */
    public static void saveOneSticker(final StickerPackBean stickerPackBean, final StickerContract.SaveStickerCallBack callBack) {
        // If getMyStickFileList returns early, this callback never runs, so nothing is saved,
        // recorded or reported.
        getMyStickFileList(new StickerContract.GetStickerListCallback<StickerPackBean>() {
            @Override
            public void getStickerList(List<StickerPackBean> mStickerPackList) {
                int fileSize = mStickerPackList.size();
                for (int j = 0; j < fileSize; j++) {
                    StickerPackBean stickerBean = mStickerPackList.get(j);
                    // Matching is by id only; an existing entry stays as stored rather than being
                    // replaced by the new bean, and only its id is recorded.
                    if (stickerBean.id == stickerPackBean.id) {//已保存在贴纸中
                        saveOneStickerId("" + stickerPackBean.id);
                        if (callBack != null) {
                            callBack.saveStickerSuccess();
                        }
                        sendStickerChangedBroad();
                        return;
                    }
                }
                // mStickerPackList is the fresh list built inside getMyStickFileList, so appending
                // to it touches no shared state.
                mStickerPackList.add(stickerPackBean);
                // JSON serialization happens here on the main thread because Flowable.just takes
                // an already computed value; only the file write moves to the io scheduler.
                Flowable.just(GsonUtils.createJsonString(mStickerPackList))
                        .onBackpressureDrop()
                        .subscribeOn(Schedulers.io())
                        .map(new Function<String, Integer>() {
                            @Override
                            public Integer apply(String jsonStr) {
                                return FileHelper.getInstance().writeTxtToFile(jsonStr, FileHelper.getInstance().getEmojiDir(), getMyStickerFileName());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Integer>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(1);
                            }

                            @Override
                            public void onNext(Integer state) {
                                // onNext runs for any returned write state, so the id, callback
                                // and broadcast follow every write that does not throw.
                                saveOneStickerId("" + stickerPackBean.id);
                                if (callBack != null) {
                                    callBack.saveStickerSuccess();
                                }
                                sendStickerChangedBroad();
                            }

                            // A write that throws ends here, without calling callBack or
                            // broadcasting.
                            @Override
                            public void onError(Throwable t) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * 添加贴纸缓存
     */
    public static void addStickerList(final List<StickerPackBean> stickerList, final StickerContract.SaveStickerCallBack callBack) {
        getMyStickFileList(new StickerContract.GetStickerListCallback<StickerPackBean>() {
            @Override
            public void getStickerList(List<StickerPackBean> mStickerPackList) {
                // Works on a copy so a null loaded list falls back to an empty start.
                List<StickerPackBean> myStickerList = new ArrayList<>();
                if (mStickerPackList != null) {
                    myStickerList.addAll(mStickerPackList);
                }
                if (stickerList != null) {
                    // removeAll then addAll replaces entries equal to incoming ones, by
                    // StickerPackBean.equals, and moves them to the end: stored [A,B,C] plus
                    // incoming [B,D] becomes [A,C,B,D].
                    myStickerList.removeAll(stickerList);
                    myStickerList.addAll(stickerList);
                }

                // saveStickerList writes asynchronously, so the ids below are recorded before the
                // file write finishes; no change broadcast is sent on this path.
                saveStickerList(myStickerList, callBack);
                //保存id
                if (stickerList != null) {
                    for (StickerPackBean stickerPackBean : stickerList) {
                        // saveOneStickerId skips ids already present, so duplicates in stickerList
                        // are recorded once.
                        saveOneStickerId("" + stickerPackBean.id);
                    }
                }
            }
        });
    }

    /**
     * 保存贴纸列表缓存
     */
    public static void saveStickerList(List<StickerPackBean> stickerList, final StickerContract.SaveStickerCallBack callBack) {
        // Replaces the whole file with the given list; the file name is derived again on the io
        // thread, so it follows the user id current at write time, and callBack runs without
        // checking the returned state.
        Flowable.just(GsonUtils.createJsonString(stickerList))
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String jsonStr) {
                        return FileHelper.getInstance().writeTxtToFile(jsonStr, FileHelper.getInstance().getEmojiDir(), getMyStickerFileName());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(1);
                    }

                    @Override
                    public void onNext(Integer state) {
                        if (callBack != null) {
                            callBack.saveStickerSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 保存用户贴纸id
     */
    public static void saveOneStickerId(String stickerId) {
        if (TextUtils.isEmpty(stickerId)) {
            return;
        }
        // The list is re-read from ShareFileUtils so the new id is appended to the stored ones:
        // stored ",5" plus "7" becomes ",5,7".
        List<String> myIdList = getMyStickerIdList();
        if (myIdList == null) {
            myIdList = new ArrayList<>();
        }
        // An id already present causes no write.
        if (!myIdList.contains(stickerId)) {//不包含
            myIdList.add(stickerId);
            saveStickerIdList(myIdList);
        }
    }

    /**
     * 保存用户贴纸缓存id
     */
    private static void saveStickerIdList(List<String> stickerIdList) {
        if (stickerIdList == null) {
            return;
        }
        // Each non-empty id is written with a leading comma, so ["", "12", "34"] gives ",12,34";
        // skipping empty ids drops the empty first element that getMyStickerIdList produces,
        // keeping the stored form stable across read and write.
        StringBuilder stickerIdStr = new StringBuilder();
        for (String stickerId : stickerIdList) {
            if (!TextUtils.isEmpty(stickerId)) {
                stickerIdStr.append(",").append(stickerId);
            }
        }
        ShareFileUtils.setString(getMyStickerFileName(), stickerIdStr.toString());
    }

    /**
     * 判断贴纸是否已保存
     */
    public static boolean isStickerSaved(String stickerId) {
        // Comparison is by string, so ids must be passed in the same decimal form they were saved
        // in, as the callers do with "" + id.
        return getMyStickerIdList().contains(stickerId);
    }

    /**
     * 删除用户贴纸id
     */
    public static void deleteOneStickerId(String stickerId) {
        if (TextUtils.isEmpty(stickerId)) {
            return;
        }
        List<String> myIdList = getMyStickerIdList();
        // List.remove(Object) removes only the first match, and the list is rewritten even when
        // the id was absent.
        myIdList.remove(stickerId);
        saveStickerIdList(myIdList);
    }


    /**
     * 获取贴纸id缓存
     */
    public static List<String> getMyStickerIdList() {
        // Splitting ",12,34" gives ["", "12", "34"], the leading comma yielding an empty first
        // element; the result is a new ArrayList, so callers may add to and remove from it.
        return new ArrayList<>(Arrays.asList(ShareFileUtils.getString(getMyStickerFileName(), "").split(",")));
    }

    /**
     * Stores the fragment for forwarding and registers a fresh receiver on its activity; with a
     * null fragment or no attached activity the field is still set but nothing is registered.
     */
    public void registerReceiver(Fragment f) {
        fragment = f;
        receiver = new StickerChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvidor.sticker.changed");
        if (f != null && f.getActivity() != null) {
            // From Android O on, the three-argument overload is used and marks the receiver as
            // exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                f.getActivity().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                f.getActivity().registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * Needs the fragment's activity to still be attached; an exception from unregistering, such as
     * for a receiver never registered, is caught and printed.
     */
    public void unRegisterReceiver(Fragment f) {
        if (f != null && f.getActivity() != null) {
            try {
                f.getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the fragment overload, registration errors here are caught and printed.
     */
    public void registerReceiver(Activity a) {
        activity = a;
        IntentFilter filter = new IntentFilter();
        receiver = new StickerChangedReceiver();
        filter.addAction("com.selvidor.sticker.changed");
        if (a != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    a.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    a.registerReceiver(receiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unRegisterReceiver(Activity a) {
        if (a != null) {
            try {
                a.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends an implicit broadcast from the application context; receivers registered for this
     * action, including those set up by registerReceiver, get it.
     */
    public static void sendStickerChangedBroad() {
        Intent intent = new Intent("com.selvidor.sticker.changed");
        TheLApp.getContext().sendBroadcast(intent);
    }

    /**
     * A non-static inner class so it can read the enclosing instance's fragment and activity
     * fields.
     */
    class StickerChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both checks run, so when both fields are set and implement the listener, each is
            // notified once per broadcast.
            if (fragment != null && fragment instanceof StickerContract.StickerChangedListener) {
                ((StickerContract.StickerChangedListener) fragment).onStickerChanged();
            }
            if (activity != null && activity instanceof StickerContract.StickerChangedListener) {
                ((StickerContract.StickerChangedListener) activity).onStickerChanged();
            }
        }
    }
}
