/*
 * Shows a dialog that previews a feed item and lets the user add a comment before sharing it into
 * a chat. A caller picks the target with one of the setViews overloads (session, contact list or
 * room), may supply an external data model, title or confirm listener, and then shows the dialog.
 * onCreate dismisses at once if no target was set; otherwise it binds views, builds the preview
 * and wires the buttons. On confirm the feed item and any non-blank comment are each built into a
 * MessageHistory, saved, sent and dispatched inside DB requests, with a multi-contact target first
 * turned into a new room. A weak-referencing handler swaps the content container between a default
 * and a small layout in response to size messages.
 */
package com.meltavex.chimesns.android.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.ChatMessageDispatcher;
import com.meltavex.chimesns.android.chat.data.FeedShareDialogDataModel;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkSendCallBack;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.network.RoundTransform;
import com.meltavex.chimesns.android.talk.actions.action.responsable.CreateRoom;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.AppMsg;
import com.meltavex.chimesns.android.talk.xmpp.node.FeedTalk;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.BaseDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Fields are filled in two phases: setters run before the dialog is shown, then onCreate maps
 * views and builds the preview, so setExternalDataModel, setExternalTitleStr and
 * setOkOnclickListener only take effect when called before onCreate.
 */
public class Feed2TalkShareDialog extends BaseDialog {

	/**
	 * Message codes for mHandler: DEFAULT_SIZE restores the layout's own params and SMALL_SIZE
	 * applies the height in arg1; SizeHandler also handles a third code, 2, which compares arg1
	 * with arg2.
	 */
	public int DEFAULT_SIZE = 0;
	public int SMALL_SIZE = 1;

	public interface Feed2TalkShareDailogListener {
		void onConfirm(String commit);
	}

	private Context mContext;
	private MessageHistory mFeedMsg;
	/**
	 * Send targets; on confirm mSessionItem is checked first, then mRoom, then mContacts.
	 */
	private Room mRoom;
	private Session mSessionItem;
	ArrayList<Contact> mContacts;

	private Button bCancel;
	private Button bOk;


	private TextView mTitle;

	private View mVideo;
	private View mPhoto;
	private View mNameCard;
	private FeedShareDialogResizeFrameLayout mLocalContainer;

	private LayoutInflater mInflater;

	EditText mComment;
	/**
	 * defaultLayoutParams is the container's own params object from the layout; smallLayoutParams
	 * is a copy whose height is changed by size messages.
	 */
	public FrameLayout.LayoutParams defaultLayoutParams;
	public FrameLayout.LayoutParams smallLayoutParams;
	/**
	 * Static, so it is shared by every instance and overwritten each time mapViews runs.
	 */
	protected static int defaultHeight;
	protected boolean isSet = false;
	/**
	 * Tracks whether the container holds defaultLayoutParams; only message code 2 reads or changes
	 * it.
	 */
	private boolean isFullSize = true;

	private Feed2TalkShareDailogListener okOnclickListener;
	private String externalTitleStr;

	/**
	 * mHandler is created by its field initializer during construction and binds to the
	 * constructing thread's Looper, so posted callbacks run on that thread.
	 */
	public Feed2TalkShareDialog(Context context) {
		super(context, R.style.feed_to_talk_dialog_style);

		mContext = context;
	}

	public void setOkOnclickListener(Feed2TalkShareDailogListener onclickListener) {
		this.okOnclickListener = onclickListener;
	}

	/**
	 * Each overload stores the feed message and one target and sets isSet; targets from earlier
	 * calls are not cleared.
	 */
	public void setViews(MessageHistory msg, Session qxSessionItem) {
		this.mFeedMsg = msg;
		this.mSessionItem = qxSessionItem;
		isSet = true;
	}

	public void setViews(MessageHistory msg, ArrayList<Contact> mContacts) {
		this.mFeedMsg = msg;
		this.mContacts = mContacts;
		isSet = true;
	}

	public void setViews(MessageHistory msg, Room room) {
		this.mFeedMsg = msg;
		this.mRoom = room;
		isSet = true;
	}


