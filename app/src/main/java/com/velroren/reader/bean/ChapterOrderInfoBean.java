/*
 * Groups what one chapter order needs: the order record, the chapter, the user with nested base
 * info, plus book-level values and a step counter. Every nested type implements Serializable, and
 * Java serialization needs this, because writing the outer object walks each non-transient field
 * and throws NotSerializableException on any object that is not Serializable. The classes only
 * hold data; no method computes or checks anything, and nothing keeps duplicated values in step,
 * such as chapterId here and inside chapter. toString builds its line from the nested toString
 * results.
 */
package com.velroren.reader.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the computed ID changes whenever a field here changes, and
 * copies written before that change fail to deserialize; each nested class has its own computed
 * ID, which only its own fields affect.
 */
public class ChapterOrderInfoBean implements Serializable {

    private OrderInfoBean orderInfo;
    /**
     * Typed as the nested ChapterOrderInfoBean.ChapterBean, because inside this file a member
     * class shadows the top-level ChapterBean of the same package; the two types are unrelated, so
     * neither can be assigned or cast to the other, and values must be copied field by field.
     */
    private ChapterBean chapter;
    /**
     * Separate from chapter's own chapterId; setting one leaves the other unchanged.
     */
    private int chapterId;
    /**
     * A plain int with no unit given here, independent of UserBean.balance.
     */
    private int account;
    /**
     * A String here, while both ChapterBean types hold bookId as an int, so moving the value
     * between them needs an explicit conversion such as Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String bookId;
    /**
     * A String at this level but an int in OrderInfoBean; the two fields are independent.
     */
    private String feeUnit;
    private UserBean user;
    private boolean isVIPBook;
    /**
     * Starts at 0 until setStep runs; the class puts no range or order on it.
     */
    private int step;
    private String bookName;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public ChapterBean getChapter() {
        return chapter;
    }

