/*
 * Builds a custom dialog from one inflated layout that shows either a content area (title,
 * message, optional edit field, optional check row) with up to three buttons, or a list of string
 * items in their place. Builder collects text, colors and listeners, and create() builds the
 * dialog and calls its setters in a fixed order. The title, message, edit, check-message, positive
 * and neutral setters also make their view visible. A button click hides the keyboard, dismisses
 * the dialog, then calls the stored listener. show() and dismiss() act only when the context is an
 * Activity that is not finishing.
 */
package com.meltavex.chimesns.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * 大概念dialog
 */
public class RenrenConceptDialog extends BaseDialog {

	/**
	 * Root view, inflated once in the constructor and attached as content in onCreate.
	 */
	private View mDialogView;
	/**
	 * Holds the title, message, edit and check views; hidden whenever list mode is switched on.
	 */
	private View mContentView;
	private TextView mTitleView;
	private SearchEditText mEditText;
	private TextView mMessageView;
	private View mCheckView;
	private TextView mCheckMessageView;
	private CheckBox mCheckBox;
	private View mButtonsLayout;
	private Button mOkBtn;
	private Button mCancelBtn;
	private Button mNeutralBtn;
	private LayoutInflater mInflater;
	private ListView mListView;
	private Context mContext;
	/**
	 * Last bitmask passed to setButtonNum.
	 */
	private int mButtonNumber = 0;

