/*
 * Lists the sticker packs the user has bought and lets each pack be downloaded from its row.
 * initData creates the adapter over listPlus and fetches the purchased packs. Packs whose ids are
 * already saved locally are marked with status 2 before being added, and hasLoadData records that
 * a list arrived. Tapping a row's operation text goes through PurcheasedStickerListener back to
 * the activity, which fetches that pack's details, marks the row downloaded, redraws only that row
 * and stores the pack through StickerUtils. Failures show the reload layout, but a failed detail
 * fetch does so only before any list has loaded.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.SimpleStikerBean;
import com.selvidor.bean.StickerPackListBean;
import com.selvidor.bean.StickerPackListNetBean;
import com.selvidor.bean.StickerPackNetBean;
import com.selvidor.imp.sticker.StickerUtils;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.L;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyPurchasedStickerPacksActivity extends BaseActivity {
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.lin_back)
    LinearLayout linBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.lin_more)
    LinearLayout linMore;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.img_reload)
    ImageView imgReload;
    @BindView(R.id.txt_reload)
    TextView txtReload;
    @BindView(R.id.lin_reload)
    LinearLayout linReload;
    @BindView(R.id.lin_default)
    LinearLayout linDefault;
    private PurchasedStickerPacksAdapter adapter;

    /**
     * Shared with the adapter, which reads it directly, and indexed by row position when a pack's
     * details arrive.
     */
    private ArrayList<SimpleStikerBean> listPlus = new ArrayList<>();
    /**
     * Set only when a response brings a non-null list; from then on, detail-fetch errors no longer
     * switch to the reload layout.
     */
    private boolean hasLoadData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_store_activity);
        ButterKnife.bind(this);
        // initData creates the adapter, so it must run before setLisenter, which registers on it.
        initData();
        setLisenter();
    }

    private void setLisenter() {
        adapter.setStickerLinstener(new PurcheasedStickerListener() {
            @Override
            public void getStickerPackDetail(final int position, SimpleStikerBean bean) {
                // position is captured so the reply can be matched to its row in listPlus.
                RequestBusiness.getInstance().getStickerPackDetail(bean.id, position).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new InterceptorSubscribe<StickerPackNetBean>() {

                            @Override
                            public void onNext(StickerPackNetBean result) {
                                super.onNext(result);
                                getStickerPackDetailBean(result, position);
                            }

                            @Override
                            public void onError(Throwable t) {
                                L.d("onerror", t.getMessage());
                                if (!hasLoadData) {
                                    loadFailed();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    private void getStickerPackDetailBean(StickerPackNetBean result, int position) {
        // With no data, the row keeps its status and nothing is saved.
        if (result.data == null) {
            return;
        }
        // Status 2 is the value refreshItem renders as downloaded.
        listPlus.get(position).status = 2;
        // Converted to a ListView position by adding header rows; updateSingleRow subtracts them
        // again before indexing the list, e.g. with one header, index 3 becomes row 4 and then 3
        // again.
        adapter.updateSingleRow(listView, position + listView.getHeaderViewsCount());
        StickerUtils.saveOneSticker(result.data, null);
    }

    private void initData() {
        txtTitle.setText(R.string.my_purchased_sticker_packs);
        adapter = new PurchasedStickerPacksAdapter(MyPurchasedStickerPacksActivity.this, listPlus);
        listView.setAdapter(adapter);
        // Cleared before the request, so the response becomes the list's only content.
        listPlus.clear();
        RequestBusiness.getInstance().getPurchasedStickerPacks().onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<StickerPackListNetBean>() {

                    @Override
                    public void onNext(StickerPackListNetBean result) {
                        super.onNext(result);
                        getPurchasedStickerPacks(result.data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        loadFailed();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getPurchasedStickerPacks(StickerPackListBean data) {
        // A null body or list changes nothing: neither the reload nor the empty layout is shown.
        if (data != null && data.list != null) {
            // Marking happens before addAll, so rows are first drawn with their downloaded state.
            filterDwoenloadedStickerPacks(data.list);
            listPlus.addAll(data.list);
            hasLoadData = true;
            refreshUi();
            // The empty layout is shown only here, for a successful but empty list.
            if (listPlus.size() == 0) {
                linDefault.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshUi() {
        if (hasLoadData) {
            linReload.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            loadFailed();
        }
    }

    /**
     * Shows the reload layout with its retry text and stops any animation on the reload image.
     */
    private void loadFailed() {
        try {
            linReload.setVisibility(View.VISIBLE);
            imgReload.clearAnimation();
            txtReload.setText(getString(R.string.info_reload));
        } catch (Exception e) {
        }
    }

    // 标记本地已下载的表情包
    private void filterDwoenloadedStickerPacks(ArrayList<SimpleStikerBean> list) {
        // Each pack id is compared as a string against every locally saved id; a match sets status
        // 2, and other packs keep the status the server sent.
        List<String> listMy = StickerUtils.getMyStickerIdList();
        for (SimpleStikerBean bean : list) {
            for (String id : listMy) {
                if (id.equals(String.valueOf(bean.id))) {
                    bean.status = 2;
                    L.d("Sp_StickerId", "hahahah" + id);
                }

            }
        }
    }

    private class PurchasedStickerPacksAdapter extends BaseAdapter {
        /**
         * Holds the views of one row and is kept as that row's tag, so a recycled row skips the
         * findViewById lookups.
         */
        class HoldView {
            SimpleDraweeView img, img_type;
            TextView txt_title, txt_name, txt_desc;
            TextView txt_downloaded, txt_operation;
            ProgressBar progress_bar;
        }

        private LayoutInflater mInflater;
        private Context context;
        private ArrayList<SimpleStikerBean> stickerPacks;
        private PurcheasedStickerListener mpurcheasedStickerListener;

        public void setStickerLinstener(PurcheasedStickerListener mpurcheasedStickerListener) {
            this.mpurcheasedStickerListener = mpurcheasedStickerListener;
        }

        public PurchasedStickerPacksAdapter(Context context, ArrayList<SimpleStikerBean> stickerPacks) {
            this.context = context;

            // The inflater comes from the application context rather than from the context
            // argument.
            mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.stickerPacks = stickerPacks;
        }

        @Override
        public int getCount() {
            return stickerPacks.size();
        }

        @Override
        public Object getItem(int position) {
            return stickerPacks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        /**
         * position is a ListView position that includes headers; only a row currently on screen is
         * redrawn, and an off-screen row picks up its new status the next time getView binds it.
         */
        public void updateSingleRow(ListView listView, int position) {
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            if (position >= first && position <= last) {
                View view = listView.getChildAt(position - first);
                Object obj = view.getTag();
                if (obj instanceof HoldView) {
                    HoldView holder = (HoldView) obj;
                    refreshItem(position - listView.getHeaderViewsCount(), holder);
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HoldView holder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.sticker_store_list_item, parent, false);
                holder = new HoldView();
                holder.img = convertView.findViewById(R.id.img);
                holder.txt_title = convertView.findViewById(R.id.txt_title);
                holder.txt_name = convertView.findViewById(R.id.txt_name);
                holder.txt_downloaded = convertView.findViewById(R.id.txt_downloaded);
                holder.txt_operation = convertView.findViewById(R.id.txt_operation);
                holder.progress_bar = convertView.findViewById(R.id.progress_bar);
                holder.img_type = convertView.findViewById(R.id.img_type);
                holder.txt_desc = convertView.findViewById(R.id.txt_desc);
                convertView.setTag(holder);
            } else {
                holder = (HoldView) convertView.getTag();
            }
            refreshItem(position, holder);

            return convertView;
        }

        private void refreshItem(final int position, HoldView holder) {
            // Every optional view is reset first because the holder may be recycled from a row
            // with another status.
            holder.txt_title.setVisibility(View.VISIBLE);
            holder.txt_downloaded.setVisibility(View.GONE);
            holder.progress_bar.setVisibility(View.GONE);
            holder.txt_operation.setVisibility(View.GONE);
            holder.img_type.setVisibility(View.GONE);

            final SimpleStikerBean stickerPackBean = stickerPacks.get(position);
            holder.txt_title.setVisibility(View.GONE);
            holder.txt_name.setText(stickerPackBean.title);
            holder.txt_desc.setText(stickerPackBean.summary);
            if (stickerPackBean.thumbnail != null) {
                DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(stickerPackBean.thumbnail, 250.0F, 250.0F))).build())
                        .setAutoPlayAnimations(true) // 自动播放gif动画
                        .build();

                holder.img.setController(controller);

            }

            // Status 0 shows the price text, 1 a download label and 2 the downloaded label; any
            // other value leaves both hidden.
            if (stickerPackBean.status == 0) {
                holder.txt_operation.setVisibility(View.VISIBLE);
                holder.txt_operation.setText(stickerPackBean.generatePriceShow());
            } else if (stickerPackBean.status == 1) {
                holder.txt_operation.setVisibility(View.VISIBLE);
                holder.txt_operation.setText(getString(R.string.sticker_store_act_download));
            } else if (stickerPackBean.status == 2)// 已经下载不显示
            {
                holder.txt_downloaded.setVisibility(View.VISIBLE);
            }
            // The listener is attached for every status but can only be tapped while txt_operation
            // is visible, that is, for status 0 or 1.
            holder.txt_operation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mpurcheasedStickerListener != null) {
                        mpurcheasedStickerListener.getStickerPackDetail(position, stickerPackBean);
                    }

                }
            });
        }

    }

    /**
     * Callback from a row's operation text to the activity, carrying the list index and the pack.
     */
    interface PurcheasedStickerListener {
        void getStickerPackDetail(int position, SimpleStikerBean bean);
    }

    /**
     * Bound to the back image only; closes the screen.
     */
    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
