/*
 * Applies read and delete status updates for news items from Body nodes of type "newsstatus", then
 * acknowledges the body. For each NewsStatus it takes the news type from the detail key, or from
 * detailForPhone when that fails, and splits msgKeys on commas into ids. The type decides the
 * store: hidden types use NotifyDAO, special feed types use FriendNewsDaoManager, and all others
 * use NewsDAO. Each id is marked read, or for status "2" deleted, and a cancel-notification
 * broadcast goes out only when the store call reports an effect. lastDeleteNewsId is static state
 * that persists between calls.
 */
package com.meltavex.chimesns.android.action;

import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.dao.DAOFactory;
import com.meltavex.chimesns.android.chat.dao.FriendNewsDaoManager;
import com.meltavex.chimesns.android.chat.data.NewsFriendItem;
import com.meltavex.chimesns.android.chat.exception.NotFoundDAOException;
import com.meltavex.chimesns.android.news.NewsConstant;
import com.meltavex.chimesns.android.news.NewsDAO;
import com.meltavex.chimesns.android.news.NotifyDAO;
import com.meltavex.chimesns.android.talk.Action;
import com.meltavex.chimesns.android.talk.eventhandler.EventType;
import com.meltavex.chimesns.android.talk.eventhandler.NodeMessage;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Ack;
import com.meltavex.chimesns.android.talk.xmpp.node.Body;
import com.meltavex.chimesns.android.talk.xmpp.node.MsgKeys;
import com.meltavex.chimesns.android.talk.xmpp.node.NewsStatus;
import com.meltavex.chimesns.android.utils.Methods;

public class NewsStatusAction extends Action {
	
	/**
	 * Updated only in the plain-news delete branch, and set before the delete runs, so it holds
	 * the last id asked for even if no row was removed.
	 */
	public static long lastDeleteNewsId;

	public NewsStatusAction() {
		super(Body.class);
	}

	@Override
	public final boolean shouldHandle(XMPPNode node) throws Exception {
		Body message = (Body) node;
		return message.type.equals("newsstatus"); //$NON-NLS-1$
	}