    public void setChapter(ChapterBean chapter) {
        this.chapter = chapter;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getFeeUnit() {
        return feeUnit;
    }

    public void setFeeUnit(String feeUnit) {
        this.feeUnit = feeUnit;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Returns the isVIPBook field, which is primitive, so an unset value reads as false.
     */
    public boolean isIsVIPBook() {
        return isVIPBook;
    }

    public void setIsVIPBook(boolean VIPBook) {
        isVIPBook = VIPBook;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * Embeds the toString of orderInfo, chapter and user; OrderInfoBean overrides it, but UserBean
     * and the nested ChapterBean do not, so those two print as class name plus hash code, and a
     * null member prints as null.
     */
    @Override
    public String toString() {
        return "ChapterOrderInfoBean{" +
                "orderInfo=" + orderInfo +
                ", chapter=" + chapter +
                ", chapterId='" + chapterId + '\'' +
                ", account=" + account +
                ", bookId='" + bookId + '\'' +
                ", feeUnit='" + feeUnit + '\'' +
                ", user=" + user +
                ", isVIPBook=" + isVIPBook +
                ", step=" + step +
                ", bookName='" + bookName + '\'' +
                '}';
    }

    /**
     * Order record whose prices, amounts and fee unit are all plain ints with no unit fixed by
     * this class; nothing here derives one from another, so each has to be set from its source.
     */
    public static class OrderInfoBean implements Serializable {
        private String orderId;
        private int price;
        private int goodsType;
        /**
         * goodsIds is a single String and goodsSize a separate int; nothing here splits the string
         * or checks that it matches the count.
         */
        private String goodsIds;
        private int goodsSize;
        /**
         * UserBean and BaseInfoBean each have a field of the same name; all three are separate,
         * with no link between them.
         */
        private String marketId;
        private int platId;
        private int status;
        private String userId;
        private String parentId;
        private int vipPrice;
        private int origPrice;
        private String orderDesc;
        private int realAmount;
        private int vipAmount;
        private int feeUnit;
        private int giftAmount;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        public String getGoodsIds() {
            return goodsIds;
        }

        public void setGoodsIds(String goodsIds) {
            this.goodsIds = goodsIds;
        }

        public int getGoodsSize() {
            return goodsSize;
        }

        public void setGoodsSize(int goodsSize) {
            this.goodsSize = goodsSize;
        }

        public String getMarketId() {
            return marketId;
        }

        public void setMarketId(String marketId) {
            this.marketId = marketId;
        }

        public int getPlatId() {
            return platId;
        }

        public void setPlatId(int platId) {
            this.platId = platId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public int getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(int vipPrice) {
            this.vipPrice = vipPrice;
        }

        public int getOrigPrice() {
            return origPrice;
        }

        public void setOrigPrice(int origPrice) {
            this.origPrice = origPrice;
        }

        public String getOrderDesc() {
            return orderDesc;
        }

        public void setOrderDesc(String orderDesc) {
            this.orderDesc = orderDesc;
        }

        public int getRealAmount() {
            return realAmount;
        }

        public void setRealAmount(int realAmount) {
            this.realAmount = realAmount;
        }

        public int getVipAmount() {
            return vipAmount;
        }

        public void setVipAmount(int vipAmount) {
            this.vipAmount = vipAmount;
        }

        public int getFeeUnit() {
            return feeUnit;
        }

        public void setFeeUnit(int feeUnit) {
            this.feeUnit = feeUnit;
        }

        public int getGiftAmount() {
            return giftAmount;
        }

        public void setGiftAmount(int giftAmount) {
            this.giftAmount = giftAmount;
        }

        /**
         * Lists fields in alphabetical order rather than declaration order; strings are quoted and
         * ints bare, and a null string shows as 'null' inside the quotes.
         */
        @Override
        public String toString() {
            return "OrderInfoBean{" +
                    "feeUnit=" + feeUnit +
                    ", giftAmount=" + giftAmount +
                    ", goodsIds='" + goodsIds + '\'' +
                    ", goodsSize=" + goodsSize +
                    ", goodsType=" + goodsType +
                    ", marketId='" + marketId + '\'' +
                    ", orderDesc='" + orderDesc + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", origPrice=" + origPrice +
                    ", parentId='" + parentId + '\'' +
                    ", platId=" + platId +
                    ", price=" + price +
                    ", realAmount=" + realAmount +
                    ", status=" + status +
                    ", userId='" + userId + '\'' +
                    ", vipAmount=" + vipAmount +
                    ", vipPrice=" + vipPrice +
                    '}';
        }
    }

    /**
     * User snapshot holding baseInfo, a balance, several int flags and two time values kept as
     * Strings; it must be Serializable so the outer bean can be serialized while user is set, and
     * it has no toString of its own.
     */
    public static class UserBean implements Serializable {

        private BaseInfoBean baseInfo;
        private int balance;
        /**
         * canReceiveVipGift, isOld, isOpenVip and isShowVip are ints, not booleans; the class
         * accepts any value and does not map them to true or false.
         */
        private int canReceiveVipGift;
        private int isOld;
        private int isOpenVip;
        private int isShowVip;
        /**
         * Time kept as text and never parsed here, so any ordering or comparison has to parse it
         * first.
         */
        private String lastVipGiftReceiveTime;
        private String marketId;
        private int signGiftAmount;
        /**
         * Also text, with no parsing here, the same as lastVipGiftReceiveTime.
         */
        private String vipExpireTime;
        private int vipGiftAmount;

        public BaseInfoBean getBaseInfo() {
            return baseInfo;
        }

        public void setBaseInfo(BaseInfoBean baseInfo) {
            this.baseInfo = baseInfo;
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public int getCanReceiveVipGift() {
            return canReceiveVipGift;
        }

        public void setCanReceiveVipGift(int canReceiveVipGift) {
            this.canReceiveVipGift = canReceiveVipGift;
        }

        public int getIsOld() {
            return isOld;
        }

        public void setIsOld(int isOld) {
            this.isOld = isOld;
        }

        public int getIsOpenVip() {
            return isOpenVip;
        }

        public void setIsOpenVip(int isOpenVip) {
            this.isOpenVip = isOpenVip;
        }

        public int getIsShowVip() {
            return isShowVip;
        }

        public void setIsShowVip(int isShowVip) {
            this.isShowVip = isShowVip;
        }

        public String getLastVipGiftReceiveTime() {
            return lastVipGiftReceiveTime;
        }

        public void setLastVipGiftReceiveTime(String lastVipGiftReceiveTime) {
            this.lastVipGiftReceiveTime = lastVipGiftReceiveTime;
        }

        public String getMarketId() {
            return marketId;
        }

        public void setMarketId(String marketId) {
            this.marketId = marketId;
        }

        public int getSignGiftAmount() {
            return signGiftAmount;
        }

        public void setSignGiftAmount(int signGiftAmount) {
            this.signGiftAmount = signGiftAmount;
        }

        public String getVipExpireTime() {
            return vipExpireTime;
        }

        public void setVipExpireTime(String vipExpireTime) {
            this.vipExpireTime = vipExpireTime;
        }

        public int getVipGiftAmount() {
            return vipGiftAmount;
        }

        public void setVipGiftAmount(int vipGiftAmount) {
            this.vipGiftAmount = vipGiftAmount;
        }

        /**
         * Nested in UserBean, so its full name is ChapterOrderInfoBean.UserBean.BaseInfoBean; it
         * is Serializable because UserBean's baseInfo field is written along with the user, and it
         * stores account and device details as Strings and ints with no checks.
         */
        public static class BaseInfoBean implements Serializable {

            private String bindPhone;
            private int status;
            private int platId;
            private String imsi;
            private String osVer;
            private String nickname;
            private String phoneModel;
            private String marketId;
            private String bookHobby;
            /**
             * gender, level and age are ints that default to 0; nothing here limits their range.
             */
            private int gender;
            private String version;
            private String imei;
            private String uuid;
            private String userId;
            private int level;
            private int age;

            public String getBindPhone() {
                return bindPhone;
            }

            public void setBindPhone(String bindPhone) {
                this.bindPhone = bindPhone;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getPlatId() {
                return platId;
            }

            public void setPlatId(int platId) {
                this.platId = platId;
            }

            public String getImsi() {
                return imsi;
            }

            public void setImsi(String imsi) {
                this.imsi = imsi;
            }

            public String getOsVer() {
                return osVer;
            }

            public void setOsVer(String osVer) {
                this.osVer = osVer;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getPhoneModel() {
                return phoneModel;
            }

            public void setPhoneModel(String phoneModel) {
                this.phoneModel = phoneModel;
            }

            public String getMarketId() {
                return marketId;
            }

            public void setMarketId(String marketId) {
                this.marketId = marketId;
            }

            public String getBookHobby() {
                return bookHobby;
            }

            public void setBookHobby(String bookHobby) {
                this.bookHobby = bookHobby;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getImei() {
                return imei;
            }

            public void setImei(String imei) {
                this.imei = imei;
            }

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            /**
             * Orders fields alphabetically, as OrderInfoBean.toString does, and prints every field
             * in full.
             */
            @Override
            public String toString() {
                return "BaseInfoBean{" +
                        "age=" + age +
                        ", bindPhone='" + bindPhone + '\'' +
                        ", bookHobby='" + bookHobby + '\'' +
                        ", gender=" + gender +
                        ", imei='" + imei + '\'' +
                        ", imsi='" + imsi + '\'' +
                        ", level=" + level +
                        ", marketId='" + marketId + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", osVer='" + osVer + '\'' +
                        ", phoneModel='" + phoneModel + '\'' +
                        ", platId=" + platId +
                        ", status=" + status +
                        ", userId='" + userId + '\'' +
                        ", uuid='" + uuid + '\'' +
                        ", version='" + version + '\'' +
                        '}';
            }
        }
    }

    /**
     * Holds the same fields as the top-level ChapterBean except isChapter. It is Serializable but
     * not Parcelable.
     */
    public static class ChapterBean implements Serializable {

        /**
         * Only the implicit constructor exists and there is no toString override, so fields start
         * at 0 or null and logging an instance shows only class name and hash.
         */
        private int bookId;
        private int chapterId;
        private String chapterName;
        private String cpChapterId;
        /**
         * A String here too, the same as in the top-level ChapterBean.
         */
        private String isFree;
        private int price;
        private String words;

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public int getChapterId() {
            return chapterId;
        }

        public void setChapterId(int chapterId) {
            this.chapterId = chapterId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public String getCpChapterId() {
            return cpChapterId;
        }

        public void setCpChapterId(String cpChapterId) {
            this.cpChapterId = cpChapterId;
        }

        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
