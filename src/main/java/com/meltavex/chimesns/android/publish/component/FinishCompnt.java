/*
 * Manages the publish screen's post button and its exit flow. Changes to text content and photos,
 * view creation and setLoadData each recompute hasPublishableContent. The result enables or
 * disables mPostBtn and is also posted as a PostEnable event on EventBus. onPostClick sends
 * analytics and then hands off to the presenter's setFinishEnabled together with the keyboard
 * layout. onBackPressed either asks whether to save a draft, when the presenter reports finish is
 * enabled, or optionally broadcasts and closes the activity. Observers registered in the
 * constructor are removed in onDestroy using the same type list.
 */
package com.meltavex.chimesns.android.publish.component;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.publish.model.PostEnable;
import com.meltavex.chimesns.android.publish.model.PublishParamType;
import com.meltavex.chimesns.android.publish.model.observer.ContentTextObserver;
import com.meltavex.chimesns.android.publish.model.observer.PhotoObserver;
import com.meltavex.chimesns.android.publish.presenter.FinishPresenter;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountType;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;

import org.greenrobot.eventbus.EventBus;

public class FinishCompnt extends BasePublishCompnt<FinishPresenter> implements ContentTextObserver, PhotoObserver {
    /**
     * Both views are assigned only by ButterKnife.bind in onCreateView, so every refresh below
     * that touches mPostBtn requires onCreateView to have run first.
     */
    KeyboardLinearLayout mKeyboardLinearLayout;
    View mPostBtn;
    /**
     * Holds the exit dialog's checkbox state; it is reset to true each time the dialog opens.
     */
    private boolean saveDraft = true;
    /**
     * Fixed at construction and passed to the presenter on every post click.
     */
    private boolean needKeyboard = false;

    public FinishCompnt(Activity activity, FinishPresenter presenter, boolean needKeyboard) {
        super(activity, presenter);
        this.needKeyboard = needKeyboard;
        // Subscribes to TEXT_CONTENT and PHOTOS; onDestroy unsubscribes with an identical array
        // built by the same helper.
        registerObservers(getPublishParamTypes(), this);
    }

    private static PublishParamType[] getPublishParamTypes() {
        return new PublishParamType[]{PublishParamType.TEXT_CONTENT, PublishParamType.PHOTOS};
    }

    @Override
    public void onContentTextChanged(String text) {
        // The flag comes from the presenter's params bundle, not from the text argument. The
        // button and the EventBus subscribers therefore always receive the same value.
        this.mPostBtn.setEnabled(hasPublishableContent());
        EventBus.getDefault().post(new PostEnable(hasPublishableContent()));
    }

    @Override
    public final void onPhotoAdded() {
        this.mPostBtn.setEnabled(hasPublishableContent());
        EventBus.getDefault().post(new PostEnable(hasPublishableContent()));
    }

    @Override
    public final void onPhotoRemoved() {
        this.mPostBtn.setEnabled(hasPublishableContent());
        EventBus.getDefault().post(new PostEnable(hasPublishableContent()));
    }

    @Override
    public final void onPhotosChanged() {
        this.mPostBtn.setEnabled(hasPublishableContent());
        EventBus.getDefault().post(new PostEnable(hasPublishableContent()));
    }

    /**
     * Checks run in order, and the first match returns true: publish type 1, a non-empty discovery
     * share title, a shareable presenter, non-empty content, and finally a non-empty photo list.
     * For example, a type 0 post with empty text, no discovery bundle, not shareable and one photo
     * path reaches the last check and returns true; the same post with a null photo list returns
     * false.
     */
    private boolean hasPublishableContent() {
        if (this.mPresenter.getParamsBundle().mPublishType == 1) {
            return true;
        }
        if (this.mPresenter.getParamsBundle().mDiscoveryShareBundle != null && !TextUtils.isEmpty(this.mPresenter.getParamsBundle().mDiscoveryShareBundle.discoverTitle)) {
            return true;
        }
        if (this.mPresenter.isShareable()) {
            return true;
        }
        if (!TextUtils.isEmpty(this.mPresenter.getParamsBundle().mContent)) {
            return true;
        }
        return (this.mPresenter.getParamsBundle().mPhotoPaths == null || this.mPresenter.getParamsBundle().mPhotoPaths.isEmpty()) ? false : true;
    }

    @Override
    public void onAtSelected(String userId) {
    }

