/*
 * Drives the emoji panel inside a real activity under Robolectric. The first test inflates the
 * comment bar layout, wires its panel to a plain EditText through EditTextOnEmotionSelectCallback,
 * then taps cells of the first page to type one emoji and delete it. The second test feeds a raw
 * string to EmotionSpanParser and checks which parenthesised names become EmotionSpan ranges. The
 * tests share no state, and each builds its own host activity.
 */
package com.meltavex.chimesns.android.emotions;

import static com.meltavex.chimesns.android.AppTests.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.emotions.view.EditTextOnEmotionSelectCallback;
import com.meltavex.chimesns.android.emotions.view.EmotionPageView;
import com.meltavex.chimesns.android.emotions.view.EmotionSpan;
import com.meltavex.chimesns.android.emotions.view.EmotionSpanParser;
import com.meltavex.chimesns.android.emotions.view.EmotionsPanelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The emoji panel (as the comment bar inflates it) typing into a text field, and emoji rendering. */
@RunWith(RobolectricTestRunner.class)
public class EmotionJobsTest {

    @Test
    public void tappingAnEmojiTypesItsSpanAndBackspaceRemovesIt() {
        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().visible().get();
        View bar = LayoutInflater.from(host).inflate(R.layout.bottom_float_input_layout, null);
        host.setContentView(bar);
        EmotionsPanelView panel = bar.findViewById(R.id.emotions_panel);
        // The panel sits inside containers of the bar that are not shown by default. Walking up
        // the parents to the bar, but not including it, makes each one visible so the pager lays
        // out its pages.
        for (View v = panel; v != bar; v = (View) v.getParent()) {
            v.setVisibility(View.VISIBLE);
        }
        EditText field = new EditText(host);
        field.setText("Nice ");
        field.setSelection(5);
        panel.setOnEmotionSelectCallback(new EditTextOnEmotionSelectCallback(field));
        ViewPager pager = panel.findViewById(R.id.emotion_view_pager);
        // The pager adds its pages later, so the first page is read only once at least one child
        // exists.
        await(() -> pager.getChildCount() > 0);
        EmotionPageView page = (EmotionPageView) pager.getChildAt(0);
        // The first page is expected to hold 28 cells. Index 1 types "(laugh)" and index 27, the
        // last cell, removes text, as the asserts below show.
        assertEquals(28, page.getChildCount());

        page.getChildAt(1).performClick();
        assertEquals("Nice (laugh)", field.getText().toString());
        assertEquals(1, field.getText().getSpans(0, field.length(), EmotionSpan.class).length);
        page.getChildAt(27).performClick();
        // One press removes the whole seven-character "(laugh)" span, not just its last character.
        // That brings the text back to the five characters set earlier.
        assertEquals("Nice ", field.getText().toString());
    }

    @Test
    public void knownEmojiNamesRenderAsImagesOthersStayText() {
        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        // In this string, "(smile)" runs from offset 3 to 10 and "(nope)" gets no span. So two
        // spans come back, and the second covers "(wink)".
        Spanned text = (Spanned) EmotionSpanParser.parseEmotions(host, "hi (smile)(nope) (wink)");
        EmotionSpan[] spans = text.getSpans(0, text.length(), EmotionSpan.class);
        assertEquals(2, spans.length);
        assertEquals(3, text.getSpanStart(spans[0]));
        assertEquals(10, text.getSpanEnd(spans[0]));
        assertEquals("(wink)", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
    }
}
