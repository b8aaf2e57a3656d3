/*
 * A TextView that draws its text in one of 50 bundled asset fonts, optionally with an outline
 * stroke and a custom shadow offset, and that shows or hides a linked sibling view as its text
 * turns non-empty or empty. It is set up either from XML attributes in the XTextView styleable, or
 * from a ViewParamBean passed to the code constructor, which also supplies text, size, color,
 * spacing, shadow, width and gravity. The typefaces are loaded once into a static array that every
 * instance shares and that the FONT_TYPE constants index. Outline drawing paints the text twice in
 * onDraw and relies on the invalidate override to stop those passes from scheduling more frames.
 */
package com.meltavex.chimesns.android.meger.photo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.utils.AppUtils;

public class XTextView extends AppCompatTextView {

    /**
     * Asset file names under the fonts/ folder; each position matches the FONT_TYPE constant with
     * the same number, so reordering or inserting an entry changes which font every stored font
     * type selects.
     */
    public static final String[] ttfPaths = new String[]{
            "GothamMedium.ttf",                  // GOTHAM_MEDIUM=0
            "AbrilFatface-Regular.ttf",          // ABRILFATFACE=1
            "GothamBold.ttf",                    // GOTHAMBOLD=2
            "GothamBook.ttf",                    // GOTHAMBOOK=3
            "Gotham-Black.otf",                  // GOTHAMBLACK=4
            "SF-UI-Text-Regular.ttf",            // SF=5
            "Avenir-Black.otf",                  // AVENIRBLACK=6
            "GothamExLight.otf",                 // GOTHAMEXLIGHT=7
            "DINEngschrift.otf",                 // DINENGSCHRIFT=8
            "GothamBook-Italic.otf",             // GotHAMBOOK_ITALIC=9
            "Anton-Regular.ttf",                 // ANTOn=10
            "SF-UI-Text-Semibold.otf",           // SF-SemiBOLD=11
            "DINEngschrift-Alternate.otf",       // DINENGSCHRIFT_ALTERNATE=12
            "Times New Roman Bold Italic.ttf",   // TIMES_NEWROMAN-BOLD-ITALIC=13
            "SF-UI-Text-Heavy.otf",              // SF_HEAVY=14
            "DIN Alternate Bold.ttf",            // DIN_AlTERNATE-BOLD=15
            "Montserrat-Bold.ttf",               // MONTSERRAT_BOLD=16
            "Montserrat-Regular.ttf",            // MONTSERRAT=17
            "Avenir-Heavy.otf",                  // AVENIR_HEAYV=18
            "DIN-BlackItalicAlt.otf",            // DIN_BLACKITALICALT=19
            "Avenir-Medium.otf",                 // AVENIR_MEDIUM=20
            "SF-UI-Text-RegularItalic.otf",      // SF_ITALIC=21
            "Helvetica.ttf",                     // SF_HELVETICA=22
            "Times New Roman Bold.ttf",          // TIMES_NEWROMAN-BOLD=23
            "Avenir-Light.otf",                  // AVENIR_LIGHT=24
            "Bookman Old Style.ttf",             // BOOKMAN_OLDSTYLE=25
            "Avenir-BlackOblique.otf",           // AVENIR_BLACK_OBLIQUE=26
            "Avenir-Book.otf",                   // AVENIR_BOOK=27
            "Bookman Old Style Italic.ttf",      // BOOKMAN_OLDSTYLE_ITALIC=28
            "DIN-BlackItalic.otf",               // DIN_BLACKITALIC=29
            "SFText-Medium.otf",                 // SF_MEDIUM=30
            "DIN-Bold.otf",                      // DIN_BOLD=31
            "Avenir-HeavyOblique.ttf",           // AVENIR_HEAVY_OBLIQUE=32
            "Superclarendon-Black.ttf",          // SUPERCLARENDON_BLACK=33
            "SF-UI-Display-Semibold.otf",        // SF_UIDISPLAY_SEMIBOLD=34
            "SuperClarendon-Regular.ttf",        // SUPERCLARENDON=35
            "Montserrat-Black.ttf",              // MONTSERRAT_BLACK=36
            "SF-Pro-Display-Bold.otf",           // SF_PRO_DISPLAY_BOLD=37
            "Helvetica-Bold.ttf",                // HELVETICA-BOLD=38
            "HelveticaNeue-Bold.ttf",            // HELVETICA_NEUE_BOLD=39
            "BebasNeue Bold.otf",                // BEBAS_NEUE_BOLD=40
            "HelveticaNeue-CondensedBold.ttf",   // HELVETICA_NEUE_CONDENSED_BOLD=41
            "HelveticaNeue-Light.ttf",           // HELVETICA_NEUE_LIGHT=42
            "Montserrat-SemiBold.otf",           // MONTSERRAT_SEMIBOLD=43
            "Montserrat-ExtraBold.ttf",          // MONTSERRAT_EXTRABOLD=44
            "Montserrat-Medium.ttf",             // MONTSERRAT_MEDIUM=45
            "DIN-Light.otf",                     // DIN_LIGHT=46
            "DIN-Medium.otf",                    // DIN_MEDIUM=47
            "DIN-Regular.otf",                   // DIN_REGULAR=48
            "Caslon-Bold.ttf"                    // Caslon-Bold=49
    };

