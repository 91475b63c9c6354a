/*
 * Contract for a file-backed source of D: create or delete paths, save text, and read one item or
 * a list as Flowables.
 */
package com.selvidor.data;

import io.reactivex.Flowable;

import java.util.List;

public interface FileDataSource<D> {
    void createFile(String dir);

    void deleteFile(String path);

    int saveFile(String content, String dir, String fileName);

    Flowable<D> getData(String fileName, Class<D> clazz);

    Flowable<List<D>> getDataList(String fileName, Class<D> clazz);
}
