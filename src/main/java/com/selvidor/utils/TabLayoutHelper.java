/*
 * Forces a tab's label onto one line by writing 1 into the private defaultMaxLines field of its
 * TabView through reflection.
 */
package com.selvidor.utils;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

/**
 * TabLayout帮助类
 *
 */
public class TabLayoutHelper {
    /**
     * 通过反射将tab的最大行数设为1，使其单行显示
     *
     * @param tab
     */
    public static void setSingleLineTab(TabLayout.Tab tab) {
        // Any failure, such as a missing field or a null tab, is caught and printed, and the tab
        // keeps its default line count.
        try {
            final TabLayout.TabView tabView = tab.view;
            final Field defaultMaxLines = tabView.getClass().getDeclaredField("defaultMaxLines");
            defaultMaxLines.setAccessible(true);
            defaultMaxLines.set(tabView, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
