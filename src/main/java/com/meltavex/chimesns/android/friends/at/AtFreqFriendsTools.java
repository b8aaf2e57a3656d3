/*
 * Static helpers for mentions written as "@name(id) " with a trailing space. They turn mentions
 * into drawn spans, remove one mention by id, and pull out ids and names; each of these methods
 * compiles the same pattern itself. The class also parses server friend lists into FriendItems,
 * capped at 14, and resets the stored first-open and refresh-time flags of the frequent-friend
 * list.
 */
package com.meltavex.chimesns.android.friends.at;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.emotions.view.EmotionSpanParser;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.friends.FriendFactory;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.friends.view.FriendsDrawableSpan;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtFreqFriendsTools {
	
	public static ArrayList<FriendItem> friendItems = new ArrayList<FriendItem>();
	private static int counter=0;
	
	/**
	 * 返回@内容替换为Span并解析表情后的文本
	 * 
	 * @param context
	 * @param input
	 * @return
	 */
	public static CharSequence buildAtSpans(Context context, String input) {
		// A null context or empty input gives an empty spannable, never null.
		if(TextUtils.isEmpty(input)|| context==null){
			return new SpannableString("");
		}
		SpannableString spanStringBuilder = new SpannableString(input);
		// 通过正则表达式查找
		Pattern pattern = Pattern.compile("@{1}([^@]+?)\\(\\d+?\\) ");
		Matcher matcher = pattern.matcher(input);
		while (matcher.find()) {
			TextView textView=new TextView(context);
			textView.setBackgroundColor(RenrenApplication.getContext().getResources().getColor(R.color.transparent));
			textView.setPadding(6, 0, 6, 0);
			textView.setTextSize(14.0F);
			textView.setTextColor(context.getResources().getColor(R.color.group_chat_at_high_light));
			textView.setGravity(Gravity.CENTER);
			textView.setMaxLines(1);
			// Takes the text from the @ to the end of the name group, so "@Tom(123) " shows
			// "@Tom". A 10-character label such as "@Alexander" becomes "@Alexand..".
			String value=input.substring(matcher.start(0),matcher.end(1));
			//超过8个字符时只显示前7个字符加..
			if(value.length()>8){
				value=value.substring(0,7)+"..";
			}
			textView.setText(value);
			FriendsDrawableSpan atSpan = new FriendsDrawableSpan(context,textView);
			// The span covers the whole match, including the id and the space, so only the label
			// is drawn in its place.
			spanStringBuilder.setSpan(atSpan, matcher.start(0), matcher.end(0),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Emotion parsing runs after the mention spans are set, on the same spannable.
		return EmotionSpanParser.parseEmotions(context, spanStringBuilder);
	}

	/**
	 * 删除被@的联系人
	 * 
	 * @param value
	 * @param userId
	 * @return
	 */
	public static String removeAtMention(String value,long userId){
		if(TextUtils.isEmpty(value)){
			return value;
		}
		String mention = null;
		Pattern pattern = Pattern.compile("@{1}([^@]+?)\\(\\d+?\\) ");
		Matcher matcher = pattern.matcher(value);
		// Stops at the first mention whose id text equals userId. An id written with leading
		// zeros, such as "(0123)", does not equal 123.
		while(matcher.find()){
			String field = value.substring(matcher.start(),matcher.end());
			String id = field.substring(field.lastIndexOf("(")+1,field.lastIndexOf(")"));
			if(id.equals(Long.toString(userId))){
				mention = field;
				break;
			}
		}
		if(!TextUtils.isEmpty(mention)){
			// replace drops every copy of that exact mention text: "@Tom(123) hi @Tom(123) " with
			// id 123 becomes "hi ".
			value=value.replace(mention, "");
		}
		return value;
	}
	
	/**
	 * 解析人人@封装的好友字段
	 * 
	 * @param value
	 * @return
	 */
	public static ArrayList<Long> parseAtUserIds(String value){
		ArrayList<Long> ids = new ArrayList<Long>();
		
		// 通过正则表达式查找
		Pattern pattern = Pattern.compile("@{1}([^@]+?)\\(\\d+?\\) ");
		Matcher matcher = pattern.matcher(value);
		String id = null;
		// Ids come back in text order with duplicates kept. A digit run too long for a long makes
		// parseLong throw.
		while (matcher.find()) {
			String field=value.substring(matcher.start(), matcher.end());
			id = field.substring(field.lastIndexOf("(")+1,field.lastIndexOf(")"));
			ids.add(Long.parseLong(id));
		}
		return ids;
	}
	
	/**
	 * 重置常用联系人的状态
	 */
	public static void resetFreqFriendState(){
		//重置常用联系人第一次打开的状态
		SharedPrefHelper.putBoolean2("freq_friend_fristlogin"+Variables.pubDate, true);
		//更新动态时间置为0, 下次打开会更新
		SharedPrefHelper.putLong2("refreshFeedTime", 0L);
	}
	
	/**
	 * 将json数组中的对象分解出来,生成FriendItem并加入list
	 */
	public  static void fillFriendItems(JsonArray jsonarray, ArrayList<FriendItem> list){
		
		if(jsonarray == null)
			return;
		
		int size = jsonarray.values.size();
		
		// copyInto fills a typed array so that items can be read by index.
		JsonObject[] jsobjs = new JsonObject[size];
		jsonarray.copyInto(jsobjs);
		
		// 最多取14个
		int limit = size>14?14:size;
		for(int i=0;i<limit;i++)
		{
			FriendItem friendItem = new FriendItem();
			friendItem = FriendFactory.parseFriend(jsobjs[i], 8);
			
			// Stamps each item with the current local time as a yyyyMMddHHmmss number, so later
			// times compare as larger values.
			friendItem.latestAtTime = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			list.add(friendItem);
		}
		
	}
	
	
	/**
	 * 分解出被AT的用户信息
	 * @param input
	 * @param atUserIds
	 * @param atUserNames
	 */
	public static void parseAtUsers(String input, long[] atUserIds,ArrayList<String> atUserNames) {
		// 通过正则表达式查找
				Pattern pattern = Pattern.compile("@{1}([^@]+?)\\(\\d+?\\) ");
				Matcher matcher = pattern.matcher(input);
				int count=0; 
				// Stops after 14 mentions. atUserIds must have room for the number filled, at most
				// 14, while atUserNames simply grows.
				while (matcher.find() && count <14) {
					String field=input.substring(matcher.start(), matcher.end());
					String numbers=field.substring(field.lastIndexOf("(")+1,field.lastIndexOf(")"));
					// For "@Tom(123) " the name is "Tom" and the id is 123. lastIndexOf keeps any
					// parentheses that are part of the name.
					String name=field.substring(field.indexOf("@")+1, field.lastIndexOf("("));
					atUserIds[count]=(Long.parseLong(numbers));
					count++;
					atUserNames.add(name);
				}
	}
	
}
