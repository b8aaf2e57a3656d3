/*
 * Screen for entering a new debug server by name and address. ButterKnife binds the fields after
 * the view is created. Tapping the add button validates the trimmed inputs, builds a
 * DebugServerConfig.Server, passes it to the callback given to newInstance, and then navigates
 * back.
 */
package com.meltavex.chimesns.android.debug.server;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.KeyboardUtil;

public class AddServerFragment extends DebugServerBaseFragment {
    Button mAddBtn;
    EditText mAddrET;
    /**
     * Set only through newInstance or the setter. When it is null, the new server is dropped
     * without notice.
     */
    private OnAddServerCallback mCallback;
    EditText mNameET;

    public interface OnAddServerCallback {
        void onNewServerCreated(DebugServerConfig.Server server);
    }

    public static AddServerFragment newInstance(OnAddServerCallback onAddServerCallback) {
        AddServerFragment addServerFragment = new AddServerFragment();
        addServerFragment.setOnAddServerCallback(onAddServerCallback);
        return addServerFragment;
    }

    public void setOnAddServerCallback(OnAddServerCallback onAddServerCallback) {
        this.mCallback = onAddServerCallback;
    }

    public void onAddBtnClick() {
        String trim = this.mNameET.getText().toString().trim();
        // The name is checked before the address, so when both are empty only the name toast
        // appears.
        if (TextUtils.isEmpty(trim)) {
            Toast.makeText(getActivity(), "请添加服务器名称", Toast.LENGTH_SHORT).show();
            return;
        }
        String trim2 = this.mAddrET.getText().toString().trim();
        if (TextUtils.isEmpty(trim2)) {
            Toast.makeText(getActivity(), "请添加服务器地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // The new server starts unselected.
        DebugServerConfig.Server server = new DebugServerConfig.Server();
        server.name = trim;
        server.address = trim2;
        if (this.mCallback != null) {
            this.mCallback.onNewServerCreated(server);
        }
        // Leaves the screen after every successful add, even when there is no callback.
        getActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.debug_add_server, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Fills mNameET, mAddrET and mAddBtn and wires the add click. onAddBtnClick relies on
        // these fields being set.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen pauses, for example after going back.
        KeyboardUtil.hideKeyboard(this.mNameET);
    }
}
