/*
 * Drives the final step of publishing: it validates the post, optionally uploads a local listing
 * video to S3, then queues the publish task and closes the screen. setFinishEnabled(boolean, View)
 * runs its checks in order: schedule time, text length, photo counts per account type, and expired
 * accounts. It then shows a one-time guide or calls checkLimitAndPublish, which may ask the server
 * about a queue limit before uploadVideoIfNeeded runs. The upload path, the guide's close button
 * and the direct path each end in finishPublish. All methods read and change the params bundle
 * held by the base presenter, and the single-argument setFinishEnabled and isFinishEnabled save or
 * delete the draft.
 */
package com.meltavex.chimesns.android.publish.presenter.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.home.HomeActivity;
import com.meltavex.chimesns.android.home.HomeTab;
import com.meltavex.chimesns.android.home.HomeTabSelectEvent;
import com.meltavex.chimesns.android.publish.LimitUserExcessFragment;
import com.meltavex.chimesns.android.publish.component.CreateVideoDialog;
import com.meltavex.chimesns.android.publish.model.PublishConfig;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamsModel;
import com.meltavex.chimesns.android.publish.presenter.BasePublishPresenter;
import com.meltavex.chimesns.android.publish.presenter.FinishPresenter;
import com.meltavex.chimesns.android.publish.s3.AwsS3Constants;
import com.meltavex.chimesns.android.publish.task.PublishTask;
import com.meltavex.chimesns.android.publish.task.PublishTaskFactory;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.taskqueue.TaskManager;
import com.meltavex.chimesns.android.thirdmanager.fragment.SocialAccountsFragment;
import com.meltavex.chimesns.android.utils.FileUtils;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.ThreadUtils;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.FullScreenGuideView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class FinishPresenterImpl extends
		BasePublishPresenter implements FinishPresenter {

	public FinishPresenterImpl(Activity activity, PublishParamsModel paramsBundle, PublishConfig config) {
		super(activity, paramsBundle, config);
	}

	/**
	 * 如果需要，上传视频到s3
	 */
	private void uploadVideoIfNeeded(final View view) {
		// The path is read once here, because the COMPLETED branch below overwrites mVideoPath in
		// the bundle with the remote location.
		final String videoPath = getParamsBundle().mVideoPath;
		//listing上传视频到s3
		if (getParamsBundle() instanceof PublishListingParmBundle
				&& !TextUtils.isEmpty(videoPath) && !videoPath.startsWith("http")) {
			// A listing bundle with a local path that is not on disk only gets a toast, and
			// publishing stops there.
			if (FileUtils.isFileExists(videoPath)) {
				FeedHttpService.getVideoConfig(new DefaultResponse() {
					@Override
					public void handleObject(INetRequest iNetRequest, final JsonObject jsonObject) {
						// The config request completes asynchronously, so the screen may already
						// be closing; in that case the upload is dropped.
						if (activity == null || activity.isFinishing()) {
							return;
						}
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The server response supplies the session credentials, the target
								// bucket (fileUrl), the object key (videoFileName) and the local
								// path used below.
								final AwsS3Constants s3 = AwsS3Constants.fromJsonObject(jsonObject, videoPath);

								final CreateVideoDialog dialog = new CreateVideoDialog(activity);
								dialog.setTitle("Uploading");
								// The dialog cannot be cancelled, so it stays up until a transfer
								// state closes it.
								dialog.setCancelable(false);

								BasicSessionCredentials credentials = new BasicSessionCredentials(
										s3.awsAccessKey, s3.awsSecretKey, s3.awsToken);
								AmazonS3 s3Client = new AmazonS3Client(credentials);
								// The client is pinned to the US_WEST_2 region no matter what the
								// config response contains.
								Region region = Region.getRegion(Regions.US_WEST_2);
								s3Client.setRegion(region);

								TransferUtility transferUtility = new TransferUtility(s3Client, activity);
								// The upload uses fileUrl as the bucket and videoFileName as the
								// key, and reads the file at s3.localPath.
								TransferObserver observer = transferUtility.upload(s3.fileUrl,
										s3.videoFileName, new File(s3.localPath));

								observer.setTransferListener(new TransferListener() {
									@Override
									public void onStateChanged(int i, TransferState transferState) {
										if (transferState == TransferState.IN_PROGRESS) {
											// The dialog first appears on IN_PROGRESS, not when it
											// is created, so nothing shows before the transfer
											// starts.
											dialog.show();
										} else if (transferState == TransferState.COMPLETED) {
											dialog.dismiss();
											// On success the bundle now holds the remote video
											// location as fileUrl plus "/" plus videoFileName, and
											// that is what the publish task receives.
											getParamsBundle().mVideoPath = s3.fileUrl
													+ "/" + s3.videoFileName;
											// The guide was deferred for listing videos, so it is
											// checked here; if the guide is shown now, its close
											// button calls finishPublish instead.
											if (showThirdPartyGuide(view)) {
												finishPublish();
											}
										} else {
											// Any state other than IN_PROGRESS or COMPLETED closes
											// the dialog and shows the upload error toast.
											dialog.dismiss();
											Methods.showToastById(R.string.upload_video_to_s3_error);
										}
									}

									@Override
									public void onProgressChanged(int i, long current, long total) {
										// This maps bytes to a 0..1 fraction; for example, 25 of
										// 100 bytes sets the progress to 0.25.
										dialog.setProgress((float) current / total);
									}

									@Override
									public void onError(int i, Exception e) {
									}
								});
							}
						});
					}
				});
			} else {
				Methods.showToastById(R.string.upload_video_to_s3_no_file);
			}
		} else {
			// For a non-listing bundle or a remote path, the video domain prefix is stripped. For
			// example, domain "D/" and path "D/clip.mp4" become "clip.mp4". If the domain is null,
			// commons-lang startsWith returns false and the path is left unchanged.
			if (!TextUtils.isEmpty(videoPath)
					&& StringUtils.startsWith(videoPath, getParamsBundle().mVideoDomain)) {
				getParamsBundle().mVideoPath = videoPath
						.substring(getParamsBundle().mVideoDomain.length());
			}
			finishPublish();
		}
	}

	/**
	 * Returns true when this guide was already shown, so the caller continues at once. The first
	 * time, it flips the preference, shows the guide and returns false, and publishing then
	 * resumes from the close button's finishPublish.
	 */
	private boolean showPublishGuide(String key, Drawable drawable, View rootView) {
		boolean result = true;
		// The preference defaults to true and is cleared before the guide appears, so the guide
		// shows at most once per key.
		if(SharedPrefHelper.getBoolean2(key, true)) {
			result = false;
			SharedPrefHelper.putBoolean2(key, false);
			final FullScreenGuideView guideView = new FullScreenGuideView(activity);
			View guideLayout = activity.getLayoutInflater().inflate(R.layout.publish_guide_first, null, false);
			((ImageView)guideLayout.findViewById(R.id.publish_guide_img)).setImageDrawable(drawable);
			guideView.addView(guideLayout, Gravity.CENTER, 0, 0, guideLayout.findViewById(R.id.publish_guide_close), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guideView.dismiss();
					finishPublish();
				}
			});
			guideView.show();
			guideView.dismissOnClick = false;
			// The keyboard is hidden so it does not cover the full-screen guide.
			KeyboardUtil.hideKeyboard(rootView);
		}
		return result;
	}

	/**
	 * 检测是否超过限制，如果超过，显示，否则显示提示，继续处理
	 */
	private void checkLimitAndPublish(final View view) {

		//检查是否选择了INS帐号
		boolean hasIns = false;
		// Only an account with type 5 and viewItemType 0 counts, and once hasIns is true it stays
		// true.
		for (SocialAccount account : getParamsBundle().thirdPartUserList) {
			if (!hasIns) {
				hasIns = account.accountType == 5
						&& account.viewItemType == 0;
			}
		}

		// The server is asked only for a non-member who chose such an account and posts
		// immediately; a scheduled post skips the check.
		if (!AccountManager.INSTANCE.getAccount().isMember()/*非会员*/
				&& hasIns /*选择第三方*/
				&& getParamsBundle().mTimingPost == null /*立即发布*/) {
			FeedHttpService.checkSchedule(new DefaultResponse() {

				@Override
				public void handleObject(INetRequest iNetRequest, JsonObject jsonObject) {
					// When the check succeeds, the flow continues the same way as the direct
					// branch.
					uploadVideoIfNeeded(view);
				}

				@Override
				public void handleResult(INetRequest iNetRequest, JsonValue jsonValue, boolean b) {
					JsonObject json = (JsonObject)jsonValue;
					// Only error 500013 shows the limit screen; any other error stops here without
					// publishing.
					if (HttpResponseUtil.getErrorCode(json) == 500013/*Insta 排队发布达上限*/) {
						LimitUserExcessFragment.show(activity);
					}
				}
			});
		} else {
			uploadVideoIfNeeded(view);
		}


	}

	/**
	 * The guide image depends on whether the first account has viewItemType 0. Both branches use
	 * the same preference key, so only one of the two images is ever shown.
	 */
	final boolean showThirdPartyGuide(View view) {
		if(getParamsBundle().thirdPartUserList != null &&
				getParamsBundle().thirdPartUserList.size() > 0 && getParamsBundle().thirdPartUserList.get(0).viewItemType == 0) {
			return showPublishGuide("publish_guide_first_have_third", activity.getDrawable(R.drawable.publish_guide_first_have_third), view);
		} else {
			return showPublishGuide("publish_guide_first_have_third", activity.getDrawable(R.drawable.publish_guide_first_without_third), view);
		}
	}

	final void finishPublish() {
		PublishTask task = PublishTaskFactory.createTask(getParamsBundle());
		// If the factory returns null, no task is queued, but the screen still broadcasts,
		// navigates and finishes.
		if (task != null) {
			TaskManager.getInstance().enqueue(task);
		}

		// This broadcast action is sent every time publishing finishes, whether or not a task was
		// queued.
		activity.sendBroadcast(new Intent("com.meltavex.chimesns.android.publish.finish.activity"));

		// Navigation to the discovery tab happens only for a new, immediate, non-share post whose
		// mPublishFrom is not 1. The tab is passed both as an intent extra and as an EventBus
		// event.
		if (getParamsBundle().mShareable == null && getParamsBundle().mTimingPost == null && !getParamsBundle().mPublishIsEdit &&
				getParamsBundle().mPublishFrom != 1) {
			Intent intent = new Intent(activity, HomeActivity.class);
			intent.putExtra("extra_select_tab_type", HomeTab.DISCOVERY);
			activity.startActivity(intent);
			EventBus.getDefault().post(new HomeTabSelectEvent(HomeTab.DISCOVERY));
		}
		activity.finish();

		// 将模板图片保存到相册并通知媒体扫描
		final HashMap<String, ?> photoTemplates = getParamsBundle().mPhotoTemplates;
		// The gallery save runs on a background thread after the activity finishes. Only the keys
		// of mPhotoTemplates are used, as file paths.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				for(String path : photoTemplates.keySet()) {
					try {
						File file=new File(path);
						MediaStore.Images.Media.insertImage(
								RenrenApplication.getContext().getContentResolver(),
								file.getAbsolutePath(),file.getName(),null);
						Uri uri=Uri.fromFile(file);
						RenrenApplication.getContext().sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public final void setFinishEnabled(boolean enabled) {
		// True saves the bundle as the "original_publish" draft; false deletes that draft.
		if (enabled) {
			// 保存草稿
			PublishUtil.saveDraft("original_publish", getParamsBundle());
		} else {
			// 删除草稿
			PublishUtil.deleteDraft("original_publish");
		}
	}

	@Override
	public final void setFinishEnabled(boolean enabled, View view) {
		//定时发布时间是否有效
		if (!(getParamsBundle().mTimingPost == null || getParamsBundle().mTimingPost.getTime() >=
				System.currentTimeMillis())) {
			String msg = activity.getString(R.string.publish_scheduled_invalid);
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			return;
		}

		//是否超过字数限制
		String content = getParamsBundle().mContent;
		// The check uses Java string length; for example, with a maxTextLength of 280, a
		// 281-character text is rejected.
		if(!TextUtils.isEmpty(content) && content.length() > getConfig().maxTextLength) {
			Methods.showToastWithFlag(activity.getString(R.string.publish_words_beyond_the_limit),
					true);
			return;
		}

		//第三方帐号
		int accountSize = 0;
		if(getParamsBundle().thirdPartUserList != null && !getParamsBundle().thirdPartUserList.isEmpty()) {
			SocialAccount account = getParamsBundle().thirdPartUserList.get(0);
			// Accounts are counted only when the first entry has viewItemType 0. Three accounts
			// with the first at viewItemType 0 give 3; if the first has another viewItemType, the
			// count is 0 and all the account checks below are skipped.
			accountSize = account.viewItemType == 0 ? getParamsBundle().thirdPartUserList.size() : accountSize;
		}
		//图片数目
		int photoSize = getParamsBundle().mPhotoPaths != null ? getParamsBundle().mPhotoPaths.size() : 0;

		// 检测图片上传是否支持
		if (accountSize > 0) {
			boolean hasTwitterPhotoAccount = false;
			boolean hasTwitterAccount = false;
			boolean hasIns = false;
			for (SocialAccount account : getParamsBundle().thirdPartUserList) {
				if(!hasTwitterPhotoAccount) {
					hasTwitterPhotoAccount =
							(account.accountType == 1
									|| account.accountType == 4
									|| account.accountType == 3);
				}
				if (!hasTwitterAccount) {
					hasTwitterAccount = account.accountType == 2;
				}
				if (!hasIns) {
					hasIns = account.accountType == 5;
				}
			}

			// Photo limits apply only above four photos and when mPublishType is not 1. With a
			// type 2 account, 5 photos already fail with the limit of 4. Otherwise types 1, 3 or 4
			// fail above 9, so 6 photos pass.
			if (photoSize > 4 && getParamsBundle().mPublishType != 1) {
				String photoExtraMsg = null;
				if (hasTwitterAccount && photoSize > 4) {
					photoExtraMsg = activity.getString(R.string.publish_more_twitter_photo_toast,4);
				} else if(hasTwitterPhotoAccount && photoSize > 9) {
					photoExtraMsg = activity.getString(R.string.publish_more_twitter_photo_toast,9);
				}
				if (photoExtraMsg != null) {
					Toast.makeText(activity, photoExtraMsg, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (hasIns) {
				String msg = null;
				// Selecting a type 5 account requires isValid() from the base presenter and at
				// least one photo.
				if (!isValid()) {
					msg = activity.getString(R.string.publish_cannot_choose_ins);
				} else if (photoSize <= 0) {
					msg = activity.getString(R.string.publish_to_ins_must_have_photo);
				}

				if (msg != null) {
					Methods.showToast(msg);
					return;
				}
			}
		}

		if (accountSize > 0) {
			ArrayList<SocialAccount> expiredAccounts = new ArrayList<>();
			for (SocialAccount account : getParamsBundle().thirdPartUserList) {
				if (account.isExpired) {
					expiredAccounts.add(account);
				}
			}
			StringBuilder message = PublishUtil.buildExpiredAccountsMessage(
					expiredAccounts);
			// Any expired account stops publishing. A dialog lists those accounts, and its
			// positive button opens the account screen to sign in again.
			if (!expiredAccounts.isEmpty()) {
				// 提示重新授权
				DialogBuilder dialogBuilder = new DialogBuilder(activity);
				dialogBuilder.title = activity.getString(R.string.token_expired_publish_dialog_title);
				dialogBuilder.message = RenrenApplication.getContext().getString(R.string.token_expired_dialog_content, message.toString());
				dialogBuilder.setPositiveButton(activity.getString(R.string.token_expired_dialog_reauth),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										SocialAccountsFragment.show(activity);
									}
								})
						.setNegativeButton(activity.getString(R.string.token_expired_dialog_cancel), null)
						.build().show();
				return;
			}
		}

		boolean writeValid;
		// A listing with any video skips the guide here, because uploadVideoIfNeeded checks it
		// after the upload completes. Any other bundle checks the guide now.
		if(getParamsBundle() instanceof PublishListingParmBundle && !TextUtils.isEmpty(getParamsBundle().mVideoPath)) {
			writeValid = true;  //listing视频
		} else {
			writeValid = showThirdPartyGuide(view);
		}

		// If the guide is shown now, this returns false; its close button then calls finishPublish
		// directly, bypassing checkLimitAndPublish.
		if (writeValid) {
			checkLimitAndPublish(view);
		}

	}

	@Override
	public final boolean isFinishEnabled() {
		PublishParamsBundle params = getParamsBundle();
		// 编辑状态或者视频编辑状态不用保存，转发不用保存
		if (params.mShareable != null || params.mPublishIsEdit) {
			return false;
		}
		// 该发布类型不保存草稿，直接通过EventBus发送参数
		if (params.mPublishType == 1) {
			// For publish type 1, the bundle is posted on EventBus for another receiver instead of
			// being saved, and this still returns false.
			EventBus.getDefault().post(params);
			return false;
		}
		boolean enabled = true;
		// 没有内容和图片时不保存草稿
		if (TextUtils.isEmpty(params.mContent)
				&& (params.mPhotoPaths == null || params.mPhotoPaths.isEmpty())
				&& (params.mDiscoveryShareBundle == null
				|| TextUtils.isEmpty(params.mDiscoveryShareBundle.discoverUrl))) {
			// 删除草稿
			setFinishEnabled(false);
			// With no text, no photos and no discovery URL, the stale draft is deleted and this
			// returns false; any one of the three makes it true.
			enabled = false;
		}
		return enabled;
	}
}
