/*
 * Small file helpers: getFile turns a path string into a File, and createFile makes the missing
 * parent directories and then the file.
 */
package app.common.util.file;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具：按路径取文件、创建文件（连同缺少的上级目录）。
 */
public class FileHelper {

    /**
     * Null for a null or empty path.
     */
    public static File getFile(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return null;
        }
        return new File(filePath);
    }

    /**
     * Creates the missing parent directories and then the empty file. True when the file exists
     * afterwards.
     */
    public static boolean createFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // createNewFile returns false for a file that already exists, but this still returns true
        // in that case, since only existence is checked.
        return file.exists();
    }
}
