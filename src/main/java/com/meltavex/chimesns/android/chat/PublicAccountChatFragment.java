/*
 * Chat screen for a public account, built on ChatContentFragment. The static show methods pack the
 * session id, name, enum names and optional extras into a Bundle and open this fragment through
 * TerminalIAcitvity. onCreate loads the PublicAccount row through a database request, or falls
 * back to the account passed in the arguments. It then shows the mini-site button and, for service
 * type 1, refreshes the button's switch, picture and link from the server. For user id 630000003
 * the input box is seeded with "##", and the text between the first pair of # signs is kept.
 */
package com.meltavex.chimesns.android.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.talk.actions.MessageUtils;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.PublicAccount;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.utils.Methods;

public class PublicAccountChatFragment extends ChatContentFragment {
	protected View backBtnView;
	/**
	 * True only for mUserId 630000003; switches the input box to the "#...#" handling in onCreate,
	 * onResume and resetEditText.
	 */
	private boolean isRRStatusWall;
	/**
	 * Set in runDbOperation and read in onResultReady; stays null when neither the database nor
	 * the arguments hold an account.
	 */
	private PublicAccount mAccount;
	/**
	 * The title button last clicked, kept so onResume can re-enable it after the click disabled
	 * it.
	 */
	private View mRightTopButton;
	/**
	 * Null until initMinistate inflates the view stub; showMinisiteButton relies on that inflation
	 * having happened.
	 */
	AutoAttachRecyclingImageView mMiniButton = null;
	private boolean mIsEnterFromAccountInfo = false;
	private static final String ARG_KEY_IS_ENTER_FROM_ACCOUNT_INFO = "isEnterFromAccountInfo";

	/**
	 * sessionType and actionType travel as their name() strings, so both must be non-null.
	 */
	public static void show(Context context, long sessionId, String sessionName,
			MessageSource sessionType, ChatAction actionType) {
		Bundle args = new Bundle();
		args.putLong("sessionId", sessionId);
		args.putString("sessionName", sessionName);
		args.putString("sessionType", sessionType.name());
		args.putString("actionType", actionType.name());
		TerminalIAcitvity.show(context, PublicAccountChatFragment.class, args);
	}
	
	/**
	 * Also stores the account as a Serializable under "PublicAccount", which onCreate uses when
	 * the database has no row for this user.
	 */
	public static void show(Context context, long sessionId, String sessionName,
			MessageSource sessionType, ChatAction actionType, PublicAccount account) {
		Bundle args = new Bundle();
		args.putLong("sessionId", sessionId);
		args.putString("sessionName", sessionName);
		args.putString("sessionType", sessionType.name());
		args.putString("actionType", actionType.name());
		args.putSerializable("PublicAccount", account);
		TerminalIAcitvity.show(context, PublicAccountChatFragment.class, args);
	}

	public static void show(Context context, long sessionId, String sessionName,
			MessageSource sessionType, ChatAction actionType,String recordId,
			String secretGiftState, String secretGiftPostscript, String secretGiftImg,
			String secretGiftActurl, String secretGiftActurlForIos, String secretGiftName, String secretGiftLevel) {
		// The finish broadcast goes out before the new screen is started; the gift fields are
		// passed as given.
		Intent finishSelf = new Intent("chatcontentfragment_finish_self_action");
		RenrenApplication.getContext().sendBroadcast(finishSelf);
		Bundle args = new Bundle();
		args.putLong("sessionId", sessionId);
		args.putString("sessionName", sessionName);
		args.putString("sessionType", sessionType.name());
		args.putString("actionType", actionType.name());
		args.putString("recordId", recordId);
		args.putString("secretGiftState", secretGiftState);
		args.putString("secretGiftPostscript", secretGiftPostscript);
		args.putString("secretGiftImg", secretGiftImg);
		args.putString("secretGiftActurl", secretGiftActurl);
		args.putString("secretGiftActurlForIos", secretGiftActurlForIos);
		args.putString("secretGiftName", secretGiftName);
		args.putString("secretGiftLevel", secretGiftLevel);
		TerminalIAcitvity.show(context, PublicAccountChatFragment.class, args);
	}


	
	
	/**
	 * 显示Minisite 按钮状态
	 */
	private void showMinisiteButton(PublicAccount account) {

		// A null account or one with another serviceType leaves the button's visibility unchanged.
		if (account != null && account.serviceType == 1) {
			if (account.miniAppSwitch) {
				mMiniButton.setVisibility(View.VISIBLE);
				setMiniImage(mMiniButton, account.miniAppPic);
			} else {
				mMiniButton.setVisibility(View.GONE);
			}
		}
	}

	public static void show_enterFromAccountInfo(Context context, long sessionId,
			String sessionName,
			MessageSource sessionType, ChatAction actionType) {
		Bundle args = new Bundle();
		args.putLong("sessionId", sessionId);
		args.putString("sessionName", sessionName);
		args.putString("sessionType", sessionType.name());
		args.putString("actionType", actionType.name());
		args.putBoolean(ARG_KEY_IS_ENTER_FROM_ACCOUNT_INFO, true);
		
		TerminalIAcitvity.show(context, PublicAccountChatFragment.class, args);
	}