    @Override
    public void onCreateView(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    public void onPostClick() {
        // A click that Methods.isDoubleClick flags is dropped completely, with no analytics and no
        // presenter call.
        if (!Methods.isDoubleClick()) {
            new GTMEventSender.EventBuilder().setCategory(this.mPresenter.getParamsBundle().mPublishType == 1 ? "Listing Publisher-New" : "Publisher-Post").setAction("Post").send();
            FirebaseProvider.sendEvent("Post Publisher", "Share Post", "Click Share", "Share post", null, null);
            // Gets one "<type name>:1; " entry per linked social account, so two accounts give two
            // entries in a row. It stays empty when the list is null or empty, and the third-party
            // events below are skipped in that case.
            StringBuilder socialType = new StringBuilder();
            if (this.mPresenter.getParamsBundle().thirdPartUserList != null && this.mPresenter.getParamsBundle().thirdPartUserList.size() > 0) {
                for (SocialAccount socialAccount : this.mPresenter.getParamsBundle().thirdPartUserList) {
                    socialType.append(SocialAccountType.getTypeName(socialAccount.accountType)).append(":1; ");
                }
            }
            // For listings the click event is always sent, and the third-party event is added only
            // when accounts are linked. Other publish types send a third-party event only when
            // there are both photos and linked accounts.
            if (this.mPresenter.getParamsBundle().mPublishType == 1) {
                new CommonHidePointHttpService(null).setBusiness(CommentConstants.listingPublisher).setRelatedPage(CommentConstants.shareListing).setBehavior(CommentConstants.clickShare).setLabel(CommentConstants.shareListingAction).submit();
                if (!TextUtils.isEmpty(socialType.toString())) {
                    new CommonHidePointHttpService(null).setBusiness(CommentConstants.thirdParty).setRelatedPage(CommentConstants.shareListing).setLabel(CommentConstants.listingUgc).setValue(socialType.toString()).submit();
                    FirebaseProvider.sendEvent("Third-Party", "Share Listing", null, "Listing UGC", socialType.toString(), null);
                }
                FirebaseProvider.sendEvent("Listing Publisher", "Share Listing", "Click Share", "Share listing", null, null);
            } else if (this.mPresenter.getParamsBundle().mPhotoPaths != null && this.mPresenter.getParamsBundle().mPhotoPaths.size() > 0 && !TextUtils.isEmpty(socialType.toString())) {
                new CommonHidePointHttpService(null).setBusiness(CommentConstants.thirdParty).setRelatedPage(CommentConstants.sharePost).setLabel(CommentConstants.postUgc).setValue(socialType.toString()).submit();
                FirebaseProvider.sendEvent("Third-Party", "Share Post", null, "Post UGC", socialType.toString(), null);
            }
            // The presenter receives needKeyboard and the keyboard layout only after all analytics
            // have been sent.
            this.mPresenter.setFinishEnabled(this.needKeyboard, this.mKeyboardLinearLayout);
        }
    }

    @Override
    public void onViewCreated() {
        this.mPostBtn.setEnabled(hasPublishableContent());
        EventBus.getDefault().post(new PostEnable(hasPublishableContent()));
    }

    /**
     * Returns false when there is no presenter, so callers can use it before a presenter exists.
     */
    public final boolean isDraftSavable() {
        if (this.mPresenter != null) {
            return this.mPresenter.isFinishEnabled();
        }
        return false;
    }

    /**
     * Records the caller's draft choice in the presenter before closing the activity; without a
     * presenter the activity is still closed.
     */
    public final void exitPublish(boolean saveDraft) {
        if (this.mPresenter != null) {
            this.mPresenter.setFinishEnabled(saveDraft);
        }
        this.mActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same two observer types that the constructor registered.
        unRegisterObservers(getPublishParamTypes(), this);
    }

    @Override
    public void setLoadData() {
        this.mPostBtn.setEnabled(hasPublishableContent());
        EventBus.getDefault().post(new PostEnable(hasPublishableContent()));
    }

    @Override
    public void onBackPressed() {
        GTMEventSender.EventBuilder builder = null;
        // Only publish types 0 and 1 send a back-press event; any other type sends nothing.
        if (this.mPresenter.getParamsBundle().mPublishType == 0) {
            builder = new GTMEventSender.EventBuilder().setCategory("Post-Publisher").setAction("clickback");
        } else if (this.mPresenter.getParamsBundle().mPublishType == 1) {
            builder = new GTMEventSender.EventBuilder().setCategory("Listing Publisher-New").setAction("clickback");
        }
        if (builder != null) {
            builder.send();
        }
        // When finishing is enabled, the activity stays open until the user picks Exit in the
        // dialog, so this branch returns without calling finish.
        if (this.mPresenter.isFinishEnabled()) {
            // Resetting to true makes the checkbox start checked every time, whatever was chosen
            // in an earlier dialog.
            this.saveDraft = true;
            AlertDialog dialog = new AlertDialog.Builder(this.mActivity).setTitle(this.mActivity.getString(R.string.publish_exit_prompt)).setMultiChoiceItems(new CharSequence[]{this.mActivity.getString(R.string.publish_save_drafts)}, new boolean[]{this.saveDraft}, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog2, int which, boolean isChecked) {
                    FinishCompnt.this.saveDraft = isChecked;
                }
            }).setPositiveButton(this.mActivity.getString(R.string.exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog2, int which) {
                    // Exit passes on the checkbox value as it is at that moment; Cancel has a null
                    // listener and only dismisses the dialog.
                    FinishCompnt.this.mPresenter.setFinishEnabled(FinishCompnt.this.saveDraft);
                    FinishCompnt.this.mActivity.finish();
                }
            }).setNegativeButton(this.mActivity.getString(R.string.cancel), (DialogInterface.OnClickListener) null).create();
            dialog.show();
            return;
        }
        if (this.mPresenter.isShareable()) {
            // The broadcast goes out only for shareable content, and always before the activity
            // finishes.
            Intent intent = new Intent("com.meltavex.chimesns.android.publish.finish.activity");
            this.mActivity.sendBroadcast(intent);
        }
        this.mActivity.finish();
    }
}
