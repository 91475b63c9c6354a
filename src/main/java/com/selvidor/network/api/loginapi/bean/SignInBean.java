/*
 * Models a sign-in response as public mutable fields: the outer bean holds one Data, and Data
 * groups a key, an Auth, the user profile, deregistration info and four further strings (openId,
 * unionId, accessToken, code).
 */
package com.selvidor.network.api.loginapi.bean;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.Auth;

import java.io.Serializable;

public class SignInBean extends BaseDataBean implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return "SignInBean{" +
                ", data=" + data +
                '}';
    }


    public class Data implements Serializable {
        public boolean isFirstSignIn = false;
        public String key;
        /**
         * auth starts as a new Auth, so it stays non-null until something assigns null to it.
         */
        public Auth auth = new Auth();
        public SignInUserBean user;
        public LoginDeregInfoBean deregInfo;

        public String openId;
        public String unionId;
        public String accessToken;
        public String code;

        /**
         * Only key, auth and user are printed; the other Data fields are left out of the text.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "key='" + key + '\'' +
                    "auth='" + auth + '\'' +
                    ", user=" + user +
                    '}';
        }

    }
}
