/*
 * Bundles unrelated static helpers with an instance whose kind number selects its behaviour. The
 * statics build channel ids, check indices and ranges, and move masked bits of a state value. They
 * also set up the sync notification channel, post sync notifications, grow capacities and load an
 * image resized to fit size and byte limits. As an Rx consumer, kind 18 ignores values and other
 * kinds forward them as errors to the global Rx error handler. As a Glide transcoder, any instance
 * renders an SVG into a picture drawable.
 */
package app.sync;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.util.Log;

import com.motorola.stylus.R;
import com.motorola.stylus.sync.SyncNotificationChannels;
import com.motorola.stylus.sync.SyncStatus;

import com.bumptech.glide.load.engine.Resource;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;


import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import logging.BackupLogger;
import app.settings.LogTags;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;


import com.bumptech.glide.load.resource.SimpleResource;
import app.image.ImageResizer;
import com.bumptech.glide.load.Options;
import com.caverock.androidsvg.SVG;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import io.reactivex.rxjava3.functions.Consumer;

public final class ImageResizerTranscoder implements ResourceTranscoder, Consumer {
    /**
     * Selects the behaviour of accept, handleError and toString; transcode ignores it.
     */
    public final int kind;

    public ImageResizerTranscoder(int kind) {
        this.kind = kind;
    }

    /**
     * Joins a base id with ":1" and adds ":" plus the suffix when one is given. ("sync", null) and
     * ("sync", "") both give "sync:1", and ("sync", "x") gives "sync:1:x".
     */
    public static String makeChannelId(String string, String string2) {
        block2: {
            block1: {
                if (string2 != null && string2.length() != 0) break block1;
                string = string.concat(":1");
                break block2;
            }
            string = string + ":1:" + string2;
        }
        return string;
    }

    /**
     * Accepts indices 0 to size-1, so for size 3 index 2 passes and index 3 throws.
     */
    public static void checkElementIndex(int index, int size) {
        boolean bl = index >= 0 && index < size;
        if (bl) {
            return;
        }
        throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
    }

    /**
     * Also accepts index == size, the slot just past the end, so for size 3 index 3 passes and
     * index 4 throws.
     */
    public static void checkPositionIndex(int index, int size) {
        boolean bl = index >= 0 && index <= size;
        if (bl) {
            return;
        }
        throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
    }

