/*
 * Shows a single-choice list of language names, marking the checked row with a radio marker.
 * notifyDataSetChanged(int) records a new checked position, reports it to the listener and then
 * redraws every row so that only the matching row keeps its marker.
 */
package com.selvidor.modules.main.settings.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selvidor.R;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;

import java.util.List;

public class LanguageSettingAdapter extends BaseRecyclerViewAdapter<String> {

    /**
     * Adapter position of the selected language; convert compares each row's position with it.
     */
    private int mCheckedPostion;

    private LanguageChangedListener languageChangedListener;

    /**
     * The starting position is stored without notifying the listener.
     */
    public LanguageSettingAdapter(Context context, List<String> list, int mCheckedPostion) {
        super(R.layout.language_setting_item, list);
        this.mCheckedPostion = mCheckedPostion;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        // trim() strips surrounding whitespace from the name for display; a null entry would throw
        // here.
        helper.setText(R.id.txt_name, item.trim());

        ImageView radioButton = helper.getView(R.id.radiobutton);

        // Only the row at the checked position shows the marker; INVISIBLE on the rest keeps the
        // layout width the same.
        if (helper.getAdapterPosition() == mCheckedPostion) {
            radioButton.setVisibility(View.VISIBLE);
        } else {
            radioButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * A repeated position is ignored, so the listener fires only on a real change, and before the
     * rows are redrawn.
     */
    public void notifyDataSetChanged(int checkedPostion) {
        if (mCheckedPostion != checkedPostion) {
            mCheckedPostion = checkedPostion;
            if (languageChangedListener != null) {
                languageChangedListener.languageChanged(checkedPostion);
            }
            notifyDataSetChanged();
        }
    }

    public void setLanguageChangedListener(LanguageChangedListener languageChangedListener) {
        this.languageChangedListener = languageChangedListener;
    }

    public interface LanguageChangedListener {

        void languageChanged(int newPosition);
    }

}
