/*
 * Describes one element to place on a template. It records the element kind in type, its size and
 * margins in pixels, text styling, a shadow, a path, opacity, layer and sequence, plus an optional
 * View and extra int values keyed in a SparseArray. Instances are built only through the nested
 * builder. Callers set the builder's public fields (geometry in dp), add keys, then call
 * buildBlank, buildView or a buildText method, which set type to 1, 3 or 0 respectively before
 * constructing the bean. The constructor converts the six geometry values from dp to pixels and
 * copies every other value as given.
 */
package com.meltavex.chimesns.android.meger.photo.bean;

import android.graphics.Path;
import android.util.SparseArray;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.DisplayUtil;

public class ViewParamBean {
    public int type;
    public int width;
    public int height;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int gravity;
    /**
     * The constructor always overwrites this with the builder's layerIndex, which defaults to 0.
     * Built beans therefore start at 0 unless the builder sets another value.
     */
    public int layerIndex = -1;
    public int textColor;
    public int fontType;
    public int opacity;
    public int sequence;
    public float textSize;
    public String text;
    public View view;
    public float letterSpacing;
    public float lineSpacing;
    public Shadow shadow;
    public Path path;

    public boolean bold;
    public boolean enabled;
    public SparseArray<Object> map;

    private ViewParamBean(ViewParamBeanBuild v) {
        type = v.type;
        // Only width, height and the four edges are converted with dpToPx. textSize, letterSpacing
        // and lineSpacing are copied unscaled.
        width = DisplayUtil.dpToPx(v.width);
        height = DisplayUtil.dpToPx(v.height);
        left = DisplayUtil.dpToPx(v.left);
        top = DisplayUtil.dpToPx(v.top);
        right = DisplayUtil.dpToPx(v.right);
        bottom = DisplayUtil.dpToPx(v.bottom);
        text = v.text;
        textSize = v.textSize;
        textColor = v.textColor;
        fontType = v.fontType;
        letterSpacing = v.letterSpacing;
        lineSpacing = v.lineSpacing;
        shadow = v.shadow;
        path = v.path;
        opacity = v.opacity;
        bold = v.bold;
        enabled = v.enabled;
        gravity = v.gravity;
        layerIndex = v.layerIndex;
        // The bean takes the builder's SparseArray itself, so keys added to the builder later also
        // show up in beans already built from it.
        map = v.map;
        view = v.view;
        sequence = v.sequence;
    }

    @Override
    public String toString() {
        return "ViewParamBean{" +
                "type=" + type +
                ", width=" + width +
                ", height=" + height +
                ", left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ", text='" + text + '\'' +
                ", textSize=" + textSize +
                ", textColor=" + textColor +
                ", fontType=" + fontType +
                ", letteSpacing=" + letterSpacing +
                ", lineSpacing=" + lineSpacing +
                ", map=" + map +
                ", view=" + view +
                '}';
    }

    /**
     * Shadow settings with a fixed color. alpha defaults to 1, and radius and vertical offset
     * default to 9 dp and -3 dp, converted to pixels when each Shadow is created.
     */
    public static class Shadow {
        public int color;
        public float alpha = 1;
        public float radius = DisplayUtil.dpToPx(9.0F);
        public float offsetY = DisplayUtil.dpToPx(-3.0F);

        public Shadow(int c) {
            color = c;
        }
    }

    public static class ViewParamBeanBuild {

        private int type;
        private String text;
        private View view;
        public int gravity;
        private int textColor;
        private float textSize;
        private float letterSpacing;
        public float lineSpacing = 1f;  //default line spacing rate
        public int width;
        public int height;
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int layerIndex;
        public int fontType;
        public int opacity;
        public int sequence;
        public Shadow shadow;
        public Path path;

        public boolean bold;
        /**
         * Elements are enabled unless the builder changes this.
         */
        private boolean enabled = true;
        /**
         * Each builder owns one map, which it shares with every bean it builds.
         */
        private SparseArray<Object> map = new SparseArray<>();

        public ViewParamBeanBuild() {

        }

        /**
         * Private, so beans can only come from the typed build methods, each of which sets type
         * first.
         */
        private ViewParamBean build() {
            return new ViewParamBean(this);
        }

        /**
         * Stores the key with value 0. Putting the same key again replaces its earlier value.
         */
        public final ViewParamBeanBuild putKey(int k) {
            map.put(k, 0);
            return this;
        }

        public final ViewParamBeanBuild putKeyValue(int k, int v) {
            map.put(k, v);
            return this;
        }

        /**
         * Type 1 carries no text or View, only geometry and the other builder fields.
         */
        public final ViewParamBean buildBlank() {
            type = 1;
            return build();
        }


        /**
         * Type 3 wraps the given View.
         */
        public final ViewParamBean buildView(View view) {
            this.type = 3;
            this.view = view;
            return build();
        }

        /**
         * Defaults to the white color resource id, font type 0 and letter spacing 0. In this form
         * textColor holds a resource id, not a color value.
         */
        public final ViewParamBean buildText(String text, float size) {
            return buildText(text, size, R.color.white, 0, 0);
        }

        public final ViewParamBean buildText(String text, float size, int color, int fontType) {
            return buildText(text, size, color, fontType, 0);
        }

        /**
         * Type 0 is text. Every overload ends here, which records the text styling before
         * building.
         */
        public final ViewParamBean buildText(String text, float size, int color, int fontType, float letterSpacing) {
            this.type = 0;
            this.text = text;
            this.textSize = size;
            this.textColor = color;
            this.fontType = fontType;
            this.letterSpacing = letterSpacing;
            return build();
        }
    }
}
