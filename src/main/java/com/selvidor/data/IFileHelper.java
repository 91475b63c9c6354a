/*
 * Contract for locating app storage directories and doing whole-file create, delete, read and
 * write.
 */
package com.selvidor.data;

public interface IFileHelper {

    String getCameraDir();

    String getEmojiDir();

    String getLiveLogPkDir();

    String getDataBaseDir();

    void createFile(String dir);

    void deleteFile(String path);

    String readerFileToString(String fileName);

    int writeTxtToFile(String strcontent, String filePath, String fileName);
}
