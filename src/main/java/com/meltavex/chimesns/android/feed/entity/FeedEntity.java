/*
 * Carries one feed item across Android component boundaries as a Parcelable: author, text, media,
 * counters, listing details, and nested like, comment-preview, attachment, forward, share and
 * workplace objects. FeedParser fills instances with Gson, so each field name is the JSON key it
 * is read from, and a key absent from the JSON leaves its field at the Java default or at its
 * initialiser. Parcelling works field by field: writeToParcel and the Parcel constructor walk one
 * fixed sequence, and each nested type repeats that pattern with its own CREATOR. Both sides of
 * every pair must stay in step.
 */
package com.meltavex.chimesns.android.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;

import java.util.List;

public class FeedEntity implements Parcelable {
    private long id;
    private long source_id;
    /**
     * FeedParser.parseCombinedFeed overwrites this with -100 or -101 for article entries. Entries
     * taken from mixFeed and from parse keep the value in their JSON.
     */
    private int type;
    private long time;
    private long user_id;
    private String user_name;
    private String head_url;
    private String prefix;
    private String title;
    private int comment_count;
    /**
     * Null when the JSON carries no like object. writeParcelable and readParcelable carry that
     * null through a parcel unchanged.
     */
    private Like like;
    private int vip_level;
    private String vip_icon_url;
    private int share_count;
    private int feed_tag;
    //列表类型
    private int feed_list_type;
    /**
     * The initialiser runs inside the public no-arg constructor, which Gson calls when one exists,
     * so a fresh entity starts with a non-null value. JSON that has this key replaces it.
     */
    public PrivacyRelationInfo relationStatus = new PrivacyRelationInfo();
    private String description;//描述
    private String link;//链接
    private String photo;//图片地址
    private String tag;//标签
    /**
     * city and province have getters but no setters. For article entries FeedParser joins them
     * into tag only when both are non-empty.
     */
    private String city;
    private String province;
    //第一张图片是否放大
    public boolean isFirstImg;
    /**
     * FeedParser compares this with ArticleInfo.SOURCE_TYPE_VIDEO to choose between the two
     * article type codes.
     */
    public int resource_type; //资源类型
    public String media_content;//视频的地址
    public String media_show;   //视频的展示图
    public String media_discription;//视频描述
    public String media_statistics_views;//视频播放量

    public long tag_id;//动态所属的标签id
    public long local_tag_id;//附近动态所属的标签id
    public FeedUserRelationEntity userToUserRelation; //当前用户与此条动态的作者的关系信息

    /**
     * Gson builds these lists from JSON arrays. They are parcelled with writeTypedList, so a null
     * list comes back null and an empty list comes back empty.
     */
    private List<AttachementList> attachement_list;
    private List<CommentList> comment_list;
    /**
     * status_forward and share are both null when their JSON keys are absent. Each is parcelled
     * through its own nested CREATOR.
     */
    private StatusForward status_forward;
    private Share share;
    public Workplace workplace;
    private String articleDescription;

    /**
     * price and priceMax are longs. bath is a float, so a value such as 2.5 survives. favorited
     * crosses a parcel as a byte.
     */
    public long price;
    public long priceMax;
    public int leadType;
    public String location;
    public int bed;
    public float bath;
    public int referralFee;
    public int propertyType;
    public long referId;
    public boolean favorited;

    /**
     * Reads the public field, so direct writes to isFirstImg and calls to setFirstImg stay in
     * agreement.
     */
    public boolean isFirstImg() {
        return isFirstImg;
    }

    public void setFirstImg(boolean firstImg) {
        isFirstImg = firstImg;
    }

    public String getArticleDescription() {
        return articleDescription;
    }

