/*
 * Holds the display data for one nickname line in an immutable object made only through the nested
 * Builder. That data is the name, message text, type, heart-guard and admin flags, several level
 * values and a fan-group badge. Callers chain Builder setters in any order and then call build().
 * The private constructor copies each builder field once, and the getters return those values.
 * Fields left unset keep Java defaults: null strings and bean, false flags, zero numbers.
 */
package com.selvidor.ui.widget.NicknameSpan;

public class NicknameSpanNormalBuilder {
    private final String type;
    private final String nickName;
    private final String content;
    private final boolean isHeartGuard;
    private final boolean isAdmin;
    private final int vipType;
    private final int nobleLevel;
    private final int vipIconLevel;
    private final int userLevel;
    private final int iconSwitch;
    /**
     * Shared by reference with the builder and with any caller that kept the bean, and its fields
     * are public and mutable, so later changes to it show through getFansGroupBean() after
     * build().
     */
    private final FansGroupBean fansGroupBean;

    /**
     * Private, so instances come only from Builder.build(). It reads the builder's private fields
     * directly, as a nested class allows, and later setter calls on the same builder do not change
     * an object already built.
     */
    private NicknameSpanNormalBuilder(Builder builder) {
        type = builder.type;
        nickName = builder.nickName;
        content = builder.content;
        isHeartGuard = builder.isHeartGuard;
        isAdmin = builder.isAdmin;
        vipType = builder.vipType;
        nobleLevel = builder.nobleLevel;
        vipIconLevel = builder.vipIconLevel;
        userLevel = builder.userLevel;
        iconSwitch = builder.iconSwitch;
        fansGroupBean = builder.fansGroupBean;
    }

    public String getType() {
        return type;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public boolean isHeartGuard() {
        return isHeartGuard;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public int getVipType() {
        return vipType;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public int getVipIconLevel() {
        return vipIconLevel;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getIconSwitch() {
        return iconSwitch;
    }

    public FansGroupBean getFansGroupBean() {
        return fansGroupBean;
    }

    public static class Builder {
        private String type;
        private String nickName;
        private String content;
        private boolean isHeartGuard;
        private boolean isAdmin;
        //vip类型
        private int vipType;
        //贵族等级
        private int nobleLevel;
        //VIP 等级
        private int vipIconLevel;
        //用户等级
        private int userLevel;
        //LV图标开关
        private int iconSwitch;
        //粉丝团
        private FansGroupBean fansGroupBean;

        /**
         * Each setter stores its value and returns this builder so calls can be chained; setting
         * the same field twice keeps the last value.
         */
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setHeartGuard(boolean isHeartGuard) {
            this.isHeartGuard = isHeartGuard;
            return this;
        }

        public Builder setAdmin(boolean isAdmin) {
            this.isAdmin = isAdmin;
            return this;
        }

        public Builder setVipType(int vipType) {
            this.vipType = vipType;
            return this;
        }

        public Builder setNobleLevel(int nobleLevel) {
            this.nobleLevel = nobleLevel;
            return this;
        }

        public Builder setVipIconLevel(int vipIconLevel) {
            this.vipIconLevel = vipIconLevel;
            return this;
        }

        public Builder setUserLevel(int userLevel) {
            this.userLevel = userLevel;
            return this;
        }

        public Builder setIconSwitch(int iconSwitch) {
            this.iconSwitch = iconSwitch;
            return this;
        }

        public Builder setFansGroupBean(FansGroupBean fansGroupBean) {
            this.fansGroupBean = fansGroupBean;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new object from the builder's values at
         * that moment, so one builder can give variants by changing a field between calls.
         */
        public NicknameSpanNormalBuilder build() {
            return new NicknameSpanNormalBuilder(this);
        }
    }

    /**
     * Lists all eleven fields, with the three strings in single quotes; a null string prints as
     * null. The bean has no toString of its own, so it prints as its class name and hash code.
     */
    @Override
    public String toString() {
        return "Message{" +
                "type='" + type + '\'' +
                ", nickName='" + nickName + '\'' +
                ", content='" + content + '\'' +
                ", isHeartGuard=" + isHeartGuard +
                ", isAdmin=" + isAdmin +
                ", vipType=" + vipType +
                ", nobleLevel=" + nobleLevel +
                ", vipIconLevel=" + vipIconLevel +
                ", userLevel=" + userLevel +
                ", iconSwitch=" + iconSwitch +
                ", fansGroupBean=" + fansGroupBean +
                '}';
    }

    /**
     * Plain holder with public fields and no methods, filled field by field before being passed to
     * setFansGroupBean; all its fields start at zero or null.
     */
    public static class FansGroupBean {
        public int fansLabelLevel;
        public int fansRearLightLevel;
        public int fansLevel;
        public String fansLabelText;
    }
}
