package com.selvidor.modules.main.messages.config;

import android.text.TextUtils;

import com.selvidor.utils.ShareFileUtils;

import org.json.JSONArray;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class MessageConstants {

    /**
     * User ids of the app's official chat accounts, as the server last sent them (basic info
     * "officialIDs", stored under ShareFileUtils.CHAT_OFFICIAL_IDS); read anew on each use.
     */
    public static final List<String> RELA_ACCOUNT_IDS = new AbstractList<String>() {
        @Override
        public String get(int index) {
            return officialIds().get(index);
        }

        @Override
        public int size() {
            return officialIds().size();
        }

        @Override
        public boolean contains(Object o) {
            return officialIds().contains(o);
        }
    };

    private static List<String> officialIds() {
        List<String> ids = new ArrayList<>();
        String json = ShareFileUtils.getString(ShareFileUtils.CHAT_OFFICIAL_IDS, "");
        if (TextUtils.isEmpty(json)) {
            return ids;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                ids.add(String.valueOf(array.get(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }
}
