/*
 * Displays image chat messages in a list row and controls how their pictures load and size.
 * bindContent either shows an empty holder with only a long-press handler (history.data6 "1") or
 * calls loadImageOrFallback with data1, data0 and the stored num0/num1 size, and opens
 * PhotosDisplayActivity on click. loadImageOrFallback chooses which url to load by checking the
 * network, the in-memory LruCache and the on-disk img directory. loadImageWithSize then sizes the
 * view through computeScaledSize and puts finished bitmaps in the cache. One loadOptions instance
 * is shared by all loads, and each call rewrites its request size.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.view.ChatMaskImageView;
import com.meltavex.chimesns.android.img.LoadListener;
import com.meltavex.chimesns.android.img.display.PhotosDisplayActivity;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.utils.Md5;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片组装图片消息UI
 * 
 */
public class ChatItemFacade_Image extends ChatItemFacade {
	/**
	 * Memory cache of finished drawables, keyed by buildCacheKey; the capacity and each entry's
	 * size are both counted in kilobytes.
	 */
	private LruCache<String, Drawable> bitmapCache;
	/** 加载图片的选项 */
	private LoadOptions loadOptions;
	/**
	 * Context of the most recently bound image holder; bindContent overwrites it on each bind, and
	 * the click handler reads it when tapped.
	 */
	private Context mContext;
	/**
	 * 图片短边尺寸：120dp 按 0.67 缩放后的像素值
	 */
	private static final float MIN_SIDE_SIZE = 120 * Variables.density * 0.67f + 0.5f;
	/** 图片长边尺寸：200dp 按 0.67 缩放后的像素值 */
	private static final float MAX_SIZE = 200 * Variables.density * 0.67f + 0.5f;

	public ChatItemFacade_Image() {
		super();

		Methods.logWithCaller("Runtime.getRuntime().maxMemory() = " + Runtime.getRuntime().maxMemory());
		// Capacity is 15% of the max heap divided by 1024; a 64 MB heap gives 67108864 * 0.15 /
		// 1024 ≈ 9830. sizeOf counts each bitmap entry in kilobytes, so this number limits the
		// cached bitmap memory.
		int maxMem = Math.round(Runtime.getRuntime().maxMemory() * 0.15f / 1024);
		// create chat item image bitmap cache-pool
		bitmapCache = new LruCache<String, Drawable>(maxMem) {
			@Override
			protected int sizeOf(String key, Drawable value) {
				// Entries that are not BitmapDrawable, or have no bitmap, count as 1. A bitmap
				// counts as row bytes times height in KB, at least 1, so 100 rows of 400 bytes
				// gives 40000 / 1024 = 39.
				if (value instanceof BitmapDrawable && ((BitmapDrawable) value).getBitmap() != null) {
					Bitmap b = ((BitmapDrawable) value).getBitmap();
					return Math.max(1, b.getRowBytes() * b.getHeight() / 1024);
				}
				return 1;
			}
		};

		// create listview item image loader options.
		loadOptions = new LoadOptions();
		// The same placeholder is shown while loading and when loading fails.
		loadOptions.imageOnFail = R.drawable.chat_defaultpic;
		loadOptions.stubImage = R.drawable.chat_defaultpic;
	}

	/**
	 * 从缓存中获取对应的Drawable 图片
	 * 
	 * @param url
	 * @return
	 */
	private Drawable getCachedDrawable(String url) {
		Drawable resultDrawable = null;
		// A null or empty key returns null without asking the cache.
		if (!TextUtils.isEmpty(url)) {
			resultDrawable = bitmapCache.get(url);
		}
		return resultDrawable;
	}

