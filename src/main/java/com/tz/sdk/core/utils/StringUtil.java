/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hexadecimal characters, or null
 * if the MD5 algorithm cannot be obtained.
 */
package com.tz.sdk.core.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串工具类
 */
public final class StringUtil {
	
	public static final String toMD5(String source){
        char strDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            // The bytes come from the platform default charset, so the hash of non-ASCII text
            // depends on it; a null source throws NullPointerException here.
            byte sourceByte[] = source.getBytes();
            // 获得MD5摘要对象
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            // 使用指定的字节数组更新摘要,准备供散列函数使用
            mdTemp.update(sourceByte);
            // 摘要更新之后，通过调用digest()执行哈希计算，获得加密哈希值(摘要)
            byte digest[] = mdTemp.digest();
            char result[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte b = digest[i];
                // 每个字节转为两位十六进制字符
                result[k++] = strDigits[b >>> 4 & 0xf];// 与运算.
                result[k++] = strDigits[b & 0xf];// 与运算.

            }
            return new String(result);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            LogUtil.debug("TZSDK_StringUtil_toMD5",e.getLocalizedMessage(),true);
            // Callers must handle null when MD5 is unavailable.
            return null;
        }
    }

}
