/*
 * Handles Body nodes whose type is "pushcommonmsg". When notifications are on and either the app
 * is in the foreground or the receive setting is on, each push message is handled by its type:
 * type 70000 is skipped, the four listed types reload the news list, and any other type goes to
 * Variables.pushNewsDataHolder and then triggers a notification. An acknowledgement carrying the
 * body's msgkey is sent after the check, whether or not any message was handled.
 */
package com.meltavex.chimesns.android.action;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.news.CommonNewsPushReceiver;
import com.meltavex.chimesns.android.news.GetNewsListHelper;
import com.meltavex.chimesns.android.talk.Action;
import com.meltavex.chimesns.android.talk.eventhandler.EventType;
import com.meltavex.chimesns.android.talk.eventhandler.NodeMessage;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Ack;
import com.meltavex.chimesns.android.talk.xmpp.node.Body;
import com.meltavex.chimesns.android.talk.xmpp.node.PushMessage;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;

public class CommonMessageAction extends Action{
	private static int iconResId = R.mipmap.icon;
	private static int notifyIconResId = R.mipmap.icon;
	public CommonMessageAction() {
		super(Body.class);
	}

	@Override
	public final boolean shouldHandle(XMPPNode node) throws Exception {
		Body msg = (Body) node;
		return "pushcommonmsg".equals(msg.type);
	}

	@Override
	public final void handle(XMPPNode node) {
		Body body = (Body) node;
		// Both switches are read with true as the fallback value, so unset settings count as
		// enabled.
		if (SharedPrefHelper.getBoolean2(RenrenApplication.getContext().getString(R.string.bt_notify), true)
				&& (Methods.isAppInForeground(RenrenApplication.getContext())
				|| SharedPrefHelper.getBoolean2(RenrenApplication.getContext().getString(R.string.bt_notify_receive), true))) {
				for(PushMessage pushMessage : body.pushMessages){
					pushMessage.getValue();
					if("70000".equals(pushMessage.type)) continue;
					
					// these types only trigger a refresh of the news list
					if("1109".equals(pushMessage.type)||"1110".equals(pushMessage.type)||"1111".equals(pushMessage.type)||"1116".equals(pushMessage.type)){
						GetNewsListHelper.getInstance().loadNews();
						continue;
					}
					
					// A type that is not numeric makes parseInt throw here; nothing in this method
					// catches it, so handle exits before the acknowledgement is sent.
					Variables.pushNewsDataHolder.handlePushMessage(Integer.parseInt(pushMessage.type), pushMessage.getValue()); 
					// One notification call is made for each message that reaches this point, not
					// once per body.
					CommonNewsPushReceiver.sendNotification(RenrenApplication.getContext(), true);
					if(Integer.parseInt(pushMessage.type) != 1091) {
						Integer.parseInt(pushMessage.type);
					}
				}
		}
		
		// The acknowledgement is built from the body's msgkey and sent directly, including when
		// the settings suppressed all handling.
		Ack ack = new Ack();
		ack.msgkey = body.msgkey;
		new NodeMessage<Ack>(ack, EventType.DIRECT).send();
	}

}
