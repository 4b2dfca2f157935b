package com.valbevan.lib.util.file;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Wraps FileUtil so that every call first checks the external storage state. Path-based calls also
 * put the storage root in front of the given path. When the state check fails, null or false is
 * returned and FileUtil is not called.
 */
public class FileSdUtil {

    /**
     * 判断外部存储是否可读
     * 
     * @return true 可读, false 不可读
     */
    public static final boolean canSdRead() {
        // Read-only media still count as readable, so reads go ahead where canSdWrite would refuse
        // writes.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * 判断外部存储是否可写
     * 
     * @return true 可写, false 不可写
     */
    public static final boolean canSdWrite() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取文件数据
     * 
     * @param file 文件实例
     * @param setLast 标识是否将最后一次修改设置为当前
     * @return 成功返回文件数据, 失败返回null
     */
    public static final byte[] getDataFromFile(final File file, final boolean setLast) {
        return canSdRead() ? FileUtil.getDataFromFile(file, setLast) : null;
    }

    /**
     * 获取SD下文件数据
     * 
     * @param pathName 文件路径名（路径分隔符结尾）
     * @param fileName 文件名
     * @param setLast 标识是否将最后一次修改设置为当前
     * @return 成功返回文件数据，失败返回null
     */
    public static final byte[] getDataFromFile(final String pathName, final String fileName, final boolean setLast) {
        return canSdRead() ? FileUtil.getDataFromFile(addSdPathToPathName(pathName), fileName, setLast) : null;
    }

    /**
     * 将数据保存到文件
     * 
     * @param data 数据
     * @param file 文件实例
     * @return true 保存成功, false 保存失败
     */
    public static final boolean saveDataToFile(final byte[] data, final File file) {
        return canSdWrite() ? FileUtil.saveDataToFile(data, file) : false;
    }

    /**
     * 保存数据到SD下文件
     * 
     * @param data 数据
     * @param pathName 文件路径名（路径分隔符结尾）
     * @param fileName 文件名
     * @return true - 保存成功, false - 保存失败
     */
    public static final boolean saveDataToFile(final byte[] data, final String pathName, final String fileName) {
        return canSdWrite() ? FileUtil.saveDataToFile(data, addSdPathToPathName(pathName), fileName) : false;
    }

    /**
     * 获取SD下文件（路径不存在或文件不存在时创建）
     * 
     * @param pathName 文件路径名（路径分隔符结尾）
     * @param fileName 文件名
     * @return 文件实例
     */
    public static final File getExistsFile(final String pathName, final String fileName) {
        // Only the readable check guards this, though the file may be created, so on read-only
        // media the returned File can name a file that was never created.
        return canSdRead() ? FileUtil.getExistsFile(addSdPathToPathName(pathName), fileName) : null;
    }

    /**
     * 获取SD下文件（路径不存在时创建，文件存在时删除后再创建）
     * 
     * @param pathName 文件路径名（路径分隔符结尾）
     * @param fileName 文件名
     * @return 文件实例
     */
    public static final File getNewFile(final String pathName, final String fileName) {
        return canSdRead()? FileUtil.getNewFile(addSdPathToPathName(pathName), fileName) : null;
    }

    /**
     * 列出文件
     * 
     * @param pathName 路径名（路径分隔符结尾）
     * @return 成功返回文件实例数组，失败返回null
     */
    public static final File[] listFile(final String pathName) {
        return canSdRead() ? FileUtil.listFile(addSdPathToPathName(pathName)) : null;
    }

    /**
     * 删除文件
     * 
     * @param file 文件实例
     * @return true - 删除成功, false - 删除失败
     */
    public static final boolean deleteFile(final File file) {
        return canSdWrite() ? FileUtil.deleteFile(file) : false;
    }

    /**
     * 将SD根目录路径加到路径名前
     * 
     * @param pathName 路径名
     * @return 处理后的路径名, 形如["sdcard/" + pathName]或["sdcard/" + File.Separator +
     *         pathName]
     */
    private static final String addSdPathToPathName(final String pathName) {
        // Null or empty input is returned unchanged, and the FileUtil path methods then reject it.
        String result = pathName;
        if (!TextUtils.isEmpty(pathName)) {
            // Both forms give one separator after the root: with root R, "/logs/" and "logs/" each
            // become "R/logs/".
            if (result.startsWith(File.separator)) {
                result = Environment.getExternalStorageDirectory() + pathName;
            } else {
                result = Environment.getExternalStorageDirectory()+File.separator  + result;
            }
        }
        return result;
    }
}
