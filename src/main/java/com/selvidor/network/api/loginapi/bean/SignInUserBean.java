/*
 * Holds a signed-in user's profile as public mutable fields, with one derived check, isNewUser,
 * that tests whether four profile strings are filled in. The six list fields start as empty
 * strings and ratio starts at 0, while the other reference fields start as null.
 */
package com.selvidor.network.api.loginapi.bean;

import android.text.TextUtils;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class SignInUserBean extends BaseDataBean implements Serializable {
    public int id;
    public String nickName;
    public String avatar;
    public String roleName;
    public String userName;
    public int isNew;
    /**
     * The six list fields default to "" rather than null, so code reading them before they are set
     * gets an empty string.
     */
    public String blackmelist = "";
    public String blacklist = "";
    public String reportMomentsList = "";
    public String hideMomentsList = "";
    public String hideMomentsUserList = "";
    public String reportUserList = "";
    public int ratio = 0;


    /**
     * Returns true when any of nickName, avatar, userName or roleName is null or empty, since
     * TextUtils.isEmpty treats both alike; for example nickName "Ann", avatar "a.png", userName
     * "ann" and roleName "" give true. The isNew and isInit fields play no part in this result.
     */
    public boolean isNewUser() {
        return TextUtils.isEmpty(nickName) || TextUtils.isEmpty(avatar) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(roleName);
    }


    /**
     * Prints fields declared both above and below this method; status, perm and cell are not
     * included.
     */
    @Override
    public String toString() {
        return "SignInUserBean{" +
                "id=" + id +
                ", isNew=" + isNew +
                ", isInit=" + isInit +
                ", nickName='" + nickName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", avatar='" + avatar + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", roleName='" + roleName + '\'' +
                ", purpose='" + purpose + '\'' +
                ", userName='" + userName + '\'' +
                ", wantRole='" + wantRole + '\'' +
                ", professionalTypes='" + professionalTypes + '\'' +
                ", outLevel='" + outLevel + '\'' +
                ", affection=" + affection +
                ", livecity='" + livecity + '\'' +
                ", serviceDate=" + serviceDate +
                ", interests='" + interests + '\'' +
                ", travelcity='" + travelcity + '\'' +
                ", intro='" + intro + '\'' +
                ", ethnicity='" + ethnicity + '\'' +
                ", location='" + location + '\'' +
                ", discriptions='" + discriptions + '\'' +
                ", music='" + music + '\'' +
                ", books='" + books + '\'' +
                ", occupation='" + occupation + '\'' +
                ", others='" + others + '\'' +
                ", movie='" + movie + '\'' +
                ", food='" + food + '\'' +
                ", messageUser='" + messageUser + '\'' +
                ", messagePassword='" + messagePassword + '\'' +
                ", blackmelist='" + blackmelist + '\'' +
                ", blacklist='" + blacklist + '\'' +
                ", reportMomentsList='" + reportMomentsList + '\'' +
                ", hideMomentsList='" + hideMomentsList + '\'' +
                ", hideMomentsUserList='" + hideMomentsUserList + '\'' +
                ", reportUserList='" + reportUserList + '\'' +
                '}';
    }

    /**
     * These fields sit after toString but are ordinary members like those above; declaration order
     * doesn't change what toString reads.
     */
    public String birthday;
    public int height;
    public int weight;
    public String purpose;
    public String wantRole;
    public String professionalTypes;
    public String outLevel;
    public int affection;
    public String livecity;
    public long serviceDate;
    public String location;
    public String discriptions;
    public String food;
    public String movie;
    public String books;
    public String music;
    public String others;
    public String occupation;
    public String intro;
    public String travelcity;
    public String interests;
    public String ethnicity;
    public String messageUser;
    public String messagePassword;
    public int status;
    public int perm;
    public int isInit;
    public String cell;
}
