/*
 * Builds MD5 request signatures and lowercase hex digests, and also signs text with RSA over SHA1.
 * To sign a parameter map, the code merges in the client defaults from getDefaultHashMap. It then
 * turns each entry into "key=value", sorts those whole strings by character order and joins them
 * with '&'. Finally it appends either SALT or a secret key plus the salt from getSlat, and hashes
 * the result with md5. The map-signing methods and sort are synchronized because they share one
 * static StringBuffer, and each clears it with setLength(0) before writing.
 */
package com.selvidor.utils;

import com.selvidor.app.TheLApp;
import com.selvidor.manager.ChannelManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MD5Utils {
    private static final String TAG = "MD5Utils";
    //签名时追加的盐
    public static String SALT = "";

    /**
     * 根据参数和用户常见签名md5传输参数
     *
     * @param params
     * @param userSN
     * @return
     */
    public static String getSign(Map<String, String> params, String userSN) {
        int reqParamsSize = params.size();
        String[] str = new String[reqParamsSize];
        StringBuffer sbf = new StringBuffer();
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Key and value are joined with no separator. For example, {b=2, a=1} gives "b2" and
            // "a1", and after sorting the hashed text is userSN + "a1b2".
            str[i] = entry.getKey() + entry.getValue();
            i++;
        }

        Arrays.sort(str);// 根据ASCII进行排序
        // userSN goes before the sorted pairs, not after them.
        sbf.append(userSN);
        for (i = 0; i < reqParamsSize; i++) {
            sbf.append(str[i]);
        }
        return md5(sbf.toString());
    }

    /**
     * 字符串加密
     *
     * @param str
     * @return
     */
    public static String md5(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on that charset.
            messageDigest.update(str.getBytes());
            return toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // When MD5 is unavailable, the input string comes back unchanged instead of a digest.
        return str;
    }

    /**
     * 二进制数据加密
     *
     * @param content
     * @return
     */
    public static String md5(byte[] content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(content);
            return toHexString(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null array, gives null.
            return null;
        }

    }

    // 可用的字符
    private final static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f'};

    /**
     * 将字节转换为16进制形式
     *
     * @param bytes
     * @return
     */
    private static String toHexString(byte[] bytes) {

        // 转换为16进制字符的转换
        StringBuilder stringBuilder = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble is masked with 0xf0 before the unsigned shift, so a negative byte
            // cannot index outside 0..15. For example, byte -1 (0xff) gives "ff".
            stringBuilder.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            stringBuilder.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return stringBuilder.toString();
    }

    // 复用的缓冲区，避免每次都new
    private static StringBuffer stringBuffer = new StringBuffer();

    /**
     * 返回请求头key 的请求串
     *
     * @param mParam
     * @return 签名之后的url
     */
    public static synchronized String generateSignature(Map<String, String> mParam) {
        // Clears the shared buffer. The class lock keeps the other synchronized writers of this
        // buffer out while this method runs.
        stringBuffer.setLength(0);
        // putAll changes the caller's map, and a default overwrites any caller key of the same
        // name.
        mParam.putAll(getDefaultHashMap());

        // The order here is the map's iteration order, and every pair ends with '&'. For example,
        // the loop builds "b=2&a=1&".
        for (Map.Entry<String, String> entry : mParam.entrySet()) {
            String myKey = entry.getKey();
            String myVal = entry.getValue();
            stringBuffer.append(myKey).append("=").append(myVal).append("&");
        }
        String reqStr = stringBuffer.toString();
        // This nested call reaches sort, which takes the same lock again and refills stringBuffer
        // with the sorted text. So "b=2&a=1&" leaves "a=1&b=2" in the buffer, and the method
        // returns "a=1&b=2&signature=<md5 of a=1&b=2 plus SALT>".
        String sign = generateSignature(reqStr);
        stringBuffer.append("&").append("signature").append("=").append(sign);
        return stringBuffer.toString();
    }

    /**
     * 对请求的参数和默认参数生成签名
     *
     * @param mParam
     * @return
     */
    public static synchronized Map<String, String> generateSignatureForMap(Map<String, String> mParam) {
        L.d(TAG, " params : " + mParam); // 请求的参数

        stringBuffer.setLength(0);
        mParam.putAll(getDefaultHashMap());

        List<String> items = new ArrayList<>();
        for (Map.Entry<String, String> entry : mParam.entrySet()) {
            items.add(entry.getKey() + "=" + entry.getValue());
        }

        // Whole "key=value" strings are compared. For example, "a=1" sorts before "ab=2" because
        // '=' (61) is lower than 'b' (98).
        Collections.sort(items);
        for (int i = 0; i < items.size(); i++) {
            String param = items.get(i);
            stringBuffer.append(param);
            if (i != items.size() - 1)
                stringBuffer.append("&");
        }

        String str = stringBuffer.toString();

        L.d(TAG, " str : " + str); // 请求的参数
        L.d(TAG, " RequestPost : result : " + generateSignatureFromSortedParams(str)); // 请求的参数
        // Returns the same map object the caller passed in, now also holding the defaults.
        return mParam;
    }

    /**
     * 从requestbody里获取签名
     *
     * @param body
     * @return
     */
    public static String generateSignatureFromEncodedFormBody(String body) {
        // The body is treated as '&'-separated pairs, which are sorted and hashed with SALT.
        return generateSignature(body);
    }

    /**
     * 将参数串排序后生成签名
     *
     * @param queryStr http请求访问参数字符串
     * @return MD5加密后的字符串
     */
    public static String generateSignature(String queryStr) {
        try {
            // The string is trimmed before it is split. Any exception, such as a null queryStr,
            // ends in an empty result.
            return generateSignatureFromSortedParams(sort(queryStr.trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将参数串排序后加上密钥和固定盐生成签名
     *
     * @return MD5加密后的字符串
     */
    public static String generateSignature(String queryStr, String secretKey) {
        try {
            StringBuilder sb = new StringBuilder();
            // The hashed text is the sorted pairs, then secretKey, then the derived salt. SALT
            // plays no part on this path.
            sb.append(sort(queryStr.trim())).append(secretKey).append(getSlat());
            return md5(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * sort
     *
     * @param queryStr
     * @return
     */
    public static synchronized String sort(String queryStr) {
        // split drops trailing empty strings, so "b=2&a=1&" gives two items, while an empty input
        // gives one empty item and returns an empty string. Arrays.asList gives a fixed-size list,
        // which Collections.sort can still reorder in place.
        List<String> items = Arrays.asList(queryStr.split("&"));
        Collections.sort(items);
        // The buffer is cleared only after sorting. toString hands back a separate String, so
        // later reuse of the buffer does not change the returned value.
        stringBuffer.setLength(0);
        for (int i = 0; i < items.size(); i++) {
            String param = items.get(i);
            stringBuffer.append(param);
            if (i != items.size() - 1)
                stringBuffer.append("&");
        }
        return stringBuffer.toString();
    }

    /**
     * 根据URL字符串排序后，以固定的盐生成签名
     *
     * @param sortedQueryStr 已经排序的URL字符串
     * @return MD5加密后的字符串
     */
    private static String generateSignatureFromSortedParams(String sortedQueryStr) {
        // SALT is a public, mutable static field, so whatever value it holds at call time is
        // appended.
        sortedQueryStr += SALT;

        return md5(sortedQueryStr);
    }

    /**
     * 生成文件md5字符串
     *
     * @param file
     * @return
     */
    public static String calculateMD5(final File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Returns null when MD5 is unavailable, and likewise when the file cannot be opened.
            return null;
        }
        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
        byte[] buffer = new byte[8192];
        int read;
        try {
            // Reads 8 KB at a time, updating the digest only with the bytes actually read, until
            // the stream reports no more data.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 makes the digest read as unsigned. toString(16) drops leading zeros, so a
            // digest whose first byte is 0x0a yields 31 characters until the next line pads it.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            // Fill to 32 chars
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                // The stream is closed on every path after opening, and a failure while closing is
                // ignored.
                is.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Gives the same lowercase hex as md5(byte[]) and returns null on any exception.
     */
    public final static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // ">>>" binds tighter than "&". The byte is therefore sign-extended to int before
                // shifting, and the 0xf mask keeps only the high nibble. For example, byte -1
                // gives index 15.
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 默认参数
     *
     * @return
     */
    public static Map<String, String> getDefaultHashMap() {
        // A stored latitude of exactly 32 characters is sent as "0.0" instead; the same applies to
        // longitude below.
        String lat = ShareFileUtils.getString("latitude", "0.0");
        if (lat.length() == 32) {
            lat = "0.0";
        }
        String lng = ShareFileUtils.getString("longitude", "0.0");
        if (lng.length() == 32) {
            lng = "0.0";
        }

        // A new map is built on each call from values read at that moment.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("key", UserUtils.getUserKey());
        hashMap.put("debug", "0");
        hashMap.put("lat", lat);
        hashMap.put("lng", lng);
        hashMap.put("mobileOS", "Android " + PhoneUtils.getOSVersion());
        hashMap.put("clientVersion", DeviceUtils.getClientVersion(TheLApp.getContext()));
        hashMap.put("language", DeviceUtils.getLanguageStr());
        hashMap.put("deviceId", Utils.getSmId());

        // "apptype" is present only in the global version, and otherwise the key is absent.
        if (ShareFileUtils.isGlobalVersion()) {
            hashMap.put("apptype", "global");
        }
        return hashMap;
    }

    /**
     * 获取msgAuth默认参数
     */
    public static Map<String, String> getMsgAuthMap(String token, String key) {
        // This map is separate from getDefaultHashMap. Here "mobileOS" carries the channel from
        // ChannelManager rather than an OS version.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("key", key);
        hashMap.put("os", "Android");
        hashMap.put("appver", DeviceUtils.getVersionName(TheLApp.getContext()));
        hashMap.put("deviceId", Utils.getSmId());
        hashMap.put("lang", DeviceUtils.getLanguage());
        hashMap.put("token", token);
        hashMap.put("mobileOS", ChannelManager.getChannel(TheLApp.context));
        return hashMap;
    }

    /**
     * 此处使用SHA1
     */
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final String ALGORITHM = "RSA";

    /**
     * 用私钥签名data
     *
     * @param content
     * @param privateKey
     * @return
     */
    public static String sign(String content, String privateKey) {
        try {
            // privateKey must be Base64 text of a PKCS#8-encoded RSA key. The content is signed as
            // UTF-8 bytes and the signature is returned Base64-encoded, and any failure, including
            // a malformed key, gives null.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(com.selvidor.android.pay.Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            signature.update(content.getBytes(DEFAULT_CHARSET));
            byte[] signed = signature.sign();
            return com.selvidor.android.pay.Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //固定盐
    private static final String SALT1 = "izTeYDfLhBogw";
    private static final String SALT2 = "RKcb1SEQ3n4xw";

    public static String getSlat() {
        // The salt is derived again on every call rather than cached.
        return getMd5Slat(SALT1, SALT2);
    }

    /**
     * @param salt1 第一段固定盐
     * @param salt2 第二段固定盐
     * @return
     */
    public static String getMd5Slat(String salt1, String salt2) {
        // The two strings are merged character by character, narrowed to bytes and then hashed
        // with MD5, so the salt is a 32-character hex string.
        byte[] temp = getBytes(getCharSolt(salt1, salt2));
        return md5(temp);
    }

    private static char[] getCharSolt(String salt1, String salt2) {
        char[] temp1 = salt1.toCharArray();
        char[] temp2 = salt2.toCharArray();
        // Extra characters of the longer string are ignored.
        char[] charSolt = new char[Math.min(temp1.length, temp2.length)];
        for (int i = 0; i < charSolt.length; i++) {
            // Each pair becomes (c1 + 1) XOR (c2 - 1), worked out as int and cast to char. For
            // example, 'a' (97) and 'c' (99) give 98 ^ 98 = 0.
            charSolt[i] = (char) ((temp1[i] + 1) ^ (temp2[i] - 1));
        }

        return charSolt;
    }

    private static byte[] getBytes(char[] chars) {
        byte[] charSolt = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            // The cast keeps only the low 8 bits of each char, so any value above 255 loses its
            // high byte.
            charSolt[i] = (byte) (chars[i]);
        }

        return charSolt;
    }


    public static String getUserAgent() {
        // Delegates to BusinessUtils.
        return BusinessUtils.generateUA();
    }

}