    public void setArticleDescription(String articleDescription) {
        this.articleDescription = articleDescription;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public String getVip_icon_url() {
        return vip_icon_url;
    }

    public void setVip_icon_url(String vip_icon_url) {
        this.vip_icon_url = vip_icon_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * There is no setter, so link changes only through Gson or parcel reading. The same holds for
     * photo, city and province.
     */
    public String getLink() {
        return link;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTag() {
        return tag;
    }

    /**
     * FeedParser calls this to replace tag with the "City, Province" form.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Gson uses this constructor when deserializing, which is what lets the relationStatus
     * initialiser take effect.
     */
    public FeedEntity() {
    }

    /**
     * A Parcel has no keys, so this constructor must read in exactly the order writeToParcel
     * writes. Inserting, removing or reordering one read without the matching write shifts every
     * later value into the wrong field, for example a long into an int slot. Nested objects are
     * rebuilt through their own class loaders, and typed lists through the nested CREATORs.
     */
    protected FeedEntity(Parcel in) {
        id = in.readLong();
        source_id = in.readLong();
        type = in.readInt();
        time = in.readLong();
        user_id = in.readLong();
        user_name = in.readString();
        head_url = in.readString();
        prefix = in.readString();
        title = in.readString();
        comment_count = in.readInt();
        // Yields null when a null like was written.
        like = in.readParcelable(Like.class.getClassLoader());
        vip_level = in.readInt();
        vip_icon_url = in.readString();
        share_count = in.readInt();
        feed_tag = in.readInt();
        feed_list_type = in.readInt();
        // Replaces the default PrivacyRelationInfo with whatever object was written, including
        // null.
        relationStatus = in.readParcelable(PrivacyRelationInfo.class.getClassLoader());
        description = in.readString();
        link = in.readString();
        photo = in.readString();
        tag = in.readString();
        city = in.readString();
        province = in.readString();
        // Any nonzero byte reads as true, matching the 1/0 written for isFirstImg.
        isFirstImg = in.readByte() != 0;
        resource_type = in.readInt();
        media_content = in.readString();
        media_show = in.readString();
        media_discription = in.readString();
        media_statistics_views = in.readString();
        tag_id = in.readLong();
        local_tag_id = in.readLong();
        userToUserRelation = in.readParcelable(FeedUserRelationEntity.class.getClassLoader());
        // Returns null when a null list was written. Otherwise it builds a new ArrayList whose
        // elements come from AttachementList.CREATOR.
        attachement_list = in.createTypedArrayList(AttachementList.CREATOR);
        comment_list = in.createTypedArrayList(CommentList.CREATOR);
        status_forward = in.readParcelable(StatusForward.class.getClassLoader());
        share = in.readParcelable(Share.class.getClassLoader());
        workplace = in.readParcelable(Workplace.class.getClassLoader());
        articleDescription = in.readString();
        price = in.readLong();
        priceMax = in.readLong();
        leadType = in.readInt();
        location = in.readString();
        bed = in.readInt();
        bath = in.readFloat();
        referralFee = in.readInt();
        propertyType = in.readInt();
        referId = in.readLong();
        // The final read must pair with the final write; any new field belongs at the same
        // position on both sides.
        favorited = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(source_id);
        dest.writeInt(type);
        dest.writeLong(time);
        dest.writeLong(user_id);
        dest.writeString(user_name);
        dest.writeString(head_url);
        dest.writeString(prefix);
        dest.writeString(title);
        dest.writeInt(comment_count);
        // Records which nested class was written, so the reader can rebuild it. A null Like is
        // written as a null marker.
        dest.writeParcelable(like, flags);
        dest.writeInt(vip_level);
        dest.writeString(vip_icon_url);
        dest.writeInt(share_count);
        dest.writeInt(feed_tag);
        dest.writeInt(feed_list_type);
        dest.writeParcelable(relationStatus, flags);
        dest.writeString(description);
        dest.writeString(link);
        dest.writeString(photo);
        dest.writeString(tag);
        dest.writeString(city);
        dest.writeString(province);
        // A boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isFirstImg ? 1 : 0));
        dest.writeInt(resource_type);
        dest.writeString(media_content);
        dest.writeString(media_show);
        dest.writeString(media_discription);
        dest.writeString(media_statistics_views);
        dest.writeLong(tag_id);
        dest.writeLong(local_tag_id);
        dest.writeParcelable(userToUserRelation, flags);
        // writeTypedList writes the count and then each element through its own writeToParcel,
        // without class names. The read side therefore has to supply the matching CREATOR.
        dest.writeTypedList(attachement_list);
        dest.writeTypedList(comment_list);
        dest.writeParcelable(status_forward, flags);
        dest.writeParcelable(share, flags);
        dest.writeParcelable(workplace, flags);
        dest.writeString(articleDescription);
        dest.writeLong(price);
        dest.writeLong(priceMax);
        dest.writeInt(leadType);
        dest.writeString(location);
        dest.writeInt(bed);
        dest.writeFloat(bath);
        dest.writeInt(referralFee);
        dest.writeInt(propertyType);
        dest.writeLong(referId);
        dest.writeByte((byte) (favorited ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name when rebuilding a FeedEntity from a parcel.
     * newArray lets the framework allocate typed arrays.
     */
    public static final Creator<FeedEntity> CREATOR = new Creator<FeedEntity>() {
        @Override
        public FeedEntity createFromParcel(Parcel in) {
            return new FeedEntity(in);
        }

        @Override
        public FeedEntity[] newArray(int size) {
            return new FeedEntity[size];
        }
    };

    /**
     * Holds the JSON value, or -100/-101 for article entries produced by parseCombinedFeed.
     */
    public int getType() {
        return type;
    }

    /**
     * Like state for a feed item. The parcel order is gid, is_like, like_count, unlike the
     * declaration order; that works because the reader and writer below use the same order.
     */
    public static class Like implements Parcelable {
        private int like_count;
        private String gid;
        private int is_like;

        public Like() {

        }

        /**
         * Reads in the write order: gid, is_like, like_count.
         */
        protected Like(Parcel in) {
            gid = in.readString();
            is_like = in.readInt();
            like_count = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(gid);
            dest.writeInt(is_like);
            dest.writeInt(like_count);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Like> CREATOR = new Creator<Like>() {
            @Override
            public Like createFromParcel(Parcel in) {
                return new Like(in);
            }

            @Override
            public Like[] newArray(int size) {
                return new Like[size];
            }
        };

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        /**
         * is_like is an int, so callers compare it with a number rather than treating it as a
         * boolean.
         */
        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }
    }

    /**
     * One comment preview embedded in a feed item. user_id is an int here and travels with
     * writeInt, so its range is that of int, not long like the outer user_id.
     */
    public static class CommentList implements Parcelable {
        private long id;
        private int user_id;
        private String user_name;
        private String head_url;
        private long time;
        private String content;

        public CommentList() {

        }

        /**
         * Reads id, user_id, user_name, head_url, time and content in the order writeToParcel
         * writes them.
         */
        protected CommentList(Parcel in) {
            id = in.readLong();
            user_id = in.readInt();
            user_name = in.readString();
            head_url = in.readString();
            time = in.readLong();
            content = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeInt(user_id);
            dest.writeString(user_name);
            dest.writeString(head_url);
            dest.writeLong(time);
            dest.writeString(content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CommentList> CREATOR = new Creator<CommentList>() {
            @Override
            public CommentList createFromParcel(Parcel in) {
                return new CommentList(in);
            }

            @Override
            public CommentList[] newArray(int size) {
                return new CommentList[size];
            }
        };

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getHead_url() {
            return head_url;
        }

        public void setHead_url(String head_url) {
            this.head_url = head_url;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * One attachment on a feed item, with several URL variants plus big_width and big_height. Its
     * type is a String, unlike the outer int type.
     */
    public static class AttachementList implements Parcelable {
        private String url;
        private String type;
        private long media_id;
        private int owner_id;
        private String digest;
        private String main_url;
        private String large_url;
        private int big_width;
        private int big_height;

        public AttachementList() {
        }

        /**
         * Reads all nine fields in the same order writeToParcel writes them.
         */
        protected AttachementList(Parcel in) {
            url = in.readString();
            type = in.readString();
            media_id = in.readLong();
            owner_id = in.readInt();
            digest = in.readString();
            main_url = in.readString();
            large_url = in.readString();
            big_width = in.readInt();
            big_height = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(type);
            dest.writeLong(media_id);
            dest.writeInt(owner_id);
            dest.writeString(digest);
            dest.writeString(main_url);
            dest.writeString(large_url);
            dest.writeInt(big_width);
            dest.writeInt(big_height);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AttachementList> CREATOR = new Creator<AttachementList>() {
            @Override
            public AttachementList createFromParcel(Parcel in) {
                return new AttachementList(in);
            }

            @Override
            public AttachementList[] newArray(int size) {
                return new AttachementList[size];
            }
        };

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getMedia_id() {
            return media_id;
        }

        public void setMedia_id(long media_id) {
            this.media_id = media_id;
        }

        public int getOwner_id() {
            return owner_id;
        }

        public void setOwner_id(int owner_id) {
            this.owner_id = owner_id;
        }

        public String getDigest() {
            return digest;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public String getMain_url() {
            return main_url;
        }

        public void setMain_url(String main_url) {
            this.main_url = main_url;
        }

        public String getLarge_url() {
            return large_url;
        }

        public void setLarge_url(String large_url) {
            this.large_url = large_url;
        }

        public int getBig_width() {
            return big_width;
        }

        public void setBig_width(int big_width) {
            this.big_width = big_width;
        }

        public int getBig_height() {
            return big_height;
        }

        public void setBig_height(int big_height) {
            this.big_height = big_height;
        }
    }

    /**
     * Job title and workplace name, exposed as public fields. It has no no-arg constructor;
     * callers use the two-argument one, and parcels use the protected Parcel one through CREATOR.
     */
    public static class Workplace implements Parcelable {
        public String jobTitle;
        public String workplaceName;


        /**
         * Reads jobTitle and then workplaceName, matching the write order.
         */
        protected Workplace(Parcel in) {
            jobTitle = in.readString();
            workplaceName = in.readString();
        }

        public Workplace(String jobTitle, String workplaceName) {
            this.jobTitle = jobTitle;
            this.workplaceName = workplaceName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(jobTitle);
            dest.writeString(workplaceName);
        }

        public static final Creator<Workplace> CREATOR = new Creator<Workplace>() {
            @Override
            public Workplace createFromParcel(Parcel in) {
                return new Workplace(in);
            }

            @Override
            public Workplace[] newArray(int size) {
                return new Workplace[size];
            }
        };
    }

    /**
     * Details of a forwarded status: id, text, owner and owner head, plus a public workplace
     * field.
     */
    public static class StatusForward implements Parcelable {
        private long id;
        private String status;
        private int owner_id;
        private String owner_name;
        private String user_head;
        public Workplace workplace;

        public StatusForward() {
        }

        /**
         * Reads id, status, owner_id and owner_name in the order writeToParcel writes them.
         */
        protected StatusForward(Parcel in) {
            id = in.readLong();
            status = in.readString();
            owner_id = in.readInt();
            owner_name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(status);
            dest.writeInt(owner_id);
            dest.writeString(owner_name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<StatusForward> CREATOR = new Creator<StatusForward>() {
            @Override
            public StatusForward createFromParcel(Parcel in) {
                return new StatusForward(in);
            }

            @Override
            public StatusForward[] newArray(int size) {
                return new StatusForward[size];
            }
        };

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getOwner_id() {
            return owner_id;
        }

        public void setOwner_id(int owner_id) {
            this.owner_id = owner_id;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public void setOwner_name(String owner_name) {
            this.owner_name = owner_name;
        }

        public String getUser_head() {
            return user_head;
        }

        public void setUser_head(String user_head) {
            this.user_head = user_head;
        }
    }

    /**
     * Share details: source id, owner, comment text, forward comment, an int flag_set and a URL,
     * plus user_head and a public workplace.
     */
    public static class Share implements Parcelable {
        private long source_id;
        private int owner_id;
        private String owner_name;
        private String comment;
        private String forward_comment;
        private int flag_set;
        private String url;
        private String user_head;
        public Workplace workplace;

        public Share() {
        }

        /**
         * Reads source_id, owner_id, owner_name, comment, forward_comment, flag_set and url in the
         * write order.
         */
        protected Share(Parcel in) {
            source_id = in.readLong();
            owner_id = in.readInt();
            owner_name = in.readString();
            comment = in.readString();
            forward_comment = in.readString();
            flag_set = in.readInt();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(source_id);
            dest.writeInt(owner_id);
            dest.writeString(owner_name);
            dest.writeString(comment);
            dest.writeString(forward_comment);
            dest.writeInt(flag_set);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Share> CREATOR = new Creator<Share>() {
            @Override
            public Share createFromParcel(Parcel in) {
                return new Share(in);
            }

            @Override
            public Share[] newArray(int size) {
                return new Share[size];
            }
        };

        public long getSource_id() {
            return source_id;
        }

        public void setSource_id(long source_id) {
            this.source_id = source_id;
        }

        public int getOwner_id() {
            return owner_id;
        }

        public void setOwner_id(int owner_id) {
            this.owner_id = owner_id;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public void setOwner_name(String owner_name) {
            this.owner_name = owner_name;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getForward_comment() {
            return forward_comment;
        }

        public void setForward_comment(String forward_comment) {
            this.forward_comment = forward_comment;
        }

        public int getFlag_set() {
            return flag_set;
        }

        public void setFlag_set(int flag_set) {
            this.flag_set = flag_set;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUser_head() {
            return user_head;
        }

        public void setUser_head(String user_head) {
            this.user_head = user_head;
        }
    }

    /**
     * Null when the JSON has no share object.
     */
    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSource_id() {
        return source_id;
    }

    public void setSource_id(long source_id) {
        this.source_id = source_id;
    }


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Null when the JSON has no like object, so check before reading like counts.
     */
    public Like getLike() {
        return like;
    }

    public void setLike(Like like) {
        this.like = like;
    }

    /**
     * FeedParser uses this to stamp article entries with their negative type code.
     */
    public void setType(int type) {
        this.type = type;
    }


    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getFeed_tag() {
        return feed_tag;
    }

    public void setFeed_tag(int feed_tag) {
        this.feed_tag = feed_tag;
    }

    public int getFeed_list_type() {
        return feed_list_type;
    }

    public void setFeed_list_type(int feed_list_type) {
        this.feed_list_type = feed_list_type;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this entity.
     */
    public List<AttachementList> getAttachement_list() {
        return attachement_list;
    }

    public void setAttachement_list(List<AttachementList> attachement_list) {
        this.attachement_list = attachement_list;
    }

    /**
     * Returns the stored list itself, and it is null when the JSON has no comment_list.
     */
    public List<CommentList> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentList> comment_list) {
        this.comment_list = comment_list;
    }

    public StatusForward getStatus_forward() {
        return status_forward;
    }

    public void setStatus_forward(StatusForward status_forward) {
        this.status_forward = status_forward;
    }
}
