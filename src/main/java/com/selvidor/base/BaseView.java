/*
 * Generic view contract through which a presenter of type T is attached.
 */
package com.selvidor.base;

import androidx.annotation.NonNull;

public interface BaseView<T> {
    void setPresenter(@NonNull T presenter);
}