    /**
     * Checks the bounds against size before their order. (-1, 2, 5) throws
     * IndexOutOfBoundsException, (4, 2, 5) throws IllegalArgumentException, and (2, 2, 5) passes
     * as an empty range.
     */
    public static void checkRangeBounds(int fromIndex, int toIndex, int size) {
        boolean bl;
        boolean bl2 = fromIndex < 0 || toIndex > size;
        if (!bl2) {
            bl = fromIndex <= toIndex;
            if (bl) {
                return;
            }
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
        throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
    }

    /**
     * Returns state unchanged when no masked bit is set. With mode 0 the masked bits move up two
     * places, so 0x4 becomes 0x10. Otherwise they first move up one place: bits that leave the
     * mask stay there, and bits still inside move up two more. So 0x4 gives 0x8 and then 0x20,
     * while 0x8 gives 0x10, which is kept.
     */
    public static int normalizeMetaState(int state, int mode) {
        // Relocates the bits selected by the 0xc0c0c mask; mode selects the shift.
        int maskedBits = state & 789516;
        if (maskedBits == 0) {
            return state;
        }
        int rest = state & ~maskedBits;
        int shifted;
        if (mode == 0) {
            shifted = maskedBits << 2;
        } else {
            int doubled = maskedBits << 1;
            rest |= ~789516 & doubled;
            shifted = (doubled & 789516) << 2;
        }
        return rest | shifted;
    }

    /**
     * Creates the channel only while the cached copy is null, then caches what the system reports
     * for that id, so later calls do nothing.
     */
    public static void createSyncNotificationChannel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (SyncNotificationChannels.channel == null) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(SyncNotificationChannels.syncChannel);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(SyncNotificationChannels.syncChannel.getId());
            SyncNotificationChannels.channel = notificationChannel;
            return;
        }
    }

    /**
     * A width or height of -1 means unknown, and both are then read from the stream first. The
     * sample size doubles from 1 until the sampled size fits, and then up to six encode attempts
     * run. The first result within byteLimit stops the attempts, and after six the last result is
     * returned as it is. Returns null when the uri cannot be opened or no sample size fits.
     */
    public static byte[] loadResizedImage(int imageWidth, int imageHeight, int widthLimit, int heightLimit, int byteLimit, int memoryMegabytes, Uri uri, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ImageResizer resizer = new ImageResizer(imageWidth, imageHeight, widthLimit, heightLimit, byteLimit, memoryMegabytes, uri, context);
        Uri imageUri = resizer.uri;
        if (resizer.imageWidth == -1 || resizer.imageHeight == -1) {
            // Only the bounds are decoded here to learn the image size.
            ContentResolver contentResolver = resizer.context.getContentResolver();
            BitmapFactory.Options options = resizer.options;
            InputStream inputStream = null;
            try {
                options.inJustDecodeBounds = true;
                inputStream = contentResolver.openInputStream(imageUri);
                BitmapFactory.decodeStream(inputStream, null, options);
                resizer.imageWidth = options.outWidth;
                resizer.imageHeight = options.outHeight;
                // Cleared so that these shared options no longer request bounds only.
                options.inJustDecodeBounds = false;
            } catch (FileNotFoundException fileNotFoundException) {
                Log.e(LogTags.tag(), " ImageResizer Could not open file corresponding to uri " + imageUri, null);
                return null;
            } catch (NullPointerException nullPointerException) {
                Log.e(LogTags.tag(), "ImageResizer NPE trying to open the uri " + imageUri, null);
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException iOException) {
                    }
                }
            }
        }
        int height = resizer.imageHeight;
        int width = resizer.imageWidth;
        // memoryMegabytes converted to bytes and divided by 8: 64 gives 8,388,608.
        int memoryLimit = resizer.memoryMegabytes * 1048576 / 8;
        int sizeLimit = resizer.byteLimit;
        int heightMax = resizer.heightLimit;
        // A sampled dimension must stay under one and a half times its limit, so a limit of 1000
        // allows sizes under 1500.
        int heightBound = (int) (heightMax * 1.5F);
        int widthMax = resizer.widthLimit;
        int widthBound = (int) (widthMax * 1.5F);
        // The pixel budget is byteLimit times 8 times 2.25, capped by the memory figure. A
        // byteLimit of 300,000 gives 5,400,000, which is below the 8,388,608 from 64 megabytes.
        int pixelLimit = (int) Math.min((double) (int) (sizeLimit * 8 * 1.5F * 1.5F), (double) memoryLimit);
        // Example with 1000 limits: a 4000x3000 image fails at sample 1. At sample 2 it is
        // 2000x1500, still too large. At sample 4 it is 1000x750 with 750,000 pixels, which fits.
        boolean fits = height < heightBound && width < widthBound && height * width < pixelLimit;
        int sampleSize = 1;
        while (true) {
            if (fits) {
                resizer.sampleSize = sampleSize;
                byte[] encoded = null;
                try {
                    // Each attempt passes its number to the resizer. A result over byteLimit, or a
                    // null result counted as length 0, is fed back to adjust the next attempt.
                    for (int attempt = 0; attempt < 6; attempt++) {
                        // The resizer's calls may throw FileNotFoundException without declaring it.
                        if (false) {
                            throw (FileNotFoundException) null;
                        }
                        encoded = resizer.resizeAndEncode(attempt);
                        Log.d(LogTags.tag(), "ImageResizer encoded.size = " + (encoded != null ? Integer.valueOf(encoded.length) : null));
                        if (encoded != null && encoded.length <= sizeLimit) {
                            break;
                        }
                        resizer.adjustForEncodedSize(encoded != null ? encoded.length : 0);
                    }
                } catch (FileNotFoundException fileNotFoundException) {
                    Log.e(LogTags.tag(), " ImageResizer File disappeared during resizing", null);
                } finally {
                    // Runs on every exit from the encode loop. The scaled bitmap is recycled only
                    // when it is a different object from the source, so one bitmap is never
                    // recycled twice.
                    Bitmap scaled = resizer.scaledBitmap;
                    if (scaled != null && !Intrinsics.areEqual(scaled, resizer.sourceBitmap)) {
                        Bitmap toRecycle = resizer.scaledBitmap;
                        Intrinsics.checkNotNull(toRecycle);
                        toRecycle.recycle();
                    }
                    Bitmap source = resizer.sourceBitmap;
                    if (source != null) {
                        source.recycle();
                    }
                }
                return encoded;
            }
            sampleSize *= 2;
            // Doubling from 1 reaches 536,870,912 after 29 steps, so this is where the search
            // gives up with null.
            if (sampleSize >= 536870911) {
                Log.w(LogTags.tag(), new StringBuilder(" ImageResizer Cannot resize image: widthLimit=").append(widthMax).append(" heightLimit=").append(heightMax).append(
                        " byteLimit=").append(sizeLimit).append(" imageWidth=").append(resizer.imageWidth).append(" imageHeight=")
                        .append(resizer.imageHeight).toString());
                return null;
            }
            // Logs the pixel count of the size just rejected, before the next, smaller size is
            // computed.
            Log.d(LogTags.tag(), " p=" + height * width + " vs " + pixelLimit);
            // Integer division truncates: 4001 / 2 gives 2000.
            height = resizer.imageHeight / sampleSize;
            width = resizer.imageWidth / sampleSize;
            fits = height < heightBound && width < widthBound && height * width < pixelLimit;
        }
    }

    public static List querySecureActivities(Context context) {
        Intent intent = new Intent("com.motorola.stylus.secure.OPEN");
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities((Intent)intent, (int)65536);
        Intrinsics.checkNotNullExpressionValue(list, "queryIntentActivities(...)");
        return list;
    }

    /**
     * Grows by half again, so 10 becomes 15, or becomes minCapacity such as 20 when that is
     * larger. Results above Integer.MAX_VALUE - 8 are capped there, unless minCapacity itself
     * exceeds that value, in which case Integer.MAX_VALUE is returned.
     */
    public static int computeNewCapacity(int oldCapacity, int minCapacity) {
        int newCapacity = oldCapacity + (oldCapacity >> 1);
        if (newCapacity - minCapacity < 0) {
            newCapacity = minCapacity;
        }
        if (newCapacity - 2147483639 > 0) {
            if (minCapacity > 2147483639) {
                newCapacity = Integer.MAX_VALUE;
            } else {
                newCapacity = 2147483639;
            }
        }
        return newCapacity;
    }

    /**
     * Creates the channel first because the builder uses its id. Status ordinal 7 posts the
     * storage-quota text under id 163 and ordinal 11 posts the domain-policy text under id 172.
     * Any other status posts nothing.
     */
    public static void showAuthNotification(Application context, SyncStatus status) {
        Intrinsics.checkNotNullParameter(context, "context");
        BackupLogger.log("Bkup-SyncNotificationUtils", "showing auth notification");
        createSyncNotificationChannel(context);
        int ordinal = status.ordinal();
        int contentRes;
        int notificationId;
        if (ordinal != 7) {
            if (ordinal != 11) {
                contentRes = 0;
                notificationId = 0;
            } else {
                contentRes = R.string.domain_policy_restricted_content;
                notificationId = 172;
            }
        } else {
            contentRes = R.string.storage_quota_exceed_content;
            notificationId = 163;
        }
        if (contentRes != 0) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, SyncNotificationChannels.syncChannel.getId());
            notificationBuilder.setContentText(context.getString(contentRes));
            notificationBuilder.setContentTitle(context.getString(R.string.sync_notification_channel_title));
            notificationBuilder.setSmallIcon(R.mipmap.ic_stylus_notif);
            notificationBuilder.setAutoCancel(true);
            NotificationManagerCompat.from(context).notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * Kind 19 hands the throwable straight to the global Rx error handler. Every other kind wraps
     * it in OnErrorNotImplementedException, using a new NullPointerException as the cause when the
     * throwable is null.
     */
    public final void handleError(Throwable throwable) {
        switch (this.kind) {
            default: {
                RxJavaPlugins.onError(new OnErrorNotImplementedException("The exception was not handled due to missing onError handler in the subscribe() method call. Further reading: https://github.com/ReactiveX/RxJava/wiki/Error-Handling | " + throwable, (Throwable)(throwable == null ? new NullPointerException() : throwable)));
                return;
            }
            case 19: 
        }
        RxJavaPlugins.onError((Throwable)throwable);
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 18:
                // Empty consumer: ignores the value.
                break;
            case 19:
                handleError((Throwable) obj);
                break;
            default:
                handleError((Throwable) obj);
                return;
        }
    }

    @Override
    public final Resource transcode(Resource toTranscode, Options options) {
        Intrinsics.checkNotNullParameter(toTranscode, "toTranscode");
        Object obj = toTranscode.get();
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        SVG document = (SVG) obj;
        SVG.Svg root = document.getRootElement();
        SVG.Box viewBox = root.viewBox;
        SVG.Length width = root.width;
        SVG.Length height;
        Picture picture;
        // Unit 9 is a relative length that cannot be rendered at a fixed size.
        if (width != null && width.unit != SVG.Unit.percent && (height = root.height) != null && height.unit != SVG.Unit.percent) {
            // Both sizes are usable here, and each is rounded up, so 10.2 by 20.0 renders 11 by
            // 20.
            float widthPx = width.floatValue(96.0F);
            float heightPx = document.getRootElement().height.floatValue(96.0F);
            picture = document.renderToPicture((int) Math.ceil(widthPx), (int) Math.ceil(heightPx));
        } else if (width != null && viewBox != null) {
            float widthPx = width.floatValue(96.0F);
            float heightPx = viewBox.height * widthPx / viewBox.width;
            picture = document.renderToPicture((int) Math.ceil(widthPx), (int) Math.ceil(heightPx));
        } else {
            SVG.Length rootHeight = root.height;
            // Only a height is usable, so the width follows the viewBox ratio in the same way.
            if (rootHeight != null && viewBox != null) {
                float heightPx = rootHeight.floatValue(96.0F);
                picture = document.renderToPicture((int) Math.ceil(viewBox.width * heightPx / viewBox.height), (int) Math.ceil(heightPx));
            } else {
                // Used when neither size can be paired with a viewBox.
                picture = document.renderToPicture(512, 512);
            }
        }
        PictureDrawable drawable = new PictureDrawable(picture);
        return new SimpleResource<>(drawable);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 20: {
                return "IdentityFunction";
            }
            case 18: 
        }
        return "EmptyConsumer";
    }
}
