/*
 * Copies an InputStream into a file in 8 KB chunks and closes both streams whether or not the copy
 * succeeded.
 */
package app.common.util.file;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把输入流写入文件。
 */
public class FileStreamWriter {

    /**
     * Reads the stream to its end into filePath, replacing what the file held, and closes both.
     * False when reading or writing failed, e.g. because the download was cancelled; the file then
     * holds only part of the data.
     */
    public static boolean write(String filePath, InputStream inputStream) {
        OutputStream outputStream = null;
        try {
            // FileOutputStream truncates an existing file, so the old contents are gone even if
            // the copy then fails.
            outputStream = new FileOutputStream(filePath);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The input stream is closed here too, so the caller must not reuse it. outputStream
            // is null when opening the file failed, and close skips null.
            close(inputStream);
            close(outputStream);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
