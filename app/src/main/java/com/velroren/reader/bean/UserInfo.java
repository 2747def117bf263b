/*
 * Holds a user record as twelve top-level fields plus a nested BaseInfoBean of sixteen more, each
 * with a getter and setter that store and return values as is, with no checks or derived values.
 * Both classes implement Serializable, so default Java serialization writes the outer object and,
 * through the baseInfo reference, the nested one too. Unset ints read as 0, and unset Strings or
 * baseInfo read as null. Each class overrides toString to print every field, and the outer one
 * embeds the nested object's own text.
 */
package com.velroren.reader.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private int balance;
    /**
     * Reference to a separate object; getBaseInfo hands back this same instance, so changes made
     * through it show up in this UserInfo.
     */
    private BaseInfoBean baseInfo;
    /**
     * signGiftAmount and signGetAmount are two distinct ints; neither setter touches the other, so
     * callers must pick the one they mean.
     */
    private int signGiftAmount;
    /**
     * An int, not a boolean, so the setter takes any value; the same holds for isOld, isOpenVip
     * and isShowVip below, which are all set independently of each other.
     */
    private int canReceiveVipGift;
    private int isOld;
    private int isOpenVip;
    private int isShowVip;
    /**
     * Kept as raw text with no parsing, as is vipExpireTime, so comparing either one as a time
     * needs parsing elsewhere.
     */
    private String lastVipGiftReceiveTime;
    /**
     * A second marketId also lives in BaseInfoBean; the two are separate fields, and nothing here
     * keeps them equal.
     */
    private String marketId;
    private String vipExpireTime;
    private int vipGiftAmount;
    private int signGetAmount;

    public int getSignGetAmount() {
        return signGetAmount;
    }

    public void setSignGetAmount(int signGetAmount) {
        this.signGetAmount = signGetAmount;
    }

    public int getSignGiftAmount() {
        return signGiftAmount;
    }

    public void setSignGiftAmount(int signGiftAmount) {
        this.signGiftAmount = signGiftAmount;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public BaseInfoBean getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;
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

    @Override
    public String toString() {
        // A null baseInfo prints as baseInfo=null without quotes, while a set one is replaced by
        // its full BaseInfoBean{...} text, so the output nests.
        return "UserInfo{" +
                "balance=" + balance +
                ", baseInfo=" + baseInfo +
                ", signGiftAmount=" + signGiftAmount +
                ", canReceiveVipGift=" + canReceiveVipGift +
                ", isOld=" + isOld +
                ", isOpenVip=" + isOpenVip +
                ", isShowVip=" + isShowVip +
                ", lastVipGiftReceiveTime='" + lastVipGiftReceiveTime + '\'' +
                ", marketId='" + marketId + '\'' +
                ", vipExpireTime='" + vipExpireTime + '\'' +
                ", vipGiftAmount=" + vipGiftAmount +
                ", signGetAmount=" + signGetAmount +
                '}';
    }

    /**
     * Static, so it holds no link to an enclosing UserInfo and can be built on its own; it must
     * stay Serializable, because serializing a UserInfo with a non-null baseInfo would otherwise
     * fail with NotSerializableException.
     */
    public static class BaseInfoBean implements Serializable {
        /**
         * age, gender, level, platId and status are ints and default to 0 when never set, which
         * cannot be told apart from a real zero.
         */
        private int age;
        private String bindPhone;
        private String bookHobby;
        private int gender;
        private String imei;
        private String imsi;
        private int level;
        private String marketId;
        private String nickname;
        private String osVer;
        private String phoneModel;
        private int platId;
        private int status;
        private String userId;
        private String uuid;
        private String version;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getBindPhone() {
            return bindPhone;
        }

        public void setBindPhone(String bindPhone) {
            this.bindPhone = bindPhone;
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

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getImsi() {
            return imsi;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getMarketId() {
            return marketId;
        }

        public void setMarketId(String marketId) {
            this.marketId = marketId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getOsVer() {
            return osVer;
        }

        public void setOsVer(String osVer) {
            this.osVer = osVer;
        }

        public String getPhoneModel() {
            return phoneModel;
        }

        public void setPhoneModel(String phoneModel) {
            this.phoneModel = phoneModel;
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

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            // Prints all sixteen fields in declaration order; Strings are quoted, so an unset
            // nickname shows as nickname='null'.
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
