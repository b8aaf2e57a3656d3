/*
 * Loads one album's image rows through a support LoaderManager and turns them into PhotoBeans for
 * an OnLoadListinner. load stores the album, flags and default id, then starts a
 * PhotoDirectoryLoader under a fixed id. onLoadFinished marks selection, drops beans whose file is
 * missing, prepends capture and search cells for the all-photos album and passes the list on. The
 * listener must be set before results arrive.
 */
package com.meltavex.chimesns.android.photo;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.zhihu.matisse.internal.entity.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 加载指定Album的图片
 */
public class PhotoLoader implements LoaderManager.LoaderCallbacks<Cursor>
{
	/**
	 * Shared with PhotoListFragment.onDestroy, which destroys the loader under this id.
	 */
	public static final int LOADER_PIC_ID = 2;
	private Album mAlbum;
	private OnLoadListinner mOnLoadListinner;
	private boolean mHasCapture;
	private boolean mHasSearch;
	private long mDefaultSelectId;

	public static PhotoLoader getInstance()
	{
		// Returns a new object on each call, so album, flags and listener belong to a single load.
		return new PhotoLoader();
	}

	public void load(Fragment fragment, Album album, boolean hasCapture, boolean hasSearch, long defaultSelectId)
	{
		this.mAlbum = album;
		this.mHasCapture = hasCapture;
		this.mHasSearch = hasSearch;
		this.mDefaultSelectId = defaultSelectId;
		fragment.getLoaderManager().initLoader(LOADER_PIC_ID, null, this);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0)
	{
	}

	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle)
	{
		return new PhotoDirectoryLoader(RenrenApplication.getContext(), mAlbum);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		List<PhotoBean> list = new ArrayList<>();
		// Rewinds so moveToNext starts at the first row even if this cursor was read before.
		data.moveToPosition(-1);

		// With no default id (0), selection comes from SelectPhotoCollection; otherwise only the
		// bean matching the default id is marked.
		if(mDefaultSelectId == 0)
		{
			List<Long> selectIds = SelectPhotoCollection.getInstance().getIds();

			while (data.moveToNext())
			{
				PhotoBean photoBean = PhotoBean.valueOf(data);
				photoBean.isSelect = selectIds.contains(photoBean.id);
				list.add(photoBean);
			}
		}
		else
		{
			while (data.moveToNext())
			{
				PhotoBean photoBean = PhotoBean.valueOf(data);
				photoBean.isSelect = (mDefaultSelectId == photoBean.id);
				list.add(photoBean);
			}
		}

		//同步本地图片，如果本地文件不存在，则过滤掉
		ListIterator<PhotoBean> iterator = list.listIterator();
		while (iterator.hasNext())
		{
			PhotoBean photoBean = iterator.next();
			File file = new File(photoBean.path);
			if (!file.exists())
			{
				iterator.remove();
			}
		}

		// Extra cells are added after the file filter so it never drops them; inserting search and
		// then capture at index 0 leaves capture first, then search, then the photos.
		if(mAlbum.isAll())
		{
			if(mHasSearch)
			{
				list.add(0, PhotoBean.searchBean());
			}
			if(mHasCapture)
			{
				list.add(0, PhotoBean.captureBean());
			}
		}

		// Without a listener the built list is discarded.
		if(mOnLoadListinner != null)
		{
			mOnLoadListinner.onSuccess(list);
		}
	}

	public PhotoLoader setOnLoadListinner(OnLoadListinner onLoadListinner)
	{
		this.mOnLoadListinner = onLoadListinner;
		return this;
	}
}
