/*
 * Shows a four-column grid of photo cells and keeps each PhotoBean's isSelect flag in step with
 * selection events. The newInstance overloads only pack options into the arguments. onViewCreated
 * unpacks them and builds the grid over mPhotoList. It then either hands a passed-in list straight
 * to onSuccess or starts PhotoLoader, which calls onSuccess back as its listener. onSuccess
 * refills the list, scrolls to the earliest selected or default photo and reveals the floating
 * search view. Afterwards onEvent changes flags on the beans in mPhotoList and redraws, receiving
 * events only between onStart and onStop, while registered with EventBus.
 */
package com.meltavex.chimesns.android.photo;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.meger.photo.ui.SearchListingPicGuideView;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.ui.widget.MediaGridInset;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 相册页面显示pic的fragment
 * <p>
 * EventCenter(1010)-单选 1011-多选
 */
public class PhotoListFragment extends BaseFragment implements OnLoadListinner
{

	public static final String EXTRA_ALBUM = "extra_album";
	public static final String PHOTO_SELECT_LIST = "photo_select_list";
	public static final String PHOTO_BEAN_LIST = "photo_bean_list";
	public static final String IS_SHOW_CAPTURE = "is_show_capture";
	public static final String IS_SHOW_SEARCH = "is_show_search";
	public static final String IS_SHOW_POSITION = "is_show_position";
	public static final String IS_REPLACE = "is_replace";
	public static final String IS_SHOW_FLOAT_SEARCH = "is_show_float_search";
	private static final String DEFAULT_SELECT_ID = "default_select_id";

	/**
	 * Backing list for the adapter, filled only by onSuccess; each bean's isSelect is the state
	 * the cells draw.
	 */
	private List<PhotoBean> mPhotoList;
	/**
	 * Set only through the album-and-list newInstance and used just to choose where onSuccess
	 * scrolls, never to mark selection.
	 */
	private List<PhotoBean> mPhotoSelectList;
	private Album mAlbum;
	private RecyclerView mRecyclerView;
	private PhotoAdapter mPhotoAdapter;
	private boolean isShowCapture;
	private boolean isShowPosition;
	private boolean isShowSearch;
	private boolean isRepalce;
	private long mDefaultSelectId;
	private boolean isShowFloatSearch;
	private View mFloatSearchView;
	/**
	 * True while the floating search view is shown or animating toward shown; lets
	 * animateFloatSearchView ignore repeat requests.
	 */
	private boolean mFloatSearchShown;

	/**
	 * Omitted flags fall back to the defaults read in onViewCreated: capture and position on;
	 * search, replace and float search off; default id 0.
	 */
	public static PhotoListFragment newInstance(Album album, List<PhotoBean> list)
	{
		PhotoListFragment fragment = new PhotoListFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(EXTRA_ALBUM, album);
		// Copied into an ArrayList because putParcelableArrayList needs one; a null list throws
		// NullPointerException in the ArrayList constructor.
		bundle.putParcelableArrayList(PHOTO_SELECT_LIST, new ArrayList<>(list));
		fragment.setArguments(bundle);
		return fragment;
	}

