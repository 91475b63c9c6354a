/*
 * Copies a single file, copies a directory tree recursively, and deletes a file or a directory
 * tree, each reporting success as a boolean. Copies and deletes stop at the first failure and
 * leave work already done in place.
 */
package com.selvidor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * 复制文件
	 */
	public static boolean copyFile(File s, File t) {
		// Returns false when the source is not a file or the copy fails. A target that already
		// exists is deleted first.
		if (s.isFile()) {
			FileInputStream fi = null;
			FileOutputStream fo = null;
			try {
				if (t.exists())
					t.delete();
				fo = new FileOutputStream(t);
				fi = new FileInputStream(s);
				byte[] buf = new byte[4096];
				int i;
				while ((i = fi.read(buf)) != -1)
					fo.write(buf, 0, i);
				fo.flush();
				fo.close();
			} catch (IOException ex) {
				ex.printStackTrace();
				return false;
			} finally {
				try {
					if (fo != null)
						fo.close();
					if (fi != null)
						fi.close();
				} catch (IOException ex) {
				}
			}
		}
		// Reached after a successful copy or when the source is not a file, giving true and false
		// respectively.
		return s.isFile();
	}

	/**
	 * 复制整个文件夹内容
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 * @return boolean
	 */
	public static boolean copyFolder(String oldPath, String newPath) {
		// A source that is not a listable directory makes list() return null, so the loop throws
		// and the catch returns false.
		try {
			File file = new File(newPath);
			if (!file.exists() && !file.mkdirs()) {
				return false;
			}
			File oldDir = new File(oldPath);
			String[] fileNames = oldDir.list();
			File temp = null;
			for (String str : fileNames) {
				// Avoids a doubled separator when oldPath already ends with one.
				if (oldPath.endsWith(File.separator)) {
					temp = new File(oldPath + str);
				} else {
					temp = new File(oldPath + File.separator + str);
				}

				if (temp.isDirectory()) {
					// A failed nested copy makes this level fail too.
					if (!copyFolder(oldPath + "/" + str, newPath + "/" + str)) {
						return false;
					}
				} else {
					// A child that is neither a directory nor a readable regular file fails the
					// whole copy.
					if (!temp.exists()) {
						return false;
					}
					if (!temp.isFile()) {
						return false;
					}
					if (!temp.canRead()) {
						return false;
					}
					try (FileInputStream input = new FileInputStream(temp);
							FileOutputStream output = new FileOutputStream(newPath + "/" + (temp.getName()).toString())) {
						byte[] b = new byte[1024];
						int len;
						while ((len = input.read(b)) != -1) {
							output.write(b, 0, len);
						}
						input.close();
						output.flush();
						output.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return deleteDir(file);
        } else {
            return deleteFile(file);
        }
    }

    private static boolean deleteFile(File file) {
        // True when the file is already absent; false for a directory or a failed delete.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /**
     * Empties the directory depth first and then removes it; a null listing is treated as empty,
     * so the final delete decides the result.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        // dir doesn't exist then return true
        if (!dir.exists()) {
            return true;
        }
        // dir isn't a directory then return false
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!file.delete()) {
                        return false;
                    }
                } else if (file.isDirectory()) {
                    if (!deleteDir(file)) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }
}
