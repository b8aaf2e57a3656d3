/*
 * Holds one property listing and carries it between Android components as a Parcelable. A listing
 * covers caption, address parts, price, size, photos, video, room counts, HOA fee, open-house time
 * windows, utilities and equipment. The Parcel constructor and writeToParcel stream the fields in
 * one fixed order that differs from declaration order: photosUrl is written after open_house, not
 * beside photos. The nested PhotosEntity, ImgDetailEntity, PhotosUrlEntity and OpenHouseEntity
 * each parcel themselves the same way, and the outer class reads them through their CREATOR
 * objects. Getters and setters hand over the stored references, so the lists returned here are
 * shared, not copied.
 */
package com.meltavex.chimesns.android.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 帖子信息
 */
public class ListingFeedEntity implements Parcelable{
        private String caption;
        // 地址
        private String street_address;
        // 城市
        private String city;
        // 州
        private String state;
        // 价格
        private long price;
        // 大小
        private String size;
        // 照片
        private PhotosEntity photos;
        // 照片
        private List<PhotosUrlEntity> photosUrl;
        //视频
        private String video;
        //视频域名
        private String video_domain;

        // 标签
        private String tag;
        // 邮编
        private String zip_code;
        // 卫生间
        private String bath_rooms;
        // 卧室
        private String bed_rooms;
        private String mls;
        private String property_type;
        private String year_build;
        private String school_district;
        // HOA 费用
        private long hoa_fee;
        // 参观时间
        private List<OpenHouseEntity> open_house;
        private String purchase_type;
        //水
        private String water;
        //供暖方式
        private String heating;
        //冷却方式
        private String cooling;
        //flooring
        private String flooring;
        //配备
        private String equipment;

    /**
     * Each read must match the write at the same position in writeToParcel; Parcel stores no field
     * names, so one read out of step shifts every later value. For example, swapping the hoa_fee
     * and open_house reads would make createTypedArrayList take the fee's bytes as a list length.
     * A new field must be inserted at the same index on both sides.
     */
    protected ListingFeedEntity(Parcel in) {
        caption = in.readString();
        street_address = in.readString();
        city = in.readString();
        state = in.readString();
        price = in.readLong();
        size = in.readString();
        // A photos value written as null comes back as null here.
        photos = in.readParcelable(PhotosEntity.class.getClassLoader());
        video = in.readString();
        video_domain = in.readString();
        tag = in.readString();
        zip_code = in.readString();
        bath_rooms = in.readString();
        bed_rooms = in.readString();
        mls = in.readString();
        property_type = in.readString();
        year_build = in.readString();
        school_district = in.readString();
        hoa_fee = in.readLong();
        // writeTypedList stores -1 for a null list, and createTypedArrayList turns that back into
        // null. So open_house and photosUrl may be null rather than empty after a round trip.
        open_house = in.createTypedArrayList(OpenHouseEntity.CREATOR);
        photosUrl = in.createTypedArrayList(PhotosUrlEntity.CREATOR);
        purchase_type = in.readString();
        water = in.readString();
        heating = in.readString();
        cooling = in.readString();
        flooring = in.readString();
        equipment = in.readString();
    }

    /**
     * Parcelable contract entry point: Android calls createFromParcel to rebuild a listing, and
     * ListingFromMlsInfo uses this object to read its typed list of listings.
     */
    public static final Creator<ListingFeedEntity> CREATOR = new Creator<ListingFeedEntity>() {
        @Override
        public ListingFeedEntity createFromParcel(Parcel in) {
            return new ListingFeedEntity(in);
        }

        @Override
        public ListingFeedEntity[] newArray(int size) {
            return new ListingFeedEntity[size];
        }
    };

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Room counts are kept as strings, not numbers, in getters and setters alike.
     */
    public String getBath_rooms() {
        return bath_rooms;
    }

    public String getBed_rooms() {
        return bed_rooms;
    }

    public String getCaption() {
        return caption;
    }

    public String getCity() {
        return city;
    }

    public String getCooling() {
        return cooling;
    }

