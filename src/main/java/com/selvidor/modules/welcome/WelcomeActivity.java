/*
 * Launcher trampoline that forwards its launch intent to MainActivity and finishes at once.
 */
package com.selvidor.modules.welcome;

import android.content.Intent;
import android.os.Bundle;

import com.selvidor.base.BaseActivity;
import com.selvidor.modules.main.MainActivity;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent data = getIntent();
        Intent intent = new Intent(this, MainActivity.class);
        // Copying the action and data as well as the extras lets MainActivity see a deep link as
        // if it had been launched directly.
        if (data != null) {
            intent.putExtras(data);
            intent.setAction(data.getAction());
            intent.setData(data.getData());
        }

        startActivity(intent);
        finish();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return true;
    }
}
