/*
 * Loads theme drawables from a theme package by resource name, decoding either ordinary image
 * resources or an .ic container whose payload has its first 20 bytes reordered.
 * getCurrentThemeResource turns the name into an id and passes it to loadDrawable, which branches
 * on the resource's file name. Plain images are decoded directly at RGB_565. For .ic streams, a
 * small header is read with readByte and readDWord, the payload is restored by encodeByte, and
 * Bytes2Drawable decodes it with a sample size chosen from the display width and the isRubbish
 * flag. Many read and decode errors are caught along the way and yield a null drawable.
 */
package com.telnerel.star.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;

import com.telnerel.star.config.T_StaticMethod;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 获取某客户端中系统or内置主题资源
 *
 */
public class GetThemeResource {

    /**
     * 当前主题<imgid,drawable>，动态获取主题图片
     *
     * @param context
     * @param imgId
     * @param id
     * @param themePkg
     * @param isrubbish
     * @return
     */
    public static Drawable getCurrentThemeResource(Context context, String imgId, String id,
                                                   String themePkg, Boolean isrubbish) {
        Resources reshome = context.getResources();
        Drawable drawable = null;

        if (reshome != null) {
            // Looks the resource up by name, type and package; 0 means no such resource, and the
            // method then returns null.
            int resId = reshome.getIdentifier(imgId, id, themePkg);
            if (resId != 0) {
                try {
                    // An out-of-memory error during decoding is swallowed here, leaving the result
                    // null.
                    drawable = loadDrawable(reshome, resId,
                            T_StaticMethod.getDisplay(context), isrubbish);
                } catch (OutOfMemoryError e) {

                }
            }

        }
        return drawable;
    }

    /**
     * 加载动态主题.IC
     *
     * @param res
     * @param imgId
     * @return
     */
    public static Drawable loadDrawable(Resources res, int imgId, Display displays, Boolean isRubbish) {
        Drawable resultDrawable = null;
        TypedValue ret = new TypedValue();
        // keep the resName
        res.getValue(imgId, ret, true);
        // getValue with resolveRefs true fills ret with the resource's file path, so its extension
        // picks the decoding branch below.
        String imgName = ret.string.toString();
        InputStream is = res.openRawResource(imgId);

        // An .ic stream starts with a version byte, a key byte and a 4-byte big-endian payload
        // length; the payload is the last len bytes of the stream.
        if (imgName.endsWith(".ic")) {
            try {
                int version = readByte(is);
                int key = readByte(is);
                int len = readDWord(is, 0);
                int avail = is.available();
                // Skips to the payload by relying on available() to report the remaining bytes:
                // for example, with 1000 bytes left and len 900, 100 bytes are skipped.
                is.skip(avail - len);
                avail = is.available();
                // The buffer is sized to what remains and filled with a single read call.
                byte[] buffer = new byte[avail];
                int read = is.read(buffer);
               if(read==-1)
             {
                System.out.println("yes========");
             }
                // Undoes the byte reordering of the first 20 bytes, using the key byte from the
                // header.
                buffer = encodeByte(buffer, buffer.length, key);
                resultDrawable = Bytes2Drawable(buffer, res, ret, displays, isRubbish);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                resultDrawable = null;
            }

        } else {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel with no alpha, which halves pixel memory
                // compared with ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                Bitmap bm = BitmapFactory.decodeStream(is, null, options);
                resultDrawable = new BitmapDrawable(res, bm);
            } catch (OutOfMemoryError err) {
                Log.d("themeapp", "loadDrawable OutOfMemoryError error = " + err.toString());
                resultDrawable = null;
            } catch (Exception e) {
                Log.d("themeapp", "loadDrawable Exception error = " + e.toString());
                resultDrawable = null;
            }
        }
        try {
            // Closes the stream in both branches; a failure to close is ignored.
            is.close();
        } catch (IOException e) {
        }

