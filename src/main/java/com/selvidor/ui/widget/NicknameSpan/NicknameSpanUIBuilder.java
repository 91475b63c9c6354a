/*
 * Holds the text styling for a nickname line in an immutable object built through the nested
 * Builder: an int name color, a background text color kept as a string, and a bold flag. Unset
 * values stay 0, null and false, and the private constructor copies them from the builder when
 * build() runs.
 */
package com.selvidor.ui.widget.NicknameSpan;

public class NicknameSpanUIBuilder {
    private final int nickNameColor;
    private final String backgroundTextColor;
    private final boolean nickNameBold;

    private NicknameSpanUIBuilder(Builder builder) {
        nickNameColor = builder.nickNameColor;
        backgroundTextColor = builder.backgroundTextColor;
        nickNameBold = builder.nickNameBold;
    }

    public int getNickNameColor() {
        return nickNameColor;
    }

    public String getBackgroundTextColor() {
        return backgroundTextColor;
    }

    public boolean isNickNameBold() {
        return nickNameBold;
    }

    public static class Builder {
        private int nickNameColor;
        private String backgroundTextColor;
        private boolean nickNameBold;

        public Builder setNickNameColor(int nickNameColor) {
            this.nickNameColor = nickNameColor;
            return this;
        }

        public Builder setBackgroundTextColor(String backgroundTextColor) {
            this.backgroundTextColor = backgroundTextColor;
            return this;
        }

        public Builder setNickNameBold(boolean nickNameBold) {
            this.nickNameBold = nickNameBold;
            return this;
        }

        /**
         * Each call returns a new object, so one builder can be reused after changing a value.
         */
        public NicknameSpanUIBuilder build() {
            return new NicknameSpanUIBuilder(this);
        }
    }

    /**
     * Only the string color is quoted; the int color prints as a plain decimal number, not as hex.
     */
    @Override
    public String toString() {
        return "TextStyle{" +
                "nickNameColor=" + nickNameColor +
                ", backgroundTextColor='" + backgroundTextColor + '\'' +
                ", nickNameBold=" + nickNameBold +
                '}';
    }
}
