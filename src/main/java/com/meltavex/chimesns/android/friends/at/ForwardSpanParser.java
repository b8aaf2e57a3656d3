/*
 * Finds every forward marker with one shared regex and renders it in one of three ways: a plain
 * string without the uid, composer text where the whole marker stays but is drawn as a highlighted
 * chip, or display text where the marker is rewritten to the name and made clickable. All three
 * return empty or null input unchanged.
 */
package com.meltavex.chimesns.android.friends.at;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.friends.view.FriendsDrawableSpan;
import com.meltavex.chimesns.android.utils.TextViewClickableSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A forwarded post starts its text with the author it came from, written "//name(uid): ". This
 * class turns that marker into plain text, a highlighted span or a link to the author's profile.
 */
public class ForwardSpanParser {
	/**
	 * Group 1 is the name (one or more characters other than '/', '(' or ')'), group 2 the digits
	 * of the uid; the trailing ': ' is not part of a match.
	 */
	static final Pattern FORWARD_PATTERN = Pattern.compile("//([^/()]+?)\\((\\d+?)\\)");

	/**
	 * Plain text for other networks: "//name(uid)" becomes "//name".
	 */
	public static CharSequence parse(CharSequence text) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		StringBuffer sb = new StringBuffer();
		Matcher matcher = FORWARD_PATTERN.matcher(text);
		while (matcher.find()) {
			// quoteReplacement stops a '$' or '\' in a name from being read as a group reference.
			// Example: "hi//Ann(12): ok" becomes "hi//Ann: ok".
			matcher.appendReplacement(sb, Matcher.quoteReplacement("//" + matcher.group(1)));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * For the composer: each "//name(uid)" keeps its text and shows as a highlighted "//name".
	 */
	public static CharSequence parse(Context context, CharSequence text) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		int color = context.getResources().getColor(R.color.at_span);
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		Matcher matcher = FORWARD_PATTERN.matcher(ssb);
		while (matcher.find()) {
			TextView textView = new TextView(context);
			textView.setPadding(6, 0, 6, 0);
			textView.setTextSize(16.0F);
			textView.setTextColor(color);
			textView.setGravity(Gravity.CENTER);
			textView.setMaxLines(1);
			textView.setText("//" + matcher.group(1));
			// The span covers the whole "//name(uid)", so the uid stays in the text that is sent
			// while only "//name" is drawn.
			ssb.setSpan(new FriendsDrawableSpan(context, textView), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}

	/**
	 * For display: each "//name(uid)" becomes a "//name" link, in the given colour, that opens
	 * the author's profile.
	 */
	public static CharSequence parseWithColor(Context context, CharSequence text, int color) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		Matcher matcher = FORWARD_PATTERN.matcher(text);
		// Each replacement shortens the text, so later matches move left by the removed length.
		int removed = 0;
		while (matcher.find()) {
			String name = matcher.group(1);
			String shown = "//" + name;
			// Example: in "//Ann(12) x //Bo(3)" the first match (0 to 9) becomes "//Ann", so
			// removed is 4 and the second match at 12 to 19 is replaced at 8 to 15.
			int start = matcher.start() - removed;
			int end = matcher.end() - removed;
			ssb.replace(start, end, shown);
			ssb.setSpan(new TextViewClickableSpan(shown, color, new AtSpanClickListener(context, matcher.group(2), name)),
					start, start + shown.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			removed += (end - start) - shown.length();
		}
		return ssb;
	}
}
