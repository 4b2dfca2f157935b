/*
 * Static helpers that decode Android bitmaps from resources, assets, files or byte arrays, and
 * that rotate, scale or color-invert a bitmap. Every geometric transform builds a Matrix and
 * passes it to createBitmapByMatrix, which makes the new bitmap and, when recyleOld is true,
 * recycles the source through recyle. The class holds no state apart from a log tag, so its
 * methods can be called in any order. Invalid sizes or null inputs make a method return null, or
 * an empty map for the asset-folder loader, rather than throw.
 */
package com.valbevan.lib.util.bitmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.valbevan.lib.toolsystem.log.MfLog;
import com.valbevan.lib.util.Util;
import com.valbevan.lib.util.file.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 图像处理工具类 <b>note:</b> 此类为无状态非阻塞类，可以多线程共享，不考虑线程安全问题。方法内创建的对象，均通过方法返回带外给调用方。
 */
public class BitmapUtil {
    /**
     * Log tag passed to MfLog.w when a file to decode cannot be opened.
     */
    private static final String tag = BitmapUtil.class.getSimpleName();

    /**
     * 回收图像对象
     * 
     * @param src
     *            老的图像对象，不需回收时传入<code>null</code>
     * @return 旧的<code>src</code>引用被回收则返回<code>true</code>，否则返回<code>false</code>
     */
    public static final boolean recyle(Bitmap src) {
        // A null or already recycled bitmap returns false without touching it, so calling this
        // twice on the same bitmap frees it once and reports false the second time.
        if (src == null || src.isRecycled()) {
            return false;
        } else {
            src.recycle(); // 回收
            return true;
        }
    }