	/**
	 * Inflates every view up front so the setters can run before show(); the inflater comes from
	 * the application context, not the context passed in.
	 */
	public RenrenConceptDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		mInflater = (LayoutInflater) RenrenApplication.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		initView(mInflater);
	}

	private void initView(LayoutInflater inflater) {
		// Inflated with a null parent; setContentView in onCreate attaches it to the dialog
		// window.
		mDialogView = inflater.inflate(R.layout.vc_0_0_1_renren_dialog_layout, null);
		mContentView = mDialogView.findViewById(R.id.renren_dialog_content_layout);
		mTitleView = (TextView) mDialogView.findViewById(R.id.renren_dialog_title_view);
		mMessageView = (TextView) mDialogView.findViewById(R.id.renren_dialog_message_view);
		mEditText = (SearchEditText) mDialogView.findViewById(R.id.renren_dialog_edit_text);
		mCheckView = mDialogView.findViewById(R.id.renren_dialog_check_layout);
		mCheckMessageView = (TextView) mDialogView.findViewById(R.id.renren_dialog_check_message_view);
		mCheckBox = (CheckBox) mDialogView.findViewById(R.id.renren_dialog_check_box);
		mButtonsLayout = mDialogView.findViewById(R.id.buttons_layout);
		mCancelBtn = (Button) mDialogView.findViewById(R.id.renren_dialog_cancel_btn);
		mOkBtn = (Button) mDialogView.findViewById(R.id.renren_dialog_ok_btn);
		mNeutralBtn = (Button) mDialogView.findViewById(R.id.renren_dialog_neutral_btn);
		mListView = (ListView) mDialogView.findViewById(R.id.renren_dialog_list_view);

		// Turns off the fading edge and scrolling cache, and uses a transparent cache color hint,
		// so the list draws over the dialog background without a solid fill while scrolling.
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setScrollingCacheEnabled(false);
		mListView.setCacheColorHint(0);
		// The edit field starts without its left icon; setEditText turns it on only when an icon
		// resource is given.
		mEditText.setIsShowLeftIcon(false);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Hides the keyboard before dismissing so a keyboard opened for the edit field
				// does not stay up. The listener runs after dismiss(), but the views still exist,
				// so it can read getEditTextInputString or getCheckBoxState.
				Methods.hideKeyboard(mEditText);
				dismiss();
				if (mNegativeBtnClickListener != null) {
					mNegativeBtnClickListener.onClick(paramView);
				}
				if (mNegativeBinderOnClickListener != null && mBinder != null) {
					BinderOnClickListener listener = mNegativeBinderOnClickListener;
					Binder binder = mBinder;
				}
			}
		});

		mOkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				Methods.hideKeyboard(mEditText);
				dismiss();
				if (mPositiveBtnClickListener != null) {
					mPositiveBtnClickListener.onClick(paramView);
				}
				if (mPositiveBinderOnClickListener != null && mBinder != null) {
					BinderOnClickListener listener = mPositiveBinderOnClickListener;
					Binder binder = mBinder;
				}
			}
		});

		mNeutralBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				Methods.hideKeyboard(mEditText);
				dismiss();
				if (mNeutralBtnClickListener != null) {
					mNeutralBtnClickListener.onClick(paramView);
				}
				if (mNegativeBinderOnClickListener != null && mBinder != null) {
					BinderOnClickListener listener = mNegativeBinderOnClickListener;
					Binder binder = mBinder;
				}
			}
		});
	}

	/**
	 * Dialog calls onCreate on the first show, so every setter before that works on views that are
	 * not yet attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mDialogView);
	}

	public void setMessage(SpannableString span) {
		mMessageView.setVisibility(View.VISIBLE);
		mMessageView.setText(span);
	}

	/**
	 * Adds spacingAdd pixels between lines; the multiplier of 1.0 keeps the font's normal line
	 * height.
	 */
	public void setMessageLineSpacing(float spacingAdd) {
		mMessageView.setLineSpacing(spacingAdd, 1.0f);
	}

	public void setTitleSize(int size) {
		mTitleView.setTextSize(size);
	}

	public void setMessageSize(float size) {
		mMessageView.setTextSize(size);
	}

	public void setMessageColor(int color) {
		mMessageView.setTextColor(color);
	}

	public void setMessageGravity(int gravity) {
		mMessageView.setGravity(gravity);
	}

	/**
	 * Null or empty color leaves the button unchanged. Color.parseColor accepts forms such as
	 * "#RRGGBB" or "#AARRGGBB"; for example "#FF0000" gives 0xFFFF0000, which is applied.
	 * Unparseable input is caught and printed, leaving -1, so no background is set.
	 */
	public void getAndSetBackgroundColor(Button btn, String color) {
		if (TextUtils.isEmpty(color)) {
			return;
		}
		int backgroundColor = -1;
		try {
			backgroundColor = Color.parseColor(color);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (backgroundColor != -1) {
			btn.setBackgroundColor(backgroundColor);
		}

	}

	public void setMessage(String message) {
		mMessageView.setVisibility(View.VISIBLE);
		mMessageView.setText(message);
	}

	public void setTitle(String title) {
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setText(title);
	}

	public SearchEditText getEditText() {
		return mEditText;
	}

	/**
	 * Reads the current text of the edit field, so it is meant for a button listener to call after
	 * input.
	 */
	public String getEditTextInputString() {
		return mEditText.getEditableText().toString();
	}

	/**
	 * Row to draw with the pressed color; -1 means none.
	 */
	private int defaultItemIndex = -1;
	/**
	 * Read only by the item listener installed in the six-argument setItems.
	 */
	private boolean isDefaultDismiss = true;

	public RenrenConceptDialog setDefaultItem(int index) {
		// Needs an adapter already set by setItems or setAdapter. With 5 items, index 4 is kept,
		// while 5 or -2 become -1.
		defaultItemIndex = (index < 0 || index > (mListView.getAdapter().getCount() - 1)) ? -1 : index;
		return this;
	}

	public RenrenConceptDialog setIsDefaultDismiss(boolean isDismiss) {
		this.isDefaultDismiss = isDismiss;
		return this;
	}

	public RenrenConceptDialog setChoiceMode(int mode) {
		mListView.setChoiceMode(mode);
		return this;
	}

	/**
	 * Colors are stored as color resource ids and resolved on each bind; special rows are kept as
	 * a set of positions.
	 */
	class RenrenDialogListAdapter extends BaseAdapter {
		private Set<Integer> mSpecialItems = new HashSet<Integer>();
		private String[] mItems;
		private int mCommonColor = R.color.renren_dialog_list_normal_item_text;
		private int mSpecialColor = R.color.renren_dialog_list_special_item_text;

		/**
		 * A null special array leaves every row in the common color; repeated positions collapse
		 * in the set.
		 */
		public RenrenDialogListAdapter(String[] items, int[] iSpecialItems, Hashtable<Integer, Integer> itemColor) {
			mItems = items;
			if (iSpecialItems != null) {
				for (int index : iSpecialItems) {
					mSpecialItems.add(index);
				}
			}
		}

		public RenrenDialogListAdapter(String[] items, int[] iSpecialItems,
				Hashtable<Integer, Integer> itemColor, int commonColor, int specialColor) {
			this(items, iSpecialItems, itemColor);
			// Resource ids are positive, so the -1 passed by the four-argument setItems keeps the
			// default colors.
			if (commonColor > 0) {
				mCommonColor = commonColor;
			}
			if (specialColor > 0) {
				mSpecialColor = specialColor;
			}
		}

		@Override
		public int getCount() {
			return mItems.length;
		}

		@Override
		public String getItem(int position) {
			return mItems[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			// Inflates a row only when no recycled view is given; otherwise reuses the ViewHolder
			// stored in the tag.
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.vc_0_0_1_renren_dialog_list_item, null);
				holder.itemText = (TextView) view.findViewById(R.id.menu_text);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Text color is set on every bind because a recycled row keeps whatever color it last
			// had.
			if (mSpecialItems.size() > 0 && mSpecialItems.contains(position)) {
				holder.itemText.setTextColor(RenrenApplication.getContext().getResources()
						.getColor(mSpecialColor));
			} else {
				holder.itemText.setTextColor(RenrenApplication.getContext().getResources()
						.getColor(mCommonColor));
			}
			// With 3 items, row 0 gets the first-row background, row 2 the last-row one and row 1
			// the middle one. With a single item, row 0 takes the first-row branch because it is
			// tested first.
			if (position == 0) {
				holder.itemText.setBackgroundResource(R.drawable.renren_dialog_list_item_first_bg_selector);
			} else if (position == getCount() - 1) {
				holder.itemText.setBackgroundResource(R.drawable.renren_dialog_list_item_last_bg_selector);
			} else {
				holder.itemText
						.setBackgroundResource(R.drawable.vc_0_0_1_renren_dialog_list_item_bg_selector);
			}
			// Runs after the position-based background, so the default row's pressed color
			// replaces it. Since every bind resets the background, a recycled view does not carry
			// the highlight to another row.
			if (defaultItemIndex != -1) {
				if (defaultItemIndex == position) {
					holder.itemText.setBackgroundResource(R.color.renren_dialog_list_item_bg_pressed);
				}
			}
			holder.itemText.setText(getItem(position));
			return view;
		}

		class ViewHolder {
			TextView itemText;
		}
	}

	/**
	 * Switches to list mode with a caller-supplied adapter. The listener is installed directly, so
	 * no automatic dismiss happens and isDefaultDismiss is not consulted.
	 */
	public void setAdapter(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
		mListView.setVisibility(View.VISIBLE);
		mContentView.setVisibility(View.GONE);
		mButtonsLayout.setVisibility(View.GONE);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(listener);
	}

	public void setItems(String[] items, AdapterView.OnItemClickListener itemClickListener) {
		setItems(items, itemClickListener, null, null);
	}

	public void setItems(String[] items, AdapterView.OnItemClickListener itemClickListener, int[] specialItems,
			Hashtable<Integer, Integer> specialItemColors) {
		// -1 for both colors keeps the adapter's default color resources.
		setItems(items, itemClickListener, specialItems, specialItemColors, -1, -1);
	}

	public void setItems(String[] items, final AdapterView.OnItemClickListener onItemClickListener,
			int[] specialItems, Hashtable<Integer, Integer> itemColor, int commonColor, int specialColor) {
		// List mode: content and buttons are hidden so only the list shows.
		mContentView.setVisibility(View.GONE);
		mButtonsLayout.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		mListView.setAdapter(new RenrenDialogListAdapter(items, specialItems, itemColor,
				commonColor, specialColor));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt,
					long paramLong) {
				// Dismisses before forwarding, so the caller's listener runs with the dialog
				// already closing.
				if (isDefaultDismiss) {
					dismiss();
				}
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(paramAdapterView, paramView, paramInt, paramLong);
				}
			}
		});

	}

	/**
	 * True only when both the cancel and ok buttons are visible; the neutral button is not
	 * considered.
	 */
	public boolean isNeedShowBtnDivider() {
		return mCancelBtn.getVisibility() == View.VISIBLE && mOkBtn.getVisibility() == View.VISIBLE;
	}

	public void setViewPaddings(int left, int top, int right, int bottom) {
		// 0 means "use default": 20dp on the left, right and bottom, and 5dp on top, converted to
		// pixels. For example (0, 10, 0, 0) gives 20dp, 10px, 20dp, 20dp.
		left = left == 0 ? Methods.dipToPx(20) : left;
		top = top == 0 ? Methods.dipToPx(5) : top;
		right = right == 0 ? Methods.dipToPx(20) : right;
		bottom = bottom == 0 ? Methods.dipToPx(20) : bottom;
		mContentView.setPadding(left, top, right, bottom);
	}

	/** @see android.app.Dialog#show() */
	@Override
	public void show() {
		// Does nothing for a non-Activity context or a finishing Activity, so no window is added
		// for an Activity that is going away.
		if (mContext instanceof Activity && !((Activity) mContext).isFinishing())
			super.show();
	}

	/** @see android.app.Dialog#dismiss() */
	@Override
	public void dismiss() {
		// Same guard as show(); with any other context the call is ignored, including the dismiss
		// inside button clicks.
		if (mContext instanceof Activity && !((Activity) mContext).isFinishing())
			super.dismiss();
	}

	public final static int RedDot = R.drawable.desktop_message_bg_unread;
	/**
	 * One binder shared by the positive, negative and neutral binder setters; the last setter
	 * called sets it.
	 */
	private Binder mBinder;

	/**
	 * Fields are set directly (several are public) or through setItems, and create() reads them
	 * once.
	 */
	public static class Builder {
		private Context context;
		public String title;
		public String message;
		private SpannableString messageSpan;
		private String editText;
		private String editHint;
		private int editIcon;
		/**
		 * 不同item的颜色
		 */
		private Hashtable<Integer, Integer> specialItemColors = new Hashtable<Integer, Integer>();

		public String positiveText;
		private String positiveColor;
		public String negativeText;
		private String negativeColor;
		private String neutralText;
		private String neutralColor;
		private String checkMessage;

		public View.OnClickListener positiveListener;
		public View.OnClickListener negativeListener;
		private View.OnClickListener neutralListener;
		private BinderOnClickListener positiveBinderListener;
		private BinderOnClickListener negativeBinderListener;
		private BinderOnClickListener neutralBinderListener;
		private String[] items;

		private boolean hasEditText = false;
		private int editMaxLength;
		private DialogInterface.OnCancelListener cancelListener;
		private boolean canceledOnTouchOutside = true;
		private AdapterView.OnItemClickListener itemClickListener;
		private int[] specialItems;
		private boolean checkBoxChecked = false;
		private int buttonNum = 0;
		/**
		 * Applied on every create(), so the message starts top-aligned at the start edge unless
		 * changed.
		 */
		private int messageGravity = Gravity.START | Gravity.TOP;

		public Builder(Context context) {
			this.context = context;
		}

		public final Builder setItems(String[] items, final AdapterView.OnItemClickListener itemClickListener) {
			this.items = items;
			this.itemClickListener = itemClickListener;
			return this;
		}

		/**
		 * The message is set first and messageSpan second, so a span replaces a plain message when
		 * both are given. The button mask is applied after the button setters, so a nonzero
		 * buttonNum decides the final visibility of all three buttons.
		 */
		public final RenrenConceptDialog create() {
			final RenrenConceptDialog dialog = new RenrenConceptDialog(context, R.style.RenrenConceptDialog);

			if (!TextUtils.isEmpty(title)) {
				dialog.setTitle(title);
			}
			if (!TextUtils.isEmpty(message)) {
				dialog.setMessage(message);
			}
			if (!TextUtils.isEmpty(messageSpan)) {
				dialog.setMessage(messageSpan);
			}
			// The max length is applied only when hasEditText is true and editMaxLength is
			// positive.
			if (hasEditText) {
				dialog.setEditText(editText, editHint, editIcon);
				if (editMaxLength > 0) {
					dialog.setEditText(editMaxLength);
				}
			}
			if (!TextUtils.isEmpty(checkMessage)) {
				dialog.setCheckMessage(checkMessage);
			}
			// List mode needs a non-empty item array and a listener; otherwise the content layout
			// stays.
			if (items != null && items.length > 0 && itemClickListener != null) {
				dialog.setItems(items, itemClickListener, specialItems, specialItemColors);
			}

			// A button is configured when any of its text, listener, binder listener or color is
			// set. Each binder listener gets its own new Binder around this dialog.
			if (!TextUtils.isEmpty(negativeText) || negativeListener != null
					|| negativeBinderListener != null || !TextUtils.isEmpty(negativeColor)) {
				dialog.setNegativeButton(negativeText, negativeColor, negativeListener);
				if (negativeBinderListener != null) {
					dialog.setNegativeBinderButton(negativeBinderListener, new Binder(dialog));
				}
			}
			if (!TextUtils.isEmpty(positiveText) || positiveListener != null
					|| positiveBinderListener != null || !TextUtils.isEmpty(positiveColor)) {
				dialog.setPositiveButton(positiveText, positiveColor, positiveListener);
				if (positiveBinderListener != null) {
					dialog.setPositiveBinderButton(positiveBinderListener, new Binder(dialog));
				}
			}
			if (!TextUtils.isEmpty(neutralText) || neutralListener != null
					|| neutralBinderListener != null || !TextUtils.isEmpty(neutralColor)) {
				dialog.setNeutralButton(neutralText, neutralColor, neutralListener);
				if (neutralBinderListener != null) {
					dialog.setNeutralBinderButton(neutralBinderListener, new Binder(dialog));
				}
			}
			if (cancelListener != null) {
				dialog.setOnCancelListener(cancelListener);
			}
			// Defaults to true, so a touch outside the dialog cancels it unless the builder says
			// otherwise.
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			dialog.setCheckBoxChecked(checkBoxChecked);
			// 0 leaves the visibility set by the button setters; see setButtonNum for the bit
			// layout.
			if (buttonNum > 0) {
				dialog.setButtonNum(buttonNum);
			}
			dialog.setMessageGravity(messageGravity);
			return dialog;
		}

	}

	/**
	 * Marker interface with no methods.
	 */
	public interface BinderOnClickListener {
	}

	/**
	 * Holds a reference to the dialog it was created for.
	 */
	public static class Binder {
		private RenrenConceptDialog dialog;

		public Binder(RenrenConceptDialog dialog) {
			this.dialog = dialog;
		}
	}

	private View.OnClickListener mPositiveBtnClickListener;
	private View.OnClickListener mNegativeBtnClickListener;
	private View.OnClickListener mNeutralBtnClickListener;
	private BinderOnClickListener mPositiveBinderOnClickListener;
	private BinderOnClickListener mNegativeBinderOnClickListener;
	private BinderOnClickListener mNeutralBinderOnClickListener;

	/**
	 * Unlike the positive and neutral binder setters, this does not change the cancel button's
	 * visibility.
	 */
	public void setNegativeBinderButton(BinderOnClickListener listener, Binder binder) {
		mNegativeBinderOnClickListener = listener;
		mBinder = binder;
	}

	public void setPositiveBinderButton(BinderOnClickListener listener, Binder binder) {
		mOkBtn.setVisibility(View.VISIBLE);
		mPositiveBinderOnClickListener = listener;
		mBinder = binder;
	}

	/** 按位显示按钮：0x1 确定，0x10 中间，0x100 取消 */
	public void setButtonNum(int num) {
		// Each flag is a hex digit, not a consecutive bit. 0x101 shows ok and cancel and hides
		// neutral; 0x3 shows only ok, because 0x2 matches no mask.
		mButtonNumber = num;
		if ((num & 0x1) == 0x1) {
			setOkBtnVisibility(true);
		} else {
			setOkBtnVisibility(false);
		}

		if ((num & 0x10) == 0x10) {
			mNeutralBtn.setVisibility(View.VISIBLE);
		} else {
			mNeutralBtn.setVisibility(View.GONE);
		}

		if ((num & 0x100) == 0x100) {
			setCancleBtnVisibility(true);
		} else {
			setCancleBtnVisibility(false);
		}
	}

	/**
	 * Empty text keeps the label defined in the layout; a null listener clears any earlier one.
	 */
	public void setPositiveButton(String text, View.OnClickListener listener) {
		mOkBtn.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(text)) {
			mOkBtn.setText(text);
		}
		mPositiveBtnClickListener = listener;
	}

	public void setPositiveButton(String text, String color, View.OnClickListener listener) {
		setPositiveButton(text, listener);
		getAndSetBackgroundColor(mOkBtn, color);
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden button takes no space in the row.
	 */
	public final void setOkBtnVisibility(boolean isVisible) {
		mOkBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);

	}

	/**
	 * Does not change the cancel button's visibility; use setCancleBtnVisibility or setButtonNum
	 * for that.
	 */
	public void setNegativeButton(String text, View.OnClickListener listener) {
		if (!TextUtils.isEmpty(text)) {
			mCancelBtn.setText(text);
		}
		mNegativeBtnClickListener = listener;
	}

	public void setNegativeButton(String text, String color, View.OnClickListener listener) {
		setNegativeButton(text, listener);
		getAndSetBackgroundColor(mCancelBtn, color);
	}

	public void setNegativeButtonGone() {
		mCancelBtn.setVisibility(View.GONE);
	}

	/**
	 * 是否显示取消按钮
	 */
	public void setCancleBtnVisibility(boolean isVisible) {
		mCancelBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public void setNeutralBinderButton(BinderOnClickListener listener, Binder binder) {
		mNeutralBtn.setVisibility(View.VISIBLE);
		mNeutralBinderOnClickListener = listener;
		mBinder = binder;
	}

	public void setNeutralButton(String text, View.OnClickListener listener) {
		mNeutralBtn.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(text)) {
			mNeutralBtn.setText(text);
		}
		mNeutralBtnClickListener = listener;
	}

	public void setNeutralButton(String text, String color, View.OnClickListener listener) {
		setNeutralButton(text, listener);
		getAndSetBackgroundColor(mNeutralBtn, color);
	}

	/**
	 * Shows the edit field; the hint and text are applied only when non-empty, and an icon of 0
	 * means no left icon.
	 */
	public void setEditText(String defaultText, String defaultHint, int icon) {
		mEditText.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(defaultHint)) {
			mEditText.setHint(defaultHint);
		}
		if (!TextUtils.isEmpty(defaultText)) {
			mEditText.setText(defaultText);
		}
		if (icon != 0) {
			mEditText.setIsShowLeftIcon(true);
			mEditText.setLeftIcon(icon);
		}
	}

	/**
	 * Replaces the field's whole filter array with a single length filter, for example 20 to cap
	 * input at 20 characters. Values of 0 or less leave the filters untouched.
	 */
	public void setEditText(int maxLength) {
		if (maxLength > 0) {
			InputFilter[] filter = new InputFilter[] {
					new InputFilter.LengthFilter(maxLength)
			};
			mEditText.setFilters(filter);
		}
	}

	/**
	 * Shows the check row, which is hidden until a message is given.
	 */
	public void setCheckMessage(String text) {
		mCheckView.setVisibility(View.VISIBLE);
		mCheckMessageView.setText(text);
	}

	/**
	 * 设置CheckBox是否被勾选
	 */
	public void setCheckBoxChecked(boolean checked) {
		mCheckBox.setChecked(checked);
	}

	/**
	 * Reads the live state, so a button listener called after dismiss still sees the user's
	 * choice.
	 */
	public boolean getCheckBoxState() {
		return mCheckBox.isChecked();
	}
}
