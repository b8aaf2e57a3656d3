/*
 * Hosts any Fragment subclass, named by class name in the launching Intent, inside a generic
 * activity. The static show methods store the class name and an argument bundle under
 * FRAGMENT_NAME_KEY and FRAGMENT_ARGS_KEY. onCreate reads them back, preferring saved state,
 * instantiates the fragment by reflection with those arguments, and adds it to fragment_container.
 */
package com.meltavex.chimesns.android.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meltavex.chimesns.android.R;

public class TerminalIAcitvity extends BaseActivity {

    public static void show(Context context, Class<? extends Fragment> clazz, Bundle args) {
        Intent intent = new Intent(context, TerminalIAcitvity.class);
        intent.putExtra(FRAGMENT_ARGS_KEY, args);
        intent.putExtra(FRAGMENT_NAME_KEY, clazz.getName());
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showForResult(Activity activity, Class<? extends Fragment> clazz, Bundle args, int requestCode) {
        Intent intent = new Intent(activity, TerminalIAcitvity.class);
        intent.putExtra(FRAGMENT_ARGS_KEY, args);
        intent.putExtra(FRAGMENT_NAME_KEY, clazz.getName());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started through the fragment, so the result is delivered to that fragment's
     * onActivityResult.
     */
    public static void showForResult(Fragment fragment, Class<? extends Fragment> clazz, Bundle args, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), TerminalIAcitvity.class);
        intent.putExtra(FRAGMENT_ARGS_KEY, args);
        intent.putExtra(FRAGMENT_NAME_KEY, clazz.getName());
        fragment.startActivityForResult(intent, requestCode);
    }

    public static final String FRAGMENT_NAME_KEY = "fragment_name";
    public static final String FRAGMENT_ARGS_KEY = "fragment_args";
    private String fragmentName;
    private Bundle fragmentArgs;
    private int fragmentContainerId = R.id.fragment_container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x);
        getExtras(savedInstanceState);
        addFragment();

    }

    private void getExtras(Bundle savedInstanceState) {
        // Saved state is checked first; if it lacks the keys, both fields become null and
        // addFragment adds nothing.
        Bundle extras = savedInstanceState;
        if (extras == null) {
            extras = getIntent().getExtras();
        }
        if (extras != null) {
            fragmentName = extras.getString(FRAGMENT_NAME_KEY);
            fragmentArgs = extras.getBundle(FRAGMENT_ARGS_KEY);
        }
    }

    private void addFragment() {
        if (TextUtils.isEmpty(fragmentName)) {
            return;
        }
        // The named class needs a public no-argument constructor; fragmentArgs becomes its
        // arguments bundle.
        Fragment fragment = Fragment.instantiate(this, fragmentName, fragmentArgs);
        getSupportFragmentManager().beginTransaction().add(fragmentContainerId, fragment).commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Writes both keys so that getExtras can read them back from saved state.
        outState.putString(FRAGMENT_NAME_KEY, fragmentName);
        outState.putBundle(FRAGMENT_ARGS_KEY, fragmentArgs);
    }

}