    /**
     * Font type codes used as indexes into mTypefaces; valid values run from 0 to 49, and any
     * other value makes init throw ArrayIndexOutOfBoundsException.
     */
    public static final int FONT_TYPE_GOTHAMMEDIUM = 0;
    public static final int FONT_TYPE_ABRILFATFACE = 1;
    public static final int FONT_TYPE_GOTHAMBOLD = 2;
    public static final int FONT_TYPE_GOTHAMBOOK = 3;
    public static final int FONT_TYPE_GOTHAMBLACK = 4;
    public static final int FONT_TYPE_SF = 5;
    public static final int FONT_TYPE_AVENIRBLACK = 6;
    public static final int FONT_TYPE_GOTHAMEXLIGHT = 7;
    public static final int FONT_TYPE_DINENGSCHRIFT = 8;
    public static final int FONT_TYPE_GOTHAMBOOK_ITALIC = 9;
    public static final int FONT_TYPE_ANTON = 10;
    public static final int FONT_TYPE_SF_SEMIBOLD = 11;
    public static final int FONT_TYPE_DINENGSCHRIFT_ALTERNATE = 12;
    public static final int FONT_TYPE_TIMES_NEWROMAN_BOLD_ITALIC = 13;
    public static final int FONT_TYPE_SF_HEAVY = 14;
    public static final int FONT_TYPE_DIN_AlTERNATE_BOLD = 15;
    public static final int FONT_TYPE_MONTSERRAT_BOLD = 16;
    public static final int FONT_TYPE_MONTSERRAT = 17;
    public static final int FONT_TYPE_AVENIRHEAVY = 18;
    public static final int FONT_TYPE_DIN_BLACKITALICALT = 19;
    public static final int FONT_TYPE_AVENIRMEDIUM = 20;
    public static final int FONT_TYPE_SF_ITALIC = 21;
    public static final int FONT_TYPE_SF_HELVETICA = 22;
    public static final int FONT_TYPE_TIMES_NEWROMAN_BOLD = 23;
    public static final int FONT_TYPE_AVENIRLIGHT = 24;
    public static final int FONT_TYPE_BOOKMAN_OLDSTYLE = 25;
    public static final int FONT_TYPE_AVENIRBLACK_OBLIQUE = 26;
    public static final int FONT_TYPE_AVENIRBOOK = 27;
    public static final int FONT_TYPE_BOOKMAN_OLDSTYLE_ITALIC = 28;
    public static final int FONT_TYPE_DIN_BLACKITALIC = 29;
    public static final int FONT_TYPE_SF_MEDIUM = 30;
    public static final int FONT_TYPE_DIN_Bold = 31;
    public static final int FONT_TYPE_AVENIRHEAVY_OBLIQUE = 32;
    public static final int FONT_TYPE_SUPERCLARENDON_BLACK = 33;
    public static final int FONT_TYPE_SF_UIDISPLAY_SEMIBOLD = 34;
    public static final int FONT_TYPE_SUPERCLARENDON = 35;
    public static final int FONT_TYPE_MONTSERRAT_BLACK = 36;
    public static final int FONT_TYPE_SF_PRO_DISPLAY_BOLD = 37;
    public static final int FONT_TYPE_HELVETICA_BOLD = 38;
    public static final int FONT_TYPE_HELVETICA_NEUE_BOLD = 39;
    public static final int FONT_TYPE_BEBAS_NEUE_BOLD = 40;
    public static final int FONT_TYPE_HELVETICA_NEUE_CONDENSED_BOLD = 41;
    public static final int FONT_TYPE_HELVETICA_NEUE_LIGHT = 42;
    public static final int FONT_TYPE_MONTSERRAT_SEMIBOLD = 43;
    public static final int FONT_TYPE_MONTSERRAT_EXTRABOLD = 44;
    public static final int FONT_TYPE_MONTSERRAT_MEDIUM = 45;
    public static final int FONT_TYPE_DIN_LIGHT = 46;
    public static final int FONT_TYPE_DIN_MEDIUM = 47;
    public static final int FONT_TYPE_DIN_REGULAR = 48;
    public static final int FONT_TYPE_Caslon_Bold = 49;
    /**
     * Static cache filled on the first construction and reused by every later instance in the
     * process.
     */
    private static Typeface[] mTypefaces;
    /**
     * True only between the two passes of the outline path in onDraw, where it turns invalidate
     * into a no-op.
     */
    private boolean mIsDrawing;
    /**
     * Outline width in pixels; 0 or less turns outline drawing off, and views built from a
     * ViewParamBean keep it at 0.
     */
    private float mStrokeWidth;
    private int mStrokeColor;
    private View mRelationView;
    /**
     * Id from the relationView attribute; 0 means no linked view and disables the toggling in
     * onTextChanged.
     */
    private int mRelationViewId;
    private ViewParamBean mViewParamBean;

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public XTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The bean is stored before init runs so init takes the bean branch; the XML constructors
     * leave it null.
     */
    public XTextView(Context context, ViewParamBean param) {
        super(context);
        mViewParamBean = param;
        init(null);
    }

