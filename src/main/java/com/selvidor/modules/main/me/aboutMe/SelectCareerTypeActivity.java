/*
 * Two-level career picker: the left list shows top-level categories, and picking one loads that
 * category's entries into the right list. The click listeners share selectedFather, selectedChild
 * and curChild. Choosing a category resets the entry selection and disables Done, and choosing an
 * entry enables it. Done returns "category,entry" positions plus the entry text with result code
 * 10014. Because Done stays disabled until an entry is picked under the current category, curChild
 * and selectedChild are valid whenever Done runs.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.modules.main.me.adapter.SelectCareerTypeAdapter;

public class SelectCareerTypeActivity extends BaseActivity {
    /**
     * -1 means nothing is selected; starting at -1 lets the first tap on any row pass the
     * repeat-tap checks.
     */
    private int selectedFather = -1;
    private int selectedChild = -1;

    private String[] arr_father;
    private String[] arr_tech;
    private String[] arr_culture;
    private String[] arr_entertainment;
    private String[] arr_economy;
    private String[] arr_manufacturing;
    private String[] arr_transport;
    private String[] arr_service;
    private String[] arr_utilities;
    private String[] arr_student;
    private String[] arr_other;
    private String[] arr_do_not_show;

    /**
     * The array currently shown in the right list; set by the category listener and indexed by the
     * Done handler.
     */
    private String[] curChild;

    private SelectCareerTypeAdapter adapterFather;
    private SelectCareerTypeAdapter adapterChild;

    private ListView list_father;
    private ListView list_child;
    private LinearLayout lin_done;
    private ImageView img_done;
    private LinearLayout lin_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.select_career_type_activity);

        // Views must be found before setDoneButtonEnabled, which touches img_done and lin_done.
        findViewById();

        setDoneButtonEnabled(false);

        // initData must run before the adapters are built, since the left adapter takes
        // arr_father.
        initData();

        adapterFather = new SelectCareerTypeAdapter(arr_father, 1);
        // The right list starts empty until a category is chosen.
        adapterChild = new SelectCareerTypeAdapter(new String[]{}, 2);

        list_father.setAdapter(adapterFather);
        list_child.setAdapter(adapterChild);

        setLinsenter();
    }

    private void setLinsenter() {
        lin_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // For example, category 3 and entry 2 produce "3,2".
                intent.putExtra("selectedPos", selectedFather + "," + selectedChild);
                // Indexing is valid only because Done is enabled just after an entry click has set
                // selectedChild within the current curChild.
                intent.putExtra("selectedCareer", curChild[selectedChild]);
                setResult(10014, intent);
                finish();
            }
        });

        list_father.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Re-tapping the current category keeps the existing entry selection.
                if (position == selectedFather)
                    return;

                // Positions 0 to 10 each map to a fixed array; any other position hits the default
                // case, which leaves the right list and curChild as they were while the selection
                // state below is still reset.
                switch (position) {
                    case 0:
                        adapterChild.refreshAdapter(arr_tech);
                        curChild = arr_tech;
                        break;
                    case 1:
                        adapterChild.refreshAdapter(arr_culture);
                        curChild = arr_culture;
                        break;
                    case 2:
                        adapterChild.refreshAdapter(arr_entertainment);
                        curChild = arr_entertainment;
                        break;
                    case 3:
                        adapterChild.refreshAdapter(arr_economy);
                        curChild = arr_economy;
                        break;
                    case 4:
                        adapterChild.refreshAdapter(arr_manufacturing);
                        curChild = arr_manufacturing;
                        break;
                    case 5:
                        adapterChild.refreshAdapter(arr_transport);
                        curChild = arr_transport;
                        break;
                    case 6:
                        adapterChild.refreshAdapter(arr_service);
                        curChild = arr_service;
                        break;
                    case 7:
                        adapterChild.refreshAdapter(arr_utilities);
                        curChild = arr_utilities;
                        break;
                    case 8:
                        adapterChild.refreshAdapter(arr_student);
                        curChild = arr_student;
                        break;
                    case 9:
                        adapterChild.refreshAdapter(arr_other);
                        curChild = arr_other;
                        break;
                    case 10:
                        adapterChild.refreshAdapter(arr_do_not_show);
                        curChild = arr_do_not_show;
                        break;
                    default:
                        break;
                }

                // The entry selection is cleared because positions in the new array do not
                // correspond to those in the old one.
                adapterFather.refreshSelectedPos(position);
                adapterChild.refreshSelectedPos(-1);
                selectedFather = position;
                selectedChild = -1;

                setDoneButtonEnabled(false);
            }
        });

        list_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Re-tapping the selected entry skips a redundant refresh.
                if (position == selectedChild)
                    return;

                adapterChild.refreshSelectedPos(position);
                selectedChild = position;

                setDoneButtonEnabled(true);
            }
        });

        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findViewById() {
        list_father = (ListView) this.findViewById(R.id.list_father);
        list_child = (ListView) this.findViewById(R.id.list_child);
        lin_done = (LinearLayout) this.findViewById(R.id.lin_done);
        // img_done is searched within lin_done, so it must be a descendant of that layout.
        img_done = (ImageView) lin_done.findViewById(R.id.img_done);
        lin_back = (LinearLayout) this.findViewById(R.id.lin_back);
    }

    private void initData() {
        arr_father = getResources().getStringArray(R.array.career_type_father);
        arr_tech = getResources().getStringArray(R.array.career_type_tech);
        arr_culture = getResources().getStringArray(R.array.career_type_culture);
        arr_entertainment = getResources().getStringArray(R.array.career_type_entertainment);
        arr_economy = getResources().getStringArray(R.array.career_type_economy);
        arr_manufacturing = getResources().getStringArray(R.array.career_type_manufacturing);
        arr_transport = getResources().getStringArray(R.array.career_type_transport);
        arr_service = getResources().getStringArray(R.array.career_type_service);
        arr_utilities = getResources().getStringArray(R.array.career_type_utilities);
        arr_student = getResources().getStringArray(R.array.career_type_student);

        // "Other" and "do not show" are single-entry lists built from strings rather than array
        // resources.
        arr_other = new String[]{TheLApp.getContext().getString(R.string.info_other)};
        arr_do_not_show = new String[]{TheLApp.getContext().getString(R.string.info_do_not_show)};
    }

    /**
     * The icon and the enabled state switch together; while lin_done is disabled it ignores
     * clicks, which guards the Done handler.
     */
    private void setDoneButtonEnabled(boolean enabled) {
        if (enabled) {
            img_done.setImageResource(R.mipmap.btn_done);
            lin_done.setEnabled(true);
        } else {
            img_done.setImageResource(R.mipmap.btn_done_disable);
            lin_done.setEnabled(false);
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

}
