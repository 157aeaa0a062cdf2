package net.evletor.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5加密: the hex MD5 of a text (its UTF-8 bytes), cut to Constants.MD5BITS digits.
 */
public final class MD5 {

    private static final MD5 instance = new MD5();

    private MD5() {
    }

    public static MD5 getInstance() {
        return instance;
    }

    /**
     * The first Constants.MD5BITS (8, 16 or 32) lowercase hex digits of the MD5 of text.
     */
    public String getMD5(String text) {
        return DigestUtils.md5Hex(text).substring(0, Constants.MD5BITS);
    }
}
