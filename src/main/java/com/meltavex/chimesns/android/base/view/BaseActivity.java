/*
 * Base activity whose onCreate runs a synchronous auto-login, records its class name, reads
 * arguments and an inherited "from" bundle, and registers with EventBus when hasEvent is true;
 * onDestroy unregisters on the same condition. Both startActivityForResult overloads copy that
 * from bundle into the outgoing intent, so keys set with setFrom pass down the chain of screens.
 * On each resume a floating audio bar is rebuilt over the content frame while the current Jzvd
 * player holds an mp3 or wav URL, and closeAudioFloat saves a play record, removes the bar,
 * releases players and posts a LearnEvent a second later.
 */
package com.meltavex.chimesns.android.base.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.google.gson.Gson;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.course.CourseDataSource;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.base.event.LearnEvent;
import com.meltavex.chimesns.android.course.AudioSectionDescDetailFragment;
import com.meltavex.chimesns.android.course.AudioSectionNoDescDetailFragment;
import com.meltavex.chimesns.android.course.CourseHttpService;
import com.meltavex.chimesns.android.discovery.model.PlayRecord;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.dialog.LoadingDialog;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity implements OnBackSupporter {

    private static final String TAG = "BaseActivity";

    /**
     * Origin keys inherited from the launching screen plus any added with setFrom; the whole
     * bundle is attached to every intent passed to startActivityForResult.
     */
    private Bundle fromExtra = new Bundle();
    /**
     * Key for the nested from bundle, used both when reading incoming extras and when starting the
     * next activity.
     */
    private final String FROM_KEY = "from_extra";
    /**
     * Static, so it holds the class name of whichever BaseActivity ran onCreate last; nothing here
     * clears it on destroy.
     */
    public static String currentActivityName;
    /**
     * Root of the floating audio bar while attached; null when no bar is shown, which
     * isShowFloatAudio and closeAudioFloat check.
     */
    public LinearLayout inflate;
    /**
     * Assigned by addFloatAudio and not cleared by closeAudioFloat.
     */
    private ImageView mIv_play, mMCloseIV;
    /**
     * Created lazily on the first showProgress and reused afterwards.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * onBackPressed 事件接管者,可通过 {@link BaseActivity#setOnBackHandler(OnBackHandler)} 设置
     */
    protected WeakReference<OnBackHandler> mOnBackHandlerWeRf;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump so its inflation interceptors apply to views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Auto-login runs before super.onCreate, so subclass code placed after its super call sees
        // the settled login state.
        AccountManager.INSTANCE.autoLoginSync();
        super.onCreate(savedInstanceState);
        BaseActivity.currentActivityName = getClass().getName();
        initArgs(savedInstanceState);
        VarComponent.setActivity(this);
        Variables.initDisplayMetrics(this);
        // EventBus throws if the same subscriber registers twice, hence the isRegistered check;
        // registration works for every subclass because onEvent(EventCenter) below is a @Subscribe
        // method.
        if (hasEvent() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The background task clears the flag only when logged in, so while logged out the flag
        // stays set and each later onStart tries again.
        if (RenrenApplication.isNeedGetLoginInfo()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    if (AccountManager.INSTANCE.isLogin()) {
                        RenrenApplication.setNeedGetLoginInfo(false);
                        AccountHttpService.fetchLoginInfo();
                        CommentUtils.reportNotificationSwitch();
                    }
                    return null;
                }
            }.execute();
        }

    }

    public void setStatusBarColor(int color, boolean isTextDark) {
        StatusBarColorUtil.setStatusBarColor(this, color, isTextDark);
    }

    /**
     * Read in both onCreate and onDestroy, so an override must return the same value at both
     * times.
     */
    protected boolean hasEvent() {
        return false;
    }

    protected String getScreenName() {
        return "";
    }

    /**
     * Override to handle events; receives the code and payload of each EventCenter delivered while
     * registered, and does nothing by default.
     */
    protected void onEvent(int code, Object data) {

    }

    @Subscribe
    public void onEvent(EventCenter center) {
        onEvent(center.code, center.data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hasEvent()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sendBroadcast(new Intent("manual_reconnect_server"));

        TalkManager.INSTANCE.onAppFore();
        // Set again here, as in onCreate and onNewIntent, so VarComponent points at whichever
        // activity came to the front last.
        VarComponent.setActivity(this);
        // Re-checked on every resume because playback may have started, paused or stopped in
        // another screen.
        floatAudioControl();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VarComponent.setActivity(this);
    }

    /**
     * Hook that receives the saved state when recreating, otherwise the intent extras; not called
     * when both are null.
     */
    public void getArgs(Bundle bundle) {
    }

    private void initArgs(Bundle savedInstanceState) {
        // Saved state takes priority over intent extras, so on recreation the intent extras are
        // ignored even when present.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            getArgs(bundle);
            initFromExtra(bundle);
        }
    }

    /**
     * Merges the nested bundle stored under FROM_KEY into fromExtra and logs the result even when
     * none was found; from initArgs the bundle is never null, so the fallback there does not run.
     */
    private void initFromExtra(Bundle bundle) {
        Bundle bundle1 = bundle;
        if (bundle1 == null) {
            bundle1 = getIntent().getExtras();
        }
        if (bundle1 != null) {
            Bundle bundle2 = bundle1.getBundle(FROM_KEY);
            if (bundle2 != null) {
                this.fromExtra.putAll(bundle2);
            }
        }
        Methods.logWithCaller(this.getClass().getSimpleName() + " from =" + this.fromExtra.toString());
    }

    /**
     * Keys set here reach only activities started afterwards, for example setFrom("source",
     * "feed") before starting B lets B read getFrom("source") as "feed" and pass it on again.
     */
    public final void setFrom(String key, String bundle) {
        this.fromExtra.putString(key, bundle);
    }

    public final String getFrom(String key) {
        return this.fromExtra.getString(key);
    }

    public final void removeFrom(String key) {
        this.fromExtra.remove(key);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Sent on every start, so the started activity's initFromExtra finds this bundle under the
        // same key.
        intent.putExtra(FROM_KEY, fromExtra);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        intent.putExtra(FROM_KEY, fromExtra);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onPause() {
        // The loading dialog is dismissed before the activity leaves the foreground.
        dismissProgress();
        super.onPause();
    }

    /**
     * When noAnime is false, the pending transition is replaced with none (0, 0) after finish;
     * when true the default transition is kept.
     */
    public void finish(boolean noAnime) {
        finish();
        if (!noAnime) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void setOnBackHandler(OnBackHandler backHandler) {
        // A null handler is ignored and cannot clear an earlier one; the weak reference lets the
        // handler be collected without clearing it here.
        if (backHandler != null) {
            mOnBackHandlerWeRf = new WeakReference<>(backHandler);
        }
    }

    @Override
    public void onBackPressed() {
        // Only a handler that is still alive and returns true consumes the press; otherwise the
        // default back behaviour runs.
        if (mOnBackHandlerWeRf != null && mOnBackHandlerWeRf.get() != null && mOnBackHandlerWeRf.get().onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void setContentView(int resLayoutId) {
        super.setContentView(resLayoutId);
        // Each setContentView overload resets the status bar to colorPrimary with dark text, so a
        // subclass that wants another colour calls setStatusBarColor after setting its content.
        setStatusBarColor(getResources().getColor(R.color.colorPrimary), true);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setStatusBarColor(getResources().getColor(R.color.colorPrimary), true);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setStatusBarColor(getResources().getColor(R.color.colorPrimary), true);
    }

    public void showProgress() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    public void dismissProgress() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }


    // float audio bar
    public void isShowFloatAudio(boolean isShow) {
        // No-op when no bar is attached.
        if (inflate != null) {
            if (isShow) {
                inflate.setVisibility(View.VISIBLE);
            } else {
                inflate.setVisibility(View.GONE);
            }
        }
    }

    public void floatAudioControl() {
        // Shows the bar only when a media interface exists and the string form of jzDataSource.getCurrentUrl()
        // contains "mp3" or "wav" in any case. Anything else removes the bar.
        if (JZMediaManager.instance().jzMediaInterface != null &&
                JzvdMgr.getCurrentJzvd() != null &&
                JzvdMgr.getCurrentJzvd().jzDataSource.getCurrentUrl() != null &&
                (JzvdMgr.getCurrentJzvd().jzDataSource.getCurrentUrl().toString().toLowerCase().contains("mp3") || JzvdMgr.getCurrentJzvd().jzDataSource.getCurrentUrl().toString().toLowerCase().contains("wav")))
        {
            addFloatAudio();
            // Reapplies the close-button rule addFloatAudio already used; in any other state the
            // method returns with the bar as just added.
            if (JzvdMgr.getCurrentJzvd().currentState == Jzvd.CURRENT_STATE_PAUSE) {
                mMCloseIV.setVisibility(View.VISIBLE);
            } else if (JzvdMgr.getCurrentJzvd().currentState == Jzvd.CURRENT_STATE_PLAYING) {
                mMCloseIV.setVisibility(View.GONE);
            } else {
                return;
            }
        } else {
            // Any other case, including no active player, goes through closeAudioFloat, which acts
            // only if a bar exists.
            closeAudioFloat();
        }
    }

    private void addFloatAudio() {
        FrameLayout rootView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The previous bar is removed before a fresh one is inflated, so repeated resumes never
        // stack bars.
        rootView.removeView(inflate);
        inflate = (LinearLayout) factory.inflate(R.layout.audio_float_item, null);
        LinearLayout audioFloatLayout = inflate.findViewById(R.id.audio_float_layout);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) audioFloatLayout.getLayoutParams();
        lp.setMargins(0, 0, 0, DisplayUtil.dpToPx(140));
        audioFloatLayout.setLayoutParams(lp);
        RoundedImageView roundedImageView = inflate.findViewById(R.id.audio_section_img);
        mIv_play = inflate.findViewById(R.id.audio_section_playOrPause);
        mMCloseIV = inflate.findViewById(R.id.audio_close);
        // The cast assumes the current player's data source is a CourseDataSource; any other type
        // throws ClassCastException here.
        final CourseDataSource jzDataSource = (CourseDataSource) JzvdMgr.getCurrentJzvd().jzDataSource;
        int finalDrawableId;
        // The same default image is shown while loading and if the cover fails to load.
        LoadOptions opt = new LoadOptions();
        int drawableId = R.drawable.rss_article_default_img;
        opt.stubImage = drawableId;
        opt.imageOnFail = drawableId;
        roundedImageView.loadImage(jzDataSource.coverUrl, opt);
        // The icon shows what a tap will do: play while paused, pause while playing or in any
        // other state; close is visible only while paused.
        if (JzvdMgr.getCurrentJzvd().currentState == Jzvd.CURRENT_STATE_PAUSE) {
            finalDrawableId = R.drawable.audio_float_play_icon;
            mMCloseIV.setVisibility(View.VISIBLE);
        } else if (JzvdMgr.getCurrentJzvd().currentState == Jzvd.CURRENT_STATE_PLAYING) {
            finalDrawableId = R.drawable.audio_float_pause_icon;
            mMCloseIV.setVisibility(View.GONE);
        } else {
            finalDrawableId = R.drawable.audio_float_pause_icon;
        }
        mIv_play.setImageResource(finalDrawableId);
        // A tap toggles playback and swaps the icon and close button; states other than paused or
        // playing are ignored, and each action is logged with the course id.
        mIv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JzvdMgr.getCurrentJzvd().currentState == Jzvd.CURRENT_STATE_PAUSE) {
                    new GTMEventSender.EventBuilder().setCategory("Float Bar").setAction("Play")
                            .setLabel(String.valueOf(jzDataSource.courseId)).send();
                    mIv_play.setImageResource(R.drawable.audio_float_pause_icon);
                    mMCloseIV.setVisibility(View.GONE);
                    Jzvd.goOnPlayOnResume();
                } else if (JzvdMgr.getCurrentJzvd().currentState == Jzvd.CURRENT_STATE_PLAYING) {
                    new GTMEventSender.EventBuilder().setCategory("Float Bar").setAction("Stop")
                            .setLabel(String.valueOf(jzDataSource.courseId)).send();
                    mIv_play.setImageResource(R.drawable.audio_float_play_icon);
                    mMCloseIV.setVisibility(View.VISIBLE);
                    Jzvd.goOnPlayOnPause();
                }
            }
        });
        // Logs the close, then closeAudioFloat saves a record and releases every player.
        mMCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GTMEventSender.EventBuilder().setCategory("Float Bar").setAction("Close")
                        .setLabel(String.valueOf(jzDataSource.courseId)).send();
                closeAudioFloat();
            }
        });

        // The data source is read again on click, so detail opens for whatever the current player
        // holds then; offline, a toast is shown instead.
        audioFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean networkAvailable = Methods.isNetworkAvailable(BaseActivity.this);
                if (networkAvailable) {
                    CourseDataSource jzDataSource = (CourseDataSource) JzvdMgr.getCurrentJzvd().jzDataSource;
                    new GTMEventSender.EventBuilder().setCategory("Float Bar")
                            .setAction("Go to Detail")
                            .setLabel(String.valueOf(jzDataSource.courseId))
                            .send();
                    if (jzDataSource.noDescription) {
                        // Sources marked noDescription open the no-description fragment, which
                        // also takes the section type.
                        AudioSectionNoDescDetailFragment.show(RenrenApplication.getContext(), jzDataSource.courseId, jzDataSource.sectionId, jzDataSource.sectionType);
                    } else {
                        AudioSectionDescDetailFragment.show(RenrenApplication.getContext(), jzDataSource.courseId, jzDataSource.sectionId);
                    }
                } else {
                    Methods.showToastByIdWithFlag(R.string.invite_test_error, true);
                }
            }
        });

        rootView.addView(inflate);
    }

    public void savePlayRecord() {
        ArrayList<PlayRecord> playRecords = new ArrayList<>();
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        if (jzvd != null) {
            CourseDataSource source = (CourseDataSource) jzvd.jzDataSource;
            // The position is divided by 1000 and truncated, so 65432 becomes 65.
            playRecords.add(new PlayRecord(source.courseId, source.sectionId, (int) (jzvd.getCurrentPositionWhenPlaying() / 1000), 1));

            Gson gson = new Gson();
            // Serialized as a JSON array with exactly one record.
            String data = gson.toJson(playRecords);
            CourseHttpService.savePlayRecord(data, new INetResponse() {
                @Override
                public final void onValue(INetRequest iNetRequest, final JsonValue jsonValue) {
                    AppUtils.post2(new Runnable() {
                        @Override
                        public void run() {
                            new StringBuilder("run: 播放记录上传成功").append(jsonValue);
                        }
                    });
                }
            });
        }
    }

    /**
     * Syncs the bar's icons with the player; reaching the paused state also uploads a play record,
     * and in other states drawable stays 0.
     */
    public void updateButton() {
        int drawable = 0;
        if (mMCloseIV != null && mIv_play != null) {
            if (JzvdMgr.getCurrentJzvd().currentState == Jzvd.CURRENT_STATE_PAUSE) {
                mMCloseIV.setVisibility(View.VISIBLE);
                savePlayRecord();
                drawable = R.drawable.audio_float_play_icon;
            } else if (JzvdMgr.getCurrentJzvd().currentState == Jzvd.CURRENT_STATE_PLAYING) {
                drawable = R.drawable.audio_float_pause_icon;
                mMCloseIV.setVisibility(View.GONE);
            }
            mIv_play.setImageResource(drawable);
        }
    }

    public void closeAudioFloat() {
        if (inflate != null) {
            // Saved before releaseAllVideos, while JzvdMgr.getCurrentJzvd() still refers to the
            // player whose position is read.
            savePlayRecord();
            // Posted one second later, after the bar has been removed and players released.
            AppUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new LearnEvent());
                }
            }, 1000);
            FrameLayout rootView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
            rootView.removeView(inflate);
            // With all players released, the next floatAudioControl finds nothing to show and
            // leaves the bar absent.
            Jzvd.releaseAllVideos();
            // Cleared so later calls to closeAudioFloat and isShowFloatAudio do nothing until a
            // new bar is added.
            inflate = null;
        }
    }

}
