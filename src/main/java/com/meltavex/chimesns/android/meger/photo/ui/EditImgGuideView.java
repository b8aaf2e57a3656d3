/*
 * Shows a first-use tutorial as a dimmed full-screen overlay that redraws the given image view on
 * top of the dim, with a guide bubble placed just under it. Clicks on the overlay step through
 * guide1, guide2 and guide3. Only the Got It button removes the overlay, and that removal stores
 * false under the merge_photo_first_edit_img preference. The constructor reads the image view's
 * size and screen position, so that view must already be laid out.
 */
package com.meltavex.chimesns.android.meger.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;

public class EditImgGuideView extends FrameLayout implements View.OnClickListener {

    private View mImgView;

    View mGuideView1;
    View mGuideView2;
    View mGuideView3;

    /**
     * Current tutorial step, 1 to 3; onDraw and onClick both branch on it.
     */
    private int mStep = 1;

    /**
     * Scratch rectangle reused by every position lookup, so draws allocate nothing.
     */
    private Rect mTmpRect = new Rect();

    public EditImgGuideView(Context context, View imgView) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.merge_photo_edit_img_guide, this);
        setBackgroundColor(0xBF080E26);
        // Binding fills the guide fields, so it must run before mGuideView1 is read below.
        ButterKnife.bind(this);

        // FrameLayout skips onDraw unless this is cleared, and onDraw is what paints the
        // highlighted image view.
        setWillNotDraw(false);
        setOnClickListener(this);
        // Returning true marks a long press as handled, so it does not also fire the
        // step-advancing click.
        setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        mImgView = imgView;

        getVisibleRect(mImgView, mTmpRect);
        // Centers the 138dp-wide first bubble under the image: a 600 px wide view at density 2
        // (276 px) gives rect.left + 162, and top sits 10dp below the image's bottom.
        int left = mTmpRect.left + (mImgView.getWidth() - DisplayUtil.dpToPx(138f)) / 2;
        int top = mTmpRect.bottom + DisplayUtil.dpToPx(10f);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mGuideView1.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        mGuideView1.setLayoutParams(lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dim background is painted before onDraw runs, so redrawing the image view here
        // places it above the dim; step 3 draws nothing extra and leaves the image dimmed.
        switch (mStep) {
            case 1: {
                drawView(canvas, mImgView);
                break;
            }
            case 2: {
                drawView(canvas, mImgView);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Once step 3 is reached, further clicks on the overlay do nothing.
        if (mStep == 1) {
            new GTMEventSender.EventBuilder().setCategory("Collage-Guide-Page").setAction("Click1").send();

            mStep = 2;
            mGuideView1.setVisibility(GONE);
            mGuideView2.setVisibility(VISIBLE);

            getVisibleRect(mImgView, mTmpRect);
            // Same centering as in the constructor, but for the 124dp-wide second bubble,
            // recomputed from the image's current position.
            int left = mTmpRect.left + (mImgView.getWidth() - DisplayUtil.dpToPx(124f)) / 2;
            int top = mTmpRect.bottom + DisplayUtil.dpToPx(10f);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mGuideView2.getLayoutParams();
            lp.leftMargin = left;
            lp.topMargin = top;
            mGuideView2.setLayoutParams(lp);

            invalidate();
        } else if (mStep == 2) {
            new GTMEventSender.EventBuilder().setCategory("Collage-Guide-Page").setAction("Click2").send();

            mStep = 3;
            mGuideView2.setVisibility(GONE);
            mGuideView3.setVisibility(VISIBLE);
            invalidate();
        }
    }

    public void onGotItClick() {
        new GTMEventSender.EventBuilder().setCategory("Collage-Guide-Page").setAction("Got It").send();
        dismiss();
    }

    private void drawView(Canvas canvas, View view) {
        // Restoring to this count undoes the translate and clip, so later drawing by the overlay
        // is unaffected.
        int save = canvas.save();

        getVisibleRect(view, mTmpRect);

        // Moves the origin to the image's spot in this overlay's coordinates and clips to its
        // size, so only that view's bounds are painted.
        canvas.translate(mTmpRect.left, mTmpRect.top);
        canvas.clipRect(0, 0, view.getWidth(), view.getHeight());
        view.draw(canvas);
        canvas.restoreToCount(save);
    }

    private void getVisibleRect(View view, Rect rect) {
        view.getGlobalVisibleRect(rect);
        // Global rects are measured from the screen top; subtracting the status bar height maps
        // them into the content area where show() places this overlay.
        rect.offset(0, -Methods.getStatusBarHeight());
    }

    public void dismiss() {
        // Acts only while attached to a ViewGroup, so the preference is written just on a real
        // removal and repeated calls do nothing.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            SharedPrefHelper.putBoolean2("merge_photo_first_edit_img", false);
        }
    }

    public void show(Activity activity) {
        // The android.R.id.content container is the frame whose origin the status-bar offset in
        // getVisibleRect expects.
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The overlay covers the whole content area.
        viewGroup.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
