/*
 * Hosts the debug server screens. show starts the activity, onCreate puts ServerCategoryFragment
 * into the container, and onDestroy asks DebugServerManager to persist the configuration.
 */
package com.meltavex.chimesns.android.debug.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meltavex.chimesns.android.R;

public class DebugServerActivity extends AppCompatActivity {
    public static void show(Context context) {
        context.startActivity(new Intent(context, DebugServerActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.debug_server_activity);
        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, ServerCategoryFragment.newInstance()).commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugServerManager.INSTANCE.update();
    }
}
