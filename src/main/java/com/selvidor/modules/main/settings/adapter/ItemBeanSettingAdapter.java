/*
 * Shows setting beans in a single-choice list: each row shows a label, plus a radio marker on the
 * checked row. notifyDataSetChanged(int) moves the checked position, tells the registered listener
 * and redraws all rows, and convert reads that position again as each row binds.
 */
package com.selvidor.modules.main.settings.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selvidor.R;
import com.selvidor.bean.me.MyPrivateMessageSettingBean;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;

import java.util.List;

public class ItemBeanSettingAdapter extends BaseRecyclerViewAdapter<MyPrivateMessageSettingBean.SettingBean> {

    /**
     * Adapter position of the checked row; nothing checks it against the list size, so an
     * out-of-range value just checks no row.
     */
    private int mCheckedPostion;

    private ItemChangedListener itemChangedListener;

    /**
     * Fixes the initial checked position without calling the listener, which only hears about
     * later changes.
     */
    public ItemBeanSettingAdapter(Context context, List<MyPrivateMessageSettingBean.SettingBean> list, int checkedPostion) {
        super(R.layout.language_setting_item, list);
        mCheckedPostion = checkedPostion;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPrivateMessageSettingBean.SettingBean data) {
        try {
            // indexOf compares with equals and returns the first match, so the first entry shows
            // its name alone, and the others add a count: name "All", num 5 gives "All(5)".
            if ((mData.indexOf(data)) == 0) {
                helper.setText(R.id.txt_name, data.name);
            } else {
                helper.setText(R.id.txt_name, data.name + "(" + data.num + ")");
            }

        } catch (Exception e) {
            // Any exception while labelling is printed and not rethrown, so the radio marker below
            // is still set for this row.
            e.printStackTrace();
        }

        ImageView radioButton = helper.getView(R.id.radiobutton);

        // Compares the holder's current adapter position, not the bean's index, so the marker
        // follows list position.
        if (helper.getAdapterPosition() == mCheckedPostion) {
            radioButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, so labels stay aligned whether or not a row is
            // checked.
            radioButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Re-selecting the checked row does nothing. Otherwise the listener runs before the redraw,
     * with the new position.
     */
    public void notifyDataSetChanged(int checkedPostion) {
        if (mCheckedPostion != checkedPostion) {
            mCheckedPostion = checkedPostion;
            if (itemChangedListener != null) {
                itemChangedListener.itemBeanChanged(checkedPostion);
            }
            notifyDataSetChanged();
        }
    }

    public void setItemChangedListener(ItemChangedListener itemChangedListener) {
        this.itemChangedListener = itemChangedListener;
    }

    /**
     * Callback for the checked-position changes made through notifyDataSetChanged(int).
     */
    public interface ItemChangedListener {

        void itemBeanChanged(int checkedPostion);
    }

}
