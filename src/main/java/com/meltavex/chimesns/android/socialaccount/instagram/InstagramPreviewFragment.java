/*
 * Previews a scheduled photo post and hands its image and caption to the Instagram app. One of the
 * two show methods opens the fragment with a scheduled id, a from-local flag and, for the local
 * case, a PublishParamsBundle, and getArgs reads these back. In the remote case, onViewCreated
 * fetches the unpublished item and updateUIFromNet fills the views. saveBitmap then writes the
 * loaded image to the public pictures directory and builds publishParamsBundle from it; in the
 * local case the passed bundle is used instead. The open button may first show an action sheet,
 * then shareToIns sends the first photo path through an ACTION_SEND intent and copies the caption
 * to the clipboard.
 */
package com.meltavex.chimesns.android.socialaccount.instagram;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.feed.ThridFeedHttpService;
import com.meltavex.chimesns.android.feed.utils.FeedTimeFormat;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.LoadListener;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.model.UnpublishItem;
import com.meltavex.chimesns.android.publish.model.UnpublishItem.FeedListEntity;
import com.meltavex.chimesns.android.publish.model.UnpublishItem.ThridAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.ThreadUtils;
import com.meltavex.chimesns.android.view.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InstagramPreviewFragment extends BaseFragment{

    public static final String INSTAGRAM_PACKAGE_NAME = "com.instagram.android";
    public static final String ARGS_KEY_SCHEDULED_ID="scheduled_id";
    public static final String ARGS_KEY_FROM_LOCAL="from_local";
    public static final String ARGS_KEY_PARAM_BUNDLE="param_bundle";
    /**
     * Stays -1 unless arguments set it. shareToIns cancels the server schedule only when this is
     * above zero.
     */
    private long scheduledId = -1;
    /**
     * Chooses between the server fetch path (false) and the passed-bundle path (true) in
     * onViewCreated and shareToIns.
     */
    private boolean fromLocal = false;
    /**
     * Comes from the arguments in the local path. In the remote path saveBitmap replaces it.
     * shareToIns reads mPhotoPaths.get(0) and mContent from whatever object is current.
     */
    private PublishParamsBundle publishParamsBundle;
    /**
     * Set only in saveBitmap, after the image bytes have been written. Until then a remote share
     * stops with a toast.
     */
    private boolean photoLoadSuccess;//用户保存图片是否成功

    @BindView(R.id.ins_preview_title)
    TextView previewTitle;
    @BindView(R.id.user_head)
    RoundedImageView userHead;//图片
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.ins_image)
    AutoAttachRecyclingImageView insImage;
    @BindView(R.id.ins_content)
    TextView insContent;
    @BindView(R.id.open_ins)
    TextView openIns;

    /**
     * Parsed from the server response and null until a successful fetch. shareToIns takes the
     * caption from its first feed entry.
     */
    private UnpublishItem unpublishItem;

    @Override
    public String onSetTitleString() {
        return  AppUtils.getString2(R.string.open_instagram_preview_title);
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        // With no bundle, the fields keep their defaults: id -1 and the remote path. A bundle that
        // lacks the id key yields 0 from getLong.
        if(bundle!=null){
            scheduledId = bundle.getLong(ARGS_KEY_SCHEDULED_ID);
            fromLocal = bundle.getBoolean(ARGS_KEY_FROM_LOCAL);
            publishParamsBundle = bundle.getParcelable(ARGS_KEY_PARAM_BUNDLE);
        }
    }

    /**
     * Opens the remote variant, in which the post is fetched by id and no params bundle is
     * supplied.
     */
    public static void show(Context context,long scheduleId){

        Bundle args = new Bundle();
        args.putLong(ARGS_KEY_SCHEDULED_ID,scheduleId);
        args.putBoolean(ARGS_KEY_FROM_LOCAL,false);
        TerminalIAcitvity.show(context, InstagramPreviewFragment.class, args);
    }

    /**
     * Opens the local variant, in which the passed bundle supplies photo paths, caption and
     * accounts, so no fetch is made.
     */
    public static void show(Context context, long scheduledId, PublishParamsBundle bundle){

        Bundle args = new Bundle();
        args.putLong(ARGS_KEY_SCHEDULED_ID,scheduledId);
        args.putParcelable(ARGS_KEY_PARAM_BUNDLE,bundle);
        args.putBoolean(ARGS_KEY_FROM_LOCAL,true);
        TerminalIAcitvity.show(context, InstagramPreviewFragment.class, args);
    }

    @Override
    public int getContentLayout() {
        return R.layout.instagram_preview_layout;
    }

    @Override
    public String getScreenName() {
        return "INS Post Preview";
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public void onEvent(int id, Object data) {
        super.onEvent(id, data);
        switch (id){
            // Event 1025 closes the hosting activity when one is still attached.
            case 1025:
                if(getActivity()!=null){
                    getActivity().finish();
                }
                break;
                default:
                    break;
        }
    }

    /**
     * Called from the network callback, so the view work is posted to the application handler. It
     * also re-enables the open button that onViewCreated disabled.
     */
    private void updateUIFromNet(){

        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                openIns.setEnabled(true);
                ThridAccount user = null;
                // The feed list and its account list must both be non-empty, since get(0) throws
                // otherwise. The first account is the fallback when none has type 5.
                final FeedListEntity feedEntity = unpublishItem.getFeed_list().get(0);
                user = feedEntity.getAccounts().get(0);
                // prefer the Instagram account (type 5)
                for (ThridAccount account:feedEntity.getAccounts()){
                    if(account.getAccount_type()==5){
                        user = account;
                        break;
                    }
                }

                // Views are filled only for feed type 3. For any other type they keep their layout
                // contents, although the button is already enabled.
                if(feedEntity.getType()==3) {
                    FeedTimeFormat timeFormat = new FeedTimeFormat(InstagramPreviewFragment.this.getActivity(), feedEntity.getScheduleTime());
                    previewTitle.setText( AppUtils.getFormattedString(R.string.instagram_preview_time, timeFormat.getAbsoluteTime()));
                    LoadOptions options =  new LoadOptions();
                    options.placeholderResId = R.drawable.common_default_head;
                    options.failureResId = R.drawable.common_default_head;
                    userHead.loadImage(user.getAccount_url(),options);
                    userName.setText(user.getAccount_name());
                    insContent.setText(feedEntity.getPhotos_feed().getCaption());
                    // Once the large image loads, its drawable is cast to BitmapDrawable and saved
                    // locally. The image URL supplies the file name.
                    insImage.loadImage(feedEntity.getPhotos_feed().getPhotos().get(0).getImg_large(), LoadOptions.defaultOptions(), new LoadListener() {
                        @Override
                        public void onLoadComplete(Drawable drawable) {
                            insImage.setImageDrawable(drawable);
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            saveBitmap(bitmap,feedEntity.getPhotos_feed().getPhotos().get(0).getImg_large());
                        }
                    });
                }

            }
        });
    }


    /**
     * Does nothing unless external storage is mounted. The file name is the text after the last
     * '/', so ".../a/photo.jpg" becomes "photo.jpg" in the Pictures directory. A path with no '/'
     * gives lastIndexOf -1, and so the whole string. On IOException the flag stays false and the
     * bundle is unchanged; the stream is closed either way.
     */
    private void saveBitmap(Bitmap bitmap,String path){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            FileOutputStream fos = null;
            try{
                String fileName = path.substring(path.lastIndexOf('/') + 1);
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                String outPutPath = new File(dir, fileName).getAbsolutePath();
                fos = new FileOutputStream(outPutPath);
                byte[] bytes = Methods.bitmapToBytes(bitmap);
                fos.write(bytes);

                // A fresh bundle replaces any earlier one and holds only the saved path. Its
                // caption is filled later by shareToIns.
                publishParamsBundle = new PublishParamsBundle();
                publishParamsBundle.mPhotoPaths = new ArrayList<>();
                publishParamsBundle.mPhotoPaths.add(0, outPutPath);
                photoLoadSuccess = true;
            }catch (IOException e){
                e.printStackTrace();
            }finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * The title shows the current time, not a schedule time. The header uses the first account of
     * type 5; if there is none, the header views stay as laid out. The image shows
     * mPhotoPaths.get(0), which on API 24 and above is the copy made in onViewCreated.
     */
    private void updateUIFromLocal(final PublishParamsBundle bundle){
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                FeedTimeFormat timeFormat = new FeedTimeFormat(InstagramPreviewFragment.this.getActivity(),
                        System.currentTimeMillis());
                previewTitle.setText(AppUtils.getFormattedString(R.string.instagram_preview_time,timeFormat.getAbsoluteTime()));
                Iterator<SocialAccount> iterator = bundle.thirdPartUserList.iterator();
                while (iterator.hasNext()){
                    SocialAccount account = iterator.next();
                    if(account.accountType== 5){
                        LoadOptions options =  new LoadOptions();
                        options.placeholderResId = R.drawable.common_default_head;
                        options.failureResId = R.drawable.common_default_head;
                        userHead.loadImage(account.accountImgUrl,options);
                        userName.setText(account.accountName);
                        break;
                    }
                }
                insContent.setText(bundle.mContent);
                insImage.loadImage(bundle.mPhotoPaths.get(0));
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        // The remote path shows progress and keeps the button disabled until updateUIFromNet
        // enables it. A failed response closes the activity. Progress dismissal is posted in both
        // outcomes.
        if(!fromLocal){
            showProgressBar();
            openIns.setEnabled(false);
            FeedHttpService.getUnpublishedItem(scheduledId, new INetResponse() {
                @Override
                public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                    JsonObject json = (JsonObject) jsonValue;
                    if(Methods.isResponseSuccessWithFlag(json,true)){
                        // 请求成功
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        unpublishItem = builder.create().fromJson(json.toJsonString(), UnpublishItem.class);
                        updateUIFromNet();

                    }else{
                        // 请求失败
                        if(getActivity()!=null){
                            getActivity().finish();
                        }
                    }

                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressBar();
                        }
                    });
                }
            });

        }else{

            // On API 24 and above, a worker thread copies the photo into the public Pictures
            // directory and inserts the copy at index 0. For example, ["/x/img.jpg"] becomes
            // ["<Pictures>/img.jpg", "/x/img.jpg"], so the preview and the share both use the
            // copy. Below that version, the original path is used as is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {

                        String path = publishParamsBundle.mPhotoPaths.get(0);
                        String fileName = path.substring(path.lastIndexOf('/') + 1);
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        String outPutPath = new File(dir, fileName).getAbsolutePath();
                        Methods.copyFile(path,outPutPath,false);
                        publishParamsBundle.mPhotoPaths.add(0, outPutPath);
                        // updateUIFromLocal posts its own work to the main handler, so calling it
                        // from this worker thread is fine.
                        updateUIFromLocal(publishParamsBundle);
                    }
                });
            } else {
                updateUIFromLocal(publishParamsBundle);
            }



        }
    }

    /**
     * The "show_open_ins_guide" preference defaults to true. While it is true, each tap shows a
     * three-item sheet; once it is false, the tap shares directly.
     */
    @OnClick(R.id.open_ins)
    void onOpenInsClick(){

        if(SharedPrefHelper.getBoolean2("show_open_ins_guide",true)){

            List<ActionSheetDialog.ActionItem> actions = new ArrayList<>();
            actions.add(new ActionSheetDialog.ActionItem(R.id.open_in_instagram,
                    getResources().getString(R.string.ins_sheet_open_ins)));
            actions.add(new ActionSheetDialog.ActionItem(R.id.check_instagram_profile,
                    getResources().getString(R.string.ins_sheet_check_profile)));
            actions.add(new ActionSheetDialog.ActionItem(R.id.donnot_ask_again,
                    getResources().getString(R.string.ins_sheet_donnot_ask)));
            ActionSheetDialog.ActionItem[] items = actions.toArray(new ActionSheetDialog.ActionItem[actions.size()]);
            ActionSheetDialog dialog = new ActionSheetDialog(getContext());
            dialog.setItems(items, new ActionSheetDialog.OnActionClickListener() {
                @Override
                public void onActionClick(Dialog dialog, ActionSheetDialog.ActionItem item, int button) {

                    switch (item.itemKey){
                        // Shares through shareToIns and then logs the GTMEventSender event.
                        case R.id.open_in_instagram:
                            shareToIns();
                            new GTMEventSender.EventBuilder()
                                    .setCategory("INS post preview")
                                    .setAction("Open in INS")
                                    .setLabel("Open in INS").send();
                            break;
                        case R.id.check_instagram_profile:
                            // Opens the Instagram launch intent when the package is installed. Any
                            // exception from starting it is ignored.
                            if(Methods.isAppInstalled( INSTAGRAM_PACKAGE_NAME ) ) {
                                PackageManager manager = RenrenApplication.getContext().getPackageManager();
                                try {
                                    Intent checkIntent = manager.getLaunchIntentForPackage(INSTAGRAM_PACKAGE_NAME );
                                    startActivity(checkIntent);
                                } catch (Exception e) {
                                }
                            }else{
                                Methods.showToastById(R.string.ins_check_not_installed);
                            }

                            new GTMEventSender.EventBuilder()
                                    .setCategory("INS post preview")
                                    .setAction("Open in INS")
                                    .setLabel("Check ins profile").send();
                            break;
                        case R.id.donnot_ask_again:
                            // Turns off the sheet so later taps go straight to shareToIns. This
                            // choice itself shares nothing.
                            SharedPrefHelper.putBoolean2("show_open_ins_guide",false);
                            new GTMEventSender.EventBuilder()
                                    .setCategory("INS post preview")
                                    .setAction("Open in INS")
                                    .setLabel("Don’t ask again").send();
                            break;
                    }
                }
            });
            dialog.show();
        }else{
            shareToIns();
        }
    }

    /**
     * In the remote path, both the saved photo and the parsed item must be present, and the same
     * toast is shown if either is missing. The caption is then copied from the first feed entry
     * into the bundle.
     */
    private void shareToIns(){

        if(!fromLocal){
            if(!photoLoadSuccess){
                Methods.showToastById(R.string.Methods_java_58);
                return;
            }

            if(unpublishItem == null){
                Methods.showToastById(R.string.Methods_java_58);
                return ;
            }

            publishParamsBundle.mContent = unpublishItem.getFeed_list().get(0).getPhotos_feed().getCaption();
        }

        // While "instagram_show_post_guide" is true, the guide fragment receives the same id and
        // bundle, and nothing is sent from here.
        if(SharedPrefHelper.getBoolean2("instagram_show_post_guide",true)){
            InstagramPostGuideFragment.show(getActivity(),scheduledId,publishParamsBundle);
        }else{
            if(Methods.isAppInstalled( INSTAGRAM_PACKAGE_NAME ) ){
                // The first photo path is the saved or copied file, given the ordering in
                // saveBitmap and onViewCreated.
                final String imagePath = publishParamsBundle.mPhotoPaths.get(0);
                String shareContent = publishParamsBundle.mContent;
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                File file = new File(imagePath);
                Uri fileUri = null;
                // On API 24 and above, the file is exposed as a FileProvider content URI with a
                // read grant. Below that version, a plain file URI is used. setFlags replaces any
                // flags the intent already had.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    fileUri = FileProvider.getUriForFile(mContext, "com.meltavex.chimesns.android.fileprovider", file);
                } else {
                    fileUri = Uri.fromFile(file);
                }
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.setPackage( INSTAGRAM_PACKAGE_NAME );
                getActivity().startActivity(intent);

                // the caption goes to the clipboard so it can be pasted in Instagram
                ClipboardManager cmb = (ClipboardManager) RenrenApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The caption goes to the system clipboard, not into the intent.
                cmb.setText(shareContent);

                // The schedule is cancelled on the server, and the response is ignored. With id -1
                // or 0 no request is made.
                if(scheduledId > 0) {
                    ThridFeedHttpService.cancelSchedule(scheduledId, new INetResponse() {
                        @Override
                        public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                        }
                    });
                }
                // Closes the preview right after starting Instagram and the cancel request,
                // without waiting for the response.
                getActivity().finish();
            }else{
                // Nothing is shared and the preview stays open.
                Methods.showToastById(R.string.ins_not_installed);
            }
        }
    }
}
