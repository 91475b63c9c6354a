/*
 * Shows a list of strings as rows of a recycler list, setting each row's title and hiding its
 * divider line only when the row's string equals the eighth entry of the role array.
 */
package com.selvidor.modules.login.init_info;

import android.view.View;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;

import java.util.List;

public class initRoleAdapter extends BaseRecyclerViewAdapter<String> {


    public initRoleAdapter(List<String> data) {
        super(R.layout.role_adapter_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.title, item);
        // Index 7 is the eighth entry; the array is read again for every row, and a null item
        // would throw because equals is called on it.
        if (item.equals(TheLApp.context.getResources().getStringArray(R.array.userinfo_role)[7])) {
            helper.setVisibility(R.id.line, View.GONE);
        } else {
            helper.setVisibility(R.id.line, View.VISIBLE);
        }
    }
}
