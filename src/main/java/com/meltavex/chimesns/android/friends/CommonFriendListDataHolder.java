/*
 * Holds the friend list shown by the friend screens together with the index behind its letter
 * separators. parseFriends turns a JSON array into FriendItems with a pinyin first letter, and one
 * of the set methods then sorts the list and drops blank names. setSortedFriendList and
 * setFriendListWithRecent also insert separator items and fill keyList, firstCharList and
 * titlePositionMap through buildIndex. searchFriends switches getFriendItems between the full list
 * and a filtered one, and checkedStates tracks selection per user id.
 */
package com.meltavex.chimesns.android.friends;

import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.pinyin.PinyinSearch;
import com.meltavex.chimesns.android.utils.pinyin.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 好友列表数据对象
 */
public class CommonFriendListDataHolder {
	/** 好友列表 */
	public ArrayList<FriendItem> friendItems = new ArrayList<FriendItem>();
	/** 在搜索好友时用于过滤显示的好友列表 */
	private ArrayList<FriendItem> filteredItems;

	/** 装了每组字母开头的一个位置 */
	private List<String> keyList = new ArrayList<String>();
	/**
	 * Letters of the separators in order; when headerType is 0 a blank entry comes first.
	 */
	private List<String> firstCharList = new ArrayList<String>();
	/**
	 * Separator position mapped to the row positions and initials of its section; see buildIndex.
	 */
	private Map<Integer, Map<Integer, String>> titlePositionMap = new TreeMap<Integer, Map<Integer, String>>();
	/**
	 * Initials gathered for the section buildIndex is working on.
	 */
	private Map<Integer, String> sectionTitles = new TreeMap<Integer, String>();

	/** 选择好友时的选择状态 */
	public Map<Long, Boolean> checkedStates = new HashMap<Long, Boolean>();
	/** 正在搜索*/
	public boolean searching = false;

	/**
	 * Every non-separator friend starts unchecked; a null list just clears all states.
	 */
	private void resetCheckedStates(List<FriendItem> friendList) {
		synchronized (checkedStates) {
			if (checkedStates == null) {
				checkedStates = new HashMap<Long, Boolean>();
			}
			checkedStates.clear();
			if (friendList == null) {
				return;
			}
			for (FriendItem friendItem : friendList) {
				// 去除分组标记
				if ((friendItem != null) && (friendItem.itemType != 1)) {
					checkedStates.put(friendItem.userId, false);
				}
			}
		}
		
	}
	/**
	 * 0 makes buildIndex put a leading blank entry into firstCharList.
	 */
	public int headerType = 0;
	public int lastIndex = -1;
	/**
	 * Removes friends whose name is null or blank; i-- makes the loop re-check the element that
	 * moved into the removed slot.
	 */
	private static void removeNullItems(ArrayList<FriendItem> friendItems) {
		for (int i = 0; i < friendItems.size(); i++) {
			if (friendItems.get(i).name == null || friendItems.get(i).name.trim().length() == 0) {
				friendItems.remove(i);
				i--;
			}
		}
	}
	/**
	 * Inserts a separator item (itemType 1) before each letter group of the sorted list and before
	 * the first row that isn't a lowercase letter. It records each separator's position in
	 * keyList, its letter in firstCharList, and in titlePositionMap the distinct initials of its
	 * rows. Example: Anna(a), Amy(a), Bob(b), 9x(#) becomes A, Anna, Amy, B, Bob, #, 9x, with
	 * keyList 0, 3, 5 and initials {1:A}, {4:B}, {6:9}.
	 */
	private void buildIndex(ArrayList<FriendItem> mFriendItems) {
		keyList.clear();
		firstCharList.clear();
		titlePositionMap.clear();
		sectionTitles.clear();
		// Empty input leaves every index empty.
		if(mFriendItems.size()==0){
			return;
		}

		Methods.logDebug("", "--mFriendItems.size begin"+ mFriendItems.size());
		if(headerType==0){
			firstCharList.add(" ");
		}
		for (int i = 0; i < mFriendItems.size(); i++) {
			// The first row always opens a section; after the separator is inserted, i++ steps
			// onto the row it pushed down.
			if (i == 0) {
				FriendItem firstChar = new FriendItem();
				firstChar.itemType = 1;
				firstChar.firstChar = ('a' <= mFriendItems.get(i).firstChar
						&& mFriendItems.get(i).firstChar <= 'z') ? Character
						.toUpperCase(mFriendItems.get(i).firstChar) : '#';
				firstChar.firstChar = Character
						.toUpperCase(mFriendItems.get(i).firstChar);

				// 拼音为"@"的条目不计入索引
				if(!"@".equals(mFriendItems.get(i).extra)){
					keyList.add(String.valueOf(i));
					firstCharList.add(String.valueOf(Character
							.toUpperCase(firstChar.firstChar)));
				}
				mFriendItems.add(i, firstChar);
				i++;
				// The row's initial is stored under its new position, 1.
				if(!"@".equals(mFriendItems.get(i).extra)){
					String title = String.valueOf(mFriendItems.get(i).name.trim().charAt(0));
					if ((!sectionTitles.containsValue(title)))
						sectionTitles.put(i, title);
				}
			} else {
				if ('a' <= mFriendItems.get(i).firstChar
						&& mFriendItems.get(i).firstChar <= 'z') {
					// i-1 is always a friend row here, because separators are stepped over right
					// after insertion. A matching letter keeps the section, and an initial is
					// added only if the section lacks it, so Anna and Amy add A once.
					if (mFriendItems.get(i).firstChar == mFriendItems
							.get(i - 1).firstChar) {
						String title = String.valueOf(mFriendItems.get(i).name.trim().charAt(0));
						if ((!sectionTitles.containsValue(title)))
							sectionTitles.put(i, title);
					} else {
						// On a new letter, the finished section's initials are saved as a copy
						// under the previous separator's position before the working map is
						// cleared.
						FriendItem firstChar = new FriendItem();
						firstChar.firstChar = Character
								.toUpperCase(mFriendItems.get(i).firstChar);
						firstChar.itemType = 1;
						TreeMap<Integer, String> sectionTitLesMap = new TreeMap<Integer, String>(
								sectionTitles);
						titlePositionMap.put(
								Integer.parseInt(keyList.get(keyList.size() - 1)),
								sectionTitLesMap);
						sectionTitles.clear();
						keyList.add(String.valueOf(i));
						firstCharList.add(String.valueOf(firstChar.firstChar));
						mFriendItems.add(i, firstChar);
						i++;
						String title = String.valueOf(mFriendItems.get(i).name.trim().charAt(0));
						if ((!sectionTitles.containsValue(title)))
							sectionTitles.put(i, title);
					}

				} else {
					// Only the first non-letter row after a letter row gets the '#' separator;
					// later non-letter rows are left for the tail loop below.
					if ('a' <= mFriendItems.get(i - 1).firstChar
							&& mFriendItems.get(i - 1).firstChar <= 'z') {
						FriendItem firstChar = new FriendItem();
						firstChar.firstChar = '#';
						firstChar.itemType = 1;
						TreeMap<Integer, String> sectionTitLesMap = new TreeMap<Integer, String>(
								sectionTitles);
						titlePositionMap.put(
								Integer.parseInt(keyList.get(keyList.size() - 1)),
								sectionTitLesMap);
						sectionTitles.clear();
						keyList.add(String.valueOf(i));
						firstCharList.add(String.valueOf(Character
								.toUpperCase(firstChar.firstChar)));
						mFriendItems.add(i, firstChar);
						i++;
					}
				}
			}
		}
		// The last section's initials are read from every row after the final separator, which
		// also covers a '#' section the main loop skipped.
		int last = Integer.parseInt(keyList.get(keyList.size() - 1));
		for (int i = last + 1; i < mFriendItems.size(); i++) {
			String title = String.valueOf(mFriendItems.get(i).name.trim().charAt(0));
			if (!sectionTitles.containsValue(title)) {
				sectionTitles.put(i, title);
			}
		}
		titlePositionMap.put(last, sectionTitles);
		Methods.logDebug("", "--mFriendItems.size end"+ mFriendItems.size());

	}
	
