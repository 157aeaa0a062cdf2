package net.evletor.music.business;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import net.evletor.util.PropertiesCache;

/**
 * 播放器及播放列表的业务
 */
public class MusicList {
    /**
     * 播放列表
     */
    public static String getMusicList() {
        // Returns the whole list file decoded as GBK. It returns null when the file is missing;
        // any error is printed and rethrown as an unchecked exception.
        FileInputStream fileInputStream = null;
        String resString = null;
        try {
            String musicListFilePath = PropertiesCache.getInstance().getMusicListFile();
            if (fileExists(musicListFilePath)) {
                fileInputStream = new FileInputStream(musicListFilePath);
                // The buffer is sized by available(), and a single read fills it.
                int readLen = fileInputStream.available();
                byte[] buf = new byte[readLen];
                fileInputStream.read(buf);
                // GBK must match the encoding used in saveMusicList.
                resString = new String(buf, "GBK");
                buf = null;
            }
        } catch (Exception e) {
            System.err
                    .println("Error occurs when doing method String getMustList() from MusicList.java:\n"
                            + e.toString());
            throw new RuntimeException(e);
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                    fileInputStream = null;
                }
            } catch (Exception e) {
                System.err
                        .println("Error occurs when closing the resource of FileInputStream from MusicList.java:\n"
                                + e.toString());
            }
        }
        return resString;
    }

    /**
     * 保存播放列表
     * 
     * @param musicList
     */
    public static void saveMusicList(String musicList) {
        FileOutputStream fileOutputStream = null;
        try {
            String musicListFilePath = PropertiesCache.getInstance().getMusicListFile();
            // Only an existing file is overwritten; this never creates it. Opening the stream
            // truncates the file, so musicList must hold the complete list.
            if (fileExists(musicListFilePath)) {
                fileOutputStream = new FileOutputStream(musicListFilePath);
                // Characters that GBK cannot encode are replaced, not rejected.
                byte[] buf = musicList.getBytes("GBK");
                fileOutputStream.write(buf);
                buf = null;
            }
        } catch (Exception e) {
            // Failures are printed and rethrown, so the caller can tell the save did not happen.
            System.err
                    .println("Error occurs when doing method void saveMustList() from MusicList.java:\n"
                            + e.toString());
            throw new RuntimeException(e);
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                    fileOutputStream = null;
                }
            } catch (Exception e) {
                System.err
                        .println("Error occurs when closing the resource of FileOutputStream from MusicList.java:\n"
                                + e.toString());
            }
        }
    }

    /**
     * 测试此抽象路径名表示的文件或目录是否存在.
     * 
     * @param resString
     *            抽象路径名
     */
    private static boolean fileExists(String resString) {
        boolean res = false;
        // A null path throws here; both callers print it and rethrow it unchecked.
        File file = new File(resString);
        if (file.exists()) {
            res = true;
        }
        return res;
    }
}
