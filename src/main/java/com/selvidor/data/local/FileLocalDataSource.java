/*
 * Generic file data source that hands file work to FileHelper and turns a file's JSON text into
 * objects through GsonUtils. Each read wraps its result in Flowable.just, so the file is read and
 * parsed when the method is called, not when the Flowable is subscribed.
 */
package com.selvidor.data.local;

import android.text.TextUtils;

import com.selvidor.data.FileDataSource;
import com.selvidor.utils.GsonUtils;

import io.reactivex.Flowable;

import java.util.List;

/**
 * thel文件本地数据源
 */
public class FileLocalDataSource<D> implements FileDataSource<D> {
    /**
     * One raw-typed instance is shared across every D.
     */
    private static FileLocalDataSource INSTANCE;

    public static FileLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FileLocalDataSource();
        }
        return INSTANCE;
    }

    @Override
    public void createFile(String dir) {

    }

    @Override
    public void deleteFile(String dir) {
        FileHelper.getInstance().deleteFile(dir);
    }

    @Override
    public int saveFile(String jsonData, String dir, String fileName) {
        return FileHelper.getInstance().writeTxtToFile(jsonData, dir, fileName);
    }

    @Override
    public Flowable<D> getData(String fileName, Class<D> clazz) {
        // Null text from a missing file is passed on to GsonUtils unchanged.
        String jsonData = FileHelper.getInstance().readerFileToString(fileName);
        return Flowable
                .just(GsonUtils.getObject(jsonData, clazz));
    }

    @Override
    public Flowable<List<D>> getDataList(String fileName, Class<D> clazz) {
        String jsonData = FileHelper.getInstance().readerFileToString(fileName);
        return Flowable
                .just(GsonUtils.getObjects(TextUtils.isEmpty(jsonData) ? "[]" : jsonData, clazz));
    }
}
