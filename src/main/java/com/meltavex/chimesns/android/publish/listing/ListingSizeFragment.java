/*
 * Edits a listing's size as a number plus a unit and returns both to the caller. showForResult
 * passes the current value as one string, and getArgs splits it at a space into sizeVal and
 * sizeUnit. setInitData puts these into the two fields after initView has installed the text
 * watcher and the back handler. The number is reformatted with thousand separators while typing,
 * Save is enabled only while it holds text, and the unit is picked from a three-item action sheet.
 * Save returns both strings with RESULT_OK; going back with changes asks before finishing with
 * RESULT_CANCELED.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class ListingSizeFragment extends BaseFragment {
    /**
     * These two keys name the extras in the result intent; LISTING_SIZE_VALUE_KEY below is used
     * only for the incoming argument.
     */
    public static String LISTING_SIZE_VAL = "listing_size_val";
    public static String LISTING_SIZE_UNIT = "listing_size_unit";
    private static final String LISTING_SIZE_VALUE_KEY = "listing_size_value_key";
    @BindView(R.id.edit_size)
    public EditText mEditSize;
    @BindView(R.id.edit_unit)
    public EditText mEditUnit;

    TextView textViewRight;
    View vieBack;
    /**
     * Kept exactly as parsed from the argument, so the back handler can compare the current fields
     * against them to detect edits.
     */
    String sizeVal,sizeUnit;
    private void initView() {
        // Seeds this field's cache entry with empty text; afterTextChanged calls equals on the
        // cached value, so the entry must exist before the first edit.
        PublishUtil.viewTextCache.put(mEditSize.getId(), "");
        mEditSize.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A field whose whole trimmed text is "0" is emptied, so typing 0 into an empty
                // field clears it at once.
                if (s.toString().trim().substring(0).equals("0")) {
                    mEditSize.setText("");
                    mEditSize.setSelection(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Commas are stripped before comparing, so "1,234" and "1234" count as the same
                // raw digits.
                String str = mEditSize.getText().toString().trim().replaceAll(",", "");
                // setText re-enters this watcher, so formatting runs only while the comma-free
                // text differs from the cached value for this field.
                if (!PublishUtil.viewTextCache.get(mEditSize.getId()).equals(str)) {
                    mEditSize.setText(PublishUtil.addThousandSeparators(str, mEditSize));
                    // The cursor moves to the end of the formatted text, so after "1234" becomes
                    // "1,234" it sits after the 4.
                    mEditSize.setSelection(PublishUtil.addThousandSeparators(str, mEditSize).length());
                }
                // Save follows the comma-free trimmed text, so a field holding only spaces keeps
                // it disabled.
                setRightEnable(str);
            }
        });

        vieBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && binds before ||, so the screen closes without asking in two cases. Either
                // both passed-in values are non-empty and equal the current fields, or the number
                // field is empty.
                if (!TextUtils.isEmpty(sizeVal) && sizeVal.equals(mEditSize.getText().toString().trim())
                        && !TextUtils.isEmpty(sizeUnit) && sizeUnit.equals(mEditUnit.getText().toString())
                        || TextUtils.isEmpty(mEditSize.getText().toString().trim())) {
                    getActivity().onBackPressed();
                } else {
                    // Otherwise a dialog asks the user. Confirming finishes with RESULT_CANCELED
                    // and an empty intent; cancel only closes the dialog and editing continues.
                    DialogBuilder builder = new DialogBuilder(getActivity());
                    builder.title = getActivity().getString(R.string.exit_with_unsaved_changes);
                    builder.setPositiveButton(getActivity().getString(R.string.confirm_discard),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    getActivity().setResult(Activity.RESULT_CANCELED, intent);
                                    hideFragmentKeyboard();
                                    getActivity().finish();
                                }
                            })
                            .setNegativeButton(getActivity()
                                    .getString(R.string.cancel), null).build().show();
                }
            }
        });

    }

    /**
     * Returns the number as displayed, trimmed and still with thousand separators, and the unit
     * text untrimmed, under LISTING_SIZE_VAL and LISTING_SIZE_UNIT.
     */
    private void saveSize() {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(LISTING_SIZE_VAL, mEditSize.getText().toString().trim());
        bundle.putString(LISTING_SIZE_UNIT, mEditUnit.getText().toString());
        resultIntent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        hideFragmentKeyboard();
        getActivity().finish();
    }

    private void setInitData() {
        // Commas in the passed value are removed before formatting, so "1,200" and "1200" display
        // the same.
        if (!TextUtils.isEmpty(sizeVal))
            mEditSize.setText(PublishUtil.addThousandSeparators(sizeVal.replaceAll(",",""), mEditSize));
        if (!TextUtils.isEmpty(sizeUnit))
            mEditUnit.setText(sizeUnit);
    }

    @OnClick(R.id.edit_unit)
    public void clickEditUnit() {
        ActionSheetDialog menuDialog = new ActionSheetDialog(getActivity());
        menuDialog.setItems(getUnitItem(), new ActionSheetDialog.OnActionClickListener() {
            @Override
            public void onActionClick(Dialog dialog, ActionSheetDialog.ActionItem item, int position) {
                // The unit text comes from the same string resources that label the sheet items,
                // so the field shows exactly what was tapped; an unknown key leaves the unit
                // unchanged.
                switch (item.itemKey) {
                    case R.id.listing_size_sqft:
                        mEditUnit.setText(getActivity().getString(R.string.listing_size_unit_sqft));
                        break;
                    case R.id.listing_size_sqm:
                        mEditUnit.setText(getActivity().getString(R.string.listing_size_unit_sqm));
                        break;
                    case R.id.listing_size_acres:
                        mEditUnit.setText(getActivity().getString(R.string.listing_size_unit_acres));
                        break;
                    default:
                        break;
                }
            }
        });
        menuDialog.show();
    }

    private void setRightEnable(String s) {
        if (TextUtils.isEmpty(s)) {
            textViewRight.setEnabled(false);
        } else {
            textViewRight.setEnabled(true);
        }
    }

    @Override
    public void getArgs(Bundle bundle) {
        // Only a value containing a space is split. "1,200 sqft" gives sizeVal "1,200" and
        // sizeUnit "sqft", while "1200" alone or an empty value leaves both null. Parts after the
        // second are dropped, so a unit containing a space keeps only its first word.
        if (bundle != null) {
            if (bundle.containsKey(LISTING_SIZE_VALUE_KEY)) {
                String val = bundle.getString(LISTING_SIZE_VALUE_KEY);
                if (!TextUtils.isEmpty(val)) {
                    String[] sizeArray = val.split(" ");
                    if (sizeArray != null && sizeArray.length > 1) {
                        sizeVal = sizeArray[0];
                        sizeUnit = sizeArray[1];
                    }
                }
            }
        }
    }

    /**
     * value is the combined "number unit" string that getArgs parses; the result comes back as two
     * separate extras.
     */
    public static void showForResult(Fragment fromFragment, String value, int requestCode) {
        Bundle args = new Bundle();
        args.putString(LISTING_SIZE_VALUE_KEY, value);
        TerminalIAcitvity.showForResult(fromFragment, ListingSizeFragment.class, args, requestCode);
    }

    //size单位选择
    protected ActionSheetDialog.ActionItem[] getUnitItem() {
        // Three choices in fixed order, each keyed by an id resource that clickEditUnit switches
        // on.
        List<ActionSheetDialog.ActionItem> actionItems = new ArrayList<>();
        actionItems.add(new ActionSheetDialog.ActionItem(R.id.listing_size_sqft, getActivity().getResources().getString(R.string.listing_size_unit_sqft), ActionSheetDialog.TEXT_COLOR_BLUE));
        actionItems.add(new ActionSheetDialog.ActionItem(R.id.listing_size_sqm, getActivity().getResources().getString(R.string.listing_size_unit_sqm), ActionSheetDialog.TEXT_COLOR_BLUE));
        actionItems.add(new ActionSheetDialog.ActionItem(R.id.listing_size_acres, getActivity().getResources().getString(R.string.listing_size_unit_acres), ActionSheetDialog.TEXT_COLOR_BLUE));
        return actionItems.toArray(new ActionSheetDialog.ActionItem[actionItems.size()]);
    }

    @Override
    public int getContentLayout() {
        return R.layout.listing_size_fragment;
    }

    @Override
    public String onSetTitleString() {
        return mContext.getString(R.string.publisher_size_title);
    }

    @Override
    public View getLeftView(Context activity, ViewGroup container) {
        // Keeps the base class's back view so initView can attach the unsaved-changes check;
        // initView dereferences vieBack, so it must be set before onViewCreated runs.
        vieBack = super.getLeftView(activity, container);
        return vieBack;
    }

    @Override
    public View getRightView(Context activity, ViewGroup container) {
        // Save starts disabled; the size field's watcher enables it once the number is non-empty.
        textViewRight = TitleBarUtils.createSelectorTextViewFromResource(activity, R.string.save);
        textViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSize();
            }
        });
        textViewRight.setTextColor(getResources().getColorStateList(R.color.publish_post_selector));
        textViewRight.setEnabled(false);
        return textViewRight;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first, and the watcher is installed before the initial data is set, so
        // the preset number is formatted and enables Save. The keyboard is requested last.
        ButterKnife.bind(this, view);
        initView();
        setInitData();
        showInputMethod(mEditSize);
    }

    @Override
    public boolean onBackPressed() {
        hideFragmentKeyboard();
        return super.onBackPressed();
    }

    void showInputMethod(final EditText editText) {
        // Focus and the soft keyboard are requested 400 ms later through a Handler on the calling
        // thread; the cursor is always placed at the end of mEditSize's trimmed text, whichever
        // field was passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(editText == null){
                    return;
                }
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                mEditSize.setSelection(mEditSize.getText().toString().trim().length());
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
            }
        }, 400);
    }
}
