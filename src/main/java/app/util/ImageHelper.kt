/*
 * Image helpers built on Glide and Bitmap: they load URLs into ImageViews with disk caching,
 * placeholders and optional rounding or sizing, and they compress, crop and save bitmaps. The
 * Glide loaders do nothing when the context or view is null. saveToShareDir builds a time-stamped
 * name and passes it to saveBitmap, which returns the saved path, or "" on failure, and recycles
 * the bitmap after closing the stream. cropBitmap likewise recycles its input when it produces a
 * new bitmap.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.widget.ImageView
import app.dialog.CenteredBitmapDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welbeno.base.BaseApplication
import com.welbeno.base.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object ImageHelper {
    val instance get() = this


    /**
     * Encodes at quality 100, then again at 90, 80, … 0 until the JPEG is at most maxSize KB,
     * counted in whole KB. Example: maxSize 100 with 150 KB at 90 and 95 KB at 80 stops at 80. If
     * quality 0 is still too big, that output is decoded anyway.
     */
    fun compressBitmap(image: Bitmap, maxSize: Int): Bitmap? {
        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        var options = 90
        while (baos.toByteArray().size / 1024 > maxSize && options >= 0) {
            baos.reset()
            image.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10
        }
        val isBm = ByteArrayInputStream(baos.toByteArray())
        val bitmap = BitmapFactory.decodeStream(isBm, null, null)
        return bitmap
    }

    /**
     * 加载图片
     */
    @SuppressLint("CheckResult")
    fun loadImage(context: Context?, imageView: ImageView?, url: String?) {
        // Any exception Glide throws inside this block is swallowed, so this overload never throws
        // to the caller.
        if (context != null && imageView != null) {
            try {
                Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .placeholder(R.drawable.ic_default)
                    .placeholder(R.drawable.ic_default)
                    .into(imageView)
            } catch (e: Exception) {
            }
        }
    }


    /**
     * 加载图片
     */
    @SuppressLint("CheckResult")
    fun loadImageWithPlaceholder(
        context: Context?, imageView: ImageView?, url: String?, res: Int
    ) {
        // Unlike the two-argument loadImage this has no try/catch, so Glide exceptions reach the
        // caller; res shows both while loading and on error.
        if (context != null && imageView != null) Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(res)
            .error(res)
            .fitCenter()
            .error(res)
            .into(imageView)
    }

    fun loadImage(context: Context?, imageView: ImageView?, url: String?, res: Int) =
        loadImageWithPlaceholder(context, imageView, url, res)

    /**
     * Alias with the same parameters; radius is in dp and is converted inside loadRoundedImage.
     */
    fun loadRoundImage(context: Context?, imageView: ImageView?, url: String?, radius: Float) =
        loadRoundedImage(context, imageView, url, radius)

    /**
     *  加载图片
     */
    @SuppressLint("CheckResult")
    fun loadImageWithSize(
        context: Context?,
        imageView: ImageView?,
        url: String?,
        res: Int,
        size: Int
    ) {
        // override(size) asks Glide for a size × size target, and res is wrapped in
        // CenteredBitmapDrawable for both placeholder and error.
        if (context != null && imageView != null) Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .fitCenter()
            .override(size)
            .placeholder(CenteredBitmapDrawable(context.resources, res))
            .error(CenteredBitmapDrawable(context.resources, res))
            .into(imageView)
    }

    /**
     * 加载圆角图片
     */
    @SuppressLint("CheckResult")
    fun loadRoundedImage(
        context: Context?, imageView: ImageView?, url: String?, dp: Float
    ) {
        if (context != null && imageView != null) {
            // RoundedCorners takes pixels, so dp is converted through ScreenUtils.dp2px first.
            val options = RequestOptions.bitmapTransform(RoundedCorners(ScreenUtils.dp2px(context, dp)))
            val res = R.drawable.ic_default
            Glide.with(context)
                .load(url)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(CenteredBitmapDrawable(context.resources, res))
                .placeholder(CenteredBitmapDrawable(context.resources, res))
                .into(imageView)
        }
    }

    /**
     * 保存到指定目录
     */
    fun saveToShareDir(bitmap: Bitmap?): String {
        // The empty string for a missing bitmap matches saveBitmap's failure value.
        if (bitmap == null) return ""
        val context = BaseApplication.context
        // Files go under the app's own external Pictures directory, in the wcwc_share subfolder.
        val fileParent = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath
        val dir = File(fileParent, "wcwc_share")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val time = System.currentTimeMillis()
        val pattern = "yyyy-MM-dd HH:mm:ss"
        // The name is local time to the second, so two saves in the same second share a name, and
        // the later one overwrites the earlier.
        val format = SimpleDateFormat(pattern).format(Date(time))
        val fileName = "$format.jpg"
        val filePath = dir.absolutePath
        return saveBitmap(bitmap, filePath, fileName)
    }

    /**
     * Bitmap保存成文件
     *
     * @param bitmap   图片
     * @param fileName 文件名
     */
    fun saveBitmap(bitmap: Bitmap?, filePath: String, fileName: String): String {
        if (bitmap == null) return ""
        val file = File(filePath, fileName)
        var fos: FileOutputStream? = null
        return try {
            fos = FileOutputStream(file)
            // Saved as JPEG at quality 70 whatever the source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)
            fos.flush()
            val absolutePath = file.absolutePath
            absolutePath
        } catch (e: Exception) {
            AppLog.logThrowable(e)
            ""
        } finally {
            try {
                fos?.close()
                // This frees the caller's bitmap, which must not be drawn or reused after
                // saveBitmap returns.
                bitmap.recycle()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     *  图片截取
     * @param bitmap    位图
     * @param posY      顶端高度
     * @param clipHeight    截取高度
     */
    fun cropBitmap(bitmap: Bitmap?, posY: Int, clipHeight: Int): Bitmap? {
        AppLog.logInfo("截图参数：$posY,$clipHeight")
        if (bitmap == null) {
            return null
        }
        // Height is clamped to what remains below posY. Example: a 1000 px bitmap with posY 800
        // and clipHeight 300 gives maxY 1100, so height is 200. A negative posY, or a posY at or
        // past the bottom, makes createBitmap throw, and null is returned.
        val maxY = posY + clipHeight
        return try {
            val height = if (maxY > bitmap.height) bitmap.height - posY
            else clipHeight
            val clipBitmap = Bitmap.createBitmap(bitmap, 0, posY, bitmap.width, height)
            // createBitmap can return the same instance when the crop covers the whole bitmap, so
            // the source is recycled only when a new one was made.
            if (clipBitmap !== bitmap && bitmap.isRecycled.not()) bitmap.recycle()
            clipBitmap
        } catch (e: Exception) {
            null
        }
    }
}
