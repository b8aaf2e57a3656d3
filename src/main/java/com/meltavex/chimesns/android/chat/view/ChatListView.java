/*
 * Chat list built on ScrollListView with a transparent header background that moves its selection
 * to the end whenever its size changes.
 */
package com.meltavex.chimesns.android.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.ScrollListView;

public class ChatListView extends ScrollListView {

    public ChatListView(Context context) {
        super(context);
        init();
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from every constructor.
     */
    public void init(){
        this.setHeadBg(R.color.transparent);
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(getAdapter()!=null){
            // Selects the position equal to the item count, the end of the list.
            setSelection(getAdapter().getCount());
        }
        // Hides the list selector's highlight.
        getSelector().setVisible(false, false);
    }

}
