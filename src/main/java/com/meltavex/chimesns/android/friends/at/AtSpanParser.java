/*
 * Works on mentions in the "@name(id)" form, here with no trailing space and no parentheses or @
 * inside the name. One method moves a cursor offset out of a mention. Another draws each mention
 * as a FriendsDrawableSpan showing "@name". The third rewrites each mention as clickable "@name"
 * text whose click opens the profile for the id. All three share MENTION_PATTERN and treat empty
 * text as nothing to do.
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
 * 人人@消息中的关键字都通过：
 * @xxx(uid)　的格式封装
 * 本类提供了扩展方法方便完成各种功能
 */
public class AtSpanParser {
	static final Pattern MENTION_PATTERN = Pattern.compile("@([^@()]+?)\\(\\d+?\\)");
	
	/**
	 * 修正光标在at提醒结束的坐标
	 * @param text
	 * @param offset
	 * @return
	 */
	public static int adjustOffset(CharSequence text, int offset){
		if(TextUtils.isEmpty(text)){
			return offset;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		//using regex to parse
		Matcher matcher = MENTION_PATTERN.matcher(ssb);
		while(matcher.find()){
			String item = matcher.group();
			int itemOffset = matcher.start();
			int lastParentIndex=item.indexOf("(") - 1;
			int rightParentIndex=item.indexOf(")");
			// For "a@Tom(12)b" the match starts at 1, "(" sits 4 into it and ")" sits 7 into it,
			// so offsets 4 through 8 become 4. Every match is checked in order.
			if(offset >= itemOffset + lastParentIndex && offset <= itemOffset + rightParentIndex){
				offset=itemOffset + lastParentIndex;
			}
		}
		return offset;
	}
	
	/**
	 * 将@内容替换为高亮显示的Span
	 * 
	 * @param context
	 * @param text
	 * @return
	 */
	public static CharSequence buildMentionSpans(Context context,CharSequence text) {
		// The color is read before the empty check, so context must be non-null even for empty
		// text.
		int color = context.getResources().getColor(R.color.at_span);
		if(TextUtils.isEmpty(text)){
			return text;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		//using regex to parse
		Matcher matcher = MENTION_PATTERN.matcher(ssb);
		
		while(matcher.find()){
			String item = matcher.group();
			int mentionLength=item.length();
			//左括号和右括号中间的字符串
			String mentionValue=item.substring(item.indexOf("(")+1,item.indexOf(")"));
			//@的前驱和ID后的左括号
			String mentionName=item.substring(item.indexOf("@"),mentionLength-mentionValue.length()-2);
			TextView textView = new TextView(context);
			textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			textView.setPadding(6, 0, 6, 0);
			textView.setTextSize(16.0F);
			textView.setTextColor(color);
			textView.setGravity(Gravity.CENTER);
			textView.setMaxLines(1);
			textView.setText(mentionName);
			FriendsDrawableSpan span=new FriendsDrawableSpan(context,textView);
			// The original text stays in place; the span only draws over it.
			ssb.setSpan(span,matcher.start(0),matcher.end(0),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return ssb;
	}
	/**
	 * 将动态中的@内容解析为可点击的链接
	 * @param context
	 * @param text
	 * @param atColor
	 * @return
	 */
	public static CharSequence buildClickableMentions(Context context,CharSequence text,int atColor){
		if(TextUtils.isEmpty(text)){
			return text;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		//using regex to parse
		Matcher matcher = MENTION_PATTERN.matcher(text);
		int fixCaculateLength=ssb.length();
		while(matcher.find()){
			String item = matcher.group();
			int mentionLength=item.length();
			int matchStart = matcher.start();
			int matchEnd = matcher.end();
			String mentionValue=item.substring(item.indexOf("(")+1,item.indexOf(")"));
			//@的前驱和ID后的左括号
			String mentionName=item.substring(item.indexOf("@"),mentionLength-mentionValue.length()-2);
			//括号中的用户ID
			String mentionId=item.substring(mentionLength-mentionValue.length()-1,mentionLength-1).trim();
			TextViewClickableSpan span=new TextViewClickableSpan(mentionName,atColor,new AtSpanClickListener(context,mentionId,mentionName.substring(1,mentionName.length())));
			
			//解决span间会多出一个字符长度的问题
			matchStart=matchStart-(text.length()-fixCaculateLength);
			matchEnd=matchEnd-(text.length()-fixCaculateLength);
			ssb.setSpan(span,matchStart,matchEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.replace(matchStart,matchEnd,mentionName);//替换超链接的内容
			// Each rewrite removes the id and its two parentheses from the builder.
			fixCaculateLength=fixCaculateLength-(item.length()-mentionName.length());
		}
		return ssb;
		
	}
	
}
