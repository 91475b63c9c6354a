/*
 * Contract for list rows that report how visible a view is and switch their active state.
 */
package com.selvidor.bean;

import android.view.View;

public interface ListItem {

    int getVisibilityPercents(View currentView);

    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