	/**
	 * friends 按拼音排序
	 * @param friends
	 */
	private void sortItems(List<FriendItem> friends) {
		if(friends.size()==0){
			return;
		}
		// Sorts the given list itself, so a caller of the set methods sees its own list reordered;
		// the order comes from PinyinSearch.compareSearchItems.
		Collections.sort(friends, new Comparator<Object>() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return PinyinSearch.compareSearchItems((FriendItem) lhs,
						(FriendItem) rhs);
			}
		});
	}

	/**
	 * 获取最终需要显示的列表<br/>
	 * 如果处于搜索状态，返回过滤后的列表<br/>
	 * 非搜索状态返回完整列表
	 * 
	 * @return
	 */
	public final List<FriendItem> getFriendItems() {
		// While searching, the list from the last searchFriends call is returned instead of the
		// full list.
		synchronized (friendItems) {
			if(!searching){
				return this.friendItems;
			}
			return this.filteredItems;
		}
	}

	/**
	 * 解析好友列表
	 * 
	 * @param friendList
	 * @return
	 */
	public final List<FriendItem> parseFriends(JsonArray friendList) {
		// A null array installs an empty list, which also clears the index, before returning it.
		if (friendList == null) {
			ArrayList<FriendItem> returnFriends = new ArrayList<FriendItem>();
			setSortedFriendList(returnFriends,true);
			return returnFriends;
		}
		int size = friendList.values.size();
		ArrayList<FriendItem> resultFriends = new ArrayList<FriendItem>();
		// 先把数据解析成bean
		for (int i = 0; i < size; i++) {
			resultFriends.add(FriendFactory
					.parseFriend((JsonObject) friendList.get(i), 0));
		}

		// The JSON array's values are removed once parsed, so the caller can't read them from the
		// array again.
		friendList.values.removeAllElements();

		// 生成拼音
		for (int i = 0; i < size; i++) {
			FriendItem friend = resultFriends.get(i);
			PinyinUtils.updatePinyin(friend);
			friend.firstChar = PinyinUtils.firstLetter(friend.extra);
			// Such friends are grouped under the '#' separator by buildIndex.
			if (!PinyinUtils.isLetter(friend.firstChar)) {
				friend.firstChar = '#';
				friend.extra = "~";
			}
		}
		// The parsed list is only returned; a set method must be called before it is shown.
		return resultFriends;
	}

	/**
	 * 搜索指定的好友
	 * 
	 * @param constraint
	 *            搜索的关键字
	 */
	public final synchronized void searchFriends(CharSequence constraint) {
		// An empty constraint leaves search mode and clears the match marks on the full list.
		if (constraint.equals("")) {
			searching = false;
			clearSearchResult();
			return;
		}
		searching = true;
		if (filteredItems == null) {
			filteredItems = new ArrayList<FriendItem>();
		}
		// filteredItems becomes whatever list PinyinSearch.search returns for the full
		// friendItems.
		filteredItems = PinyinSearch.search(constraint.toString(),
				friendItems, filteredItems);
		new StringBuilder("CommonFriendListDataHolder.searchFriend resultSize = ").append(filteredItems.size());
	}

	/**
	 * 设置完整的好友列表
	 * @param friendList
	 */
	public final void setFriendList(List<FriendItem> friendList,
			boolean isResetCheckedStates) {
		// Like setSortedFriendList but with no separators: the index is cleared and friendItems
		// holds only sorted, named friends.
		synchronized (this) {
			if (isResetCheckedStates) {
				resetCheckedStates(friendList);
			}

			sortItems(friendList);

			// Blank names are removed from a copy, so the caller's list loses nothing and only its
			// order changes.
			ArrayList<FriendItem> sortedList = new ArrayList<FriendItem>(friendList);
			// 去除名字为空的好友
			removeNullItems(sortedList);
			keyList.clear();
			firstCharList.clear();
			titlePositionMap.clear();
			sectionTitles.clear();

			this.friendItems = new ArrayList<FriendItem>(sortedList);
			sortedList.clear();
		}
	}

	/**
	 * 设置完整的好友列表，生成分组索引，并把selected中的好友放到最前面
	 * 
	 * @param friendList
	 */
	public final void setFriendListWithRecent(List<FriendItem> friendList,
			boolean isResetCheckedStates, List<FriendItem> selected) {
		// Builds the sorted, indexed list, then moves the selected friends, matched by userId, to
		// the top.
		synchronized (this) {
			if (isResetCheckedStates) {
				resetCheckedStates(friendList);
			}
			sortItems(friendList);

			ArrayList<FriendItem> sortedList = new ArrayList<FriendItem>(
					friendList);
			// 去除名字为空的好友
			removeNullItems(sortedList);
			buildIndex(sortedList);
			friendItems = new ArrayList<FriendItem>(sortedList);
			sortedList.clear();
			// 把selected中的好友放到最前面
			if(selected != null && selected.size() > 0){
				// Walking selected from its end and inserting each match at 0 keeps selected's
				// order: for X, Y, Y moves first and X then lands before it.
				for(int i = selected.size() - 1; i >= 0; i--){
					for(int j = 0; j < friendItems.size(); j++){
						FriendItem item = friendItems.get(j);
						if(item.userId == selected.get(i).userId){
							friendItems.remove(item);
							friendItems.add(0, item);
							break;
						}
					}
				}
			}
			// 去除相邻的分组标记
			for(int i= 0; i < (friendItems.size() - 1); i++){
				if(friendItems.get(i).itemType == 1 && friendItems.get(i+1).itemType == 1){
					friendItems.remove(i);
					i--;
				}
			}
			if(!friendItems.isEmpty() && friendItems.get(friendItems.size()-1).itemType == 1){
				friendItems.remove(friendItems.size() - 1);
			}
		}
	}

	/**
	 * Returns the live list, not a copy; the adapter copies its contents.
	 */
	public final List<String> getKeyList() {
		synchronized (this) {
			return keyList;
		}
	}

	/**
	 * 设置完整的好友列表，排序并生成分组索引
	 * 
	 * @param friendList
	 */
	public final void setSortedFriendList(List<FriendItem> friendList,
			boolean isResetCheckedStates) {
		synchronized (this) {
			if (isResetCheckedStates) {
				resetCheckedStates(friendList);
			}

			sortItems(friendList);

			ArrayList<FriendItem> sortedList = new ArrayList<FriendItem>(
					friendList);
			// 去除名字为空的好友
			removeNullItems(sortedList);
			// From here sortedList holds separator items as well as friends.
			buildIndex(sortedList);
			friendItems = new ArrayList<FriendItem>(sortedList);
			sortedList.clear();
		}
	}

	public final List<String> getFirstCharList() {
		synchronized (this) {
			return firstCharList;
		}
	}

	/** 清除搜索结果 */
	public final void clearSearchResult() {
		synchronized (friendItems) {
			PinyinSearch.resetMatches(friendItems);
		}
	}

	public final Map<Integer, Map<Integer, String>> getTitlePositionMap() {
		synchronized (this) {
			return titlePositionMap;
		}
	}

	
}