	@Override
	public final void handle(XMPPNode node) {
		Body message = (Body) node;
		
		for(NewsStatus newsStatus : message.newsStatuses){
			// With no msgKeys the id list is empty, so no store call or broadcast happens for this
			// status.
			String msgKeys = newsStatus.msgKeys != null ? newsStatus.msgKeys.text.getValue() : null;
			
			// the news type is the third "_"-separated part of the detail key
			int newsType = -1;
			MsgKeys keys = newsStatus.msgKeys;
			if (keys != null && keys.detail != null) {
				String detail = keys.detail.getValue();
				if (!TextUtils.isEmpty(detail)) {
					String infos[] = detail.split("_");
					// More than three parts are required: "a_b_42_c" gives type 42, while "a_b_42"
					// is ignored. A non-numeric third part makes parseInt throw, and that
					// exception is not caught in this method.
					if(infos != null && infos.length > 3){
						newsType = Integer.parseInt(infos[2]);
					}
				}
			}
			
			// The fallback is read only when detail gave no type; a type taken from detail is
			// never overridden.
			if(newsType == -1) {
				if(keys != null && keys.detailForPhone != null) {
					String detailForPhone = keys.detailForPhone.getValue();
					if (!TextUtils.isEmpty(detailForPhone)) {
						String[] infos = detailForPhone.split("_");
						if (infos != null && infos.length > 3){
							newsType = Integer.parseInt(infos[2]);
						}
					}
				}
			}
			
			// "11,,22" splits into "11", "" and "22"; the empty entry is skipped by the isEmpty
			// checks below.
			String[] newsIdString = msgKeys != null ? msgKeys.split(",") : new String[0];
			String status = newsStatus.status;
			
			// status "2" deletes the news, any other status marks it read
			if(newsType != -1){
				
				if(NewsConstant.isHiddenNewsType(newsType)){
					try {
						// If getDAO throws NotFoundDAOException, the whole id loop for this status
						// is skipped and the stack trace is printed.
						DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NOTIFY_NEWS);
						for (String newsIdStr : newsIdString) {
							try {
								if(!TextUtils.isEmpty(newsIdStr)){
									int effect = -1;
									long newsId = Long.parseLong(newsIdStr);
									if(!"2".equals(status)) {
										effect = NotifyDAO.markReadById(RenrenApplication.getContext(), newsId);
									} else {
										effect = NotifyDAO.deleteByIds(RenrenApplication.getContext(), String.valueOf(newsId));
									}
									// Notifications are cancelled only when the mark or delete
									// changed at least one row; this branch sends them with type
									// 19.
									if(effect > 0){
										sendCancelNotificationWithType(newsId, true);
									}
								}
							} catch (NumberFormatException e) {
								// A malformed id is skipped and the loop goes on with the
								// remaining ids.
								e.printStackTrace();
							}
						}
						
					} catch (NotFoundDAOException e1) {
						e1.printStackTrace();
					}
					
				}else if(NewsConstant.isSpecialFeedType(newsType)){
					
					try {
						DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND);
						FriendNewsDaoManager.getInstance();
						for (String newsIdStr : newsIdString) {
							try {
								if(!TextUtils.isEmpty(newsIdStr)){
									NewsFriendItem param = null;
									int effect =-1;
									long newsId = Long.parseLong(newsIdStr);
									// For status "2" nothing is deleted: the item and its state
									// are looked up, and when the state is above zero and the item
									// exists, the cancel uses the item's userId. For example, news
									// 5 owned by user 900 cancels id 900.
									if(!"2".equals(status)){
										effect = FriendNewsDaoManager.markNewsRead(newsId);
									}else{
										param = FriendNewsDaoManager.findNews(newsId);
										int state = FriendNewsDaoManager.getNewsState(newsId);
										if(state > 0 && param != null){
											newsId = param.userId;
											effect = 1;
										}
									}
									if(effect > 0){
										sendCancelNotification(newsId);
									}
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						
					} catch (NotFoundDAOException e1) {
						e1.printStackTrace();
					}
				
				} else {
				
					try {
						DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
						for (String newsIdStr : newsIdString) {
							try {
								if(!TextUtils.isEmpty(newsIdStr)){
									int effect = -1;
									long newsId = Long.parseLong(newsIdStr);

									if(!"2".equals(status)){
										effect = NewsDAO.markReadByNewsId(RenrenApplication.getContext(), newsId);
									} else {
										lastDeleteNewsId = newsId;
										Methods.logDebug("ProcessUGCNewsHelper", "lastDeleteNewId ="+lastDeleteNewsId);
										effect = NewsDAO.deleteNewsById(RenrenApplication.getContext(), newsId);
									}
									if(effect > 0){
										// Plain news cancels are sent with type 16.
										sendCancelNotificationWithType(newsId, false);
									}
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						
					} catch (NotFoundDAOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		
		// The acknowledgement covers the whole body and is sent after every status is processed,
		// including statuses whose news type stayed -1 and were skipped.
		Ack ack = new Ack();
		ack.msgkey = message.msgkey;
		NodeMessage<Ack> nodeMessage = new NodeMessage<Ack>(ack,
				EventType.DIRECT);
		nodeMessage.send();
	}
	
	/**
	 * Used only by the special feed branch; the broadcast carries type 17 and the given id, which
	 * may be a user id.
	 */
	private static void sendCancelNotification(long id){
		Intent i = new Intent();
		i.setAction("com.meltavex.mobile.android.desktop.newspush");
		i.putExtra("from", "news_notification_cancel");
		i.putExtra("cancel_notification_id", id);
		i.putExtra("type", 17);
		RenrenApplication.getContext().sendBroadcast(i);
	}
	
	/**
	 * isNotify selects type 19 for hidden-type news and 16 for plain news.
	 */
	private static void sendCancelNotificationWithType(long id, boolean isNotify){
		Intent i = new Intent();
		i.setAction("com.meltavex.mobile.android.desktop.newspush");
		i.putExtra("from", "news_notification_cancel");
		i.putExtra("cancel_notification_id", id);
		if (isNotify) {
			i.putExtra("type", 19);
		} else {
			i.putExtra("type", 16);
		}
		RenrenApplication.getContext().sendBroadcast(i);
	}

}