    /**
     * 根据指定的变换矩阵变换图像，<b>注意：</b>由于矩阵有旋转特性，宽和高的边界，
     * 参考{@link Bitmap#createBitmap(Bitmap, int, int, int, int, Matrix, boolean)}
     * 
     * @param src
     *            需变换的图像，不能为<code>null</code>
     * @param m
     *            变换矩阵，传入<code>null</code>相当于没有变换
     * @param recyleOld
     *            是否需要回收变换之前的图像，如果<code>true</code>，则回收
     * @return 变换后的图像对象，一般与<code>src</code>为不同对象，不可再使用旧对象<code>src</code>，可能已被回收；
     *         但如果因<code>m</code>而返回了同一对象，则可再使用旧对象，不过不能再使用新对象，即新旧对象相同；
     *         如果<code>scr</code>为<code>null</code>，则返回<code>null</code>
     */
    private static final Bitmap createBitmapByMatrix(Bitmap src, Matrix m,
            boolean recyleOld) {
        if (src == null) {
            return null;
        }

        // The whole source area is transformed, so for a rotation the output takes the size of the
        // rotated bounds, e.g. 90 degrees on a 200x100 bitmap gives 100x200; passing false turns
        // off bitmap filtering during the transform.
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), m, false); // 变换图像

        // Bitmap.createBitmap may hand back src itself when the matrix changes nothing, and the
        // identity check keeps that returned bitmap from being recycled.
        if (recyleOld && bitmap != src) {
            recyle(src); // 回收
        }

        return bitmap;
    }

    /**
     * 旋转图像
     * 
     * @param src
     *            需旋转的图像，不能为<code>null</code>
     * @param degrees
     *            顺时针旋转角度，0-360之间的整数，超过360的部分角度会被除以360取其余数作为最后角度
     * @param recyleOld
     *            是否需要回收旋转前的图像，如果<code>true</code>，则回收
     * @return 旋转后的图像对象，与<code>src</code>为不同对象，不可再使用旧对象<code>src</code>，可能已被回收；
     *         如果<code>scr</code>为<code>null</code>，则返回<code>null</code>
     */
    public static final Bitmap rorateBitmap(Bitmap src, int degrees,
            boolean recyleOld) {
        // Java's remainder keeps the sign, so 450 becomes 90 and -450 becomes -90, which gives the
        // same turn as 270.
        degrees = degrees % 360; // (-360,360)
        Matrix m = new Matrix(); // 变换矩阵
        m.postRotate(degrees); // 旋转变换
        return createBitmapByMatrix(src, m, recyleOld);
    }

    /**
     * 只对宽度缩放，缩放尺寸精确到不需任何变换
     * 
     * @param src
     *            需缩放的图像，不能为<code>null</code>
     * @param scaleNum
     *            缩放尺寸，正整数，且不能小于等于0,否则返回<code>null</code>
     * @param recyleOld
     *            是否需要回收缩放前的图像，如果<code>true</code>，则回收
     * @return 缩放后的图像对象，与<code>src</code>为不同对象，不可再使用旧对象<code>src</code>，可能已被回收；
     *         如果<code>scr</code>为<code>null</code>或<code>scaleNum</code>不合法，则返回<code>null</code>，
     *         如果等于原宽度，则返回老对象
     */
    public static final Bitmap scaleBitmapWidth(Bitmap src, int scaleNum,
            boolean recyleOld) {
        // scaleNum is a target width in pixels, not a factor; the height is left unchanged.
        if (src == null || scaleNum <= 0) {
            return null; // 不合法
        }

        int srcWidth = src.getWidth();
        if (srcWidth <= 0) {
            return null; // 不合法或异常
        }

        Matrix m = new Matrix(); // 变换矩阵
        // The float cast comes before the division so the ratio is not cut to an integer, e.g. 50
        // / 200 gives 0.25 rather than 0.
        float scaleRatioCol = (float) scaleNum / srcWidth;
        m.postScale(scaleRatioCol, 1.0f); // 仅对宽度缩放
        return createBitmapByMatrix(src, m, recyleOld);
    }

    /**
     * 只对高度缩放，缩放尺寸精确到不需任何变换
     * 
     * @param src
     *            需缩放的图像，不能为<code>null</code>
     * @param scaleNum
     *            缩放尺寸，正整数，且不能小于等于0,否则返回<code>null</code>
     * @param recyleOld
     *            是否需要回收缩放前的图像，如果<code>true</code>，则回收
     * @return 缩放后的图像对象，与<code>src</code>为不同对象，不可再使用旧对象<code>src</code>，可能已被回收；
     *         如果<code>scr</code>为<code>null</code>或<code>scaleNum</code>不合法，则返回<code>null</code>，
     *         如果等于原高度，则返回老对象
     */
    public static final Bitmap scaleBitmapHeight(Bitmap src, int scaleNum,
            boolean recyleOld) {
        if (src == null || scaleNum <= 0) {
            return null; // 不合法
        }

        int srcHeight = src.getHeight();
        if (srcHeight <= 0) {
            return null; // 不合法或异常
        }

        Matrix m = new Matrix(); // 变换矩阵
        // Same as the width case on the other axis, e.g. a 300-pixel height with scaleNum 600
        // gives a ratio of 2.0.
        float scaleRatioRow = (float) scaleNum / srcHeight;
        m.postScale(1.0f, scaleRatioRow); // 仅对高度缩放
        return createBitmapByMatrix(src, m, recyleOld);
    }

    /**
     * 等比例缩放，缩放尺寸精确到不需任何变换
     * 
     * @param src
     *            需缩放的图像，不能为<code>null</code>
     * @param scaleNum
     *            缩放倍数，应为正数
     * @param recyleOld
     *            是否需要回收缩放前的图像，如果<code>true</code>，则回收
     * @return 缩放后的图像对象，与<code>src</code>为不同对象，不可再使用旧对象<code>src</code>，可能已被回收；
     *         如果<code>scr</code>为<code>null</code>，则返回<code>null</code>，
     *         如果等于原尺寸，则返回新对象，本质不变，与原大小一样的副本
     */
    public static final Bitmap scaleBitmap(Bitmap src, float scaleNum,
            boolean recyleOld) {
        // There is no null check here because createBitmapByMatrix returns null for a null src;
        // scaleNum is a factor, so 0.5 halves both sides.
        Matrix m = new Matrix(); // 变换矩阵
        m.postScale(scaleNum, scaleNum); // 对宽度和高度都成倍缩放
        return createBitmapByMatrix(src, m, recyleOld);
    }

    /**
     * 将图像等比例缩放至目标宽度，不会出现边界
     * 
     * @param src
     *            需缩放的图像，不能为<code>null</code>
     * @param width
     *            目标宽度，正整数，不能小于等于0,否则返回<code>null</code>
     * @param recyleOld
     *            是否需要回收缩放前的图像，如果<code>true</code>，则回收
     * @return 缩放后的图像对象，与<code>src</code>为不同对象，不可再使用旧对象<code>src</code>，可能已被回收；
     *         如果<code>scr</code>为<code>null</code>或<code>width</code>不合法，则返回<code>null</code>，
     *         如果等于原尺寸，则返回新对象，本质不变，与原大小一样的副本
     */
    public static final Bitmap scaleBitmapToFitWidth(Bitmap src, int width,
            boolean recyleOld) {
        if (src == null || width <= 0) {
            return null; // 不合法
        }

        int srcWidth = src.getWidth();
        if (srcWidth <= 0) {
            return null; // 不合法或异常
        }

        Matrix m = new Matrix(); // 变换矩阵
        // Both axes use the width ratio to keep the aspect, e.g. 800x600 with width 200 gives 0.25
        // and an output of 200x150.
        float scaleRatioCol = (float) width / srcWidth; // 宽度比例
        m.postScale(scaleRatioCol, scaleRatioCol); // 按宽度比例成倍缩放
        return createBitmapByMatrix(src, m, recyleOld);
    }

    /**
     * 将图像等比例缩放至目标高度，不会出现边界
     * 
     * @param src
     *            需缩放的图像，不能为<code>null</code>
     * @param height
     *            目标高度，正整数，不能小于等于0,否则返回<code>null</code>
     * @param recyleOld
     *            是否需要回收缩放前的图像，如果<code>true</code>，则回收
     * @return 缩放后的图像对象，与<code>src</code>为不同对象，不可再使用旧对象<code>src</code>，可能已被回收；
     *         如果<code>scr</code>为<code>null</code>或<code>height</code>不合法，则返回<code>null</code>，
     *         如果等于原尺寸，则返回新对象，本质不变，与原大小一样的副本
     */
    public static final Bitmap scaleBitmapToFitHeight(Bitmap src, int height,
            boolean recyleOld) {
        if (src == null || height <= 0) {
            return null; // 不合法
        }

        int srcHeight = src.getHeight();
        if (srcHeight <= 0) {
            return null; // 不合法或异常
        }

        Matrix m = new Matrix(); // 变换矩阵
        // Both axes use the height ratio, e.g. 800x600 with height 300 gives 0.5 and an output of
        // 400x300.
        float scaleRatioRow = (float) height / srcHeight; // 高度比例
        m.postScale(scaleRatioRow, scaleRatioRow); // 按高度比例成倍缩放
        return createBitmapByMatrix(src, m, recyleOld);
    }

    /**
     * 将图像等比例缩放刚好位于一个矩形框内，即整幅图像刚好能位于此矩形框中，不会出现边界
     * 
     * @param src
     *            需缩放的图像，不能为<code>null</code>
     * @param fitWidth
     *            矩形框的宽度，正整数，不能小于等于0，否则返回<code>null</code>
     * @param fitHeight
     *            矩形框的高度，正整数，不能小于等于0，否则返回<code>null</code>
     * @param recyleOld
     *            是否需要回收缩放前的图像，如果<code>true</code>，则回收
     * @return 缩放后的图像对象，与<code>src</code>为不同对象，不可再使用旧对象<code>src</code>，可能已被回收
     */
    public static final Bitmap scaleBitmapToFitRect(Bitmap src, int fitWidth,
            int fitHeight, boolean recyleOld) {
        if (src == null || fitWidth <= 0 || fitHeight <= 0) {
            return null; // 不合法
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        if (srcWidth <= 0 || srcHeight <= 0) {
            return null; // 不合法
        }

        Matrix m = new Matrix(); // 变换矩阵
        float wdRatioCol = (float) fitWidth / srcWidth; // 宽度比例
        float wdRatioRow = (float) fitHeight / srcHeight; // 高度比例
        // The smaller ratio makes both sides fit, e.g. 400x200 in a 100x100 box gives ratios 0.25
        // and 0.5, so 0.25 is used and the output is 100x50.
        float ratio = Math.min(wdRatioCol, wdRatioRow); // 取最小比例
        m.postScale(ratio, ratio); // 按最小比例缩放
        return createBitmapByMatrix(src, m, recyleOld);
    }

    /**
     * 将图像缩放至刚好填满一个矩形框，宽和高分别按各自比例缩放，不保持宽高比
     * 
     * @param src
     *            需缩放的图像，不能为<code>null</code>
     * @param fitWidth
     *            矩形框的宽度，正整数，不能小于等于0，否则返回<code>null</code>
     * @param fitHeight
     *            矩形框的高度，正整数，不能小于等于0，否则返回<code>null</code>
     * @param recyleOld
     *            是否需要回收缩放前的图像，如果<code>true</code>，则回收
     * @return 缩放后的图像对象，与<code>src</code>为不同对象，不可再使用旧对象<code>src</code>，可能已被回收
     */
    public static final Bitmap scaleBitmapToFillRect(Bitmap src, int fitWidth,
            int fitHeight, boolean recyleOld) {
        if (src == null || fitWidth <= 0 || fitHeight <= 0) {
            return null; // 不合法
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        if (srcWidth <= 0 || srcHeight <= 0) {
            return null; // 不合法
        }

        Matrix m = new Matrix(); // 变换矩阵
        float wdRatioCol = (float) fitWidth / srcWidth; // 宽度比例
        float wdRatioRow = (float) fitHeight / srcHeight; // 高度比例
        // Each axis has its own ratio, so the aspect can change, e.g. 400x200 into 100x100 uses
        // 0.25 and 0.5 and gives exactly 100x100.
        m.postScale(wdRatioCol, wdRatioRow); // 按比例缩放
        return createBitmapByMatrix(src, m, recyleOld);
    }

    /**
     * 将图像中的颜色反转过来 <b>注意：</b>图像过大时，性能较低
     * 
     * @param src
     *            需颜色反转的图像，不能为<code>null</code>
     * @param recyleOld
     *            是否需要回收变换之前的图像，如果<code>true</code>，则回收
     * @return 颜色反转图像后的图像对象，与<code>src</code>为不同对象，不可再使用旧对象<code>src</code>
     *         ，可能已被回收；如果<code>scr</code>为<code>null</code>，则返回<code>
     *         null</code>
     */
    public static final Bitmap reverseBitmapColor(Bitmap src, boolean recyleOld) {
        if (src != null) {
            // Holds one ARGB int per pixel; using the width as the stride packs the rows back to
            // back.
            int[] data = new int[src.getWidth() * src.getHeight()];
            src.getPixels(data, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
            // ~ flips all 32 bits, and the XOR with 0xff000000 flips the alpha byte back, e.g.
            // 0x80FF0000 becomes 0x7F00FFFF and then 0x8000FFFF.
            for (int i = 0; i < data.length; i++) {
                // 反转RGB分量，透明度保持不变
                data[i] = (~data[i]) ^ 0xff000000;
            }
            // The result is always a new ARGB_8888 bitmap, whatever the source's config.
            Bitmap bitmap = Bitmap.createBitmap(data, src.getWidth(),
                    src.getHeight(), Bitmap.Config.ARGB_8888); // 根据颜色反转数据创建新图像

            // The result is never src, so the source can be recycled without the identity check
            // used in createBitmapByMatrix.
            if (recyleOld) {
                recyle(src); // 回收
            }

            return bitmap;
        }

        return null;
    }

    /**
     * 从{@link Drawable}资源中读取位图数据
     * 
     * @param context
     *            上下文，不能为<code>null</code>，否则返回<code>null</code>
     * @param resId
     *            资源ID（如R.drawable.xxx等）
     * @return 位图数据，如果读取失败或无数据返回则<code>null</code>
     */
    public static final Bitmap readBitmapFromResId(Context context, int resId) {
        if (context == null) {
            return null;
        }

        Resources r = context.getResources();
        if (r == null) {
            return null;
        }

        // BitmapFactory returns null when the resource cannot be decoded, and that null is passed
        // to the caller.
        return BitmapFactory.decodeResource(r, resId);
    }

    /**
     * 从{@link Drawable}资源中读取位图数据
     * 
     * @param context
     *            上下文，不能为<code>null</code>，否则返回<code>null</code>
     * @param resName
     *            资源名（如R.drawable.xxx等），不存在则返回<code>null</code>
     * @return 位图数据，如果读取失败或无数据返回则<code>null</code>
     */
    public static final Bitmap readBitmapFromResId(Context context,
            String resName) {
        if (context == null) {
            return null;
        }

        Resources r = context.getResources();
        if (r == null) {
            return null;
        }

        // resName is the bare drawable name looked up in the app's own package; getIdentifier
        // returns 0 when no such drawable exists, and that case returns null.
        int resId = r.getIdentifier(resName, "drawable",
                context.getPackageName()); // 获取资源id
        if (resId != 0) {
            return BitmapFactory.decodeResource(r, resId);
        }

        return null;
    }

    /**
     * 获取assets目录中的位图
     * 
     * @param context
     *            上下文，不为<code>null</code>
     * @param path
     *            文件路径，相对assets目录的相对路径，为<code>null</code>或""表示直接在assets目录下
     * @param fileName
     *            文件名
     * @return 位图数据，无对应的图片资源则为<code>null</code>
     */
    public static final Bitmap readBitmapFromAssets(Context context,
            String path, String fileName) {
        if (context == null) {
            return null;
        }

        AssetManager assets = context.getAssets();
        if (assets == null || TextUtils.isEmpty(fileName)) {
            return null;
        }

        // Treating null as an empty path lets the later path join open files at the assets root
        // directly.
        if (path == null) {
            path = ""; // 兼容直接在assets目录下，不用再区分
        }

        String[] files = null;
        try {
            // The folder is listed before anything is opened; an IOException leaves files null,
            // and the method then returns null.
            files = assets.list(path); // 获取文件列表
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Only an exact, case-sensitive match with an entry of the listed folder is
                // opened, so an absent name returns null without an open attempt.
                if (files[i] != null && files[i].equals(fileName)) {
                    InputStream is = null;
                    // The listed names are relative to path, so the full asset path is path plus
                    // the separator plus the name, or just the name at the root.
                    try {
                        is = assets.open(path.length() == 0 ? files[i]
                                : path + File.separator + files[i]);
                        // The return value is computed before the finally block runs, so the
                        // stream is closed only after decoding has finished.
                        return BitmapFactory.decodeStream(is);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        Util.close(is);
                    }
                }
            }
        }

        return null;
    }

    /**
     * 获取assets目录中指定路径下的所有位图
     * 
     * @param context
     *            上下文，不为<code>null</code>
     * @param path
     *            文件路径，相对assets目录的相对路径，为<code>null</code>或""表示直接在assets目录下
     * @return 位图数据列表，无对应的图片资源则为<code>空列表</code>
     */
    public static final HashMap<String, Bitmap> readBitmapFromAssets(
            Context context, String path) {
        // The map is created first so that every early return gives an empty map instead of null.
        HashMap<String, Bitmap> bitmapList = new HashMap<String, Bitmap>();

        if (context == null) {
            return bitmapList;
        }

        AssetManager assets = context.getAssets();
        if (assets == null) {
            return bitmapList;
        }

        if (path == null) {
            path = ""; // 兼容直接在assets目录下，不用再区分
        }

        String[] files = null;
        try {
            files = assets.list(path); // 获取文件列表
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null) {
                    InputStream is = null;
                    try {
                        // 列表中的文件名相对于path，需拼接路径后再打开
                        is = assets.open(path.length() == 0 ? files[i]
                                : path + File.separator + files[i]);
                        // decodeStream returns null for entries it cannot decode, and that null is
                        // stored under the entry's name.
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // Keys are bare file names without the path prefix, so they are unique
                        // within the one listed folder.
                        bitmapList.put(files[i], bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        Util.close(is);
                    }
                }
            }
        }

        return bitmapList;
    }

    /**
     * 根据指定路径指定文件名加载图片
     * 
     * @param pathName
     *            路径名，不能为<code>null</code>，否则返回<code>null</code>
     * @param fileName
     *            文件名，不能为空，否则返回<code>null</code>
     * @return 图像数据，不存在则返回<code>null</code>
     */
    public static final Bitmap readBitmapFromFile(String pathName,
            String fileName) {
        // FileUtil.getExistsFile resolves the folder and the name; if it gives null, the File
        // overload returns null.
        File file = FileUtil.getExistsFile(pathName, fileName);
        return BitmapUtil.readBitmapFromFile(file);
    }

    /**
     * 根据指定文件加载图片
     * 
     * @param file
     *            文件对象，不能为<code>null</code>，否则返回<code>null</code>
     * @return 图像数据，不存在则返回<code>null</code>
     */
    public static final Bitmap readBitmapFromFile(File file) {
        if (file != null) {
            FileInputStream fis = null;
            try {
                // A missing file throws FileNotFoundException, which is logged as a warning, and
                // null is returned.
                fis = new FileInputStream(file);
                // The stream is closed in the finally block after decodeStream returns.
                return BitmapFactory.decodeStream(fis);
            } catch (FileNotFoundException e) {
                MfLog.w(tag, e);
            } finally {
                Util.close(fis);
            }
        }
        return null;
    }

    /**
     * 根据指定图像数据，生成<code>Bitmap</code>
     * 
     * @param data
     *            图像数据，不为<code>null</code>且不少于1个字节，否则返回<code>null</code>
     * @return 图像数据，无数据返回则<code>null</code>
     */
    public static final Bitmap readBitmapFromByteArray(byte[] data) {
        // An empty or null array is never handed to the decoder; unreadable bytes still return
        // null from decodeByteArray.
        if (data != null && data.length >= 1) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }
}
