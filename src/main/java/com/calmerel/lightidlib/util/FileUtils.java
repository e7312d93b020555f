/*
 * Static file helpers over java.io: reading a whole file, writing a file after creating its
 * folder, deleting recursively, getting a size and listing plain files. readFile reports I/O
 * failures by throwing. writeFile only logs them through Logger, so its caller cannot tell whether
 * the bytes were written.
 */
package com.calmerel.lightidlib.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {

    private FileUtils() {
    }

    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    /**
     * The whole file, or null when there is no such file.
     */
    public static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        // Directories and missing paths both give null; only an open or read failure throws.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            // The file length only sizes the first buffer; the loop reads until end of stream, so
            // a file that grows during the read is still read whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closing in finally releases the descriptor even when read throws.
            in.close();
        }
    }

    /**
     * Writes bytes to dir/name, creating dir and replacing any existing file. Failures are logged.
     */
    public static void writeFile(String dir, String name, byte[] bytes) {
        File folder = new File(dir);
        // The mkdirs result is ignored; if the folder cannot be made, FileOutputStream fails below
        // and the IOException is logged.
        folder.mkdirs();
        File file = new File(folder, name);
        try {
            // FileOutputStream without the append flag truncates an existing file before writing.
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.error("writeFile " + file + " failed: " + e);
        }
    }

    /**
     * Deletes file, or a directory with everything in it; true when it is gone as asked.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null) {
            return false;
        }
        // listFiles returns null for a plain file or an unreadable directory, which stops the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored; a child that cannot be deleted leaves the directory
                // non-empty, so file.delete() below then returns false.
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * Length in bytes; 0 when the file does not exist.
     */
    public static long getFileSize(String path) {
        // File.length also returns 0 for an unreadable path, and its value for a directory is
        // unspecified.
        return new File(path).length();
    }

    /**
     * Names of the regular files in dir, in no particular order; empty when there are none.
     */
    public static List<String> listFileNames(String dir) {
        List<String> names = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Subdirectories are skipped and not descended into.
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }
}
