/*
 * Square View that shows one avatar or a cluster of them, drawn by ChatGroupBitmaps. setUrls and
 * the single-image setters store the expected head count in the view's tag, refill bmps as images
 * arrive and invalidate after each one. onDraw pads heads not yet loaded with the default head
 * drawable. A generation counter makes image callbacks from an earlier setUrls call add nothing.
 */
package com.meltavex.chimesns.android.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.UrlBitmapTarget;

import java.util.ArrayList;

public class ChatGroupHeadView extends View{
	/**
	 * Filled in the order loads finish, not in URL order, because each async callback appends when
	 * it arrives.
	 */
	protected ArrayList<Bitmap> bmps = new ArrayList<Bitmap> ();
	protected int viewWidth;
	protected int viewHeight;
	/**
	 * Bumped on each setUrls; each callback captures the value and adds its bitmap only if it is
	 * still current.
	 */
	private int loadGeneration;

	public ChatGroupHeadView(Context context) {
		super(context);
	}
	public ChatGroupHeadView(Context context, AttributeSet attrs){
		super(context,attrs);
	}

	public ChatGroupHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Counts reference-equal (==) pairs between urls and the list in the tag; returns false only
	 * when that count equals urls.size(), so duplicates in either list raise the count.
	 */
	private boolean isNeedInvalidate(ArrayList<String> urls){
		if(urls == null || urls.size() == 0){
			return false;
		}
		if(this.getTag() == null){
			return true;
		}
		ArrayList<String> media = (ArrayList<String>)this.getTag();
		if(media == null || media.size() == 0){
			return true;
		}
		if(urls.size() != media.size()){
			return true;
		}
		int len  = 0;
		for(int i = 0; i < urls.size(); i++){
			for(int j = 0; j < media.size(); j++){
				if(urls.get(i) == media.get(j)){
					len++;
				}
			}
		}
		if(len == urls.size()){
			return false;
		} else {
			return true;
		}
	}
	
	@Override
    public void onDraw(Canvas canvas) {
		int count = 0;
		if(getTag()!=null){
			// The tag holds the head count and is parsed from its string form, so it must be a
			// number here.
			count=Integer.parseInt(String.valueOf(getTag()));
		}

		// Draws only for a count of 1 to 4 and when no more bitmaps have arrived than the count.
		if(viewWidth<=0||viewHeight<=0||bmps==null ||bmps.size()<=0 || bmps.size() >= 5 || count<=0 ||count >= 5 ||bmps.size()>count){
			return;
		}

		// A copy is padded so the placeholders never enter bmps; with count 3 and one image
		// loaded, one real and two default heads are drawn.
		ArrayList<Bitmap> drawBmps = new ArrayList<Bitmap>(bmps);
		if(bmps.size()!=count){
			Bitmap bitmap= BitmapFactory.decodeResource(
					RenrenApplication.getContext().getResources(), R.drawable.common_default_head);
			if(bitmap != null){
				for (int i = bmps.size(); i < count; i++){
					drawBmps.add(bitmap);
				}
			}
		}

		ChatGroupBitmaps.drawHeadGroup(canvas, viewWidth, drawBmps, count);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec,
        int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square on the smaller measured side.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth=w;
        viewHeight=h;
      // The drawing size is the smaller side, matching the square from onMeasure.
      viewWidth = viewHeight = Math.min(w, h);

     
    }

    /**
     * Replaces all heads with the default drawable and sets the count tag to 1; nothing changes if
     * decoding returns null.
     */
    public void setDefaultBitmap() {
        Bitmap bitmap = BitmapFactory
                .decodeResource(RenrenApplication.getContext().getResources(),
                        R.drawable.common_default_head);
        if (bitmap != null) {
            if (bmps != null) {
                bmps.clear();
            }
            setTag(1);
            bmps.add(bitmap);
            invalidate();
        }

    }

    public void setImageResource(Drawable DrawableUrl) {
        if (DrawableUrl == null) {
            return;
        }
        // The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) DrawableUrl).getBitmap();

        if (bmps != null) {
            bmps.clear();
        }
        setTag(1);
        bmps.add(bitmap);
        invalidate();
    }
	
	/**
	 * Empty or null input is ignored; otherwise one URL is loaded as a group of one.
	 */
	public void setUrl(final String urls){
		if(TextUtils.isEmpty(urls)){
			return;
		}
		
		ArrayList<String> u=new ArrayList<String>();
		u.add(urls);
		setUrls(u);
	}
	
	public void setUrls(ArrayList<String> urls){
        if (urls == null || urls.size() == 0) {
            return;
        }
        // The count is set before any load so onDraw can pad with defaults while images are
        // pending.
        setTag(urls.size());
        final int generation = ++loadGeneration;

        if(bmps!=null){
			bmps.clear();
		}

        for (int i = 0; i < urls.size(); i++) {
            final String url = urls.get(i);
            // A URL ending in men_head.gif is served from the local default drawable with no
            // network load.
            if (!TextUtils.isEmpty(url) && url.endsWith("men_head.gif")) {
				Bitmap bitmap = BitmapFactory
						.decodeResource(RenrenApplication.getContext().getResources(),
								R.drawable.common_default_head);
				if(bitmap != null){
					bmps.add(bitmap);
					invalidate();
				}
			}else{
                ImageLoader.loadBitmap(new UrlBitmapTarget(urls.get(i)) {
					@Override
					public final void onBitmapLoaded(Bitmap bitmap,
							final String getUrl) {
                        // The callback counts only if no newer setUrls has run and the loaded URL
                        // equals the one requested.
                        if (generation == loadGeneration && getUrl != null && getUrl.equals(url)) {
							bmps.add(bitmap);
							invalidate();
						}
					}

				}, urls.get(i));
			}
		}
	}

}
