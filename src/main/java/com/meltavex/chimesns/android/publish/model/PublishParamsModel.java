/*
 * Keeps the state of a post being composed in one PublishParamsBundle and tells registered
 * observers when a part of it changes. A bundle comes from the constructor, from a saved draft
 * through restoreBundle, or from the server through loadListingById. The setters then write text,
 * photos, privacy, schedule and target accounts into that bundle and call the observers of the
 * matching kind. Every setter reads this.bundle without a null check, so a bundle must be set
 * first. PublishParamsModel$1 fills socialAccounts and reads thirdPartObservers and bundle, so
 * these fields are package-visible.
 */
package com.meltavex.chimesns.android.publish.model;

import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateBean;
import com.meltavex.chimesns.android.publish.model.observer.ContentTextObserver;
import com.meltavex.chimesns.android.publish.model.observer.PhotoObserver;
import com.meltavex.chimesns.android.publish.model.observer.PrivacyObserver;
import com.meltavex.chimesns.android.publish.model.observer.PublishParamsObservable;
import com.meltavex.chimesns.android.publish.model.observer.PublishParamsObserver;
import com.meltavex.chimesns.android.publish.model.observer.ScheduleObserver;
import com.meltavex.chimesns.android.publish.model.observer.ThirdPartUserObserver;
import com.meltavex.chimesns.android.publish.presenter.ListingPresenter;
import com.meltavex.chimesns.android.publish.utils.PublishUtil;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.taskqueue.GsonConverter;
import com.meltavex.chimesns.android.taskqueue.SQLiteQueue;
import com.meltavex.chimesns.android.utils.Methods;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PublishParamsModel implements PublishParamsObservable {
    /**
     * There is one list per observer kind. addObserver picks the list by PublishParamType, and
     * each notifier calls only its own kind.
     */
    public final List<ContentTextObserver> contentTextObservers = new ArrayList();
    private final List<PhotoObserver> photoObservers = new ArrayList();
    private final List<PrivacyObserver> privacyObservers = new ArrayList();
    private final List<ScheduleObserver> scheduleObservers = new ArrayList();
    final List<ThirdPartUserObserver> thirdPartObservers = new ArrayList();
    /**
     * Filled and sorted by PublishParamsModel$1. For a bundle that is not being edited, that code
     * makes bundle.thirdPartUserList point at this same list object.
     */
    public ArrayList<SocialAccount> socialAccounts = new ArrayList();
    /**
     * Null until a constructor, restoreBundle, loadListingById or an MLS reply sets it. The
     * setters throw NullPointerException while it is null.
     */
    protected PublishParamsBundle bundle;

    public PublishParamsModel(PublishParamsBundle bundle){
        this.bundle = bundle;
    }

    public PublishParamsModel(){
        this.bundle = null;
    }

    // Drops local paths whose files no longer exist; remote "http" paths are kept.
    private static void removeMissingPaths(List<String> path) {
        // Walks from the end so that removing an entry does not shift the indexes still to be
        // visited. For example, with [a, b, c] where b is missing, c is checked, then b is
        // removed, then a is checked.
        if ((path != null) && (path.size() >= 0)) {
            for (int i = path.size() - 1; i >= 0; i--) {
                if ((!path.get(i).startsWith("http")) && (!new File(path.get(i)).exists())) {
                    path.remove(path.get(i));
                }
            }
        }
    }

    /**
     * Reads the draft JSON saved under TAG and decodes it with a GsonConverter built for the
     * runtime class of bundle_, so a subclass such as a listing bundle gets its own fields back.
     * The current bundle is replaced only when decoding returns a bundle. Otherwise it stays as it
     * was and null is returned.
     */
    public final PublishParamsBundle restoreBundle(String TAG, PublishParamsBundle bundle_) {
        String draftJson = PublishUtil.getDraftContent(TAG, bundle_);
        PublishParamsBundle restored = null;
        SQLiteQueue.Converter converter = null;
        try {
            converter = new GsonConverter(Class.forName(bundle_.getClass().getName()));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // A ClassNotFoundException leaves the converter null, so the method goes on and returns
        // null.
        if (converter != null) {
            restored = (PublishParamsBundle) converter.fromJson(draftJson);
        }

        if (restored != null) {
            this.bundle = restored;
        }

        return restored;
    }

    public final void loadListingById(long id, final ListingPresenter.GetListingCallBack callBack) {
        FeedHttpService.getUnpublishedItem(id, new INetResponse() {
            @Override
            public final void onValue(INetRequest request, JsonValue response) {
                JsonObject jsonObject = (JsonObject) response;
                // Only a reply that passes the success check is parsed into a bundle. Otherwise
                // the callback is called with GET_LISTING_FROM_ID and the bundle is left as it
                // was.
                if (Methods.isResponseSuccessWithFlag(jsonObject, true)) {
                    PublishParamsModel.this.setBundleFromJson(jsonObject);
                    if (PublishParamsModel.this.bundle != null) {
                        callBack.onGetListingFailed();
                        return;
                    }
                }
                callBack.onGetListingSucceeded(ListingPresenter.GetListingType.GET_LISTING_FROM_ID);
            }
        });

    }

    protected final void setBundleFromJson(JsonObject Value) {
        // Runs three steps in order: parse the raw unpublished item, build a bundle from it, then
        // normalize its listing tag. The result replaces any previous bundle.
        this.bundle = PublishParamsParser.normalizeListingTag(PublishParamsParser.createBundleFromItem(PublishParamsParser.parseUnpublishItem(Value)));
    }


    public PublishParamsBundle getBundle() {
        return this.bundle;
    }

    public final void addPhotos(List<String> photoPaths, TemplateBean template) {
        // Created lazily so photos can be appended to a bundle that was built without any.
        if (this.bundle.mPhotoPaths == null) {
            this.bundle.mPhotoPaths = new ArrayList();
        }

        // Filters the caller's list in place. Afterwards photoPaths holds only http paths and
        // local files that exist, and the caller sees the shortened list.
        removeMissingPaths(photoPaths);
        // When every given path was dropped, nothing is added and no observer is called.
        if (photoPaths.size() > 0) {
            this.bundle.mPhotoPaths.addAll(photoPaths);
            if (template != null) {
                // The template is stored under the first remaining path only. For example, with
                // [x.jpg, y.jpg] it is stored under x.jpg.
                this.bundle.mPhotoTemplates.put(photoPaths.get(0), template);
            }
            // Observers are called over a copy of the list. An observer that adds or removes
            // observers during its callback therefore does not break the iteration with a
            // ConcurrentModificationException. Every notifier here does the same.
            ArrayList list = new ArrayList();
            list.addAll(photoObservers);
            if (!list.isEmpty()) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    PhotoObserver observer = (PhotoObserver) iterator.next();
                    observer.onPhotoAdded();
                }
            }
        }

    }

    public final void setPhotos(List<String> photoPaths, HashMap<String, TemplateBean> templates) {
        // The path list and template map are new copies, so later changes to the caller's
        // collections do not reach the bundle.
        this.bundle.mPhotoPaths = new ArrayList(photoPaths);
        this.bundle.mPhotoTemplates = new HashMap<String, TemplateBean>(templates);
        // Keeps only the uploaded URLs whose photo is still in the new path list, in the new path
        // order. For example, the old map {a: u1, b: u2} with paths [b, c] becomes {b: u2}.
        if (this.bundle.mPhotoUrl != null) {
            Map<String, String> photoUrl = this.bundle.mPhotoUrl;
            this.bundle.mPhotoUrl = new LinkedHashMap<String, String>();
            Iterator pathIterator = photoPaths.iterator();
            while (pathIterator.hasNext()) {
                String photoName = (String) pathIterator.next();
                String url = photoUrl.get(photoName);
                if (url != null) {
                    this.bundle.mPhotoUrl.put(photoName, url);
                }
            }
        }
        ArrayList observerList = new ArrayList();
        observerList.addAll(photoObservers);
        if (!observerList.isEmpty()) {
            Iterator observerIterator = observerList.iterator();
            while (observerIterator.hasNext()) {
                PhotoObserver observer = (PhotoObserver) observerIterator.next();
                observer.onPhotosChanged();
            }
        }

    }

    public final void removePhoto(String path) {
        // A path that is not in the list changes nothing, yet the photo observers are still told
        // of a removal.
        if ((this.bundle.mPhotoPaths != null) && (this.bundle.mPhotoPaths.contains(path))) {
            this.bundle.mPhotoPaths.remove(path);
            this.bundle.mPhotoTemplates.remove(path);
            // Only remote http paths can have an entry in the URL map to drop.
            if ((path.startsWith("http")) && (this.bundle.mPhotoUrl != null) &&
                    (this.bundle.mPhotoUrl.containsKey(path))) {
                this.bundle.mPhotoUrl.remove(path);
            }
        }
        ArrayList observerList = new ArrayList();
        observerList.addAll(photoObservers);
        if (!observerList.isEmpty()) {
            Iterator iterator = observerList.iterator();
            while (iterator.hasNext()) {
                PhotoObserver observer = (PhotoObserver) iterator.next();
                observer.onPhotoRemoved();
            }
        }

    }

    @Override
    public final void addObserver(PublishParamType type, PublishParamsObserver arg) {
        // Each case casts arg to that kind's interface, so an observer passed under a type it does
        // not implement throws ClassCastException. The contains check keeps one observer from
        // being added twice to the same list.
        switch (type) {
            case THIRD_PART: {
                if (!this.thirdPartObservers.contains(arg))
                    this.thirdPartObservers.add((ThirdPartUserObserver) arg);
                break;
            }
            case TEXT_CONTENT: {
                if (!this.contentTextObservers.contains(arg))
                    this.contentTextObservers.add((ContentTextObserver) arg);
                break;
            }
            case PHOTOS: {
                if (!this.photoObservers.contains(arg))
                    this.photoObservers.add((PhotoObserver) arg);
                break;
            }
            case PRIVACY: {
                if (!this.privacyObservers.contains(arg))
                    this.privacyObservers.add((PrivacyObserver) arg);
                break;
            }
            case SCHEDULE: {
                if (!this.scheduleObservers.contains(arg))
                    this.scheduleObservers.add((ScheduleObserver) arg);
                break;
            }
        }
    }

    @Override
    public final void removeObserver(PublishParamType type, PublishParamsObserver arg) {
        // Removing an observer that was never added does nothing.
        switch (type) {
            case THIRD_PART: {
                this.thirdPartObservers.remove(arg);
                break;
            }
            case TEXT_CONTENT: {
                this.contentTextObservers.remove(arg);
                break;
            }
            case PHOTOS: {
                this.photoObservers.remove(arg);
                break;
            }
            case PRIVACY: {
                this.privacyObservers.remove(arg);
                break;
            }
            case SCHEDULE: {
                this.scheduleObservers.remove(arg);
                break;
            }
        }
    }

    public final void setThirdPartUsers(ArrayList<SocialAccount> accounts) {
        // Replaces the bundle's list reference. Afterwards the bundle no longer shares the
        // socialAccounts list that PublishParamsModel$1 may have linked to it.
        this.bundle.thirdPartUserList = accounts;
        ArrayList list = new ArrayList();
        list.addAll(thirdPartObservers);
        if (!list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ThirdPartUserObserver observer = (ThirdPartUserObserver) iterator.next();
                observer.onThirdPartUsersChanged(accounts);
            }
        }
    }

    /**
     * True when there is no bundle. Otherwise the bundle must not be a listing bundle, must have
     * no shareable attached, and must have an mPublishFrom other than 1. PublishParamsModel$1 uses
     * this result to decide whether accounts of type 5 are kept or added.
     */
    public final boolean isDefaultAccountAllowed() {
        PublishParamsBundle currentBundle = this.bundle;

        return (currentBundle == null) || ((!(currentBundle instanceof PublishListingParmBundle
        )) && (currentBundle.mShareable == null) && (currentBundle.mPublishFrom != 1));
    }

    public final void setContent(final String content) {
        this.bundle.mContent = content;
        ArrayList list = new ArrayList();
        list.addAll(contentTextObservers);
        if (!list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ContentTextObserver observer = (ContentTextObserver) iterator.next();
                observer.onContentTextChanged(content);
            }
        }
    }

    public final void setTimingPost(final Date timingPost) {
        this.bundle.mTimingPost = timingPost;
        ArrayList list = new ArrayList();
        list.addAll(scheduleObservers);
        if (!list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ScheduleObserver observer = (ScheduleObserver) iterator.next();
                // Schedule observers get no value and must read the new time back from the bundle.
                observer.onScheduleChanged();
            }
        }
    }

    public final void setPrivacy(int privacyStatus) {
        this.bundle.mPrivacyValue = privacyStatus;
        ArrayList list = new ArrayList();
        list.addAll(privacyObservers);
        if (!list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                PrivacyObserver observer = (PrivacyObserver) iterator.next();
                // Privacy observers get the new status value passed in directly.
                observer.onPrivacyChanged2(privacyStatus);
            }
        }

    }


    /**
     * Calls onPhotosChanged on every photo observer without changing the bundle.
     */
    public final void refreshPhotos() {
        ArrayList list = new ArrayList();
        list.addAll(photoObservers);
        if (!list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                PhotoObserver observer = (PhotoObserver) iterator.next();
                observer.onPhotosChanged();
            }
        }

    }
}
