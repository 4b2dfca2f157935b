/*
 * Reads, writes, creates, lists, copies and deletes files through java.io, and most methods turn
 * failures into a null or false result logged via MfLog rather than an exception. The path-based
 * read goes through getExistsFile, and the path-based save goes through getNewFile; both then hand
 * a File to the matching overload. createPath makes the directory before any file is created in
 * it. copyFolder recurses into subfolders and hands each file to copyFile, which either moves the
 * whole file through memory or streams it through StreamTransfer, and these two throw IOException
 * instead of returning false.
 */
package com.valbevan.lib.util.file;

import android.text.TextUtils;

import com.valbevan.lib.toolsystem.log.MfLog;
import com.valbevan.lib.util.Util;
import com.valbevan.lib.util.stream.StreamTransfer;
import com.valbevan.lib.util.stream.StreamTransferProgressListener;
import com.valbevan.lib.util.stream.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * Log tag shared by every MfLog call in this class.
     */
    private static final String tag = FileUtil.class.getSimpleName();

    /**
     * 获取文件数据
     * 
     * @param file 文件实例
     * @param setLast 标识是否将最后一次修改设置为当前
     * @return 成功返回文件数据, 失败返回null
     */
    public static final byte[] getDataFromFile(final File file, final boolean setLast) {
        byte[] result = null;
        if (file != null) {
            boolean isFile = false;
            try {
                // A SecurityException here leaves isFile false, so the method quietly returns
                // null.
                isFile = file.isFile();
            } catch (SecurityException e) {
            }
            if (isFile) {
                if (setLast) {
                    try {
                        // Touching the timestamp happens before the read; if it fails, it is only
                        // logged and the read still goes ahead.
                        file.setLastModified(System.currentTimeMillis());
                    } catch (IllegalArgumentException e) {
                        MfLog.w(tag, e);
                    } catch (SecurityException e) {
                        MfLog.w(tag, e);
                    }
                }
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    MfLog.w(tag, e);
                }
                if (fis != null) {
                    try {
                        // An IOException is printed and leaves result null; the stream is closed
                        // in finally either way.
                        result = StreamUtil.getContentsFromInputStream(fis);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        Util.close(fis);
                    }
                }
            }
        }
        // Null when file is null, is not a regular file, cannot be opened or cannot be read.
        return result;
    }

    /**
     * 获取文件数据
     * 
     * @param pathName 文件路径名（路径分隔符结尾）
     * @param fileName 文件名
     * @param setLast 标识是否将最后一次修改设置为当前
     * @return 成功返回文件数据，失败返回null
     */
    public static final byte[] getDataFromFile(final String pathName, final String fileName, final boolean setLast) {
        byte[] result = null;
        if (!TextUtils.isEmpty(pathName) && !TextUtils.isEmpty(fileName)) {
            // getExistsFile creates missing directories and an empty file, so reading a file that
            // did not exist leaves it on disk.
            File file = getExistsFile(pathName, fileName);
            result = getDataFromFile(file, setLast);
        }
        return result;
    }

    /**
     * 将数据保存到文件
     * 
     * @param data 数据
     * @param file 文件实例
     * @return true 保存成功, false 保存失败
     */
    public static final boolean saveDataToFile(final byte[] data, final File file) {
        boolean result = false;
        if (file != null) {
            boolean isFile = false;
            try {
                isFile = file.isFile();
            } catch (SecurityException e) {
            }
            // Only an existing regular file is written; a missing file makes this overload return
            // false without creating it.
            if (isFile) {
                try {
                    // Unlike the read path, the timestamp is touched on every save, with no flag
                    // to turn it off.
                    file.setLastModified(System.currentTimeMillis());
                } catch (IllegalArgumentException e) {
                    MfLog.w(tag, e);
                } catch (SecurityException e) {
                    MfLog.w(tag, e);
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    MfLog.w(tag, e);
                }
                if (fos != null) {
                    try {
                        // data is not checked here, and a null array would throw
                        // NullPointerException, which the IOException catch does not handle.
                        fos.write(data);
                        fos.flush();
                        // true only once both write and flush have returned without an
                        // IOException.
                        result = true;
                    } catch (IOException e) {
                        MfLog.w(tag, e);
                        result = false;
                    } finally {
                        Util.close(fos);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 
     * 保存数据到文件
     * 
     * @param data 数据
     * @param pathName 文件路径名（路径分隔符结尾）
     * @param fileName 文件名
     * @return true - 保存成功, false - 保存失败
     */
    public static final boolean saveDataToFile(final byte[] data, final String pathName, final String fileName) {
        boolean result = false;
        // Null or zero-length data is rejected with false, so an empty array never truncates an
        // existing file.
        if (data != null && data.length != 0 && !TextUtils.isEmpty(pathName) && !TextUtils.isEmpty(fileName)) {
            // getNewFile deletes and recreates the file, so it exists and is empty when the File
            // overload checks isFile and writes it.
            File file = getNewFile(pathName, fileName);
            result = saveDataToFile(data, file);
        }
        return result;
    }

    /**
     * 获取文件（路径不存在或文件不存在时创建）
     * 
     * @param pathName 文件路径名（路径分隔符结尾）
     * @param fileName 文件名
     * @return 文件实例
     */
    public static final File getExistsFile(final String pathName, final String fileName) {
        File result = null;
        if (!TextUtils.isEmpty(pathName) && !TextUtils.isEmpty(fileName)) {
            createPath(pathName);
            // A separator is inserted only when pathName lacks a trailing one: both "/a/b" and
            // "/a/b/" with "c.txt" give "/a/b/c.txt".
            result = new File(pathName.endsWith(File.separator) ? (pathName + fileName) : (pathName + File.separator + fileName));
            try {
                // The result of createNewFile is ignored, and a failure is only logged, so the
                // returned File may not exist on disk.
                if (!result.exists())
                    result.createNewFile();
            } catch (Exception e) {
                MfLog.w(tag, e);
            }
        }
        return result;
    }

    /**
     * 获取文件（路径不存在时创建，文件存在时删除后再创建）
     * 
     * @param pathName 文件路径名（路径分隔符结尾）
     * @param fileName 文件名
     * @return 文件实例
     */
    public static final File getNewFile(final String pathName, final String fileName) {
        File result = null;
        if (!TextUtils.isEmpty(pathName) && !TextUtils.isEmpty(fileName)) {
            createPath(pathName);
            result = new File(pathName.endsWith(File.separator) ? (pathName + fileName) : (pathName + File.separator + fileName));
            try {
                // An existing file is deleted and created again, leaving it empty; the boolean
                // results of delete and createNewFile are ignored.
                if (result.exists()) {
                    try {
                        result.delete();
                        result.createNewFile();
                    } catch (Exception e) {
                        MfLog.d(tag, e);
                    }
                } else {
                    try {
                        result.createNewFile();
                    } catch (Exception e) {
                        MfLog.d(tag, e);
                    }
                }
            } catch (Exception e) {
                MfLog.w(tag, e);
            }
        }
        return result;
    }

    /**
     * 复制文件夹
     * 
     * @param from 文件夹A
     * @param to 文件夹B
     * @return 始终返回false
     * @throws IOException
     * @throws SecurityException
     */
    public static final boolean copyFolder(final File from, final File to, final StreamTransferProgressListener listener) throws IOException, SecurityException {
        // Null arguments throw instead of returning false, like the other failed checks below.
        if (from == null || to == null) {
            throw new IOException("from file or to file is null");
        }
        if (!to.exists()) {
            // The destination tree is created first, so a new destination passes the isDirectory
            // check that follows.
            to.mkdirs();
        }
        if (!from.isDirectory() || !to.isDirectory()) {
            throw new IOException("from file or to file is not directory");
        }
        boolean exist = false;
        // 文件是否存在
        if (from.exists() && to.exists()) {
            exist = true;
        }
        // 文件不存在
        if (!exist) {
            throw new IOException("from file did not exists");
        }
        // Files are copied through copyFile, subfolders through copyFolder.
        File[] files = listFile(from.getPath());
        // Each entry maps to the same name under to; directories recurse through copyFolder and
        // everything else goes to copyFile with the same listener.
        for (File aFile : files) {
            if (aFile.isDirectory()) {
                copyFolder(aFile, new File(to.getPath() + File.separator + aFile.getName()), listener);
                continue;
            }
            copyFile(aFile, new File(to.getPath() + File.separator + aFile.getName()), listener);
        }
        // Returns false in every case, so success is shown only by the absence of an exception.
        return false;
    }

    /**
     * 复制文件
     * 
     * @param from 文件a
     * @param to 文件b
     * @param listener 进度监听器
     * @return true - 复制成功, false - 复制失败
     * @throws IOException
     * @throws SecurityException
     */
    public static final boolean copyFile(final File from, final File to, final StreamTransferProgressListener listener) throws IOException, SecurityException {
        boolean result = false;
        if (from == null || to == null) {
            throw new IOException("from file or to file is null");
        }
        if (!to.exists()) {
            // A missing destination is created empty first, so the isFile check passes for it.
            to.createNewFile();
        }
        if (!from.isFile() || !to.isFile()) {
            throw new IOException("from file or to file is not file");
        }
        boolean exist = false;
        // 文件是否存在
        if (from.exists() && to.exists()) {
            exist = true;
        }
        // 文件不存在
        if (!exist) {
            throw new IOException("from file did not exists");
        }
        // 文件小于100k
        if (from.length() < 1024 * 100) {
            byte[] data = getDataFromFile(from, false);
            // A null read yields false without calling saveDataToFile.
            result = data != null && saveDataToFile(data, to);
        } else {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(from);
                fos = new FileOutputStream(to);
                StreamTransfer streamTransfer = new StreamTransfer();
                // A FileNotFoundException from either stream is printed and leaves result false;
                // both streams are closed in finally.
                result = streamTransfer.startTransferFromInputToOutput(fis, fos, listener);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                Util.close(fis);
                Util.close(fos);
            }
        }
        return result;
    }

    /**
     * 列出文件
     * 
     * @param pathName 路径名（路径分隔符结尾）
     * @return 成功返回文件实例数组，失败返回null
     */
    public static final File[] listFile(final String pathName) {
        File file = new File(pathName);
        // Delegates to the File overload, which handles the existence check.
        return listFile(file);
    }

    /**
     * 列出文件
     * 
     * @param file 文件实例
     * @return 成功返回文件实例数组，失败返回null
     */
    public static final File[] listFile(final File file) {
        // Null for a null or non-existent File; for an existing non-directory, File.listFiles
        // itself returns null.
        return file != null && file.exists() ? file.listFiles() : null;
    }

    /**
     * 删除文件
     * 
     * @param file 文件实例
     * @return true - 删除成功, false - 删除失败
     */
    public static final boolean deleteFile(final File file) {
        // A null file gives false; File.delete removes only a file or an empty directory.
        return file == null ? false : file.delete();
    }

    /**
     * 创建路径
     * 
     * @param pathName 路径名（路径分隔符结尾）
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private static final void createPath(final String pathName) {
        // The whole name is treated as a directory; mkdirs creates every missing parent, and its
        // boolean result is ignored.
        File file = new File(pathName);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                MfLog.d(tag, e);
            }
        }
    }
}
