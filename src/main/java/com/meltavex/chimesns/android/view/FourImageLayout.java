/*
 * Lays out a list of image URLs as a grid of image views, capped at a maximum count, while
 * subclasses create the views, load the images and handle clicks. The first onLayout records the
 * width and height and starts the first refresh. Later, setUrlList copies the URLs and calls
 * notifyDataSetChanged, which posts refresh to run after the current pass. refresh removes all
 * children, picks rows and columns and derives cell sizes, then places each shown image by hand
 * through layoutImageView. When URLs exceed the cap, a count badge goes on the last shown cell.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.utils.DensityUtils;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * T is the concrete image view type the subclass creates; children are positioned by calling
 * layout on them directly inside refresh, not from this view's onLayout.
 */
public abstract class FourImageLayout<T extends ImageView> extends
		ViewGroup {
	/**
	 * Fallback gap between cells, used as a raw pixel value.
	 */
	private static final float DEFUALT_SPACING = 5;

	/**
	 * 最大显示图片数量
	 */
	private int MAX_COUNT = 4;

	/**
	 * Side of a small cell in pixels, recomputed by each refresh.
	 */
	private int mSingleWidth;

	private float mSpacing = DEFUALT_SPACING;

	private int mColumns;

	private int mRows;

	/**
	 * Width and height are set in onLayout; every cell position is computed from them.
	 */
	private int mTotalWidth;
	private int mTotalHeight;

	private boolean mIsShowAll = false;

	public static final int ORIENTATION_HORIZONTAL = 0;
	public static final int ORIENTATION_VERTICAL = 1;
	/**
	 * ORIENTATION_HORIZONTAL or ORIENTATION_VERTICAL; it is read only during refresh, so set it
	 * before the data triggers one.
	 */
	public int mOrientation;

	private boolean mIsHorizontal = false;

	/**
	 * True until the first onLayout; while true, setUrlList only stores URLs because the sizes are
	 * still zero.
	 */
	private boolean mIsFirst = true;

	protected Context mContext;
	private List<String> mUrlList = new ArrayList<String>();

	public boolean isFourGridMode = true;//是否为四图样式
	/**
	 * Recomputed on each refresh as width*178/252, e.g. a width of 252 gives 178.
	 */
	private int mFourModeFirstHeight;//四图样式的第一张图片高度

	public FourImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineImageLayout);
		MAX_COUNT = isFourGridMode ? 4 : 9;
		// Index 0 of the styleable is read as the spacing dimension in pixels.
		mSpacing = a.getDimension(0, DEFUALT_SPACING);
		a.recycle();
		init(context);
	}

	public FourImageLayout(Context context) {
		super(context);
		init(context);
	}

	private int getListSize(List<String> list) {
		// Treats null and empty alike, returning 0.
		return list == null || list.size() == 0 ? 0 : list.size();
	}

	private void init(Context context) {
		mContext = context;
		// mUrlList is empty at construction, so the view starts out GONE.
		if (getListSize(mUrlList) == 0) {
			setVisibility(View.GONE);
		}
	}

	/**
	 * 设置图片的地址
	 */
	public void setUrlList(List<String> urlList) {
		// Null or empty input hides the view and leaves the stored URL list unchanged.
		if (getListSize(urlList) == 0) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		// Copies the URLs, so later edits to the caller's list do not reach this view.
		mUrlList.clear();
		mUrlList.addAll(urlList);
		if (!mIsFirst) {
			notifyDataSetChanged();
		}
	}

	public void setIsShowAll(boolean isAll) {
		mIsShowAll = isAll;
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
	}

	public void setIsHorizontal(boolean isHorizontal) {
		mIsHorizontal = isHorizontal;
	}

	/**
	 * 图片之间的间隔
	 * 
	 * @param spacing
	 *            图片间隔
	 */
	public void setSpacing(float spacing) {
		mSpacing = spacing;
	}

	@SuppressWarnings("WeakerAccess")
	protected int calculateSingleWidth(int totalWidth, float spacing,
			int columns) {
		// Vertical four-grid with more than three URLs stacks three small cells down the right
		// side, so the width comes from height: e.g. (360 - 2*5)/3 = 116. Otherwise the width is
		// split evenly: e.g. (345 - 5*2)/3 = 111.
		int width = getListSize(mUrlList) > 3 && isFourGridMode && mOrientation == ORIENTATION_VERTICAL
				? (int) ((mTotalHeight - 2 * spacing) / 3)
				: (int) ((totalWidth - spacing * (columns - 1)) / columns);
		return width;
	}

	/**
	 * Receives the clicked index and the whole stored URL list, including URLs beyond the cap.
	 */
	protected abstract void onClickImage(View view, int position, String url,
                                      List<String> urlList);

	/**
	 * Called after the view has its bounds; row and column come from findPosition or
	 * findFourPosition.
	 */
	protected abstract void displayImage(T imageView, String url, int row,
                                         int column);

	/**
	 * Must return a new view each time, because every refresh removes all children first.
	 */
	protected abstract T createImageView();

	/**
	 * Used only for a single image: true makes refresh place it through layoutImageView, false
	 * just adds it at its square bounds.
	 */
	protected abstract boolean displayOneImage(T imageView, String url,
			int parentWidth);

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int sizeWidth = r - l;
		mTotalWidth = sizeWidth;
		//根据屏幕宽度计算图片/视频显示高度
		mTotalHeight = mIsHorizontal? DensityUtils.dpToPx(270):(int) (sizeWidth*360/345f);
		if (mIsFirst) {
			notifyDataSetChanged();
			mIsFirst = false;
		}
	}

	public void notifyDataSetChanged() {
		// Posting runs refresh later on the UI thread, outside the current layout pass, so it can
		// change layout params and add children.
		post(new TimerTask() {
			@Override
			public void run() {
				refresh();

			}
		});
	}

	/**
	 * determine the number of shows each line
	 * 
	 * @param count
	 *            the number of image to show
	 */
	private void calculateRows(int count) {
		// Four-grid with more than three images uses 2 rows by 3 columns when horizontal and 3 by
		// 2 when vertical; otherwise up to three fit in one row, four use 2x2, five or six use
		// 2x3.
		if (isFourGridMode && count > 3) {//四图样式
			mRows = mOrientation == ORIENTATION_HORIZONTAL ? 2 : 3;
			mColumns = mOrientation == ORIENTATION_HORIZONTAL ? 3 : 2;
		} else if (count <= 3) {
			mRows = 1;
			mColumns = count;
		} else if (count <= 6) {
			mRows = 2;
			mColumns = 3;
			if (count == 4) {
				mColumns = 2;
			}
		} else {// 默认情况,全展,三等分
			mColumns = 3;
			if (mIsShowAll) {
				// Ceiling division, e.g. 10 images in 3 columns gives 4 rows.
				mRows = count / mColumns;
				if (count % mColumns > 0) {
					mRows++;
				}
			} else {
				mRows = 3;
			}
		}
	}

	private void layoutImageView(T genericImageView, int position, String url,
                                 boolean isLastOne) {
		// The view is added first, and its bounds are then set by hand below.
		addView(genericImageView);

		int l = 0, t = 0, r = 0, b = 0;//具体布局内容
		int w = mSingleWidth;//每张图片的宽度
		int[] p = findPosition(position);
		if (mUrlList.size()>3 && isFourGridMode){
			p = findFourPosition(position);
			// The large first image spans the full width above the others when horizontal, or the
			// full height on the left when vertical, leaving room for one small column plus
			// spacing.
			if (position == 0) {
				if (mOrientation == ORIENTATION_HORIZONTAL) {
					l = 0;
					t = 0;
					r = mTotalWidth;
					b = mFourModeFirstHeight;
				} else {
					r = (int) (mTotalWidth - mSpacing - mSingleWidth);
					l = 0;
					t = 0;
					b = mTotalHeight;
				}
			} else {
				// Small cells sit below the large image in one row when horizontal, or stack as
				// squares in the right column when vertical, e.g. vertical position 2 gets top
				// (116+5)*1 = 121.
				l = mOrientation == ORIENTATION_HORIZONTAL ? (int) ((w + mSpacing) * p[1])
						: mTotalWidth - mSingleWidth;
				t = mOrientation == ORIENTATION_HORIZONTAL ? (int) ((mFourModeFirstHeight) + mSpacing)
						: (int) ((w + mSpacing) * p[0]);
				r = l + mSingleWidth;
				b = mOrientation == ORIENTATION_HORIZONTAL ? mTotalHeight
						: t + w;
			}

		}else {
			// Three images: when vertical, the left half spans the full height and the right half
			// is split top and bottom; when horizontal, a wide top image sits over two halves.
			if (mUrlList.size() == 3) {
				if (mOrientation != ORIENTATION_HORIZONTAL) {
					if (position == 0) {
						l = 0;
						t = 0;
						r = mTotalWidth / 2;
						b = mTotalHeight;
					} else if (position == 1) {
						l = (int) (mTotalWidth / 2 + mSpacing / 2);
						t = 0;
						r = mTotalWidth;
						b = mTotalHeight / 2;
					} else if (position == 2) {
						l = (int) (mTotalWidth / 2 + mSpacing / 2);
						t = (int) (mTotalHeight / 2 + mSpacing / 2);
						r = mTotalWidth;
						b = mTotalHeight;
					}
				} else {
					if (position == 0) {
						l = 0;
						t = 0;
						r = mTotalWidth;
						b = mFourModeFirstHeight;
					} else if (position == 1) {
						l = 0;
						t = (int) (mFourModeFirstHeight + mSpacing);
						r = (int) (mTotalWidth / 2 - mSpacing / 2);
						b = mTotalHeight;
					} else if (position == 2) {
						l = (int) (mTotalWidth / 2 + mSpacing / 2);
						t = (int) (mFourModeFirstHeight + mSpacing);
						r = mTotalWidth;
						b = mTotalHeight;
					}
				}
			} else if (mUrlList.size() == 2) {
				// Two images sit side by side when vertical, or stacked when horizontal.
				if (mOrientation != ORIENTATION_HORIZONTAL) {
					if (position == 0) {
						l = 0;
						t = 0;
						r = mTotalWidth / 2;
						b = mTotalHeight;
					} else if (position == 1) {
						l = (int) (mTotalWidth / 2 + mSpacing);
						t = 0;
						r = mTotalWidth;
						b = mTotalHeight;
					}
				} else {
					if (position == 0) {
						l = 0;
						t = 0;
						r = mTotalWidth;
						b = mTotalHeight / 2;
					} else if (position == 1) {
						l = 0;
						t = (int) (mTotalHeight / 2 + mSpacing);
						r = mTotalWidth;
						b = mTotalHeight;
					}
				}
			} else {
				// Any other count uses a plain grid of squares of side mSingleWidth.
				l = (int) ((mSingleWidth + mSpacing) * p[1]);
				t = (int) ((mSingleWidth + mSpacing) * p[0]);
				r = l + w;
				b = t + w;
			}
		}
		genericImageView.layout(l, t, r, b);

		if (isLastOne) {// if the last one, mask
			// e.g. 7 URLs with a cap of 4 gives a badge reading 3.
			int more = getListSize(mUrlList) - MAX_COUNT;
			if (more > 0) {

				TextView countText = new TextView(mContext);
				countText.setText(String.valueOf(more));
				countText.setTextColor(getResources().getColor(R.color.edit_fragment_bg));
				countText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_feed_mutil_img, 0,0,0);
				countText.setTextSize(10);
				countText.setCompoundDrawablePadding(DisplayUtil.dpToPx(4));
				countText.setPadding(DisplayUtil.dpToPx(7), DisplayUtil.dpToPx(4), DisplayUtil.dpToPx(7), DisplayUtil.dpToPx(4));
				countText.setGravity(Gravity.CENTER);
				countText.setBackgroundResource(R.drawable.mutil_photo_count_bg);

				// Measured with no limits, so the badge takes its natural size before being placed
				// by hand.
				countText.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));

				int rightMargin = DisplayUtil.dpToPx(10);
				int bottomMargin = DisplayUtil.dpToPx(10);

				// Pins the badge to the bottom-right of the last cell, inset by 10 dp.
				r = r-rightMargin;
				b = b-bottomMargin;
				l = r-countText.getMeasuredWidth();
				t = b-countText.getMeasuredHeight();
				countText.layout(l, t, r, b);
				addView(countText);

			}
		}

		displayImage(genericImageView, url, p[0], p[1]);
	}

	/**
	 * 根据当前选择position定位具体布局位置
	 */
	private int[] findPosition(int position) {
		int[] p = new int[2];
		// Scans for the row-major cell matching position, e.g. with 3 columns position 4 gives row
		// 1, column 1; a position past the grid yields {0,0}.
		for (int i = 0; i < mRows; i++) {
			for (int j = 0; j < mColumns; j++) {
				if (i * mColumns + j == position) {
					p[0] = i;
					p[1] = j;

				}
			}
		}
		return p;
	}

	// 四图样式布局
	private int[] findFourPosition(int position){
		int[] p = new int[2];
		// Index 0 is the large image; the others go to row 1, column position-1 when horizontal,
		// or row position-1, column 2 when vertical.
		if (position == 0){//第一张图用来显示大图
			p[0]=0;
			p[1]=0;
		}else {
			p[0] = mOrientation == ORIENTATION_HORIZONTAL ? 1 : position-1;
			p[1] = mOrientation == ORIENTATION_HORIZONTAL ? position - 1 : 2;
		}
		return p;
	}

	private void refresh() {
		// Each refresh rebuilds every child, including the badge.
		removeAllViews();
		int count = getListSize(mUrlList);
		if (count > 0) {
			setVisibility(View.VISIBLE);
		}else{
			setVisibility(View.GONE);
		}

		calculateRows(count);
		mSingleWidth = calculateSingleWidth(mTotalWidth, mSpacing, mColumns);

		mFourModeFirstHeight = (int) ((mTotalWidth)*178/252.0);//四图样式的第一张图片高度

		// With one image there is one column, so mSingleWidth equals the full width and the image
		// is a square as wide as the view.
		if (count == 1) {// 一张图
			String url = mUrlList.get(0);
			T imageView = createImageView(0, url);
			// 当只有一张图片的时候,给图片一个固定大小
			LayoutParams lp = getLayoutParams();
			lp.height = mSingleWidth;
			setLayoutParams(lp);
			imageView.layout(0, 0, mSingleWidth, mSingleWidth);
			boolean loadOrignDone = displayOneImage(imageView, url, mTotalWidth);
			if (loadOrignDone) {
				layoutImageView(imageView, 0, url, false);
			} else {
				addView(imageView);
			}
		} else {
			// 设置高度为总高度
			LayoutParams lp = getLayoutParams();
			// Every multi-image layout uses mTotalHeight as the view's height.
			lp.height = mTotalHeight;
			setLayoutParams(lp);
			 if (count >3 && isFourGridMode){//四图样式
				 for (int j = 0; j < count; j++){
					 String url = mUrlList.get(j);
					 if (!mIsShowAll) {
						 // Cells are plain until index MAX_COUNT-1, which gets the badge and ends
						 // the loop, unless all URLs fit the cap; e.g. 6 URLs with a cap of 4 lays
						 // out indices 0 to 2 plain and index 3 with a badge reading 2.
						 if (j == 0 || j < MAX_COUNT - 1 || count <= MAX_COUNT) {
							 layoutImageView(createImageView(j,url), j, url, false);
						 } else {
							 layoutImageView(createImageView(j,url), j, url, true);
							 break;
						 }
					 }else {
						 layoutImageView(createImageView(j,url), j, url, false);
					 }
				 }

			 }else {// 多图非四图样式
				 for (int i = 0; i < count; i++) {

					 String url = mUrlList.get(i);

					 if (!mIsShowAll) {//不是显示所有
						 // Uses the same cutoff for the non-four-grid arrangement.
						 if (i < MAX_COUNT - 1 || count <= MAX_COUNT) {
							 layoutImageView(createImageView(i,url), i, url, false);
						 } else {
							 layoutImageView(createImageView(i,url), i, url, true);
							 break;
						 }
					 } else {//显示所有
						 layoutImageView(createImageView(i,url), i, url, false);
					 }
				 }
			 }

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private T createImageView(final int position, final String url) {
		final T imageView = createImageView();
		// Position and url are fixed when the view is made; the list passed to onClickImage is
		// read at click time.
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickImage(v, position, url, mUrlList);
			}
		});
		return imageView;
	}

	public int getPhotoCount() {
		// Counts every stored URL, including those beyond the cap.
		return mUrlList.size();
	}

	private int getFontHeight(float fontSize) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				fontSize, Resources.getSystem().getDisplayMetrics());
		Paint paint = new Paint();
		paint.setTextSize(px);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}
}