    /**
     * Searches the parent's subtree only while nothing is cached; with no ViewGroup parent yet the
     * field stays null and the next qualifying text change tries again.
     */
    private void findRelationView() {
        if (mRelationView == null) {
            if (getParent() instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) getParent();
                mRelationView = parentView.findViewById(mRelationViewId);
            }
        }
    }

    /**
     * Both branches index mTypefaces, so the typefaces must be loaded first; the chosen typeface
     * is applied last.
     */
    private void init(AttributeSet attrs) {
        initTypefaces();
        Typeface typeface;
        if (mViewParamBean != null) {
            typeface = mTypefaces[mViewParamBean.fontType];


            setText(mViewParamBean.text);
            // Size is in density-independent pixels, so a textSize of 14 renders as 14dp on any
            // screen density.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, mViewParamBean.textSize);
            setTextColor(AppUtils.getColor2(mViewParamBean.textColor));
            setLetterSpacing(mViewParamBean.letterSpacing);
            // An extra spacing of 0 makes lineSpacing a pure multiplier: 1.5 gives lines one and a
            // half times the font's normal height.
            setLineSpacing(0, mViewParamBean.lineSpacing);
            if(mViewParamBean.shadow!=null){
                // The horizontal offset is fixed at 0; only radius, vertical offset and color come
                // from the bean.
                setShadowLayer(mViewParamBean.shadow.radius, 0, mViewParamBean.shadow.offsetY, mViewParamBean.shadow.color);
            }

            // A width of 0 leaves the maximum width unset; a positive width caps the view so
            // longer text wraps.
            if(mViewParamBean.width==0){
                setGravity(Gravity.CENTER);
            }else{
                setMaxWidth(mViewParamBean.width);
            }
            // A gravity of -1 falls back to left alignment; any other value goes straight to
            // setGravity.
            if(mViewParamBean.gravity!=-1){
                setGravity(mViewParamBean.gravity);
            }else{
                setGravity(Gravity.LEFT);
            }


        } else {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.XTextView);
            // Defaults to 0, the first entry in ttfPaths, when the attribute is absent.
            int fontType = array.getInt(R.styleable.XTextView_fontType, FONT_TYPE_GOTHAMMEDIUM);
            typeface = mTypefaces[fontType];

            mStrokeWidth = array.getDimension(R.styleable.XTextView_strokeWidth, 0);
            mStrokeColor = array.getColor(R.styleable.XTextView_strokeColor, Color.TRANSPARENT);


            // Only the offsets come from custom attributes; radius and color are read back from
            // what the standard TextView shadow attributes set in the super constructor, so a
            // radius of 0 leaves no shadow.
            float shadowDx = array.getDimension(R.styleable.XTextView_shadowDx, 0);
            float shadowDy = array.getDimension(R.styleable.XTextView_shadowDy, 0);
            setShadowLayer(getShadowRadius(), shadowDx, shadowDy, getShadowColor());

            mRelationViewId = array.getResourceId(R.styleable.XTextView_relationView, 0);

            // All values are read before this, since the array may not be used after recycling.
            array.recycle();
        }

        setTypeface(typeface);
    }

    /**
     * Creates all 50 typefaces on the first call only; later instances skip the loop because the
     * static array is already set.
     */
    private void initTypefaces() {
        if (mTypefaces == null) {
            mTypefaces = new Typeface[ttfPaths.length];
            for (int i = 0; i < ttfPaths.length; i++) {
                mTypefaces[i] = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + ttfPaths[i]);

            }
        }
    }

    @Override
    public void invalidate() {
        // setTextColor inside onDraw would request another frame, which would draw and swap colors
        // again; swallowing it here keeps the outline path from redrawing endlessly.
        if (!mIsDrawing) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Editor previews and views with no stroke width get one plain pass.
        if (isInEditMode() || mStrokeWidth <= 0) {
            super.onDraw(canvas);
        } else {
            // A filled pass in the current color, then a stroke pass in mStrokeColor on top; the
            // style is reset to FILL first because the previous outline draw left it as STROKE.
            mIsDrawing = true;
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.FILL);
            super.onDraw(canvas);
            int currentColor = getCurrentTextColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth);
            setTextColor(mStrokeColor);
            super.onDraw(canvas);
            // Restoring the saved color keeps getCurrentTextColor right for callers and for the
            // next fill pass.
            setTextColor(currentColor);
            mIsDrawing = false;
        }
    }

    /**
     * Returns the superclass state unchanged; stroke, link and bean settings are not saved here.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * Acts only when the whole text flips between empty and non-empty at position 0: replacing
     * "abc" with "" (start 0, before 3, after 0) hides the linked view, setting "abc" on empty
     * text (0, 0, 3) shows it, and editing "abc" to "abd" changes nothing. If this runs during the
     * super constructor, before init, mRelationViewId is still 0 and nothing happens.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        if (mRelationViewId != 0 && start == 0) {
            if (lengthBefore > 0 && lengthAfter == 0) {
                findRelationView();
                if (mRelationView != null) {
                    mRelationView.setVisibility(GONE);
                }
            } else if (lengthBefore == 0 && lengthAfter > 0) {
                findRelationView();
                if (mRelationView != null) {
                    mRelationView.setVisibility(VISIBLE);
                }
            }
        }
    }

}