	/**
	 * On success it reloads the stored row by accountId, so the database copy is the one updated.
	 * It sets miniAppSwitch true only when mini_app_switch is 1, and saves only if that row
	 * existed; otherwise only the passed object changes. The button update and the error toast are
	 * both posted with runOnUiThread.
	 */
	private void updateMiniInfo(final PublicAccount publicAccount) {
		if (publicAccount == null)
			return;
		INetResponse response = new INetResponse() {
			@Override
			public final void onValue(INetRequest req,
					JsonValue response) {
				if (response instanceof JsonObject) {
					JsonObject object = (JsonObject) response;
					if (Methods.isResponseSuccessDefault(object)) {
						final PublicAccount stored = Model
								.load(PublicAccount.class,
										"account_id = ?",
										publicAccount.accountId);
						final PublicAccount account = stored != null ? stored
								: publicAccount;
						account.miniAppSwitch = object
								.getNum("mini_app_switch") == 1 ? true
								: false;
						account.miniAppPic = object
								.getString("mini_app_pic");
						account.miniAppUrl = object
								.getString("mini_app_url");
						if (stored != null) {
							account.save();
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showMinisiteButton(account);
							}
						});
					} else {
						object.getNum("error_code");
						final String msg = object
								.getString("error_msg");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Methods.showToastWithFlag(msg,
										false);
							}
						});
					}
				}

			}
		};
		ChatHttpService.getUserAccount(
				String.valueOf(publicAccount.accountId), response);
	}

	@Override
	public View getLeftView(Context context, ViewGroup parent) {
		if (backBtnView == null) {
			backBtnView = TitleBarUtils.createBackButton(context);
			backBtnView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.onBackPressed();
				}
			});
		}
		return backBtnView;
	}

	@Override
	protected View.OnClickListener getTitleRightBtnClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button stays disabled until onResume, and it navigates back only when the
				// screen was opened from the account info page.
				mRightTopButton = v;
				v.setEnabled(false);
				if (mIsEnterFromAccountInfo) {
					mActivity.onBackPressed();
				}
			}
		};
	}

	@Override
	protected void initMinistate() {
		// A ViewStub can be inflated only once, so the null check keeps a second call from
		// inflating it again.
		if (mMiniButton == null) {
			mMiniButton = (AutoAttachRecyclingImageView) ((ViewStub) mRoot
					.findViewById(R.id.chat_bottom_bar_minisite_viewstub))
					.inflate();
			mMiniButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "##" seed goes into inputCache under mUserId plus the action name, and only when no
		// text is cached there, so a saved draft is kept.
		if(mUserId ==630000003) {
			isRRStatusWall = true;
			if(TextUtils.isEmpty(inputCache.get(mUserId+mActionType.name()))) {
				inputCache.put(mUserId+mActionType.name(), "##");
			}
		}
		// The account lookup runs in runDbOperation. onResultReady then sends the account's
		// command request only for a database hit; an account taken from the arguments is shown
		// but gets no command request.
		DBEvent.sendDbRequest(new SampleDBUIRequest() {
			
			@Override
			public final void runDbOperation() {
				mAccount = Model.load(PublicAccount.class,
						"account_id = ?", mUserId);
			}
			
			@Override
			public final void onResultReady() {
				if (mAccount != null) {
					MessageUtils.sendCommendRequest(mAccount.accountId,
							mAccount.action, mAccount.command);
				} else {
					mAccount = (PublicAccount) args
							.getSerializable("PublicAccount");
				}
				showMinisiteButton(mAccount);
				if (mAccount != null && mAccount.serviceType == 1) {
					updateMiniInfo(mAccount);
				}
			}
		});
		
		if (args != null) {
			mIsEnterFromAccountInfo = args.getBoolean(ARG_KEY_IS_ENTER_FROM_ACCOUNT_INFO);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Acts only when the box holds exactly "##". A missing inputStyle entry counts as true,
		// the cursor goes to index 1 between the two signs, and the keyboard opens after 500 ms
		// unless the expand layout is showing.
		if(mEditText!=null && isRRStatusWall && "##".equals(mEditText.getText().toString())) {
			if(inputStyle.get(mUserId+mActionType.name())==null || (inputStyle.get(mUserId+mActionType.name())!=null && inputStyle.get(mUserId+mActionType.name()))) {
				mEditText.requestFocus();
				mEditText.setSelection(1);
				if(!isShowExpandLayout()) {
					RenrenApplication.getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Methods.showKeyboard(mEditText);
							
						}
					}, 500);
				}
			}
		}
		if (mRightTopButton != null) {
			mRightTopButton.setEnabled(true);
		}
	}
	
	@Override
	protected void resetEditText() {
		if(isRRStatusWall) {
			// 只保留第一对 # 之间（含 #）的文字
			String tempString = mEditText.getText().toString();
			// Example: "ab#topic#rest" gives firstIndex 2 and secondIndex 8, so "#topic#" is kept
			// with the cursor at 7. Text with fewer than two # signs falls back to the base reset.
			int firstIndex = tempString.indexOf("#");
			int secondIndex = tempString.indexOf("#",firstIndex+1);
			if(firstIndex>=0 && secondIndex>firstIndex) {
				String leftString = tempString.substring(firstIndex,secondIndex+1);
				mEditText.setText(leftString);
				mEditText.setSelection(leftString.length());
			}else {
				super.resetEditText();
			}
		}else {
			super.resetEditText();
		}
	}

	protected void setMiniImage(AutoAttachRecyclingImageView imageView,
			String url) {
		LoadOptions options = new LoadOptions();
		options.defaultImageRes = R.drawable.common_default_head;
		options.errorImageRes = R.drawable.common_default_head;
		imageView.loadImage(url, options, null);
	}
}
