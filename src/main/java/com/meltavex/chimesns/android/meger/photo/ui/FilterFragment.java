/*
 * Shows one image from a path argument beside a horizontal list of filter effects, runs the chosen
 * effect on a PhotoFilterNewProcessor thread and displays the result. Picking any filter but index
 * 0 runs it at strength 0.8; releasing the seek bar reruns it at the new strength, and tapping the
 * current filter again toggles the strength panel. Runs go one at a time through the processor's
 * isProcessing flag plus one pending slot that each finishing callback drains. Done writes the
 * last filtered bitmap as a PNG to the cache and returns its path under IMG_PATH.
 */
package com.meltavex.chimesns.android.meger.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.meger.photo.adapter.FilterAdapter;
import com.meltavex.chimesns.android.meger.photo.filter.ComboEffect;
import com.meltavex.chimesns.android.meger.photo.filter.PhotoBean;
import com.meltavex.chimesns.android.meger.photo.filter.PhotoFilterNewProcessor;
import com.meltavex.chimesns.android.meger.photo.filter.ResultPhotoBean;
import com.meltavex.chimesns.android.meger.photo.filter.UploadImageUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FilterFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Key for both the input image path in the arguments and the saved result path in the returned
     * intent.
     */
    public static final String IMG_PATH = "img_path";

    /**
     * The caller gets RESULT_OK and the new path under this request code only when Done saves a
     * file.
     */
    public static void show(Activity activity, String imgPath, int code) {
        Bundle bundle = new Bundle();
        bundle.putString(IMG_PATH, imgPath);
        TerminalIAcitvity.showForResult(activity, FilterFragment.class, bundle, code);
    }

    private View mBackView;
    private TextView mApplyView;
    private View mSelectView;
    private ImageView mImgView;
    /**
     * Decoded source image; every filter run starts from it, so effects do not stack.
     */
    private Bitmap mBitmap;
    /**
     * Latest filter output, the bitmap Done saves; it stays null until a run succeeds.
     */
    private Bitmap mFilterBitmap;
    private String mPath;

    private View mFilterBackView;
    private RecyclerView mFilterTypeListView;
    private View mProgressContainnerView;
    //总的进度的UI相关
    private TextView mProgressTvView;
    private SeekBar mFilterProgressView;

    private PhotoFilterNewProcessor mFilterProcessor;

    private List<ComboEffect> mFilterList;
    private FilterAdapter mFilterTypeAdapter;
    /**
     * Index of the selected entry in mFilterList; 0 stands for the unfiltered image.
     */
    private int  mPosition;
    /**
     * Filter strength from 0 to 1, the seek bar value divided by 100.
     */
    private float mProgress;
    /**
     * Holds at most one waiting request; a newer one overwrites it, so only the latest filter or
     * strength runs after the current job.
     */
    private List<PhotoBean> mPendingData;


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Runs the selected filter on the source at the strength set during the drag, so
        // processing happens once per release, not per move.
        PhotoBean  originalBitmap  = new PhotoBean(mBitmap, mFilterList.get(mPosition).filterType, mProgress);
        List<PhotoBean> data = new ArrayList<>();
        data.add(originalBitmap);
        startPhotoProgress(data);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, final boolean fromUser) {
        // Only user drags update the label and strength: a drag to 65 gives 0.65, while
        // setProgress calls from onEvent arrive with fromUser false and set mProgress there.
        if (fromUser) {
            resetProgressUI(progress);
            mProgress = (float) (progress * 1.0 / 100);
        }
    }


    @Override
    public void getArgs(Bundle args) {
        mPath = args.getString(IMG_PATH);
    }

    @Override
    public String getScreenName() {
        return "Pic Preview Edit";
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_filter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBackView = view.findViewById(R.id.back_btn);
        mSelectView = view.findViewById(R.id.edit_text_title);
        mSelectView.setVisibility(View.GONE);
        mApplyView = (TextView) view.findViewById(R.id.button_apply);
        mApplyView.setText("Done");
        // Done stays disabled until a filter other than the first is chosen.
        mApplyView.setEnabled(false);
        mBackView.setOnClickListener(this);
        mApplyView.setOnClickListener(this);
        mImgView = (ImageView) view.findViewById(R.id.fragment_filter_img);
        // If decoding returns null, mBitmap stays null.
        Bitmap bmp = loadSourceBitmap(mPath, true);
        if (bmp != null) {
            mBitmap = bmp;
            mImgView.setImageBitmap(mBitmap);
        }

        //滤镜的信息的相关UI
        mFilterBackView = view.findViewById(R.id.fragment_edit_merge_photo_filter_back);
        mFilterBackView.setOnClickListener(this);
        mFilterTypeListView = (RecyclerView) view.findViewById(R.id.fragment_edit_merge_photo_filter_list_progress_type);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterTypeListView.setLayoutManager(layoutManager);
        mFilterList = UploadImageUtil.getComboEffects();
        mFilterTypeAdapter = new FilterAdapter(mFilterList);
        mFilterTypeListView.setAdapter(mFilterTypeAdapter);

        mProgressContainnerView = view.findViewById(R.id.fragment_filter_progress);
        mProgressTvView = (TextView) view.findViewById(R.id.fragment_edit_merge_photo_progress_tv);
        mFilterProgressView = (SeekBar) view.findViewById(R.id.fragment_edit_merge_photo_filter_progress);
        mFilterProgressView.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onEvent(int what, Object object) {
        // Event 1017 carries the tapped list position; only that entry is marked isCustom, so the
        // adapter highlights one item.
        if (what == 1017) {
            int position = (int) object;
            new GTMEventSender.EventBuilder().setCategory("Pic-Preview-Edit").setAction(mFilterList.get(position).filterName).send();
            for (int i = 0; i < mFilterList.size(); i++) {
                ComboEffect beanFilter = mFilterList.get(i);
                beanFilter.isCustom = (i == position);
            }
            mFilterTypeAdapter.notifyDataSetChanged();
            // Position 0 shows the untouched source and hides the strength controls without
            // starting a run.
            if (position == 0) {
                mPosition = 0;
                mImgView.setImageBitmap(mBitmap);
                mProgressContainnerView.setVisibility(View.GONE);
                mFilterBackView.setVisibility(View.INVISIBLE);
                mApplyView.setEnabled(false);
            } else {
                mApplyView.setEnabled(true);
                // Tapping the already selected filter only toggles the strength panel, showing it
                // if hidden and hiding it otherwise, with no new run.
                if (mPosition == position && mProgressContainnerView.getVisibility() == View.GONE) {
                    mProgressContainnerView.setVisibility(View.VISIBLE);
                    mFilterBackView.setVisibility(View.VISIBLE);
                }else if (mPosition == position){
                    mProgressContainnerView.setVisibility(View.GONE);
                    mFilterBackView.setVisibility(View.INVISIBLE);
                }else {
                    // A newly chosen filter restarts at strength 0.8, so label and slider are set
                    // to 80 before the run.
                    mProgress = 0.8f;
                    resetProgressUI((int) (100 * mProgress));
                    mFilterProgressView.setProgress((int) (100 * mProgress));
                    PhotoBean originalBitmap = new PhotoBean(mBitmap, mFilterList.get(position).filterType, mProgress);
                    List<PhotoBean> data = new ArrayList<>();
                    data.add(originalBitmap);
                    startPhotoProgress(data);
                }
                // Updated last, because the branches above compare against the previous selection.
                mPosition = position;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_apply:
                new GTMEventSender.EventBuilder().setCategory("Pic-Preview-Edit").setAction("Done").send();
                // With no filtered bitmap, or if saving throws IOException, the activity finishes
                // with no result set.
                if (mFilterBitmap != null) {
                    // A random UUID name keeps each saved result in the filter cache folder
                    // distinct.
                    String savePath = FileUtils.getCacheDir2("filter") + "/" + UUID.randomUUID().toString() + ".png";
                    try {
                        FileUtils.saveBitmap(mFilterBitmap, savePath);
                        Intent intent = new Intent();
                        intent.putExtra(IMG_PATH, savePath);
                        mContext.setResult(Activity.RESULT_OK, intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mContext.finish();
                break;
            case R.id.back_btn:
                mContext.finish();
                break;
            case R.id.fragment_edit_merge_photo_filter_back:
                // Hides the strength panel but keeps the current filter and image.
                mProgressContainnerView.setVisibility(View.GONE);
                mFilterBackView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;

        }
    }


    /**
     * Called here only with true, which decodes a scaled copy; false would use the
     * corrected-bitmap loader instead.
     */
    private Bitmap loadSourceBitmap(String path, boolean isUploadBitmap) {
        if (isUploadBitmap) {
            return UploadImageUtil.decodeScaledBitmap(path);
        }
        return UploadImageUtil.loadCorrectedBitmap(path);
    }

    private void startPhotoProgress(final List<PhotoBean> data) {
        showProgressBar();
        // The processor is created on the first run and reused afterwards, so its isProcessing
        // flag carries across calls.
        initPhotoProgress();
        new StringBuilder("isProcessing = ").append(mFilterProcessor.isProcessing);
        // A request made while a job is running is kept, replacing any earlier waiting one, and
        // started once the running job's callback has updated the image.
        if (!mFilterProcessor.isProcessing) {
            PhotoFilterNewProcessor.OnPhotoFilterProcessListener listener = new PhotoFilterNewProcessor.OnPhotoFilterProcessListener() {
                @Override
                public void onProcessSuccess( final List<ResultPhotoBean> results) {
                    // Results are moved onto the UI thread before views are touched; a null or
                    // empty list leaves the current image in place.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressBar();
                            if (results != null && !results.isEmpty()) {
                                ResultPhotoBean bean = results.get(0);
                                mFilterBitmap = bean.bitmap;
                                mImgView.setImageBitmap(bean.bitmap);
                            }
                            // Each finished or failed job then starts whatever request was queued
                            // while it ran.
                            startPendingPhotoProgress();
                        }
                    });
                }

                @Override
                public void onProcessFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressBar();
                            startPendingPhotoProgress();
                        }
                    });
                }
            };
            // Null or empty data starts no job.
            if (data != null && !data.isEmpty()) {
                // stop any running filter thread before starting a new one
                if (mFilterProcessor.processThread != null) {
                    mFilterProcessor.processThread.interrupt();
                }
                if (!mFilterProcessor.isProcessing) {
                    // The flag is set before the thread starts, so a request arriving meanwhile is
                    // queued instead of launching a second job.
                    mFilterProcessor.isProcessing = true;
                    mFilterProcessor.processThread = mFilterProcessor.new PhotoProcessThread(data, listener);
                    mFilterProcessor.processThread.start();
                }
            }
        } else {
            mPendingData = data;
        }
    }

    private void startPendingPhotoProgress() {
        if (mPendingData != null) {
            // The field is taken and cleared first, so a request made during the next job can
            // queue again.
            List<PhotoBean> pending = mPendingData;
            mPendingData = null;
            // Clearing the flag lets the call below take the start branch instead of queuing the
            // same data again.
            mFilterProcessor.isProcessing = false;
            startPhotoProgress(pending);
        }
    }

    private void initPhotoProgress() {
        if (mFilterProcessor == null) {
            mFilterProcessor = new PhotoFilterNewProcessor();
        }
    }

    public void resetProgressUI(int progress) {
        // The label shows the integer percentage, e.g. 80 for strength 0.8.
        mProgressTvView.setText(String.valueOf(progress));
    }

}
