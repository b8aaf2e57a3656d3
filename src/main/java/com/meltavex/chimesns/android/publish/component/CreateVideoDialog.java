/*
 * Full-screen dialog that shows a styled progress ring with a title; setProgress and setTitle
 * forward to those two bound views.
 */
package com.meltavex.chimesns.android.publish.component;

import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.view.BaseDialog;
import com.meltavex.chimesns.android.view.ProgressRing;

public class CreateVideoDialog extends BaseDialog {

    ProgressRing mProgressRing;
    TextView mProgressTitle;

    public CreateVideoDialog(Context context) {
        super(context, R.style.CreateVideoDialog);
        init();
    }

    private void init() {
        setContentView(R.layout.create_video_dialog);
        // Binding must follow setContentView because it searches the dialog's content for the ring
        // and the title.
        ButterKnife.bind(this);
        // Stroke width and text size are given in dp and converted to pixels so that the ring
        // keeps its size across screen densities.
        mProgressRing.setStrokeWidth(DisplayUtil.dpToPx(12.0F));
        mProgressRing.setCircleColor(0xff34546f);
        mProgressRing.setSweepColors(new int[]{0xff409dfc, 0xff50e3c2});
        mProgressRing.setTextAppearance(DisplayUtil.dpToPx(20.0F), 0xff50e3c2);
    }

    public void setProgress(float progress) {
        mProgressRing.setProgress(progress);
    }

    public void setTitle(String title) {
        mProgressTitle.setText(title);
    }

    @Override
    public void show() {
        super.show();
        // Width and height are set to fill the screen after super.show(), once the window exists
        // and is shown.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