    public String getEquipment() {
        return equipment;
    }

    public String getFlooring() {
        return flooring;
    }

    public String getHeating() {
        return heating;
    }

    public long getHoa_fee() {
        return hoa_fee;
    }

    public String getMls() {
        return mls;
    }

    public List<OpenHouseEntity> getOpen_house() {
        return open_house;
    }

    public PhotosEntity getPhotos() {
        return photos;
    }

    public List<PhotosUrlEntity> getPhotosUrl() {
        return photosUrl;
    }

    public long getPrice() {
        return price;
    }

    public String getProperty_type() {
        return property_type;
    }

    public String getPurchase_type() {
        return purchase_type;
    }

    public String getSchool_district() {
        return school_district;
    }

    public String getSize() {
        return size;
    }

    public String getState() {
        return state;
    }
    public String getStreet_address() {
        return street_address;
    }

    public String getTag() {
        return tag;
    }

    public String getVideo() {
        return video;
    }
    /**
     * This class has no setter for video or video_domain; the Parcel constructor is the only code
     * here that assigns them.
     */
    public String getVideoDomain() {
        return video_domain;
    }

    public String getWater() {
        return water;
    }

    public String getYear_build() {
        return year_build;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setBath_rooms(String bath_rooms) {
        this.bath_rooms = bath_rooms;
    }

    public void setBed_rooms(String bed_rooms) {
        this.bed_rooms = bed_rooms;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCooling(String cooling) {
        this.cooling = cooling;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setFlooring(String flooring) {
        this.flooring = flooring;
    }

    public void setHeating(String heating) {
        this.heating = heating;
    }

    public void setHoa_fee(long hoa_fee) {
        this.hoa_fee = hoa_fee;
    }

    public void setMls(String mls) {
        this.mls = mls;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up in this object
     * and in what writeToParcel writes.
     */
    public void setOpen_house(List<OpenHouseEntity> open_house) {
        this.open_house = open_house;
    }

    public void setPhotos(PhotosEntity photos) {
        this.photos = photos;
    }

    public void setPhotosUrl(List<PhotosUrlEntity> photosUrl) {
        this.photosUrl = photosUrl;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setProperty_type(String property_type) {
        this.property_type = property_type;
    }

    public void setPurchase_type(String purchase_type) {
        this.purchase_type = purchase_type;
    }

    public void setSchool_district(String school_district) {
        this.school_district = school_district;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet_address(String street_address) {
        this.street_address = street_address;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public void setYear_build(String year_build) {
        this.year_build = year_build;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    /**
     * Writes in the order the Parcel constructor reads. Flags are passed on only to the nested
     * photos object. Lists go through writeTypedList, which writes the element count and then each
     * element's own writeToParcel output.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caption);
        dest.writeString(street_address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeLong(price);
        dest.writeString(size);
        // writeParcelable records the class name before the data, which lets readParcelable find
        // the right CREATOR; null is allowed.
        dest.writeParcelable(photos, flags);
        dest.writeString(video);
        dest.writeString(video_domain);
        dest.writeString(tag);
        dest.writeString(zip_code);
        dest.writeString(bath_rooms);
        dest.writeString(bed_rooms);
        dest.writeString(mls);
        dest.writeString(property_type);
        dest.writeString(year_build);
        dest.writeString(school_district);
        dest.writeLong(hoa_fee);
        dest.writeTypedList(open_house);
        dest.writeTypedList(photosUrl);
        dest.writeString(purchase_type);
        dest.writeString(water);
        dest.writeString(heating);
        dest.writeString(cooling);
        dest.writeString(flooring);
        dest.writeString(equipment);
    }

    /**
     * Wraps a single URL string. A list of these forms photosUrl, parcelled as one string per
     * element through this class's CREATOR.
     */
    public static class PhotosUrlEntity implements Parcelable {

        private String photosUrl;

        protected PhotosUrlEntity(Parcel in) {
            photosUrl = in.readString();
        }

        /**
         * Used by the outer constructor's createTypedArrayList to rebuild the photosUrl list
         * element by element.
         */
        public static final Creator<PhotosUrlEntity> CREATOR = new Creator<PhotosUrlEntity>() {
            @Override
            public PhotosUrlEntity createFromParcel(Parcel in) {
                return new PhotosUrlEntity(in);
            }

            @Override
            public PhotosUrlEntity[] newArray(int size) {
                return new PhotosUrlEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getPhotosUrl() {
            return photosUrl;
        }

        public void setPhotosUrl(String photosUrl) {
            this.photosUrl = photosUrl;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(photosUrl);
        }

    }

    /**
     * Photo block of a listing: a count and a list of image detail records. count is parcelled as
     * its own int, and nothing here keeps it equal to img_detail.size(), so the two can differ.
     */
    public static class PhotosEntity  implements Parcelable{
        // 数量
        private int count;
        // 照片
        private List<ImgDetailEntity> img_detail;

        protected PhotosEntity(Parcel in) {
            count = in.readInt();
            // Like the outer lists, img_detail comes back null when a null list was written, since
            // writeTypedList stores -1 for it.
            img_detail = in.createTypedArrayList(ImgDetailEntity.CREATOR);
        }

        /**
         * Not referenced by name here; readParcelable in the outer constructor reaches it through
         * the class name stored with photos.
         */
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

        @Override
        public int describeContents() {
            return 0;
        }

        public int getCount() {
            return count;
        }

        public List<ImgDetailEntity> getImg_detail() {
            return img_detail;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setImg_detail(List<ImgDetailEntity> img_detail) {
            this.img_detail = img_detail;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes count first, then the list, the order the Parcel constructor reads them back.
            dest.writeInt(count);
            dest.writeTypedList(img_detail);
        }

        /**
         * One image in four variants (tiny, head, main, large) plus the large image's height and
         * width and an int result. The parcel holds the four strings first and then the three
         * ints, in the same order on both sides.
         */
        public static class ImgDetailEntity  implements Parcelable{
            // 缩略图
            private String img_tiny;
            // 图标
            private String img_head;
            // 主图
            private String img_main;
            // 大图
            private String img_large;
            // 大图高度
            private int img_large_height;
            // 大图宽度
            private int img_large_width;
            private int result;

            protected ImgDetailEntity(Parcel in) {
                img_tiny = in.readString();
                img_head = in.readString();
                img_main = in.readString();
                img_large = in.readString();
                img_large_height = in.readInt();
                img_large_width = in.readInt();
                result = in.readInt();
            }

            /**
             * Used by PhotosEntity's createTypedArrayList to rebuild each image record in order.
             */
            public static final Creator<ImgDetailEntity> CREATOR = new Creator<ImgDetailEntity>() {
                @Override
                public ImgDetailEntity createFromParcel(Parcel in) {
                    return new ImgDetailEntity(in);
                }

                @Override
                public ImgDetailEntity[] newArray(int size) {
                    return new ImgDetailEntity[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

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

            /**
             * The three ints follow the strings here, matching the reads in the Parcel constructor
             * above.
             */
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
        }
    }
    //浏览此房屋
    public static class OpenHouseEntity  implements Parcelable{
        // 开始时间
        private long start;
        // 结束时间
        private long end;

        /**
         * Reads start before end, matching writeToParcel. Both are plain longs, and nothing here
         * checks that end is not before start.
         */
        protected OpenHouseEntity(Parcel in) {
            start = in.readLong();
            end = in.readLong();
        }

        /**
         * Used by the outer Parcel constructor's createTypedArrayList to rebuild each open-house
         * entry in turn.
         */
        public static final Creator<OpenHouseEntity> CREATOR = new Creator<OpenHouseEntity>() {
            @Override
            public OpenHouseEntity createFromParcel(Parcel in) {
                return new OpenHouseEntity(in);
            }

            @Override
            public OpenHouseEntity[] newArray(int size) {
                return new OpenHouseEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public long getEnd() {
            return end;
        }

        public long getStart() {
            return start;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public void setStart(long start) {
            this.start = start;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(start);
            dest.writeLong(end);
        }
    }
}
