/*
 * Static factory for title bar widgets: icon buttons drawn from icon-glyph strings on
 * IconTextView, selector text and image views, title text views, and FrameLayout params for the
 * left, middle and right slots. Sizes mix a fixed 22 text size for icons, pixel dimension
 * resources and dp margins converted by Methods.dipToPx. TitleBar uses the three layout-param
 * builders for views that arrive without params.
 */
package com.meltavex.chimesns.android.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.SelectorImageView;
import com.meltavex.chimesns.android.view.SelectorTextView;

public class TitleBarUtils {

    public static IconTextView createPlusIconView(Context context) {
        // A right-slot plus icon; its glyph comes from a string resource rendered by IconTextView,
        // coloured with preview_name.
        IconTextView textView = new IconTextView(context);
        textView.setTextSize(22.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(createRightLayoutParams());
        textView.setText(R.string.icon_navigation_plus);
        textView.setTextColor(context.getResources().getColor(R.color.preview_name));
        return textView;
    }

    public static TextView createSelectorTextView(Context context, String text) {
        TextView textView = new SelectorTextView(context);
        textView.setSingleLine();
        // Size is read in pixels from the fontsize_16px dimension and applied with
        // COMPLEX_UNIT_PX, so no further scaling happens.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                RenrenApplication.getContext().getResources().getDimension(R.dimen.fontsize_16px));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(createRightLayoutParams());
        textView.setText(text);
        // A colour state list, so the text colour follows the view's state.
        textView.setTextColor(context.getResources().getColorStateList(R.color.publish_post_selector));
        // The typeface is loaded from the font asset afresh on every call.
        textView.setTypeface(Typeface.createFromAsset(RenrenApplication.getContext().getAssets(), "fonts/Avenir-Medium.otf"));

        return textView;
    }

    public static TextView createSelectorTextViewFromResource(Context context, int textId) {
        return createSelectorTextView(context, context.getString(textId));
    }

    /**
     * Only this helper sets hasPressStyle, so among the icon views built here only back icons get
     * the press style.
     */
    private static IconTextView createPressableIconView(Context context) {
        IconTextView pressableView = new IconTextView(context);
        pressableView.hasPressStyle = true;
        return pressableView;
    }

    public static View createBackButton(Context context) {
        return TitleBarUtils.createBackIconView(context, R.color.preview_name);
    }

    public static IconTextView createBackIconView(Context context, int res) {
        IconTextView iconTextView = TitleBarUtils.createPressableIconView(context);
        iconTextView.setText(R.string.icon_navigation_back);
        iconTextView.setTextColor(AppUtils.getColor2(res));
        iconTextView.setGravity(Gravity.CENTER);
        iconTextView.setTextSize(22.0f);
        // Back icons get their own params instead of createLeftLayoutParams: a fixed width from
        // title_bar_back_width, full height and a left margin from title_bar_back_left_margin;
        // because params are set, TitleBar.setLeftView keeps them.
        FrameLayout.LayoutParams backLayoutParams = new FrameLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.title_bar_back_width),
                FrameLayout.LayoutParams.MATCH_PARENT);
        backLayoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.title_bar_back_left_margin);
        iconTextView.setLayoutParams(backLayoutParams);
        return iconTextView;
    }

    /**
     * A right-slot icon with no glyph; callers set the text themselves.
     */
    public static IconTextView createEmptyIconView(Context context) {
        IconTextView iconTextView = new IconTextView(context);
        iconTextView.setTextSize(22.0f);
        iconTextView.setGravity(Gravity.CENTER);
        iconTextView.setLayoutParams(createRightLayoutParams());
        iconTextView.setTextColor(context.getResources().getColor(R.color.preview_name));
        return iconTextView;
    }

    /**
     * A selector image with no drawable and no layout params, so TitleBar would give it the slot
     * defaults.
     */
    public static ImageView createImageView(Context context) {
        ImageView imageView = createSelectorImageView(context);
        return imageView;
    }

    public static ImageView createAddFriendImageView(Context context) {

        ImageView imageView = createSelectorImageView(context);
        Drawable addFreindDrawable = context.getResources().getDrawable(R.drawable.common_btn_addfreind);
        imageView.setImageDrawable(addFreindDrawable);
        return imageView;
    }

    public static TextView createTitleView(Context context) {
        return TitleBarUtils.createTitleTextView(context, R.color.title_bar_title_black);
    }
    public static TextView createWhiteTitleView(Context context) {
        return TitleBarUtils.createTitleTextView(context, R.color.white);
    }

    /**
     * color is a colour resource id, not a colour value. setTextAppearance runs last, so any size
     * or colour that TabLayoutSelectedTextStyle defines replaces the values set before it.
     */
    public static TextView createTitleTextView(Context context, int color) {

        TextView textView = new TextView(context);
        textView.setSingleLine();
        // Long titles are cut to one line with a trailing ellipsis.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                RenrenApplication.getContext().getResources().getDimension(R.dimen.fontsize_17px));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(color));
        textView.setTextAppearance(RenrenApplication.getContext(), R.style.TabLayoutSelectedTextStyle);

        return textView;
    }

    /**
     * All three builders give wrap-content width, full height and vertical centring and differ
     * only in their margins; the left slot gets a 15 dp left margin.
     */
    public static FrameLayout.LayoutParams createLeftLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = Methods.dipToPx(15);
        return layoutParams;
    }

    public static FrameLayout.LayoutParams createRightLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The right slot gets a 15 dp right margin.
        layoutParams.rightMargin = Methods.dipToPx(15);
        return layoutParams;
    }

    /**
     * The middle view keeps 50 dp from each side; on a 360 dp wide bar, for example, it has at
     * most 260 dp.
     */
    public static FrameLayout.LayoutParams createMiddleLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = Methods.dipToPx(50);
        layoutParams.rightMargin = Methods.dipToPx(50);
        return layoutParams;
    }

    private static ImageView createSelectorImageView(Context context) {
        SelectorImageView backButton = new SelectorImageView(context);
        // CENTER_INSIDE scales a large drawable down to fit but never enlarges a small one.
        backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return backButton;
    }
}
