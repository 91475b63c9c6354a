// Stand-in for Mzip's ZipArchive (ir.mahdi.mzip.zip.ZipArchive), served only by jitpack.
// Unzips with java.util.zip; the password is ignored, so encrypted archives are not supported.
package ir.mahdi.mzip.zip;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipArchive {
    public static void unzip(String zipPath, String destDir, String password) {
        byte[] buf = new byte[8192];
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("ZipArchive", "unzip " + zipPath, e);
        }
    }
}
