/*
 * Draws a circular avatar with a thin ring around it and an optional owner badge at the top-right
 * corner. A BitmapShader crops the centered square of the image and scales it into a 40dp box.
 * setData starts a load through ImageLoader and shows the shared default head in the meantime. The
 * load callback applies its bitmap only if its URL still matches currentUrl, so a reused view
 * keeps only its latest request. The default and badge bitmaps are static, so they are decoded
 * once and shared by all instances.
 */
package com.meltavex.chimesns.android.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.UrlBitmapTarget;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class MessageHeadView extends View {
	private final String TAG = "MessageHeadView";

	private Bitmap headBitmap;
	/**
	 * URL of the latest load request; load callbacks compare against it to drop stale results.
	 */
	private String currentUrl;
	private static Bitmap headDefaultBitmap;
	private Paint headPaint;
	
	private static Bitmap groupOwnerBitmap;
	
	private RectF headRecF;
	/**
	 * Side of the square avatar in pixels (40dp), set in init; the draw rect and shader mapping
	 * derive from it.
	 */
	private float headSize;
	
	private RectF groupOwnerRecF;
	private float groupOwnerSize;
	
	private Paint bgPaint;
	
	private ArrayList<Future<?>> taskFutures = new ArrayList<Future<?>>();
	
	private boolean showGroupOwnerIcon = false;
	
	/**
	 * Stroke width of the ring drawn at radius headSize/2 + borderWidth, just outside the avatar
	 * circle.
	 */
	private int borderWidth = DisplayUtil.dpToPx(0.5f);
	private Context mContext;

	public MessageHeadView(Context context) {
		super(context);
		// Resources are read through the application context, not the context passed to the
		// constructor.
		mContext = RenrenApplication.getContext();
		init();
	}

	public MessageHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = RenrenApplication.getContext();
		init();
	}

	public MessageHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = RenrenApplication.getContext();
		init();
	}
	
	private void init() {
		headSize = Methods.dipToPx(40);
		headRecF = new RectF();
		headRecF.set(0, 0, headSize, headSize);
		
		headPaint = new Paint();
		headPaint.setAntiAlias(true);
		
		bgPaint = new Paint();
     	bgPaint.setAntiAlias(true);
     	bgPaint.setStyle(Paint.Style.STROKE);
     	bgPaint.setStrokeWidth(borderWidth);
    	bgPaint.setColor(
    			mContext.getResources().getColor(R.color.feed_head_border));
			
		// Decoded only when still unset, so later instances reuse the static bitmap.
		if (headDefaultBitmap == null) {
			headDefaultBitmap = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.common_default_head);	
		}
		
		if (groupOwnerBitmap == null) {
			groupOwnerBitmap = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.group_ic_owner);	
		}
		
		// Gives a view that is drawn before any setData a placeholder avatar.
		setShader(headDefaultBitmap);
	}
	
	private void loadUrl(final String url) {
		currentUrl = url;
		// The placeholder is shown at once so a recycled view does not keep its previous avatar
		// while loading; with an empty URL the placeholder stays.
		setShader(headDefaultBitmap);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageLoader.loadBitmap(new UrlBitmapTarget(url) {
			@Override
			public final void onBitmapLoaded(Bitmap bitmap, String loadedUrl) {
				// ignore results that belong to an earlier request
				if (loadedUrl != null && loadedUrl.equals(currentUrl)) {
					headBitmap = bitmap;
					
					setShader(headBitmap);
					
					MessageHeadView.this.invalidate();
				}
			}
		}, url);
	}
	
	private void setShader(Bitmap bitmap) {
		// A null or recycled bitmap is skipped, leaving the previous shader in place.
		if(bitmap == null || bitmap.isRecycled()) {
			return;
		}
		BitmapShader bitmapShader = new BitmapShader(bitmap,
				Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);	
		
		float scale = headSize * 1.0f / bitmap.getWidth();
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		
		// crop the centered square of the bitmap
		int x0 = 0;
		int y0 = 0;
		int x = bitmap.getWidth();
		int y = bitmap.getWidth();
		// For a 100x160 bitmap, y0 = 30 and y = 130, giving the 100x100 square from row 30; for
		// 160x100, x0 = 30 and x = 130.
		if (bitmap.getHeight() > bitmap.getWidth()) {
			y0 = (bitmap.getHeight() - bitmap.getWidth()) / 2;
			y = bitmap.getHeight() - (bitmap.getHeight() - bitmap.getWidth()) / 2;
		} else if (bitmap.getWidth() > bitmap.getHeight()) {
			x0 = (bitmap.getWidth() - bitmap.getHeight()) / 2;
			x = x0 + bitmap.getHeight();
			y = bitmap.getHeight();			
		}
		// FILL maps the source square onto headRecF, so a 100px square is drawn 40dp wide inside
		// the circle.
		matrix.setRectToRect(new RectF(x0, y0, x, y), headRecF, Matrix.ScaleToFit.FILL);
		bitmapShader.setLocalMatrix(matrix);
		headPaint.setShader(bitmapShader);
	}
	
	public void clearImg() {
		Methods.logDebug(TAG, "clearImg()");
		headBitmap = null;	
		// Without a shader, the avatar circle is drawn in headPaint's plain color until the next
		// setShader.
		headPaint.setShader(null);
		for (Future<?> f : taskFutures) {
			if(f != null){
				f.cancel(true);
			}
		}
		taskFutures.clear();
	}
	
	public void hideGroupOwnerIcon() {
		showGroupOwnerIcon = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (headRecF == null) {
			return;
		}
		
		
		// Both circles share the center of headRecF; the ring's radius is one border width larger
		// than the avatar's.
		canvas.drawCircle(headRecF.left + headRecF.width() / 2, headRecF.top + headRecF.height() / 2, 
				headSize / 2 + borderWidth, bgPaint);
		canvas.drawCircle(headRecF.left + headRecF.width() / 2, headRecF.top + headRecF.height() / 2, 
				headSize / 2, headPaint);
		
		if(showGroupOwnerIcon) {
			// The badge is stretched into groupOwnerRecF, a 16dp square at the top-right of the
			// avatar box.
			canvas.drawBitmap(groupOwnerBitmap, null, groupOwnerRecF, null);
		}
	}
	

	public void setData (String headUrl, boolean vip) {
		taskFutures.clear();
		loadUrl(headUrl);
		// Each setData hides the badge, so callers call showGroupOwnerIcon afterwards to show it.
		hideGroupOwnerIcon();
	}

	public void showGroupOwnerIcon() {
		groupOwnerSize = Methods.dipToPx(16);
		// The rect is built only once; headSize does not change after init, so its position stays
		// valid.
		if(groupOwnerRecF == null){
			groupOwnerRecF = new RectF();
			groupOwnerRecF.set(headSize - groupOwnerSize, 0, headSize, groupOwnerSize);
		}
		// Only the flag changes here; the badge appears on the next draw.
		showGroupOwnerIcon = true;
	}
	
}
