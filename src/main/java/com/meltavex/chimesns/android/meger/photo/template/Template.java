/*
 * Base for merge-photo layouts. get builds the layout lazily: it fills the default texts through
 * initTxtListData, then, only while mList is empty, calls the subclass's create, which appends
 * ViewParamBean entries through add. Later calls return the same cached list. getText and textSize
 * expose the texts that create reads. The shared id constants let one entry anchor another by id.
 */
package com.meltavex.chimesns.android.meger.photo.template;

import android.content.Context;
import android.widget.ImageView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Template {

	protected static int IMG1 = R.id.img1;
	protected static int IMG2 = R.id.img2;
	protected static int IMG3 = R.id.img3;
	protected static int IMG4 = R.id.img4;
	public static final int[] IMG_IDS = {IMG1, IMG2, IMG3, IMG4};

	protected static final int TXT1 = R.id.txt1;
	protected static final int TXT2 = R.id.txt2;
	protected static final int TXT3 = R.id.txt3;
	protected static final int TXT4 = R.id.txt4;
	protected static final int TXT5 = R.id.txt5;
	protected static final int TXT6 = R.id.txt6;
	protected static final int TXT7 = R.id.txt7;
	protected static final int TXT8 = R.id.txt8;
	protected static final int TXT9 = R.id.txt9;
	protected static final int TXT10 = R.id.txt10;
	protected static final int TXT11 = R.id.txt11;
	/**
	 * Eleven text ids in order, so TEXT_IDS[0] is TXT1 and TEXT_IDS[10] is TXT11.
	 */
	public static final int[] TEXT_IDS = {TXT1, TXT2, TXT3, TXT4, TXT5, TXT6, TXT7, TXT8, TXT9, TXT10, TXT11};

	/**
	 * Ids for decorative views, which Card1 uses as anchors for its relative rules.
	 */
	protected static final int TEMP1 = R.id.temp1;
	protected static final int TEMP2 = R.id.temp2;
	protected static final int TEMP3 = R.id.temp3;
	protected static final int TEMP4 = R.id.temp4;
	protected static final int TEMP5 = R.id.temp5;
	protected static final int TEMP6 = R.id.temp6;

	public static final int sLockId = R.id.lock;

	protected List<ViewParamBean> mList = new ArrayList<ViewParamBean>();
	protected List<String> mTxtList = new ArrayList<String>();

	public List<ViewParamBean> get(Context context) {
		// This runs before create because create may read mTxtList. It runs only while the list
		// is empty, so a later call does not add the default texts again.
		if (mTxtList.isEmpty()) {
			initTxtListData();
		}
		// If create adds nothing, the list stays empty and create runs again on the next call.
		if (mList.size() == 0) {
			create(context);

			// lock overlay view; built but not added to the list
			ImageView lockView = new ImageView(context);
			lockView.setBackgroundResource(R.drawable.template_lock);
			lockView.setScaleType(ImageView.ScaleType.CENTER);
			lockView.setImageResource(R.drawable.template_lock_icon);
		}
		// Returns the cached list itself, so changes made by a caller persist across calls.
		return mList;
	}

	protected void add(ViewParamBean ... beans) {
		mList.addAll(Arrays.asList(beans));
	}

	protected abstract void create(Context context);

	protected abstract void initTxtListData();

	/**
	 * Valid only for 0 to textSize() - 1, and only after get has filled the texts; otherwise
	 * ArrayList throws.
	 */
	public String getText(int pos) {
		return mTxtList.get(pos);
	}

	public int textSize() {
		return mTxtList.size();
	}

	protected abstract void createImg(Context context);

}
