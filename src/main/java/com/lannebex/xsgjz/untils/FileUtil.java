/*
 * Returns the text after the last '/', or the whole string when there is no '/', since lastIndexOf
 * then gives -1.
 */
package com.lannebex.xsgjz.untils;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 地址最后一段，即文件名
     */
    public static String getFileFullName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