        return resultDrawable;
    }

    /**
     * 解析主题前20位,解开跳跳乐
     *
     * @param bs
     * @param dataLen
     * @param config
     * @return
     */
    public static byte[] encodeByte(byte[] bs, int dataLen, int config) {
        // Works in place and returns the same array, or null for null input. The first 20 entries
        // are swapped with positions that start at key*2 + dataLen/2 and step down by 2.
        byte[] result = null;

        if (bs == null) {
            result = null;
        } else {
            int firstLen = 20;
            // Example: key 10 and dataLen 200 give all = 120, so bs[0] swaps with bs[120], bs[1]
            // with bs[118], and so on down to bs[19] with bs[82].
            int all = config * 2 + dataLen / 2; //很简单解决跳跳乐的问题

            // The bounds keep every index in range: the first index is below dataLen and the last,
            // all - 38, is above 2. Outside these bounds the bytes are left unchanged.
            if (all > 40 && all < dataLen) {

                for (int i = 0; i < firstLen; i++) {
                    byte tmp;
                    tmp = bs[i];
                    bs[i] = bs[all];
                    bs[all] = tmp;
                    all -= 2;
                }
            }
            result = bs;
        }
        return result;
    }

    /**
     * 动态解析.IC主题byte流
     *
     * @param bb
     * @param res
     * @param value
     * @return
     */
    public static Drawable Bytes2Drawable(byte[] bb, Resources res, TypedValue value, Display displays, Boolean isRubbish) {
        // Decodes the restored bytes, first through decodeResourceStream so the TypedValue density
        // applies, and falls back to decodeByteArray when that returns null. An empty array gives
        // null.
        Bitmap bitmap = null;
        BitmapDrawable bd = null;
        int byteLen = bb.length;

        try {
            if (byteLen != 0) {
                BitmapFactory.Options o2 = new BitmapFactory.Options();

                // Example: a 480-pixel-wide display with isRubbish true requests sample size 3; a
                // wider one requests 2; isRubbish false requests 1 at any width.
                if (displays.getWidth() < 481 && isRubbish) {
                    o2.inSampleSize = 3;
                } else {
                    if (!isRubbish) {
                        o2.inSampleSize = 1;
                    } else {
                        o2.inSampleSize = 2;
                    }

                }

                bitmap = BitmapFactory.decodeResourceStream(res, value,
                        new ByteArrayInputStream(bb), null, o2);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
                }

                bd = new BitmapDrawable(bitmap);
                // Targets the bitmap's own density so the drawable is not rescaled again when
                // drawn.
                bd.setTargetDensity(bitmap.getDensity());
            } else {
                bd = null;
            }
        } catch (OutOfMemoryError e1) {

            // After running out of memory, the decode is retried once with sample size 3
            // regardless of the flag.
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = 3;
            bitmap = BitmapFactory.decodeResourceStream(res, value,
                    new ByteArrayInputStream(bb), null, o2);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
            }

            bd = new BitmapDrawable(bitmap);
            bd.setTargetDensity(bitmap.getDensity());

        }
        return bd;
    }

    /**
     * 默认获取byte
     *
     * @param is
     * @return
     * @throws IOException
     */
    public static int readByte(InputStream is) throws IOException {
        // read returns -1 at end of stream, which becomes an EOFException; otherwise the result is
        // 0 to 255.
        int result = is.read();
        if (result < 0) {
            throw new EOFException();
        }
        return result;
    }

    /**
     * 获取short值
     *
     * @param is
     * @param endian
     * @return
     * @throws IOException
     */
    public static int readWord(InputStream is, int endian) throws IOException {
        int ch1 = is.read();
        int ch2 = is.read();

        // The OR of the two reads is negative exactly when either one returned -1.
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }

        // Endian 0 is big-endian: bytes 0x01 0x02 give 258, while any other value gives 513.
        return endian == 0 ? ((ch1 & 0xff) << 8) + (ch2 & 0xff)
                : (ch1 & 0xff) + ((ch2 & 0xff) << 8);
    }

    /**
     * 0    高
     *
     * @param is
     * @param endian
     * @return
     * @throws IOException
     */
    public static int readDWord(InputStream is, int endian) throws IOException {
        int ch1 = is.read();
        int ch2 = is.read();
        int ch3 = is.read();
        int ch4 = is.read();

        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }

        // Endian 0 reads big-endian: bytes 00 00 01 00 give 256, while any other value reads the
        // same bytes little-endian as 65536.
        return endian == 0 ? ((ch1 & 0xff) << 24) + ((ch2 & 0xff) << 16) +
                ((ch3 & 0xff) << 8) + (ch4 & 0xff) : ((ch1 & 0xff) << 0) + ((ch2 & 0xff) << 8) +
                ((ch3 & 0xff) << 16) + ((ch4 & 0xff) << 24);
    }

}
