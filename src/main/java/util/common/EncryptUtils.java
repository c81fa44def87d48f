/*
 * Hashes text with MD5 and renders the 16 digest bytes as hex, so every result is 32 characters
 * long; the builder is sized for that up front.
 */
package util.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 密码加密：登录、注册前对明文密码做摘要。 */
public class EncryptUtils {

    /**
     * MD5 of the UTF-8 text as 32 lowercase hex digits. A null text gives null.
     */
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask gives 0–255 and %02x pads to two digits, so the byte 0x0A becomes "0a"
                // and never a single digit.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
