/*
 * A Glide transformation that center-crops a bitmap to the requested size. Its cache key, equality
 * and hash all come from one fixed ID, so every instance counts as the same transformation.
 */
package imaging

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class ThumbnailTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Writing the ID into the digest keeps cached crops separate from the results of other
        // transformations.
        messageDigest.update(ID.toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is ThumbnailTransformation

    /**
     * Every instance is equal to every other, so the hash must be the same for each; taking it
     * from ID keeps that consistent.
     */
    override fun hashCode(): Int = ID.hashCode()

    companion object {
        private const val ID = "imaging.ThumbnailTransformation"
    }
}
