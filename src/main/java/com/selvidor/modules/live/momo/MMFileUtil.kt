/*
 * Copies asset files to disk, extracts zip archives into a directory and deletes directory trees
 * recursively. copyAssets streams an asset through the shared copyFile loop and reports success as
 * a Boolean, logging rather than rethrowing IO errors; unzip wraps unzipWithException the same way
 * and turns any exception into false. Extraction checks each entry name with validEntry before
 * writing it, so an archive holding a rejected entry stops partway and leaves the files already
 * extracted in place.
 */
package com.selvidor.modules.live.momo

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.selvidor.utils.L
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipInputStream

object MMFileUtil {
    private val TAG = "MMFileUtil"
    /**
     * Substrings that make validEntry reject a name; the check is a plain contains, so both
     * "a/../b" and "x~/y" are refused.
     */
    private val INVALID_ZIP_ENTRY_NAME = arrayOf("../", "~/")
    private val unZipSuccess = 1
    private val copySuccess = 1

    /**
     * 从 assets 目录中复制某文件内容
     *
     * context  上下文对象
     * fileName assets目录下文件名称
     * destFile   复制到的新文件
     */
    fun copyAssets(context: Context, fileName: String, destFile: File?): Boolean {
        // An empty asset name or a null destination returns false before any stream is opened.
        if (TextUtils.isEmpty(fileName) || destFile == null) return false
        var `is`: InputStream? = null
        var fos: FileOutputStream? = null
        try {
            `is` = context.assets.open(fileName)
            fos = FileOutputStream(destFile)
            copyFile(`is`, fos)
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            L.d(TAG, "copyAssets: 文件准备失败 $e")
        } finally {
            // Runs after the return true as well; close errors are only logged, so a copy that
            // already succeeded still reports true.
            try {
                `is`?.close()
                fos?.close()
            } catch (e: IOException) {
                Log.w(TAG, "copyAssets: 流关闭失败")
            }

        }
        return false
    }

    /**
     * 数据拷贝
     *
     * is 源数据
     * os 目标数据
     */
    @Throws(IOException::class)
    private fun copyFile(`is`: InputStream, os: OutputStream) {
        val buffer = ByteArray(1024)
        var len: Int
        // read returns -1 only at end of stream, and each chunk writes just len bytes, so a final
        // partial read of, say, 300 bytes does not write the stale rest of the buffer.
        while (`is`.read(buffer).also { len = it } != -1) {
            os.write(buffer, 0, len)
        }
    }

    /**
     * zipFile  源zip文件
     * targetDir  目标文件夹
     * 成功标记
     */
    fun unzip(zipFile: String, targetDir: String): Boolean {
        try {
            unzipWithException(zipFile, targetDir)
        } catch (e: Exception) {
            Log.w(TAG, "unzip: 解压失败")
            return false
        }

        return true
    }

    @Throws(Exception::class)
    private fun unzipWithException(zipFile: String, targetDir: String) {
        ZipInputStream(BufferedInputStream(FileInputStream(zipFile))).use { zipInputStream ->
            while (true) {
                // nextEntry gives null after the last entry, which ends the loop; otherwise the
                // stream is positioned at this entry's data for the reads below.
                val zipEntry = zipInputStream.nextEntry ?: break
                val buffer = ByteArray(4096)
                val entryName = zipEntry.name!!
                // reject entries that could escape the target directory
                if (!validEntry(entryName)) {
                    throw IllegalArgumentException("unsecurity zipfile!")
                }
                // Names resolve relative to targetDir, so "fx/a.png" becomes targetDir/fx/a.png.
                val file = File(targetDir, entryName)
                if (zipEntry.isDirectory) {
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    continue
                } else {
                    // Parent folders are created here because an archive need not list a directory
                    // entry before the files inside it.
                    val parent = file.parent
                    val parentDir = File(parent!!)
                    if (!parentDir.exists()) {
                        parentDir.mkdirs()
                    }
                    BufferedOutputStream(FileOutputStream(file), 4 * 1024).use { outputStream ->
                        var count = -1
                        while (true) {
                            count = zipInputStream.read(buffer, 0, 4 * 1024)//不能用available（不正常情况会返回0），要用-1终止
                            if (count == -1) break
                            outputStream.write(buffer, 0, count)
                        }
                        outputStream.flush()
                    }
                }
            }
        }
    }

    private fun validEntry(name: String): Boolean {
        for (i in INVALID_ZIP_ENTRY_NAME.indices) {
            if (name.contains(INVALID_ZIP_ENTRY_NAME[i])) {
                return false
            }
        }
        return true
    }

    /**
     * Children are deleted depth-first so each folder is empty before its own delete; a null
     * listing skips straight to deleting dir itself, and every delete result is ignored.
     */
    fun deleteDir(dir: File?) {
        if (dir != null) {
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.isDirectory) {
                        deleteDir(file)
                    } else {
                        file.delete()
                    }
                }
            }
            dir.delete()
        }
    }
}