	public static PhotoListFragment newInstance(Album album, boolean isShowSearch)
	{
		PhotoListFragment fragment = new PhotoListFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(EXTRA_ALBUM, album);
		bundle.putBoolean(IS_SHOW_SEARCH, isShowSearch);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static PhotoListFragment newInstance(Album album, boolean isShowCapture, boolean isShowSearch,
	                                            boolean isShowPosition, boolean isRepalce, boolean isShowFloatSearch, long defaultSelectId)
	{
		PhotoListFragment fragment = new PhotoListFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(EXTRA_ALBUM, album);
		bundle.putBoolean(IS_SHOW_CAPTURE, isShowCapture);
		bundle.putBoolean(IS_SHOW_SEARCH, isShowSearch);
		bundle.putBoolean(IS_SHOW_POSITION, isShowPosition);
		bundle.putBoolean(IS_REPLACE, isRepalce);
		bundle.putBoolean(IS_SHOW_FLOAT_SEARCH, isShowFloatSearch);
		bundle.putLong(DEFAULT_SELECT_ID, defaultSelectId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 对选中的图片进行预览、替换
	 * <p>
	 * isRepalce 是否是换一张
	 */
	public static PhotoListFragment newInstance(ArrayList<PhotoBean> list, boolean isShowPosition, boolean isRepalce, long defaultSelectId)
	{
		// With PHOTO_BEAN_LIST set, onViewCreated shows this list directly and never starts
		// PhotoLoader, so no album is stored.
		PhotoListFragment fragment = new PhotoListFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(PHOTO_BEAN_LIST, list);
		bundle.putBoolean(IS_SHOW_POSITION, isShowPosition);
		bundle.putBoolean(IS_REPLACE, isRepalce);
		bundle.putLong(DEFAULT_SELECT_ID, defaultSelectId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public boolean isShowTitleBar()
	{
		return false;
	}

	@Override
	public int getContentLayout()
	{
		return R.layout.fragment_photo_list;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		mAlbum = bundle.getParcelable(EXTRA_ALBUM);
		ArrayList<PhotoBean> photoBeen = bundle.getParcelableArrayList(PHOTO_BEAN_LIST);
		mPhotoSelectList = bundle.getParcelableArrayList(PHOTO_SELECT_LIST);
		// Capture and position default to true when the key is missing, unlike the other flags.
		isShowCapture = bundle.getBoolean(IS_SHOW_CAPTURE, true);
		isShowPosition = bundle.getBoolean(IS_SHOW_POSITION, true);
		isRepalce = bundle.getBoolean(IS_REPLACE, false);
		// A missing key reads as 0, which onSuccess treats as no default photo.
		mDefaultSelectId = bundle.getLong(DEFAULT_SELECT_ID);
		isShowSearch = bundle.getBoolean(IS_SHOW_SEARCH, false);
		isShowFloatSearch = bundle.getBoolean(IS_SHOW_FLOAT_SEARCH, false);

		mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		mFloatSearchView = view.findViewById(R.id.float_search);

		mFloatSearchView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Only posts event 1024; what happens next is up to its subscribers.
				EventBus.getDefault().post(new EventCenter<>(1024));
			}
		});

		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
		// The span count 4 given to MediaGridInset must match the GridLayoutManager's column count
		// so the 2dp gaps line up.
		int spacing = Methods.dipToPx(2);
		mRecyclerView.addItemDecoration(new MediaGridInset(4, spacing, false));
		mRecyclerView.setItemAnimator(null);
		mPhotoList = new ArrayList<>();
		// onSuccess later clears and refills this same list object, so the reference handed to the
		// adapter never changes.
		mPhotoAdapter = new PhotoAdapter(mContext, mPhotoList, isShowPosition, isRepalce);
		mRecyclerView.setAdapter(mPhotoAdapter);

		if (photoBeen != null)
		{   //选中图片的预览
			// Preview path: the given beans are shown synchronously with their flags as passed,
			// without the file check or the capture and search cells that PhotoLoader adds.
			onSuccess(photoBeen);
		}
		else
		{
			//加载本地图片
			PhotoLoader.getInstance().setOnLoadListinner(this).load(this, mAlbum, isShowCapture, isShowSearch,
					mDefaultSelectId);
		}

		if (isShowFloatSearch)
		{
			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
			{
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy)
				{
					// findFirstCompletelyVisibleItemPosition returns 0 only while the top cell is
					// fully in view, so the button shows at the top of the grid and hides once
					// scrolled away; this runs every scroll frame, but unchanged states are
					// ignored downstream.
					boolean showFloatSearch = ((GridLayoutManager) recyclerView.getLayoutManager())
							.findFirstCompletelyVisibleItemPosition() == 0;
					animateFloatSearchView(showFloatSearch);
				}
			});
		}
	}

	@Override
	public void onSuccess(List<PhotoBean> list)
	{
		mPhotoList.clear();
		mPhotoList.addAll(list);
		mPhotoAdapter.notifyDataSetChanged();

		//滚动到已选的图片位置
		if (mPhotoSelectList != null && mPhotoSelectList.size() > 0)
		{
			// Seeds with the first selected bean's position, then keeps the smallest position that
			// is not -1; for example, positions 7, -1 and 3 leave 3, and an all -1 result skips
			// scrolling.
			int firstSelectPosition = getPositionById(mPhotoSelectList.get(0).id);
			for (int i = 0; i < mPhotoSelectList.size(); i++)
			{
				int position = getPositionById(mPhotoSelectList.get(i).id);
				if ((position != -1 && position < firstSelectPosition)
						|| firstSelectPosition == -1)
				{
					firstSelectPosition = position;
				}
			}

			if (firstSelectPosition != -1)
			{
				mRecyclerView.scrollToPosition(firstSelectPosition);
			}
		}

		//滚动到默认选中的图片位置
		if (mDefaultSelectId != 0)
		{
			// Runs after the selected-list scroll, so a default photo decides the final scroll
			// position; its flag is also set true here.
			int position = getPositionById(mDefaultSelectId);
			if (position != -1)
			{
				mPhotoList.get(position).isSelect = true;
				mRecyclerView.scrollToPosition(position);
			}
		}

		if (isShowFloatSearch)
		{
			// Posted to the view's queue so it runs after the current pass; marking
			// mFloatSearchShown true makes the first scroll callback at the top a no-op.
			mFloatSearchView.post(new Runnable()
			{
				@Override
				public void run()
				{
					mFloatSearchView.setVisibility(View.VISIBLE);
					mFloatSearchShown = true;
				}
			});
		}

		if (isShowSearch)
		{
			// The guide shows when this preference is true or has never been written.
			boolean firstShow = SharedPrefHelper.getBoolean2("search_listing_pic_show_guide", true);
			if(firstShow)
			{
				SearchListingPicGuideView guideView = new SearchListingPicGuideView(getContext());
				guideView.show(getActivity());
			}
		}
	}