	/**
	 * Loads url into imageView at a request size from computeScaledSize(width, height). The
	 * listener sizes the view from the given dimensions on start and failure, from the decoded
	 * bitmap on completion, and then caches the result.
	 */
	private void loadImageWithSize(final AutoAttachRecyclingImageView imageView, final String url, final int width,
			final int height) {
		String realUrl = url;
		// A null url reaches the loader as the empty string.
		if (TextUtils.isEmpty(url)) {
			realUrl = "";
		}

		Pair<Float, Float> size = computeScaledSize(width, height);
		// loadOptions is shared by every load of this facade, so these writes also change the
		// request size of later loads; the cache key does not include them.
		loadOptions.requestWidth = size.first.intValue();
		loadOptions.requestHeight = size.second.intValue();

		imageView.loadImage(realUrl, loadOptions, new LoadListener() {
			@Override
			public void onLoadComplete(Drawable result) {
				if (result instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) result).getBitmap();

					Pair<Float, Float> bitmapSize;
					if (bitmap == null || imageView == null) {
						bitmapSize = null;
					} else {
						// On completion the view takes the bitmap's real aspect, which can differ
						// from the width and height stored with the message.
						bitmapSize = computeScaledSize(bitmap.getWidth(), bitmap.getHeight());

						imageView.setAdjustViewBounds(true);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// This cast needs the view's parent layout to use
						// FrameLayout.LayoutParams; the start and failure paths use plain
						// ViewGroup.LayoutParams.
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
						layoutParams.width = bitmapSize.first.intValue();
						layoutParams.height = bitmapSize.second.intValue();
						imageView.setLayoutParams(layoutParams);
					}

					// The key is built from the url as passed in, the same way loadImageOrFallback
					// builds its offline lookup key, so the two match.
					String cacheKey = buildCacheKey(url, loadOptions);
					LruCache<String, Drawable> cache = bitmapCache;
					if (cache != null && result != null) {
						cache.put(cacheKey, result);
					}
				}
				super.onLoadComplete(result);
			}

			@Override
			public void onLoadFailed(Drawable result) {
				super.onLoadFailed(result);
				// Without both stored dimensions the view keeps its current layout size.
				if (width != 0 && height != 0) {
					imageView.setAdjustViewBounds(true);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
					Pair<Float, Float> size = computeScaledSize(width, height);
					layoutParams.width = size.first.intValue();
					layoutParams.height = size.second.intValue();
					imageView.setLayoutParams(layoutParams);
				}
			}

			@Override
			public void onLoadStarted(Drawable result) {
				super.onLoadStarted(result);
				if (width != 0 && height != 0) {
					imageView.setAdjustViewBounds(true);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
					Pair<Float, Float> size = computeScaledSize(width, height);
					layoutParams.width = size.first.intValue();
					layoutParams.height = size.second.intValue();
					imageView.setLayoutParams(layoutParams);
				}
			}
		});
	}

	/**
	 * Does nothing for an empty url. Online, it loads url directly. Offline, it still loads url
	 * when its drawable is in bitmapCache or its file exists in the img cache directory; otherwise
	 * it loads urlFullSize if that is not empty, and if no case applies the view is left
	 * unchanged.
	 */
	final void loadImageOrFallback(AutoAttachRecyclingImageView imageView, String url, String urlFullSize, int width,
			int height) {

		if (TextUtils.isEmpty(url)) {
			return;
		}

		Context context = RenrenApplication.getContext();
		if (Methods.isNetworkAvailable(context)) {
			loadImageWithSize(imageView, url, width, height);
		} else {
			// cannot connect to the network
			// check is cached.

			// 本地内存是否缓存
			Drawable drawable = getCachedDrawable(buildCacheKey(url, loadOptions));
			if (drawable != null) {
				loadImageWithSize(imageView, url, width, height);
				return;
			}
			// 本地Cache目录是否有
			if (isImageCached(url)) {
				loadImageWithSize(imageView, url, width, height);
				return;
			}
			// fallback
			if (!TextUtils.isEmpty(urlFullSize)) {
				loadImageWithSize(imageView, urlFullSize, width, height);
			}
		}

	}

	/**
	 * 按图片宽高比计算显示尺寸
	 * 
	 * @param width
	 * @param height
	 * @return
	 */
	static Pair<Float, Float> computeScaledSize(int width, int height) {
		// An aspect beyond 5:3 either way gets MAX_SIZE on the long side and MIN_SIDE_SIZE on the
		// short side; otherwise the longer side becomes MAX_SIZE and the other keeps the ratio.
		// With density 2, MAX_SIZE is 268.5 and MIN_SIDE_SIZE 161.3; 400x100 gives 268.5x161.3,
		// and 300x200 has widthRatio 0.895 below heightRatio 1.3425, so it gives 268.5x179. A
		// square gives MAX_SIZE on both sides.
		Pair<Float, Float> size = null;
		float scaleFactor;
		float widthRatio = MAX_SIZE / width;
		float heightRatio = MAX_SIZE / height;
		// A height of 0 with a positive width makes this float ratio infinite, so that input takes
		// this branch.
		if ((float) width / height > 1.6666666666666667) {
			size = Pair.create(MAX_SIZE, MIN_SIDE_SIZE);
		} else if ((float) height / width > 1.6666666666666667) {
			size = Pair.create(MIN_SIDE_SIZE, MAX_SIZE);
		} else if (widthRatio < heightRatio) {
			scaleFactor = MAX_SIZE * height / width;
			size = Pair.create(MAX_SIZE, scaleFactor);
		} else {
			scaleFactor = MAX_SIZE * width / height;
			size = Pair.create(scaleFactor, MAX_SIZE);
		}
		return size;
	}

	/**
	 * Joins the url and the options' cacheTag, cacheVariant and cacheMode with '*'.
	 */
	private static String buildCacheKey(String url, LoadOptions options) {
		return new StringBuilder(url).append("*").append(options.cacheTag).append("*").append(options.cacheVariant)
				.append("*").append(options.cacheMode).toString();
	}

	private static boolean isImageCached(String url) {
		String imagePath = getCacheFilePath(url);
		File localImageFile = new File(imagePath);
		return localImageFile.exists();
	}

	private static String getCacheFilePath(String url) {
		// The file name is the MD5 of the lower-cased, trimmed url, so urls that differ only in
		// case or outer spaces share one file.
		String imageFileName = Md5.toMd5(url.toLowerCase().trim());

		Context context = RenrenApplication.getContext();
		// Prefers an img folder under the external files directory, creating it if needed. If that
		// directory is missing or the folder cannot be made, it uses img under the internal files
		// directory, and it returns null when that fails too.
		File cacheFileBase = context.getExternalFilesDir(null);
		if (cacheFileBase != null) {
			File cacheImageDir = new File(cacheFileBase, "img");
			if (cacheImageDir.exists() || cacheImageDir.mkdirs()) {
				File cacheImageFile = new File(cacheImageDir, imageFileName);
				return cacheImageFile.getAbsolutePath();
			}
		}

		cacheFileBase = context.getFilesDir();
		if (cacheFileBase == null) {
			return null;
		}

		File cacheImageDir = new File(cacheFileBase, "img");
		if (!cacheImageDir.exists() && !cacheImageDir.mkdirs()) {
			return null;
		}
		File cacheImageFile = new File(cacheImageDir, imageFileName);
		return cacheImageFile.getAbsolutePath();
	}

	@Override
	protected final void bindContent(View chatListItemView, final ChatMessageModel message, final ChatListAdapter adapter) {
		View imageHolder = chatListItemView.findViewById(R.id.chat_image_layout);
		mContext = imageHolder.getContext();
		ChatMaskImageView messageImage = (ChatMaskImageView) chatListItemView.findViewById(R.id.chat_image);

		MessageHistory messageHistory = message.history;
		// data6 == "1" takes the same branch as diyGifChoiceSelect on long press. Here only the
		// holder is shown, the image is hidden, and only the long-press menu is set.
		if (messageHistory.data6 != null && messageHistory.data6.equals("1")) {
			imageHolder.setVisibility(View.VISIBLE);
			messageImage.setVisibility(View.GONE);
			imageHolder.setOnClickListener(null);
			imageHolder.setOnLongClickListener(new OnImageLongClickImpl(adapter, message));
		} else {
			imageHolder
					.setBackgroundResource(message.isFromServer() ? R.drawable.vc_0_0_1_chat_item_from
							: R.drawable.vc_0_0_1_chat_item_to);

			imageHolder.setVisibility(View.VISIBLE);
			messageImage.setVisibility(View.VISIBLE);
			// Removes the image view's own background so that the holder's bubble is the only one
			// drawn.
			messageImage.setBackgroundResource(0);

			// data1 is the main url, data0 the full-size fallback, and num0/num1 the stored width
			// and height.
			String fallback = messageHistory.data0;
			int w = messageHistory.num0;
			int h = messageHistory.num1;

			loadImageOrFallback(messageImage, messageHistory.data1, fallback, w, h);
			imageHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Gathers data1 of every IMAGE message in adapter order. index counts only
					// image messages, so it is this message's position in imageUrlList, and it
					// stays 0 if no history equals this one.
					List<MessageHistory> messageHistoryList = new ArrayList<MessageHistory>();
					List<String> imageUrlList = new ArrayList<String>();
					List<String> thumbUrlList = new ArrayList<String>();
					int index = 0;
					int i = 0;
					for (ChatMessageModel imageMessageModel : adapter.mChatMessages) {
						MessageHistory messageHistory2 = imageMessageModel.history;
						if (messageHistory2.type != MessageType.IMAGE) {
							continue;
						}
						if (message.history.equals(messageHistory2)) {
							index = i;
						}
						i++;
						imageUrlList.add(messageHistory2.data1);
					}
					PhotosDisplayActivity.show(mContext, imageUrlList, index, Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			});
			// 长按Image选择菜单
			OnImageLongClickImpl onImageLongClick = new OnImageLongClickImpl(adapter, message);
			imageHolder.setOnLongClickListener(onImageLongClick);
		}
	}

	/*---------------------------长按图片---------------------------*/
	/**
	 * 长按Image的处理类
	 */
	public class OnImageLongClickImpl implements View.OnLongClickListener {
		public ChatListAdapter mAdapter = null;
		public ChatMessageModel mMessage;

		public OnImageLongClickImpl(ChatListAdapter adapter, ChatMessageModel message) {
			mAdapter = adapter;
			mMessage = message;
		}

		@Override
		public boolean onLongClick(View v) {
			// Tests data6 again at press time, the same condition bindContent used to choose the
			// layout.
			if (!TextUtils.isEmpty(mMessage.history.data6) && mMessage.history.data6.equals("1")) {
				mAdapter.diyGifChoiceSelect(mMessage);
			} else {
				mAdapter.imageChoiceSelect(mMessage);
			}
			// Returning true consumes the long press, so the holder's click listener does not run
			// when the finger is lifted.
			return true;
		}
	}
}