	public void setIsSet(boolean isSet) {
		this.isSet = true;
	}

	private View progressBarLayout;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without a target nothing can be sent, so the dialog dismisses before super.onCreate and
		// no views are inflated or bound.
		if (!isSet) {
			dismiss();
			return;
		}
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(mContext.getApplicationContext());
		//初始化Dialog
		View dialogLayout = inflater.inflate(R.layout.vc_0_0_1_feed_share_dialog,
				(ViewGroup) this.findViewById(R.id.local_container));
		this.setContentView(dialogLayout);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		mInflater = LayoutInflater.from(mContext.getApplicationContext());
		// The progress overlay is inflated with no parent; its touch listener returns true so
		// every touch that reaches it while visible is consumed.
		progressBarLayout = mInflater.inflate(R.layout.v4_5_6_load_progressbar, null);
		progressBarLayout.setFocusable(true);
		progressBarLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}

		});

		// Order matters: mapViews binds the views and layout params, initData chooses
		// feedDataModel, and initViews reads both.
		mapViews();
		initData();

		initViews();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Every focus change, gained or lost, queues DEFAULT_SIZE and restores the layout's
		// params; isFullSize is left as it is.
		Message msg = new Message();
		msg.what = DEFAULT_SIZE;
		mHandler.sendMessage(msg);
	}

	private void mapViews() {
		//绑定视图
		mVideo = findViewById(R.id.dialog_feed_area_video);
		mPhoto = findViewById(R.id.dialog_feed_area_photo);
		mNameCard = findViewById(R.id.dialog_feed_area_name_card);
		bCancel = (Button) this.findViewById(R.id.renren_dialog_cancel_btn);
		bOk = (Button) this.findViewById(R.id.renren_dialog_ok_btn);
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mComment = (EditText) findViewById(R.id.feed_share_dialog_edit_text);
		mLocalContainer = (FeedShareDialogResizeFrameLayout) findViewById(R.id.local_container);
		defaultLayoutParams = (FrameLayout.LayoutParams) mLocalContainer.getLayoutParams();
		// The copy keeps the default margins and starts with MATCH_PARENT height until a
		// SMALL_SIZE message sets a pixel height.
		smallLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) defaultLayoutParams);
		smallLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
		defaultHeight =  mContext.getApplicationContext().getResources()
				.getDimensionPixelSize(R.dimen.feed_to_talk_dialog_height);
		// The listener carries defaultHeight and gives the container access to this dialog's
		// mHandler.
		mLocalContainer.setOnLayoutChangeListener(new FeedShareDialogLayoutChangeListener(defaultHeight));
	}

	/**
	 * A non-static inner class, so getHandler can return the enclosing dialog's mHandler.
	 */
	public class FeedShareDialogLayoutChangeListener {
		int height = 0;

		public FeedShareDialogLayoutChangeListener(int defaultHeight) {
			this.height = defaultHeight;
		}

		/**
		 * The dialog's handler, which resizes the container for the sizes it is sent.
		 */
		public Handler getHandler() {
			return mHandler;
		}
	}

	/**
	 * Static and holding only a WeakReference, so queued messages do not keep a dismissed dialog
	 * reachable; messages arriving after it is collected are ignored.
	 */
	public static class SizeHandler extends Handler {
		WeakReference<Feed2TalkShareDialog> mDialogRef;

		public SizeHandler(Feed2TalkShareDialog dialog) {
			mDialogRef = new WeakReference<>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			new StringBuilder("msg:").append(msg);
			Feed2TalkShareDialog dialog = mDialogRef.get();
			FrameLayout.LayoutParams params = null;
			if (dialog == null) {
				return;
			}
			FeedShareDialogResizeFrameLayout localContainer = dialog.mLocalContainer;
			// DEFAULT_SIZE and SMALL_SIZE are instance fields, so they are read through the
			// dialog.
			if (msg.what == dialog.DEFAULT_SIZE) {
				params = dialog.defaultLayoutParams;
				localContainer.setLayoutParams(params);
			} else if (msg.what == dialog.SMALL_SIZE) {
				// This mutates the shared smallLayoutParams, so the height persists into later
				// code-2 shrinks.
				dialog.smallLayoutParams.height = msg.arg1;
				params =  dialog.smallLayoutParams;
				localContainer.setLayoutParams(params);
			} else if (msg.what == 2){
				// Example with defaultHeight 600: arg1 400, arg2 900 shrinks to smallLayoutParams;
				// a later arg1 900, arg2 400 restores the default because 900 >= 600, while arg1
				// 500 would leave it small.
				if (msg.arg1 < msg.arg2) {
					dialog.isFullSize = false;
					params =  dialog.smallLayoutParams;
					localContainer.setLayoutParams(params);
				} else {
					if (!dialog.isFullSize) {
						if (msg.arg1 >= defaultHeight) {
							dialog.isFullSize = true;
							params = dialog.defaultLayoutParams;
							localContainer.setLayoutParams(params);
						}
					}

				}

			} else {
				// Unknown codes return before invalidate, so nothing is redrawn.
				return;
			}

			localContainer.invalidate();
		}
	}

	public Handler mHandler = new SizeHandler(this);
	/**
	 * The dimension minus 0.5 is truncated by the int cast, e.g. 4.0 becomes 3.5 and then 3.
	 */
	int lineSpacing = (int) (RenrenApplication.getContext().getResources()
			.getDimension(R.dimen.newsfeed_item_line_spacing_extra) - 0.5);

	private void initViews() {
		RoundTransform transform = new RoundTransform(mContext, 6.0F);
		// One transform serves both the general options and the name-card options1.
		transform.setRoundedCorners(false,true,false, true);
		RequestOptions options = new RequestOptions().placeholder(R.drawable.rss_article_default_img)
				.error(R.drawable.rss_article_default_img)
				.transform(transform);
		// A non-empty external title overrides the data model's title.
		if (TextUtils.isEmpty(externalTitleStr)) {
			mTitle.setText(feedDataModel.dialogTitle);
		} else {
			mTitle.setText(externalTitleStr);
		}
		String url = "";
		// Each branch makes one of mPhoto, mVideo or mNameCard visible; the default case shows
		// none of them.
		switch (feedDataModel.feedType) {
			case STATUS:
				// STATUS has no image, so it uses the photo area with the image hidden.
				mPhoto.setVisibility(View.VISIBLE);
				View photo = findViewById(R.id.dialog_photo_image);
				photo.setVisibility(View.GONE);
				setText((TextView)findViewById(R.id.dialog_photo_subTitle), feedDataModel.userName);
				setText((TextView)findViewById(R.id.dialog_photo_content), feedDataModel.content);
				break;
			case SHARE_PHOTO:
			case PHOTO:
			case SHARE_ALBUM:
			case ALBUM:
				mPhoto.setVisibility(View.VISIBLE);

				photo = findViewById(R.id.dialog_photo_image);
				url = feedDataModel.mainUrl;

				// With a URL the default image is shown as a thumbnail while loading; without one
				// the default image is loaded directly.
				if (!TextUtils.isEmpty(url)) {
					GlideApp.with(mContext).asDrawable().load(url)
							.thumbnail(GlideApp.with(mContext).asDrawable().load(R.drawable.rss_article_default_img))
							.apply(options).into((AutoAttachRecyclingImageView)photo);
				} else {
					GlideApp.with(mContext).asDrawable().load(R.drawable.rss_article_default_img)
							.apply(options).into((AutoAttachRecyclingImageView)photo);
				}

				setText((TextView)findViewById(R.id.dialog_photo_subTitle), feedDataModel.userName);
				setText((TextView)findViewById(R.id.dialog_photo_content), feedDataModel.title);
				break;
			case LIVE:
			case SHARE_LIVE:
			case VIDEO:
			case SHORT_VIDEO:
				mVideo.setVisibility(View.VISIBLE);

				photo = findViewById(R.id.dialog_video_image);
				url = feedDataModel.mainUrl;
				TextView desc = (TextView) findViewById(R.id.dialog_video_desc);

				if (!TextUtils.isEmpty(url)) {
					// Video previews request no thumbnail, so the placeholder from options covers
					// the load.
					GlideApp.with(mContext).asDrawable().load(url).apply(options).into((AutoAttachRecyclingImageView)photo);
				} else {
					GlideApp.with(mContext).asDrawable().load(R.drawable.rss_article_default_img).apply(options).into((AutoAttachRecyclingImageView)photo);
				}
				setText(desc, feedDataModel.content);
				break;
			case LINK:
				mPhoto.setVisibility(View.VISIBLE);
				photo = findViewById(R.id.dialog_photo_image);
				url = feedDataModel.mainUrl;

				// Unlike the photo cases, a link without a URL hides the image instead of showing
				// the default.
				if (!TextUtils.isEmpty(url)) {
					photo.setVisibility(View.VISIBLE);

					GlideApp.with(mContext).asDrawable().load(url)
							.thumbnail(GlideApp.with(mContext).asDrawable().load(R.drawable.rss_article_default_img)).
							apply(options).into((AutoAttachRecyclingImageView)photo);
				} else {
					photo.setVisibility(View.GONE);
				}
				setText((TextView)findViewById(R.id.dialog_photo_subTitle), feedDataModel.userName);
				setText((TextView)findViewById(R.id.dialog_photo_content), feedDataModel.title);

				break;
			case NAME_CARD:
				mNameCard.setVisibility(View.VISIBLE);
				photo = findViewById(R.id.dialog_name_card_image);
				url = feedDataModel.mainUrl;
				TextView name = (TextView) findViewById(R.id.dialog_name_card_name);
				int place_holder_id = R.drawable.network_head_defult;
				desc = (TextView) findViewById(R.id.dialog_name_card_desc);
				// Name cards use the head placeholder with the same rounding transform.
				RequestOptions options1 = new RequestOptions().placeholder(place_holder_id).error(place_holder_id)
						.transform(transform);

				if (!TextUtils.isEmpty(url)) {
					GlideApp.with(mContext).asDrawable().load(url)
							.thumbnail(GlideApp.with(mContext).asDrawable().load(place_holder_id))
							.apply(options1).into((AutoAttachRecyclingImageView)photo);
				} else {
					GlideApp.with(mContext).asDrawable().load(place_holder_id)
							.apply(options1).into((AutoAttachRecyclingImageView)photo);
				}
				setText(name, feedDataModel.content);
				setNameCardDes(desc, feedDataModel.nameCardDes);

				break;
			case SHARE_LISTING:
			case LISTING:
				mPhoto.setVisibility(View.VISIBLE);
				photo = findViewById(R.id.dialog_photo_image);
				url = feedDataModel.mainUrl;

				if (!TextUtils.isEmpty(url)) {
					// The thumbnail request also gets options, so the placeholder is rounded like
					// the final image.
					GlideApp.with(mContext).asDrawable().load(url).thumbnail(GlideApp.with(mContext).asDrawable().load(R.drawable.rss_article_default_img).apply(options))
							.apply(options).into((AutoAttachRecyclingImageView)photo);
				} else {
					GlideApp.with(mContext).asDrawable().load(R.drawable.rss_article_default_img)
							.apply(options).into((AutoAttachRecyclingImageView)photo);
				}

				((TextView) findViewById(R.id.dialog_photo_subTitle)).
						setText(feedDataModel.title);
				// Listing text is set directly, skipping setText's rich-text parsing and empty
				// check, so an empty address still replaces the text and the view is forced
				// visible.
				desc = ((TextView) findViewById(R.id.dialog_photo_content));
				desc.setText(feedDataModel.address);
				desc.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		bCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden through the focused view's window token, so this only
				// runs when some view has focus.
				if (Feed2TalkShareDialog.this.getCurrentFocus() != null) {
					InputMethodManager inputMethodManager = (InputMethodManager) mContext.
							getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(Feed2TalkShareDialog.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				dismiss();
			}
		});
		// 处理确定按钮监听器
		if (okOnclickListener == null) {
			// Routing: a session sends to its sid; otherwise no room means one contact goes to a
			// single chat and several create a room first; with zero contacts nothing is sent, yet
			// the dialog still dismisses. Long.parseLong throws NumberFormatException on a
			// non-numeric id.
			bOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String commit = mComment.getText() == null ? null : mComment.getText().toString();
					if (mSessionItem != null) {
						sendFeedMsg(Long.parseLong(mSessionItem.sid), mSessionItem.source, commit);
					} else {
						if (mRoom == null) { // single contact or new room
							if (mContacts.size() == 1) {
								Contact contact = mContacts.get(0);
								sendFeedMsg(Long.parseLong(contact.userId), MessageSource.SINGLE, commit);
							} else if (mContacts.size() > 1) {
								// createRoom is asynchronous; the dialog dismisses right below and
								// the send happens later in callbacks posted to mHandler.
								createRoom();
							}
						} else { // only send msg
							sendFeedMsg(Long.parseLong(mRoom.roomId), MessageSource.GROUP, commit);
						}
					}

					if (Feed2TalkShareDialog.this.getCurrentFocus() != null) { // get focus
						InputMethodManager inputMethodManager = (InputMethodManager) mContext.
								getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(Feed2TalkShareDialog.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					dismiss();
				}
			});
		} else {
			// With a listener the comment is only handed over; nothing is sent from the dialog.
			bOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String commit = mComment.getText() == null ? null : mComment.getText().toString();
					okOnclickListener.onConfirm(commit);
					if (Feed2TalkShareDialog.this.getCurrentFocus() != null) { // get focus
						InputMethodManager inputMethodManager = (InputMethodManager) mContext.
								getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(Feed2TalkShareDialog.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					dismiss();
				}
			});

		}
		// STATE_HIDDEN keeps the keyboard closed when the dialog opens; ADJUST_RESIZE resizes the
		// window when it does open.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	protected void setText(TextView textView, String content) {
		// Null or empty content leaves the view's existing text; rich text falls back to plain
		// when the parser returns null.
		if (!TextUtils.isEmpty(content)) {
			SpannableStringBuilder builder = RichTextParser.getInstance().parseRichText(getContext(), (CharSequence) content);
			if (builder != null) {
				textView.setText(builder);
			} else {
				textView.setText(content);
			}
		}
	}

	private void setNameCardDes(TextView desc, String nameCardDesc) {
		// An empty description hides the view instead of leaving blank space.
		boolean isNeedsShow = !TextUtils.isEmpty(nameCardDesc);
		if (isNeedsShow) {
			desc.setText(nameCardDesc);
		}
		desc.setVisibility(isNeedsShow ? View.VISIBLE : View.GONE);
	}


	private void setNameCardGender(ImageView genderIcon, String nameCardGender) {
		boolean isNeedsShow = !TextUtils.isEmpty(nameCardGender);
		if (isNeedsShow) {
			// Equality with the fixed literal picks the male icon; any other non-empty value picks
			// the female one.
			int id = nameCardGender.equals("\u7537\u751f")
					? R.drawable.newsfeed_share_namecard_male : R.drawable.newsfeed_share_namecard_female;
			genderIcon.setImageResource(id);
		}
		genderIcon.setVisibility(isNeedsShow ? View.VISIBLE : View.GONE);
	}

	private FeedShareDialogDataModel feedDataModel;
	private FeedShareDialogDataModel externalDataModel;
	private void initData() {
		// An external model replaces the one built from mFeedMsg.
		if (null == externalDataModel) {
			feedDataModel = new FeedShareDialogDataModel(mFeedMsg);
		} else {
			feedDataModel = externalDataModel;
		}
	}


	public void setExternalDataModel(FeedShareDialogDataModel externalDataModel) {
		this.externalDataModel = externalDataModel;
	}

	public void setExternalTitleStr(String externalTitleStr) {
		this.externalTitleStr = externalTitleStr;
	}

	/**
	 * Needs onCreate to have inflated the overlay; dismissProgressBar tolerates a null overlay,
	 * this method does not.
	 */
	public void showProgressBar() {
		progressBarLayout.setVisibility(View.VISIBLE);
	}

	public void dismissProgressBar() {
		if (progressBarLayout == null) {
			return;
		}
		progressBarLayout.setVisibility(View.GONE);
	}

	protected void createRoom() {
		// Subclasses CreateRoom to hook its callbacks; both move their UI work onto mHandler's
		// thread.
		CreateRoom createRoom = new CreateRoom(mContacts) {

			@Override
			public void onRoomCreated(Iq iq) {
				super.onRoomCreated(iq);
				// Reads this.room after the super call has handled the reply.
				final Room newRoom = this.room;
				Feed2TalkShareDialog.this.mHandler.post(new Runnable() {
					@Override
					public void run() {
						Methods.logDebugWithTag((Object) null, "onProcessNode create room");
						Feed2TalkShareDialog.this.dismissProgressBar();
						Methods.logDebugWithTag((Object) null, "create room return name " + newRoom.roomName);
						// The comment is read again here, after the dialog was dismissed, so it
						// holds the text left in the field.
						String commit = Feed2TalkShareDialog.this.mComment.getText() != null
								? Feed2TalkShareDialog.this.mComment.getText().toString() : null;
						// mRoom must be set before sendFeedMsg because both builders attach mRoom
						// to GROUP messages; the contacts are cleared only after sending.
						Feed2TalkShareDialog.this.mRoom = newRoom;
						Feed2TalkShareDialog.this.sendFeedMsg(Long.parseLong(newRoom.roomId), MessageSource.GROUP, commit);
						Feed2TalkShareDialog.this.mContacts.clear();
					}
				});
			}

			@Override
			public void onMatched(XMPPNode node) {
				// The matched node is cast to Iq and its error message is shown as a toast.
				final Iq iq = (Iq) node;
				super.onMatched(iq);
				Feed2TalkShareDialog.this.mHandler.post(new Runnable() {
					@Override
					public void run() {
						Methods.logDebugWithTag((Object) null, "onReceiveErrorNode create room");
						Feed2TalkShareDialog.this.dismissProgressBar();
						Methods.showToastWithFlag(iq.getErrorMsg(), true);
					}
				});
			}
		};
		// The overlay is shown before the request is sent so the callbacks can hide it.
		showProgressBar();
		new IqNodeMessage(CreateRoom.buildCreateRequest(mContacts), createRoom) {

			@Override
			public void onStatusChanged(int status) {
				// these statuses end the request without a room
				if (status == 3 || status == 5) {
					Feed2TalkShareDialog.this.mHandler.post(new Runnable() {
						@Override
						public void run() {
							Feed2TalkShareDialog.this.dismissProgressBar();
							Methods.showToastByIdWithFlag(R.string.groupchat_iqerror_toast, true);
						}
					});
				}
			}
		}.send();
	}


	protected void sendFeedMsg(final long sessionId, final MessageSource source,
                               final String comment) {
		// The feed card is built, saved, sent and dispatched inside the DB request's dbOperation;
		// onDbResultInUi does nothing with the result.
		DBEvent.sendDbRequest(new DBInUiRequest(null) {

			@Override
			public Object dbOperation(Object param) {
				MessageHistory mHistory = buildFeedMessageHistory(mFeedMsg, sessionId, source);
				mHistory.save();
				ChatMessageModel chatMessageModel = new ChatMessageModel(mHistory);
				// Only the feed card gets a Feed2TalkSendCallBack; the comment message below gets
				// none.
				chatMessageModel.sendCallBack = new Feed2TalkSendCallBack(chatMessageModel);
				chatMessageModel.send2(false);
				ChatMessageDispatcher.getInstance().dispatch(chatMessageModel.history);
				return chatMessageModel;
			}

			@Override
			public void onDbResultInUi(Object param, Object result) {
			}
		});
		// Blank comments send nothing: " \r\n " becomes "" after removing spaces, CR and LF and
		// returns, while a tab is not stripped and would be sent.
		if (comment != null && !"".equals(comment)) {
			if ("".equals(comment.replace(" ", "").replace("\r", "")
					.replace("\n", ""))) {
				return;
			}
			DBEvent.sendDbRequest(new DBInUiRequest(null) {

				@Override
				public Object dbOperation(Object param) {

					// The comment goes out as a separate TEXT message to the same session and
					// source.
					MessageHistory mHistory = buildMessageHistory(sessionId, comment, MessageType.TEXT, source);
					mHistory.save();
					ChatMessageModel chatMessageModel = new ChatMessageModel(mHistory);
					chatMessageModel.sendCallBack = null;
					chatMessageModel.send2(false);
					ChatMessageDispatcher.getInstance().dispatch(chatMessageModel.history);
					return chatMessageModel;
				}

				@Override
				public void onDbResultInUi(Object param, Object result) {
				}
			});
		}
	}

	//----------- COMMON ----------

	public MessageHistory buildMessageHistory(long sessionId,
                                              String comment, MessageType type, MessageSource source) {
		// Builds an outgoing text message from the current user, marked SEND_ING and
		// SEND_TO_SERVER.
		MessageHistory history = new MessageHistory();
		history.type = type;
		// Sources other than SINGLE and GROUP leave history.source unset. GROUP attaches mRoom,
		// the room given to setViews or the room just created.
		if (source == MessageSource.SINGLE) {
			history.source = MessageSource.SINGLE;
		} else if (source == MessageSource.GROUP) {
			history.source = MessageSource.GROUP;
			history.room = mRoom;
		}

		history.status = MessageStatus.SEND_ING;
		history.direction = MessageDirection.SEND_TO_SERVER;
		history.sessionId = String.valueOf(sessionId);

		// data0 holds the text; the speaker is the current user's contact built from Variables.
		history.data0 = comment;
		history.fname = Variables.userName;
		Contact selfContact = Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl);
		if (selfContact == null) {
			selfContact = Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl);
		}
		history.speaker = selfContact;
		return history;
	}

	// ----------- FEED ----------

	public MessageHistory buildFeedMessageHistory(MessageHistory feedMessage, long sessionId, MessageSource source) {
		// Other types come back as the same object with no fields changed, and sendFeedMsg saves
		// and sends it as it is.
		if (feedMessage.type != MessageType.FEED_TO_TALK && feedMessage.type != MessageType.APPMSG) {
			return feedMessage;
		}

		MessageHistory history = feedMessage;
		// A message already in a session gets a fresh history so the original keeps its session;
		// otherwise the incoming object itself is filled in. The payload reference is assigned, so
		// both histories share one AppMsg or FeedTalk object.
		if (feedMessage.sessionId != null) {
			history = new MessageHistory();
			if (feedMessage.type == MessageType.APPMSG) {
				history.type = MessageType.APPMSG;
				history.appMsg = new AppMsg();
				history.appMsg = feedMessage.appMsg;
			} else {
				history.type = MessageType.FEED_TO_TALK;
				history.feedTalk = new FeedTalk();
				history.feedTalk = feedMessage.feedTalk;
			}
		}

		// Source handling matches buildMessageHistory: other sources leave source unset and GROUP
		// attaches mRoom.
		if (source == MessageSource.SINGLE) {
			history.source = MessageSource.SINGLE;
		} else if (source == MessageSource.GROUP) {
			history.source = MessageSource.GROUP;
			history.room = mRoom;
		}

		history.status = MessageStatus.SEND_ING;
		history.direction = MessageDirection.SEND_TO_SERVER;
		history.sessionId = String.valueOf(sessionId);
		history.fname = Variables.userName;
		Contact selfContact = Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl);
		if (selfContact == null) {
			selfContact = Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl);
		}
		history.speaker = selfContact;
		return history;
	}


}
