/*
 * Holds a user's unpublished feed items, each with its target accounts and optional status, photo,
 * listing and link payloads, as Parcelable objects that can be flattened into a Parcel and rebuilt
 * from it. Each class writes its fields in writeToParcel and reads them back in its Parcel
 * constructor in the same order. Nested lists and objects are handed to their own type's CREATOR
 * or writeParcelable, so a whole tree of items is saved and restored in one pass. The shown
 * constructors all take a Parcel, and the setters change fields in place afterwards.
 */
package com.meltavex.chimesns.android.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UnpublishItem implements Parcelable {

    private int user_id;
    private String company;
    private int title;
    private String head_url;
    /**
     * May be null. writeTypedList records a null list as a marker, and createTypedArrayList turns
     * that marker back into null, so a null list survives a round trip as null rather than as an
     * empty list.
     */
    private List<FeedListEntity> feed_list;

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, String, int, String, typed
     * list. A Parcel has no field names, so adding, removing or swapping a line on only one side
     * makes every later read pick up the wrong bytes.
     */
    protected UnpublishItem(Parcel in) {
        user_id = in.readInt();
        company = in.readString();
        title = in.readInt();
        head_url = in.readString();
        feed_list = in.createTypedArrayList(FeedListEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero means no field holds a file descriptor; the nested types also return 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(user_id);
        dest.writeString(company);
        dest.writeInt(title);
        dest.writeString(head_url);
        dest.writeTypedList(feed_list);
    }

    /**
     * Android locates this field by reflection when unparcelling, so it must stay public, static,
     * final and named CREATOR. newArray lets Parcel build typed arrays of this class.
     */
    public static final Creator<UnpublishItem> CREATOR = new Creator<UnpublishItem>() {
        @Override
        public UnpublishItem createFromParcel(Parcel in) {
            return new UnpublishItem(in);
        }

        @Override
        public UnpublishItem[] newArray(int size) {
            return new UnpublishItem[size];
        }
    };

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here and
     * in what writeToParcel writes.
     */
    public void setFeed_list(List<FeedListEntity> feed_list) {
        this.feed_list = feed_list;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getCompany() {
        return company;
    }

    public List<FeedListEntity> getFeed_list() {
        return feed_list;
    }

    public String getHead_url() {
        return head_url;
    }

    public int getTitle() {
        return title;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * One feed item. Its scalar fields come first in the Parcel, then its four optional payloads,
     * each of which may be null.
     */
    public static class FeedListEntity implements Parcelable {
        private String content;
        private int type;
        private long scheduleTime;
        private int flag;
        private int id;
        private long updateTime;
        private List<ThridAccount> account;
        private StatusFeedEntity status_feed;
        private ListingFeedEntity listing_feed;
        private LinkFeedEntity link_feed;
        private PhotosFeedEntity photos_feed;


        /**
         * The Parcel order (scheduleTime, account, flag, type, id, content, updateTime, then
         * status, photos, listing, link) differs from the order the fields are declared in. Only
         * the Parcel order matters, and it must match writeToParcel line for line.
         */
        protected FeedListEntity(Parcel in) {
            scheduleTime = in.readLong();
            // Rebuilds each account through ThridAccount.CREATOR, giving a new list of new objects
            // rather than the ones originally written.
            account = in.createTypedArrayList(ThridAccount.CREATOR);
            flag = in.readInt();
            type = in.readInt();
            id = in.readInt();
            content = in.readString();
            updateTime = in.readLong();
            // readParcelable reads the class name recorded by writeParcelable and loads it with
            // the given class loader; a null payload written on the other side comes back as null
            // here.
            status_feed = in.readParcelable(StatusFeedEntity.class.getClassLoader());
            photos_feed = in.readParcelable(PhotosFeedEntity.class.getClassLoader());
            listing_feed = in.readParcelable(ListingFeedEntity.class.getClassLoader());
            link_feed = in.readParcelable(LinkFeedEntity.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Mirror of the Parcel constructor above; any change to this order must be made there
            // too.
            dest.writeLong(scheduleTime);
            dest.writeTypedList(account);
            dest.writeInt(flag);
            dest.writeInt(type);
            dest.writeInt(id);
            dest.writeString(content);
            dest.writeLong(updateTime);
            // The caller's flags are passed on to each nested payload, so all four are written
            // under the same flags as this item.
            dest.writeParcelable(status_feed, flags);
            dest.writeParcelable(photos_feed, flags);
            dest.writeParcelable(listing_feed, flags);
            dest.writeParcelable(link_feed, flags);
        }

        public static final Creator<FeedListEntity> CREATOR = new Creator<FeedListEntity>() {
            @Override
            public FeedListEntity createFromParcel(Parcel in) {
                return new FeedListEntity(in);
            }

            @Override
            public FeedListEntity[] newArray(int size) {
                return new FeedListEntity[size];
            }
        };

        /**
         * Writes the field named account; the setter and getter use the plural name, but there is
         * only this one list.
         */
        public void setAccounts(List<ThridAccount> accounts) {
            this.account = accounts;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLink_feed(LinkFeedEntity link_feed) {
            this.link_feed = link_feed;
        }

        public void setListing_feed(ListingFeedEntity listing_feed) {
            this.listing_feed = listing_feed;
        }

        public void setPhotos_feed(PhotosFeedEntity photos_feed) {
            this.photos_feed = photos_feed;
        }

        public void setScheduleTime(long scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public void setStatus_feed(StatusFeedEntity status_feed) {
            this.status_feed = status_feed;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(long updatetime) {
            this.updateTime = updatetime;
        }

        public List<ThridAccount> getAccounts() {
            return account;
        }

        public String getContent() {
            return content;
        }

        public int getFlag() {
            return flag;
        }

        public int getId() {
            return id;
        }

        public LinkFeedEntity getLink_feed() {
            return link_feed;
        }

        public ListingFeedEntity getListing_feed() {
            return listing_feed;
        }

        public PhotosFeedEntity getPhotos_feed() {
            return photos_feed;
        }

        public long getScheduleTime() {
            return scheduleTime;
        }

        public StatusFeedEntity getStatus_feed() {
            return status_feed;
        }

        public int getType() {
            return type;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }

    /**
     * Status payload with a single text field, which may be null because writeString and
     * readString carry null through.
     */
    public static class StatusFeedEntity implements Parcelable {
        private String status;

        protected StatusFeedEntity(Parcel in) {
            status = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(status);
        }

        public static final Creator<StatusFeedEntity> CREATOR = new Creator<StatusFeedEntity>() {
            @Override
            public StatusFeedEntity createFromParcel(Parcel in) {
                return new StatusFeedEntity(in);
            }

            @Override
            public StatusFeedEntity[] newArray(int size) {
                return new StatusFeedEntity[size];
            }
        };

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Photo payload: caption, two ints, an album id and the photo list, in that Parcel order.
     */
    public static class PhotosFeedEntity implements Parcelable {
        private String caption;
        private int source_control;
        private int privacy_flag;
        private String album_id;
        private List<PhotosEntity> photos;


        /**
         * Same order as writeToParcel below: String, int, int, String, typed list of PhotosEntity.
         */
        protected PhotosFeedEntity(Parcel in) {
            caption = in.readString();
            source_control = in.readInt();
            privacy_flag = in.readInt();
            album_id = in.readString();
            photos = in.createTypedArrayList(PhotosEntity.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(caption);
            dest.writeInt(source_control);
            dest.writeInt(privacy_flag);
            dest.writeString(album_id);
            // A null photo list is written as a null marker and comes back as null from
            // createTypedArrayList.
            dest.writeTypedList(photos);
        }

        public static final Creator<PhotosFeedEntity> CREATOR = new Creator<PhotosFeedEntity>() {
            @Override
            public PhotosFeedEntity createFromParcel(Parcel in) {
                return new PhotosFeedEntity(in);
            }

            @Override
            public PhotosFeedEntity[] newArray(int size) {
                return new PhotosFeedEntity[size];
            }
        };

        public String getAlbum_id() {
            return album_id;
        }

        public String getCaption() {
            return caption;
        }

        public List<PhotosEntity> getPhotos() {
            return photos;
        }

        public int getPrivacy_flag() {
            return privacy_flag;
        }

        public int getSource_control() {
            return source_control;
        }

        public void setAlbum_id(String album_id) {
            this.album_id = album_id;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setPhotos(List<PhotosEntity> photos) {
            this.photos = photos;
        }

        public void setPrivacy_flag(int privacy_flag) {
            this.privacy_flag = privacy_flag;
        }

        public void setSource_control(int source_control) {
            this.source_control = source_control;
        }

        /**
         * One photo: four image strings followed by the large image's height and width and a
         * result code.
         */
        public static class PhotosEntity implements Parcelable {
            private String img_tiny;
            private String img_head;
            private String img_main;
            private String img_large;
            private int img_large_height;
            private int img_large_width;
            private int result;

            /**
             * Reads the four strings, then height before width, then result; writeToParcel uses
             * the same order, and swapping height and width on only one side would swap them
             * silently.
             */
            protected PhotosEntity(Parcel in) {
                img_tiny = in.readString();
                img_head = in.readString();
                img_main = in.readString();
                img_large = in.readString();
                img_large_height = in.readInt();
                img_large_width = in.readInt();
                result = in.readInt();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(img_tiny);
                dest.writeString(img_head);
                dest.writeString(img_main);
                dest.writeString(img_large);
                dest.writeInt(img_large_height);
                dest.writeInt(img_large_width);
                dest.writeInt(result);
            }

            public static final Creator<PhotosEntity> CREATOR = new Creator<PhotosEntity>() {
                @Override
                public PhotosEntity createFromParcel(Parcel in) {
                    return new PhotosEntity(in);
                }

                @Override
                public PhotosEntity[] newArray(int size) {
                    return new PhotosEntity[size];
                }
            };

            public String getImg_head() {
                return img_head;
            }

            public String getImg_large() {
                return img_large;
            }

            public int getImg_large_height() {
                return img_large_height;
            }

            public int getImg_large_width() {
                return img_large_width;
            }

            public String getImg_main() {
                return img_main;
            }

            public String getImg_tiny() {
                return img_tiny;
            }

            public int getResult() {
                return result;
            }

            public void setImg_head(String img_head) {
                this.img_head = img_head;
            }

            public void setImg_large(String img_large) {
                this.img_large = img_large;
            }

            public void setImg_large_height(int img_large_height) {
                this.img_large_height = img_large_height;
            }

            public void setImg_large_width(int img_large_width) {
                this.img_large_width = img_large_width;
            }

            public void setImg_main(String img_main) {
                this.img_main = img_main;
            }

            public void setImg_tiny(String img_tiny) {
                this.img_tiny = img_tiny;
            }

            public void setResult(int result) {
                this.result = result;
            }
        }
    }

    /**
     * One target account for a feed item. Its two booleans go into the Parcel as single bytes
     * because the constructor and writer here use readByte and writeByte for them.
     */
    public static class ThridAccount implements Parcelable {
        private int time;
        private int account_type;
        private String account_id;
        private String account_name;
        private String account_url;
        private int t_id;
        private boolean publish_result;
        private boolean token_status;

        /**
         * Field order is int, int, three Strings, int, byte, byte; it must match writeToParcel.
         */
        protected ThridAccount(Parcel in) {
            time = in.readInt();
            account_type = in.readInt();
            account_id = in.readString();
            account_name = in.readString();
            account_url = in.readString();
            t_id = in.readInt();
            // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
            publish_result = in.readByte() != 0;
            token_status = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(time);
            dest.writeInt(account_type);
            dest.writeString(account_id);
            dest.writeString(account_name);
            dest.writeString(account_url);
            dest.writeInt(t_id);
            // true is written as 1 and false as 0; for example publish_result true and
            // token_status false give the bytes 1 then 0.
            dest.writeByte((byte) (publish_result ? 1 : 0));
            dest.writeByte((byte) (token_status ? 1 : 0));
        }

        public static final Creator<ThridAccount> CREATOR = new Creator<ThridAccount>() {
            @Override
            public ThridAccount createFromParcel(Parcel in) {
                return new ThridAccount(in);
            }

            @Override
            public ThridAccount[] newArray(int size) {
                return new ThridAccount[size];
            }
        };

        public String getAccount_id() {
            return account_id;
        }

        public String getAccount_name() {
            return account_name;
        }

        public int getAccount_type() {
            return account_type;
        }

        public String getAccount_url() {
            return account_url;
        }

        public boolean getPublish_result() {
            return publish_result;
        }

        public int getT_id() {
            return t_id;
        }

        public int getTime() {
            return time;
        }

        public boolean getToken_status() {
            return token_status;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public void setAccount_type(int account_type) {
            this.account_type = account_type;
        }

        public void setAccount_url(String account_url) {
            this.account_url = account_url;
        }

        public void setPublish_result(boolean publish_result) {
            this.publish_result = publish_result;
        }

        public void setT_id(int t_id) {
            this.t_id = t_id;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setToken_status(boolean token_status) {
            this.token_status = token_status;
        }
    }
}
