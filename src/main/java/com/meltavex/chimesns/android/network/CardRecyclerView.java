/*
 * A RecyclerView that keeps the Canvas from its most recent onDraw call and returns it through
 * getCanvas, which gives null until the view has drawn once.
 */
package com.meltavex.chimesns.android.network;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CardRecyclerView extends RecyclerView {
    private Canvas canvas;

    public CardRecyclerView(Context context) {
        super(context);
    }

    public CardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Canvas getCanvas(){
        return canvas;
    }

    @Override
    public void onDraw(Canvas c) {
        // The canvas is stored before super.onDraw, so anything drawn during the base drawing
        // already sees the new reference.
        canvas = c;
        super.onDraw(c);
    }

}
