/*
 * Serves as a process-wide singleton over the SQLite file the_l.db, builds its tables through a
 * nested SQLiteOpenHelper, and offers reads and full replacements of the friends and
 * circle-request tables, plus a bulk clear of user tables. getInstance creates the adapter lazily
 * and on every call reloads the writable database into the shared db field, so callers must obtain
 * the adapter through getInstance before calling anything else. Table and column names are public
 * constants, so other classes can query the same tables. The data methods catch and print their
 * own exceptions, then call closeDataBase, which does nothing, so the connection stays open
 * between calls.
 */
package com.selvidor.modules.main.messages.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selvidor.app.TheLApp;
import com.selvidor.bean.me.MyCircleRequestBean;
import com.selvidor.modules.main.me.bean.FriendsBean;
import com.selvidor.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class DataBaseAdapter {

    // 版本
    private final static int DB_VERSION = 4;

    /**
     * Shared handle that openDataBase reassigns on each getInstance call; if the first open fails
     * it stays null, and later methods then fail on it.
     */
    private SQLiteDatabase db;

    // 数据库表
    public static final String TB_NAME_NEAR_BY_WATERFALL = "table_nearby_new_waterfall_v2";
    public static final String TB_NAME_NEAR_BY_LIST = "table_nearby_new_list_v2";
    public static final String TB_NAME_FRIENDS = "table_friends_v3";
    public static final String TB_NAME_LIKED = "table_liked_v1";
    public static final String TB_NAME_CONTACTS = "table_contacts_v2";
    public static final String TB_NAME_BLACK_LIST = "blackList";
    public static final String TB_NAME_BLACK_USER_MOMENTS_LIST = "blackUserMomentsList";
    public static final String TB_NAME_RECENT_AND_HOT_TAGS = "recentAndHotTags";
    public static final String TB_NAME_FEATURED_TAGS = "featuredTags";
    public static final String TB_NAME_HOT_TAGS = "hotTags";
    public static final String TB_NAME_TAG_CATEGORIES = "tagCategories";
    public static final String TB_NAME_CIRCLE_REQUESTS = "circleRequests";
    public static final String TB_NAME_SEARCH_HISTORY = "searchHistory";
    public static final String TB_NAME_SEARCH_HISTORY_LIST = "searchList";
    /**
     * SQLite's internal table that holds the last AUTOINCREMENT value per table; clearUserData
     * resets rows in it.
     */
    public static final String TB_NAME_SQLITE_SEQUENCE = "sqlite_sequence";
    public static final String TB_RELATION_FRIEND = "table_relation_friend_v1";
    public static final String TB_RELATION_CONCERN = "table_relation_concern_v1";
    //数据库中的表明
    public static final String TB_USER_DETAIL = "userDetail";

    private static final String TAG = DataBaseAdapter.class.getSimpleName();
    //附近的人瀑布流表
    public static final String F_ID = "_id";

    /**
     * F_USER_HISTORY_ID, F_USER_ID and F_USERID all name the same column "userId", just as
     * F_MY_USER_HISTORY_ID and F_MY_USER_ID both name "myUserId"; editing one constant leaves the
     * others unchanged.
     */
    public static final String F_USER_HISTORY_ID = "userId";
    public static final String F_USER_HISTORY_NAME = "userName";
    public static final String F_USER_HISTORY_AVATAR = "userAvatar";
    public static final String F_USER_HISTORY_AVATAR_LOCAL = "userAvatarLocal";

    public static final String F_ONLINE = "online";

    public static final String F_DISTANCE = "distance";
    public static final String F_AVATAR = "avatar";

    public static final String F_ROLE_NAME = "roleName";
    public static final String F_VERIFY_TYPE = "verifyType";
    public static final String F_VERIFY_INTRO = "verifyIntro";

    public static final String F_AGE = "age";
    public static final String F_USER_INTRO = "userIntro";
    public static final String F_AFFECTION = "affection";
    public static final String F_UNIT = "unit";
    public static final String F_LOGIN_TIME = "loginTime";
    public static final String F_LEVEL = "level";
    public static final String F_HIDING = "hiding";

    public static final String F_USERNAME_PINYIN = "username_pinyin";
    // 发现列表表
    public static final String F_IMAGEHEIGHT = "imageHeight";
    public static final String F_IMAGEWIDTH = "imageWidth";
    public static final String F_LOVE = "love";
    public static final String F_SIGN = "sign";
    public static final String F_USERNAME = "username";
    public static final String F_PICURL = "picUrl";
    public static final String F_TYPE = "type";
    public static final String F_TIMESTAMP = "timestamp";

    // 联系人表
    public static final String F_USER_ID = "userId";
    public static final String F_USER_NAME = "userName";
    public static final String F_USER_AVATAR = "userAvatar";
    public static final String F_USER_AVATAR_LOCAL = "userAvatarLocal";
    public static final String F_BG_IMAGE = "bgImage";

    public static final String F_MY_USER_HISTORY_ID = "myUserId";

    /*** 热门 推荐 标签库  **/
    public static final String F_TOPIC_ID = "topicId";
    public static final String F_TOPIC_NAME = "topicName";
    public static final String F_TOPIC_COLOR = "topicColor";
    public static final String F_MOMENTS_NUM = "momentsNum";
    public static final String F_JOIN_COUNT = "joinCount";
    public static final String F_RECENT_OR_HOT_TAG = "recentOrHotTag";
    public static final String F_LOGO_IMG_URL = "logoImageUrl";
    public static final String F_CATE_ID = "cateId";
    public static final String F_CATE_NAME = "cateName";
    public static final String F_MOMENT_ID = "momentId";
    public static final String F_IMAGE_URL = "imageUrl";
    public static final String F_MUSIC_FLAG = "musicFlag";

    // 我喜爱的列表
    public static final String F_ONLINE_TIME = "online_time";
    public static final String F_VISIT_TIME = "visit_time";
    /***
     * <br/>
     * <br/>
     * <br/>
     * <br/>
     * <br/>
     * <br/>
     * <br/>
     * <br/>
     *
     * 数据库相关操作
     *
     **/
    private static DataBaseAdapter dbAdapter;
    /**
     * Renaming the file makes the helper create a new, empty database instead of upgrading the
     * existing one.
     */
    private static final String DB_NAME = "the_l.db";

    /**
     * Created once, from the application context rather than the context given to getInstance.
     */
    private DataBaseHelper dbHelper = null;


    /**
     * The context argument is not used. Only this method is synchronized, so it guards creating
     * and reopening the singleton but not the queries that follow.
     */
    public static synchronized DataBaseAdapter getInstance(Context context) {
        if (dbAdapter == null) {
            dbAdapter = new DataBaseAdapter();
        }
        // Runs on every call, not only the first; getWritableDatabase hands back the already open
        // connection when there is one.
        return dbAdapter.openDataBase();
    }

    private DataBaseAdapter openDataBase() {
        if (dbHelper == null) {
            dbHelper = new DataBaseHelper(TheLApp.getContext());
        }
        try {
            // On failure the error is only logged and db keeps its previous value, which is null
            // on a first call.
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return dbAdapter;
    }

    /**
     * Called from the finally blocks of the data methods; its body is empty, so the connection is
     * never closed here.
     */
    private void closeDataBase() {
    }

    /**
     * A non-static inner class, so its callbacks can call the adapter's create methods directly.
     */
    private class DataBaseHelper extends SQLiteOpenHelper {

        /*
         * 简化DataBaseHelper的构造方法
         */
        public DataBaseHelper(Context context) {
            // With version 4, opening a file whose stored version is lower triggers onUpgrade; the
            // null factory selects the default cursor type.
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Runs when the_l.db does not exist yet and again from onUpgrade; because each create
         * statement uses "if not exists", tables that survive onUpgrade are left as they are.
         */
        @Override
        public void onCreate(SQLiteDatabase database) {
            // 创建附近的人瀑布流表
            createNearByWaterfallTable(database);
            // 创建附近的人列表表
            createNearByListTable(database);
            // 创建好友列表表
            createFriendsListTable(database);
            // 创建喜爱列表表
            createLikedListTable(database);
            // 创建联系人列表
            createContactsListTable(database);
            // 创建黑名单列表
            createBlackListTable(database);
            // 创建黑名屏蔽某用户朋友圈列表
            createBlackUserMomentsListTable(database);

            //创建最近热门 推荐标签表
            createRecentAndHotTags(database);
            //创建热门话题分类表
            createTagCategories(database);
            //创建精品话题表
            createFeaturedTags(database);
            //创建热门话题表
            createHotTags(database);

            //我的圈子表
            createCircleRequestsDB(database);

            //我的好友
            createRelationFriendTable(database);
            // 创建默认索引
            database.execSQL("CREATE INDEX IF NOT EXISTS [type] On [table_nearby_new_waterfall_v2] ( [type] Collate BINARY ) ");
            database.execSQL("CREATE INDEX IF NOT EXISTS [type] On [table_nearby_new_list_v2] ( [type] Collate BINARY ) ");
        }

        /**
         * Both version numbers are ignored. Only the waterfall, friends, blackList and
         * blackUserMomentsList tables are dropped and rebuilt by onCreate; the other tables keep
         * their rows and their old columns, because "create table if not exists" never alters an
         * existing table.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion,
                              int newVersion) {
            database.execSQL("drop table if exists table_nearby_new_waterfall_v2");
            database.execSQL("drop table if exists table_friends_v3");

            database.execSQL("drop table if exists blackList");
            database.execSQL("drop table if exists blackUserMomentsList");

            onCreate(database);
        }

    }

    /***
     * <br/>
     * <br/>
     * <br/>
     * <br/>
     * <br/>
     * <br/>
     * 创建数据表相关操作
     *
     **/


    /**
     * 创建好友关系表
     *
     * @param database
     */
    public void createRelationFriendTable(SQLiteDatabase database) {
        // Stores the friend list as one text value in a row next to the owner's myUserId.
        database.execSQL("create table if not exists " + TB_RELATION_FRIEND
                + "("
                + F_ID + " integer primary key AUTOINCREMENT,"
                + F_MY_USER_ID + " text,"
                + F_RELATION_FRIEND_LIST + " text"
                + ")");
    }


    /**
     * 创建附近的人瀑布流表
     *
     * @param database
     */
    public void createNearByWaterfallTable(SQLiteDatabase database) {
        // The columns match the nearby list table below; type and timestamp are stored as text.
        database.execSQL("create table if not exists " + TB_NAME_NEAR_BY_WATERFALL
                + "("
                + F_ID + " integer primary key AUTOINCREMENT,"
                + F_USER_ID + " integer,"
                + F_IMAGEHEIGHT + " integer,"
                + F_IMAGEWIDTH + " integer,"
                + F_DISTANCE + " text,"
                + F_ONLINE + " integer,"
                + F_PICURL + " text,"
                + F_AVATAR + " text,"
                + F_AGE + " text,"
                + F_LOVE + " text,"
                + F_SIGN + " text,"
                + F_USERNAME + " text,"
                + F_UNIT + " text,"
                + F_LOGIN_TIME + " text,"
                + F_AFFECTION + " text,"
                + F_ONLINE_TIME + " text,"
                + F_VERIFY_TYPE + " integer,"
                + F_VERIFY_INTRO + " text,"
                + F_LEVEL + " integer,"
                + F_TYPE + " text,"
                + F_TIMESTAMP + " text"
                + ")");
    }

    /**
     * 创建附近的人列表表
     *
     * @param database
     */
    public void createNearByListTable(SQLiteDatabase database) {
        database.execSQL("create table if not exists " + TB_NAME_NEAR_BY_LIST
                + "("
                + F_ID + " integer primary key AUTOINCREMENT,"
                + F_USER_ID + " integer,"
                + F_IMAGEHEIGHT + " integer,"
                + F_IMAGEWIDTH + " integer,"
                + F_DISTANCE + " text,"
                + F_ONLINE + " integer,"
                + F_PICURL + " text,"
                + F_AVATAR + " text,"
                + F_AGE + " text,"
                + F_LOVE + " text,"
                + F_SIGN + " text,"
                + F_USERNAME + " text,"
                + F_UNIT + " text,"
                + F_LOGIN_TIME + " text,"
                + F_AFFECTION + " text,"
                + F_ONLINE_TIME + " text,"
                + F_VERIFY_TYPE + " integer,"
                + F_VERIFY_INTRO + " text,"
                + F_LEVEL + " integer,"
                + F_TYPE + " text,"
                + F_TIMESTAMP + " text"
                + ")");
    }

    /**
     * 创建好友列表表
     *
     * @param database
     */
    public void createFriendsListTable(SQLiteDatabase database) {
        // F_FRIEND_TYPE and the other constants declared at the end of the class are compile-time
        // constants, so their position in the file does not matter. This table has no UNIQUE key;
        // saveFriendList empties it before each save, so repeated saves add no duplicate rows.
        database.execSQL("create table if not exists " + TB_NAME_FRIENDS
                + "("
                + F_ID + " integer primary key AUTOINCREMENT,"
                + F_USER_ID + " text,"
                + F_ONLINE + " text,"
                + F_USERNAME + " text,"
                + F_USERNAME_PINYIN + " text,"
                + F_DISTANCE + " text,"
                + F_AVATAR + " text,"
                + F_ROLE_NAME + " text,"
                + F_USER_INTRO + " text,"
                + F_UNIT + " text,"
                + F_LOGIN_TIME + " text,"
                + F_VERIFY_TYPE + " integer,"
                + F_VERIFY_INTRO + " text,"
                + F_AGE + " integer," + F_AFFECTION + " integer," + F_LEVEL + " integer,"
                + F_HIDING + " integer,"
                + F_FRIEND_TYPE + " integer"
                + ")");
    }

    /**
     * 创建喜爱列表表
     *
     * @param database
     */
    public void createLikedListTable(SQLiteDatabase database) {
        // Uses nickName and intro where the friends table uses username and userIntro.
        database.execSQL("create table if not exists " + TB_NAME_LIKED
                + "("
                + F_ID + " integer primary key AUTOINCREMENT,"
                + F_USER_ID + " integer,"
                + F_ONLINE + " text,"
                + F_NICK_NAME + " text,"
                + F_DISTANCE + " text,"
                + F_AVATAR + " text,"
                + F_ROLE_NAME + " text,"
                + F_VERIFY_TYPE + " integer,"
                + F_VERIFY_INTRO + " text,"
                + F_AGE + " integer,"
                + F_AFFECTION + " integer,"
                + F_LEVEL + " integer,"
                + F_HIDING + " integer,"
                + F_INTRO + " text"
                + ")");
    }

    /**
     * 创建黑名单列表
     *
     * @param database
     */
    public void createBlackListTable(SQLiteDatabase database) {
        // Each row pairs the owner's myUserId with a blocked userId; there is no UNIQUE
        // constraint, so the same pair can be inserted twice.
        database.execSQL("create table if not exists " + TB_NAME_BLACK_LIST
                + "("
                + F_ID + " integer primary key AUTOINCREMENT,"
                + F_MY_USER_HISTORY_ID + " integer,"
                + F_USER_HISTORY_ID + " integer,"
                + F_USER_HISTORY_NAME + " text,"
                + F_USER_INTRO + " text,"
                + F_USER_HISTORY_AVATAR_LOCAL + " text,"
                + F_USER_HISTORY_AVATAR + " text"
                + ")");
    }


    /**
     * 创建历史搜索表
     *
     * @param database
     */
    public void createHistoryListTable(SQLiteDatabase database) {
        database.execSQL("create table if not exists " + TB_NAME_SEARCH_HISTORY_LIST
                + "("
                + F_ID + " integer primary key AUTOINCREMENT,"
                + F_MY_USER_HISTORY_ID + " integer,"
                + F_USER_HISTORY_ID + " integer,"
                + F_USER_HISTORY_NAME + " text,"
                + F_USER_HISTORY_AVATAR_LOCAL + " text,"
                + F_USER_HISTORY_AVATAR + " text"
                + ")");
    }

    /**
     * 创建联系人列表
     *
     * @param database
     */
    public void createContactsListTable(SQLiteDatabase database) {
        // userId is UNIQUE, so SQLiteDatabase.insert rejects a second row with the same userId and
        // returns -1 instead of adding it.
        database.execSQL("create table if not exists " + TB_NAME_CONTACTS
                + "("
                + F_ID + " integer primary key AUTOINCREMENT,"
                + F_USER_ID + " text UNIQUE,"
                + F_AVATAR + " text,"
                + F_BG_IMAGE + " text,"
                + F_USER_NAME + " text,"
                + F_USERNAME_PINYIN + " text"
                + ")");
    }


    /**
     * 创建最近 热门 推荐标签库
     *
     * @param database
     */
    public void createRecentAndHotTags(SQLiteDatabase database) {
        // Rows of both kinds share this table and differ only in the recentOrHotTag column.
        database.execSQL("create table if not exists " + TB_NAME_RECENT_AND_HOT_TAGS
                + "("
                + F_ID + " integer primary key AUTOINCREMENT,"
                + F_TOPIC_ID + " text,"
                + F_TOPIC_NAME + " text,"
                + F_TOPIC_COLOR + " text,"
                + F_MOMENTS_NUM + " integer,"
                + F_JOIN_COUNT + " text,"
                + F_RECENT_OR_HOT_TAG + " text"
                + ")");
    }

    /**
     * 精品推荐存库
     *
     * @param database
     */
    public void createFeaturedTags(SQLiteDatabase database) {
        // Keyed by momentId rather than topicId, with an integer musicFlag.
        database.execSQL("create table if not exists " + TB_NAME_FEATURED_TAGS
                + "("
                + F_ID + " integer primary key AUTOINCREMENT,"
                + F_MOMENT_ID + " text,"
                + F_TOPIC_NAME + " text,"
                + F_TOPIC_COLOR + " text,"
                + F_IMAGE_URL + " text,"
                + F_JOIN_COUNT + " text,"
                + F_MUSIC_FLAG + " integer"
                + ")");
    }

    /**
     * 热门话题存库
     *
     * @param database
     */
    public void createHotTags(SQLiteDatabase database) {
        database.execSQL("create table if not exists " + TB_NAME_HOT_TAGS
                + "("
                + F_ID + " integer primary key AUTOINCREMENT,"
                + F_TOPIC_ID + " text,"
                + F_TOPIC_NAME + " text,"
                + F_TOPIC_COLOR + " text,"
                + F_MOMENTS_NUM + " integer,"
                + F_JOIN_COUNT + " text"
                + ")");
    }

    /**
     * 标签库分类存库
     *
     * @param database
     */
    public void createTagCategories(SQLiteDatabase database) {
        database.execSQL("create table if not exists " + TB_NAME_TAG_CATEGORIES
                + "("
                + F_ID + " integer primary key AUTOINCREMENT,"
                + F_TOPIC_ID + " text,"
                + F_TOPIC_NAME + " text,"
                + F_TOPIC_COLOR + " text,"
                + F_MOMENTS_NUM + " integer,"
                + F_JOIN_COUNT + " text,"
                + F_LOGO_IMG_URL + " text,"
                + F_CATE_ID + " text,"
                + F_CATE_NAME + " text"
                + ")");
    }


    /**
     * 创建屏蔽某用户朋友圈列表
     *
     * @param database
     */
    public void createBlackUserMomentsListTable(SQLiteDatabase database) {
        // Same columns as the blackList table, kept in a separate table.
        database.execSQL("create table if not exists " + TB_NAME_BLACK_USER_MOMENTS_LIST
                + "("
                + F_ID + " integer primary key AUTOINCREMENT,"
                + F_MY_USER_HISTORY_ID + " integer,"
                + F_USER_HISTORY_ID + " integer,"
                + F_USER_HISTORY_NAME + " text,"
                + F_USER_INTRO + " text,"
                + F_USER_HISTORY_AVATAR_LOCAL + " text,"
                + F_USER_HISTORY_AVATAR + " text"
                + ")");
    }

    /**
     * 创建圈子请求列表
     *
     * @param database
     */
    public void createCircleRequestsDB(SQLiteDatabase database) {
        // requestId is UNIQUE and is the key that updateCircleRequestStatus matches on; because
        // saveCircleRequests inserts one row at a time, a list with two beans sharing a requestId
        // stores only the first.
        database.execSQL("create table if not exists " + TB_NAME_CIRCLE_REQUESTS
                + "("
                + F_ID + " integer primary key AUTOINCREMENT,"
                + F_REQUEST_ID + " integer UNIQUE,"
                + F_REQUEST_STATUS + " integer,"
                + F_REQUEST_TYPE + " integer,"
                + F_USER_ID + " integer,"
                + F_NICK_NAME + " text,"
                + F_AVATAR + " text,"
                + F_RECEIVED_ID + " integer,"
                + F_CREATE_TIME + " integer,"
                + F_HANDLE_TIME + " integer,"
                + F_ANNIVERSARY_DATE + " text,"
                + F_REQUEST_COMENT + " text"
                + ")");
    }

    /**
     * Counts rows in sqlite_master of type table with the given name, bound as a parameter; for
     * example, "table_friends_v3" after onCreate gives 1, so the result is true. Any exception,
     * including a null db, gives false.
     */
    public boolean isTableExist(String tabName) {
        boolean isExist = false;

        try {
            String tableCheckCmd = "select count(*) as c from sqlite_master where type ='table' and name =? ";

            Cursor cursor = db.rawQuery(tableCheckCmd, new String[]{tabName});
            // count(*) always returns a single row, so this is true whenever the query runs.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    isExist = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isExist;
    }

    /**
     * 取出所有好友
     *
     * @return
     */
    public ArrayList<FriendsBean> getAllFriends() {
        // Recreates the table if it is missing, so the query below does not fail with "no such
        // table".
        if (!isTableExist(TB_NAME_FRIENDS)) {
            createFriendsListTable(db);
        }
        ArrayList<FriendsBean> friendsList = new ArrayList<FriendsBean>();
        Cursor cursor = null;
        try {
            // No selection and no ORDER BY, so all rows come back in no guaranteed order.
            cursor = db.query(TB_NAME_FRIENDS, null, null, null, null, null,
                    null);
            FriendsBean friendsBean;
            // moveToFirst returns false on an empty table, leaving the list empty; after an
            // exception, the rows read so far are still returned.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    friendsBean = new FriendsBean();
                    friendsBean.fromCursor(cursor);
                    friendsList.add(friendsBean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDataBase();
        }
        // Never null: either an empty list or the rows read.
        return friendsList;
    }





    /**
     * 存储好友网络请求数据_我的好友 以及 我的朋友共同使用
     *
     * @param friendsList
     */
    public void saveFriendList(ArrayList<FriendsBean> friendsList) {
        // Replaces the whole table with friendsList. friendsList must not be null, because size()
        // runs outside the try.
        if (!isTableExist(TB_NAME_FRIENDS)) {
            createFriendsListTable(db);
        }
        int size = friendsList.size();
        try {
            // A null where clause deletes every row. Each insert then commits on its own, so if
            // one throws, the loop stops and the rows inserted before it stay.
            db.delete(TB_NAME_FRIENDS, null, null);
            for (int i = 0; i < size; i++) {
                FriendsBean nearbyContent = friendsList.get(i);
                // Derives the pinyin sort key from nickName and writes it onto the caller's own
                // bean before insert, so username_pinyin is always filled by this method.
                nearbyContent.userNamePinYin = PinyinUtils.cn2Spell(nearbyContent.nickName);
                db.insert(TB_NAME_FRIENDS, null, nearbyContent.getContentValues());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDataBase();
        }
    }

    /**
     * Returns only the row count of the last delete, because each assignment overwrites the one
     * before; for example, 3 friends and 2 circle requests give 2. If the first delete throws, the
     * result stays 0.
     */
    public int clearUserData() {
        int afterClearUserData = 0;
        try {
            afterClearUserData = db.delete(TB_NAME_BLACK_LIST, null, null);
            afterClearUserData = db.delete(TB_NAME_BLACK_USER_MOMENTS_LIST, null, null);
            afterClearUserData = db.delete(TB_NAME_CONTACTS, null, null);
            afterClearUserData = db.delete(TB_NAME_FRIENDS, null, null);
            afterClearUserData = db.delete(TB_NAME_NEAR_BY_LIST, null, null);
            afterClearUserData = db.delete(TB_NAME_NEAR_BY_WATERFALL, null, null);
            //清除circleRequests表中的所有数据
            afterClearUserData = db.delete(TB_NAME_CIRCLE_REQUESTS, null, null);

            // 重置以上各表的自增id
            ContentValues values = new ContentValues();
            // Resetting seq to 0 in sqlite_sequence makes the next AUTOINCREMENT _id of each
            // emptied table start again at 1.
            values.put("seq", 0);
            // These literals equal the TB_NAME constants of the seven tables deleted above, one
            // for each ? in the where clause; adding a table means adding both a name here and a
            // placeholder.
            String[] selectionArg = new String[]{
                    "blackList",
                    "blackUserMomentsList",
                    "table_contacts_v2",
                    "table_friends_v3",
                    "table_nearby_new_list_v2",
                    "table_nearby_new_waterfall_v2",
                    "circleRequests"};
            SQLiteDatabase writableDatabase = db;
            writableDatabase.update(TB_NAME_SQLITE_SEQUENCE, values, "name in (?,?,?,?,?,?,?)", selectionArg);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDataBase();
        }
        return afterClearUserData;
    }


    /**
     * Replaces the whole circleRequests table with requestBeans; the list must not be null,
     * because size() runs outside the try.
     */
    public void saveCircleRequests(List<MyCircleRequestBean> requestBeans) {
        if (!isTableExist(TB_NAME_CIRCLE_REQUESTS)) {
            createCircleRequestsDB(db);
        }

        int size = requestBeans.size();
        try {
            //先删除所有的数据
            db.delete(TB_NAME_CIRCLE_REQUESTS, null, null);
            for (int i = 0; i < size; i++) {
                MyCircleRequestBean requestBean = requestBeans.get(i);
                // A bean whose requestId is already present is rejected by the UNIQUE constraint;
                // insert returns -1 and the loop goes on.
                db.insert(TB_NAME_CIRCLE_REQUESTS, null, requestBean.getContentValues());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDataBase();
        }
    }

    /**
     * 更新状态
     *
     * @param requestStatus
     * @param requestId
     */
    public void updateCircleRequestStatus(int requestStatus,long requestId) {
        try {
            // Both values are numbers, so concatenating them gives valid SQL; for example, status
            // 1 and id 42 give UPDATE circleRequests SET requestStatus = 1 WHERE requestId = 42.
            // If no row matches, nothing changes and no error is raised.
            String sql = "UPDATE " + TB_NAME_CIRCLE_REQUESTS + " SET " + F_REQUEST_STATUS + " = " + requestStatus + " WHERE " + F_REQUEST_ID + " = " + requestId;
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDataBase();
        }
    }

    /**
     * 获取指定类型中状态为0的请求数目
     *
     * @param requestType 请求类型
     * @return
     */
    public long getFollowRequestCount(int requestType) {

        try {
            // Counts requests of the given type whose status is 0. The arguments are bound as
            // strings, and SQLite converts them to numbers when comparing against these integer
            // columns.
            String sql = "select COUNT(*) from " + TB_NAME_CIRCLE_REQUESTS + " where " + F_REQUEST_TYPE + " =? and " + F_REQUEST_STATUS + " =?";
            Cursor cursor = db.rawQuery(sql,
                    new String[]{String.valueOf(requestType), String.valueOf(0)});
            // COUNT(*) always yields one row, so this succeeds even when nothing matches and the
            // count is 0.
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            cursor.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDataBase();
        }
        // Reached only when the query throws.
        return 0L;
    }

    /**
     * 好友列表_好友数据
     */
    public static final String F_FRIEND_TYPE = "friend_type";
    /**
     * Column names of the circleRequests table, read by createCircleRequestsDB,
     * updateCircleRequestStatus and getFollowRequestCount.
     */
    public static final String F_HANDLE_TIME = "handleTime";
    public static final String F_RECEIVED_ID = "receivedId";
    public static final String F_REQUEST_ID = "requestId";
    public static final String F_ANNIVERSARY_DATE = "anniversaryDate";
    public static final String F_REQUEST_STATUS = "requestStatus";
    public static final String F_REQUEST_TYPE = "requestType";
    public static final String F_REQUEST_COMENT = "requestComent";
    public static final String F_CREATE_TIME = "createTime";
    public static final String F_NICK_NAME = "nickName";
    public static final String F_INTRO = "intro";
    public static final String F_MY_USER_ID = "myUserId";
    public static final String F_USERID = "userId";


    /**
     * Column of the relation friend table that holds the whole friend list as a single text value.
     */
    public static final String F_RELATION_FRIEND_LIST = "relation_friend_list";
}