	@Override
	public void onEvent(int event, Object object)
	{
		switch (event)
		{
			// PhotoViewHolder posts 1005 and 1006 after flipping the bean's flag and updating
			// SelectPhotoCollection itself, so only a redraw follows here.
			case 1005:
				mPhotoAdapter.notifyDataSetChanged();
				break;
			case 1006:
				mPhotoAdapter.notifyDataSetChanged();
				break;
			case 1010:
				// In replace mode only: the object is a PhotoBean, and matching by id leaves only
				// beans with that id selected and clears all others.
				if (isRepalce)
				{
					PhotoBean selectPhotoBean = (PhotoBean) object;
					for (int i = 0; i < mPhotoList.size(); i++)
					{
						PhotoBean photoBean = mPhotoList.get(i);
						if (selectPhotoBean.id == photoBean.id)
						{
							photoBean.isSelect = true;
						}
						else
						{
							photoBean.isSelect = false;
						}
					}
					mPhotoAdapter.notifyDataSetChanged();
				}
				break;
			case 1011:
				// The object is an array of ids; flags are rebuilt from it, then 1013 is posted.
				if (!isRepalce)
				{
					long[] selectIds = (long[]) object;
					refreshList(selectIds);
					EventBus.getDefault().post(new EventCenter<>(1013));
				}
				break;
			case 1014: //跟外部同步图片选中状态
				refreshList((long[]) object);
				break;
			case 1015: //跟外部同步图片未选中状态
				PhotoBean photoBean = (PhotoBean) object;
				for (int i = 0; i < mPhotoList.size(); i++)
				{
					PhotoBean item = mPhotoList.get(i);
					if (item.id == photoBean.id)
					{
						item.isSelect = false;
					}
				}
				mPhotoAdapter.notifyDataSetChanged();
				break;
			case 1009: //只选中指定id的图片并滚动到该位置
				// Unboxing the Long means a null object throws NullPointerException.
				long selectId = (Long) object;
				for (int i = 0; i < mPhotoList.size(); i++)
				{
					PhotoBean item = mPhotoList.get(i);
					item.isSelect = (item.id == selectId);
				}
				mPhotoAdapter.notifyDataSetChanged();
				int selectPosition = getPositionById(selectId);
				if (selectPosition != -1)
				{
					mRecyclerView.scrollToPosition(selectPosition);
				}
				break;
			case 1018:
				List<Long> ids = SelectPhotoCollection.getInstance().getIds();
				for (int i = 0; i < mPhotoList.size(); i++)
				{
					PhotoBean item = mPhotoList.get(i);
					// ids is a List<Long>, so item.id is boxed and contains compares by value.
					item.isSelect = ids.contains(item.id);
				}
				mPhotoAdapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * 根据选中列表刷新数据状态
	 */
	private void refreshList(long[] ids)
	{
		// Clears every flag first so beans whose ids are absent end up unselected; ids not in the
		// list are skipped and duplicates change nothing. Each lookup is a linear scan, so cost is
		// list size times id count.
		for (int i = 0; i < mPhotoList.size(); i++)
		{
			mPhotoList.get(i).isSelect = false;
		}
		for (int i = 0; i < ids.length; i++)
		{
			PhotoBean photoBean = getPhotoBeanById(ids[i]);
			if (photoBean != null)
			{
				photoBean.isSelect = true;
			}
		}
		mPhotoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Removes the loader that PhotoLoader.load started under LOADER_PIC_ID in this fragment's
		// LoaderManager.
		getLoaderManager().destroyLoader(PhotoLoader.LOADER_PIC_ID);
	}

	/**
	 * 根据id查询选中图片的位置
	 */
	private int getPositionById(long id)
	{
		// Returns the index of the first bean with this id, or -1 when none matches; every caller
		// checks -1 before scrolling or indexing.
		for (int i = 0; i < mPhotoList.size(); i++)
		{
			if (id == mPhotoList.get(i).id)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * 根据id查询选中图片
	 */
	private PhotoBean getPhotoBeanById(long id)
	{
		for (int i = 0; i < mPhotoList.size(); i++)
		{
			PhotoBean item = mPhotoList.get(i);
			if (item.id == id)
			{
				return item;
			}
		}
		return null;
	}

	private void animateFloatSearchView(boolean shouldShow)
	{
		// Scroll callbacks arrive many times per gesture; returning on an unchanged state avoids
		// restarting the animation each frame.
		if (mFloatSearchShown == shouldShow)
		{
			return;
		}

		mFloatSearchShown = shouldShow;
		// Hidden means translated down by 56dp. Duration scales with the distance left: hiding
		// from a quarter of fabSize gives progress 0.75 and 150 ms, while a full trip takes 200
		// ms.
		float fabSize = DisplayUtil.dpToPx(56);
		float currentY = mFloatSearchView.getTranslationY();
		float finalY = shouldShow ? 0 : fabSize;
		float progress = Math.abs(finalY - currentY) / fabSize;
		// Cancelling first lets the new animation start from wherever the old one stopped, the
		// position currentY measured.
		mFloatSearchView.animate().cancel();

		//noinspection ConstantConditions
		mFloatSearchView.animate()
				.translationY(finalY)
				.setDuration(((int) (200 * progress)))
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.start();
	}
}
