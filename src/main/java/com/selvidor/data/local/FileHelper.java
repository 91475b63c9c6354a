/*
 * Lazily created singleton that resolves storage directories and reads and writes whole text
 * files. The root is the app's external files directory when external storage is mounted,
 * otherwise its cache directory; the thel directory sits under that root and the emoji, PK log and
 * database directories sit under thel. Each directory getter creates its directory on demand and
 * returns its absolute path. Writing replaces the whole file, and reading returns the full text,
 * or null when the file is missing or cannot be read.
 */
package com.selvidor.data.local;

import android.os.Environment;

import com.selvidor.app.TheLApp;
import com.selvidor.data.IFileHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileHelper implements IFileHelper {

    private static FileHelper INSTANCE;
    // thel的根目录
    private static final String THEL_DIR = "/thel";
    //emoji文件的存放目录
    private static final String EMOJI_DIR = "/emoji";
    //pk日志的存放目录
    private static final String LIVE_PK_LOG_DIR = "/live_pk_log";
    //数据库的存放目录
    private static final String DATABASE_DIR = "/database";

    /**
     * Created on the first call and reused afterwards.
     */
    public static FileHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FileHelper();
        }
        return INSTANCE;
    }

    @Override
    public int writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件，不然会出错
        try {
            // Path and name are joined as plain strings, so filePath needs a trailing separator:
            // "/a/b/" + "x.json" gives /a/b/x.json, while "/a/b" gives /a/bx.json.
            File fil = new File(filePath + fileName);
            if (fil.exists()) {
                // Deleting first makes the write start on an empty file; RandomAccessFile alone
                // would leave the tail of an older, longer file after the new bytes.
                fil.delete();
            }
            fil.createNewFile();
            RandomAccessFile raf = new RandomAccessFile(fil, "rw");
            try {
                raf.seek(0);
                // getBytes encodes with the platform default charset.
                raf.write(strcontent.getBytes());
            } finally {
                raf.close();
            }
            // 1 on success, -1 on any exception, such as a missing parent directory.
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public String readerFileToString(String path) {
        return getTxt(path);
    }

    @Override
    public void deleteFile(String path) {
        new File(path).delete();
    }

    @Override
    public void createFile(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            file.mkdir();
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getEmojiDir() {
        return mkdir(getThelPath() + EMOJI_DIR);
    }

    @Override
    public String getLiveLogPkDir() {
        return mkdir(getThelPath() + LIVE_PK_LOG_DIR);
    }

    @Override
    public String getCameraDir() {
        // Falls back to the app root when the external storage directory is absent; unlike the
        // other getters, the result ends with a separator.
        String dir = (Environment.getExternalStorageDirectory().exists()
                ? Environment.getExternalStorageDirectory().getAbsolutePath() : getRootPath()) + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    @Override
    public String getDataBaseDir() {
        return mkdir(getThelPath() + DATABASE_DIR);
    }

    public String getThelPath() {
        return mkdir(getRootPath() + THEL_DIR);
    }

    /**
     * Returns the absolute path without a trailing separator, even if mkdirs fails.
     */
    private String mkdir(String fileDir) {
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    private String getRootPath() {
        // Uses the app-specific external files directory when storage is mounted, otherwise the
        // internal cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//存在sdcard
            return TheLApp.getContext().getExternalFilesDir(null).getAbsolutePath();
        } else {
            return TheLApp.getContext().getCacheDir().getAbsolutePath();
        }
    }

    /**
     * @param url 指定文件的路径
     *            获取txt文件里的文字内容
     */
    private String getTxt(String url) {
        String str;
        try {
            File f = new File(url);
            // A missing file yields null rather than an empty string.
            if (f.exists()) {
                InputStream inputStream = new FileInputStream(new File(url));
                str = inputStream2String(inputStream);
            } else {
                str = null;
            }
            return str;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 流转字符串
     *
     * @param is
     * @return
     */
    private String inputStream2String(InputStream is) {
        String str = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int i = -1;
        try {
            // Copies one byte per read call; baos.toString then decodes with the default charset.
            while ((i = is.read()) != -1) {
                baos.write(i);
            }
            str = baos.toString();
            baos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    // 删除文件
    private boolean deletefile(String delpath) {
        File file = new File(delpath);
        // 仅当文件存在且为普通文件时删除
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }
}
