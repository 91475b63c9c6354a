/*
 * Inflates zlib-compressed byte arrays into bytes or a UTF-8 string, and extracts zip files into a
 * directory. unZipByte reads output in chunks until the stream finishes or stops making progress,
 * returning whatever it produced. unzip walks the entries, creates directories and copies file
 * contents, resolving each entry path through newFile, which rejects paths outside the target
 * directory.
 */
package com.selvidor.modules.main.messages.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZIPUtils {

    /**
     * 解压缩功能. 将压缩字节解压缩为UTF-8字符串
     */
    public static String unZipByteToString(byte[] compressedStr, int bufferSize) {
        // A null input gives null rather than an empty string.
        if (compressedStr == null) {
            return null;
        }
        byte[] result = unZipByte(compressedStr, bufferSize);
        return new String(result, 0, result.length, StandardCharsets.UTF_8);
    }

    /**
     * 解压缩功能. 将压缩字节解压缩
     */
    public static byte[] unZipByte(byte[] compressedStr, int bufferSize) {
        // The default Inflater expects a zlib header, so raw deflate data without one will not
        // inflate.
        Inflater decompresser = new Inflater();
        decompresser.setInput(compressedStr);
        byte[] result = new byte[0];
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1);
        try {
            // bufferSize sets the chunk size per inflate call; a negative size throws inside the
            // try, which is caught, and an empty array is returned.
            byte[] buf = new byte[bufferSize];
            while (!decompresser.finished()) {
                int count = decompresser.inflate(buf);
                // 数据不完整时不再有进展，避免死循环
                if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break;
                }
                bos.write(buf, 0, count);
            }
            // If an exception occurs, result stays the empty array, so callers cannot tell a
            // failure from empty data.
            result = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // end releases the Inflater's native memory, which is not reclaimed promptly
            // otherwise.
            decompresser.end();
        }
        return result;
    }


    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile))) {
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        while (zipEntry != null) {
            File newFile = newFile(targetDirectory, zipEntry);
            if (zipEntry.isDirectory()) {
                newFile.mkdirs();
            } else {
                // Creates the parent directory for file entries whose directory entry came later
                // or is missing from the archive.
                new File(Objects.requireNonNull(newFile.getParent())).mkdirs();
                try (FileOutputStream fileOutputStream = new FileOutputStream(newFile)) {
                    byte[] buffer = new byte[1024];
                    int len;
                    // read returns only the current entry's bytes and ends at the entry boundary,
                    // so each file gets just its own content.
                    while ((len = zipInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                }
            }
            zipEntry = zipInputStream.getNextEntry();
        }
        zipInputStream.closeEntry();
        zipInputStream.close();
        }
    }

    private static File newFile(File destinationDir, ZipEntry zipEntry) throws IOException {

        // Canonical paths resolve ".." and links. With target /data/out, the entry "../x" resolves
        // to /data/x, which fails the prefix check and aborts extraction. Appending the separator
        // keeps a sibling such as /data/outside from passing.
        File destinationFile = new File(destinationDir, zipEntry.getName());
        String destDirPath = destinationDir.getCanonicalPath();
        String destFilePath = destinationFile.getCanonicalPath();
        if (!destFilePath.startsWith(destDirPath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
        }
        return destinationFile;

    }
}
