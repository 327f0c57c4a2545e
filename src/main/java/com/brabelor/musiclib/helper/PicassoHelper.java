/*
 * Loads an image from a URL into an ImageView with Picasso, scales it down to a width derived from
 * the screen, and reports the outcome through an optional StatusListener. Callers build it with
 * context, view and URL, optionally set fallback images and a listener, then call one apply
 * overload; the overloads differ in how the target width is chosen, in the cache key and in which
 * fallback they use. Each transformation stores the bitmap it produced in sourceBitmap, which
 * saveImageToSDCard later writes out as a JPEG, so saving has an effect only after a transform has
 * run.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>Helper to load image</p>
 */
public class PicassoHelper {


    String strImageUrl;
    ImageView imageView;
    Context context;
    /**
     * Fallback for failed loads; the int overload uses only this, the other overloads use it only
     * when defaultDrawable is null.
     */
    Bitmap defaultBitmap;
    StatusListener mStatusListener;
    /**
     * Written by the transform callbacks, which Picasso runs off the main thread, and read by
     * saveImageToSDCard; it stays null until the first transform runs.
     */
    Bitmap sourceBitmap;


    /**
     * Fallback for failed loads in the float, no-arg and boolean overloads, where it takes
     * precedence over defaultBitmap.
     */
    Drawable defaultDrawable;

    public PicassoHelper(Context context, ImageView imageView, String strImageUrl) {
        this.context = context;
        this.imageView = imageView;
        this.strImageUrl = strImageUrl;
    }

    public PicassoHelper(Context context, ImageView imageView, String strImageUrl,
            Drawable defaultDrawable) {
        this.context = context;
        this.imageView = imageView;
        this.strImageUrl = strImageUrl;
        this.defaultDrawable = defaultDrawable;
    }

    public void setDefaultBitmap(Bitmap defaultBitmap) {
        this.defaultBitmap = defaultBitmap;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.mStatusListener = statusListener;
    }


    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }

    /**
     * Scales the image down to the screen width minus the given amount.
     *
     * @param desiredWidth pixels subtracted from the screen width
     */
    public void apply(final int desiredWidth) {
        Transformation transformation = new Transformation() {

            @Override public Bitmap transform(Bitmap source) {
                // Recorded before scaling so an image that is already narrow enough can still be
                // saved unchanged.
                sourceBitmap = source;

                // For example, a 1080-pixel-wide screen and desiredWidth 40 give a target of 1040;
                // createScaledBitmap throws an IllegalArgumentException for a width or height of
                // zero or less.
                int targetWidth = context.getResources().getDisplayMetrics().widthPixels
                        - desiredWidth;

                Bitmap result = source;

                // Only wider images are scaled; narrower ones pass through at their own size and
                // are never enlarged.
                if (source.getWidth() > targetWidth) {
                    double aspectRatio = (double) source.getHeight()
                            / (double) source.getWidth();
                    // The height keeps the aspect ratio and is truncated: a 2000x1500 source at a
                    // target of 1040 gives 1040 * 0.75 = 780.
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    // The false filter flag turns off bilinear filtering, which is faster but
                    // gives a coarser result.
                    result = Bitmap.createScaledBitmap(source, targetWidth,
                            targetHeight, false);
                    if (result != source) {
                        // Picasso requires a transformation that returns a new bitmap to recycle
                        // its input and throws if it does not; recycling when result equals source
                        // would destroy the bitmap being returned.
                        source.recycle();
                        sourceBitmap = result; // the source is recycled: keep the scaled one to save
                    }
                }

                return result;


            }

            @Override public String key() {
                // Picasso caches transformed results under this key, so it must differ for each
                // desiredWidth; with 40 it reads transformation desiredWidth40.
                return "transformation " + "desiredWidth" + desiredWidth;
            }
        };

        // Loading is asynchronous: apply returns at once and the callbacks below run later on the
        // main thread.
        Picasso.with(context).load(strImageUrl).transform(transformation)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                        MyLog.d("PicassoHelper",
                                "ImageLoadSuccess: url=" + strImageUrl);
                        if (mStatusListener != null) {
                            mStatusListener.onSuccess(imageView);
                        }
                    }


                    @Override public void onError() {
                        MyLog.d("PicassoHelper",
                                "ImageLoadError: url=" + strImageUrl);
                        // Only defaultBitmap is used here; this overload never reads
                        // defaultDrawable.
                        if (imageView != null && defaultBitmap != null) {
                            imageView.setImageBitmap(defaultBitmap);
                        }
                        if (mStatusListener != null) {
                            mStatusListener.onError(imageView);
                        }
                    }
                });
    }

    /**
     * Scales the image down to a percentage of the screen width.
     *
     * @param percent percentage of the screen width
     */
    public void apply(final float percent) {
        Transformation transformation = new Transformation() {

            @Override public Bitmap transform(Bitmap source) {
                sourceBitmap = source;

                // Percent is out of 100: 50 on a 1080-pixel screen gives 540, and the float
                // product is truncated to an int.
                int targetWidth =
                        (int) (context.getResources().getDisplayMetrics().widthPixels * percent
                                / 100.00f);

                Bitmap result = source;

                if (source.getWidth() > targetWidth) {
                    double aspectRatio = (double) source.getHeight()
                            / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    result = Bitmap.createScaledBitmap(source, targetWidth,
                            targetHeight, false);
                    if (result != source) {
                        source.recycle();
                        sourceBitmap = result;
                    }
                }

                return result;


            }

            @Override public String key() {
                // The float is concatenated as text, so a percent of 50 gives the key
                // transformation percent50.0.
                return "transformation " + "percent" + percent;
            }
        };

        Picasso.with(context).load(strImageUrl).transform(transformation)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                        MyLog.d("PicassoHelper",
                                "ImageLoadSuccess: url=" + strImageUrl);
                        if (mStatusListener != null) {
                            mStatusListener.onSuccess(imageView);
                        }
                    }


                    @Override public void onError() {
                        MyLog.d("PicassoHelper",
                                "ImageLoadError: url=" + strImageUrl);
                        // When both fallbacks are set the drawable wins; when neither is set, this
                        // callback leaves the view's image unchanged.
                        if (imageView != null && defaultDrawable != null) {
                            imageView.setImageDrawable(defaultDrawable);
                        } else if (imageView != null && defaultBitmap != null) {
                            imageView.setImageBitmap(defaultBitmap);
                        }

                        if (mStatusListener != null) {
                            mStatusListener.onError(imageView);
                        }

                    }
                });
    }

    /**
     * Scales the image down to the screen width.
     */
    public void apply() {
        Transformation transformation = new Transformation() {

            @Override public Bitmap transform(Bitmap source) {
                sourceBitmap = source;

                // Same scaling as the int overload with nothing subtracted, so the target is the
                // full screen width.
                int targetWidth = context.getResources().getDisplayMetrics().widthPixels;

                Bitmap result = source;

                if (source.getWidth() > targetWidth) {
                    double aspectRatio = (double) source.getHeight()
                            / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    result = Bitmap.createScaledBitmap(source, targetWidth,
                            targetHeight, false);
                    if (result != source) {
                        source.recycle();
                        sourceBitmap = result;
                    }
                }
                return result;


            }

            @Override public String key() {
                // Constant, since this overload has no parameter to add; it still differs from the
                // int overload's keys, which end in a number.
                return "transformation " + "desiredWidth";
            }
        };

        Picasso.with(context).load(strImageUrl).transform(transformation)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                        MyLog.d("PicassoHelper",
                                "ImageLoadSuccess: url=" + strImageUrl);
                        if (mStatusListener != null) {
                            mStatusListener.onSuccess(imageView);
                        }
                    }


                    @Override public void onError() {
                        MyLog.d("PicassoHelper",
                                "ImageLoadError: url=" + strImageUrl);
                        if (imageView != null && defaultDrawable != null) {
                            imageView.setImageDrawable(defaultDrawable);
                        } else if (imageView != null && defaultBitmap != null) {
                            imageView.setImageBitmap(defaultBitmap);
                        }

                        if (mStatusListener != null) {
                            mStatusListener.onError(imageView);
                        }
                    }
                });
    }

    /**
     * Loads the image at its original size when setAsSource is true,
     * otherwise scales it down to the screen width.
     *
     * @param setAsSource
     */
    public void apply(final boolean setAsSource) {
        Transformation transformation = new Transformation() {

            @Override public Bitmap transform(Bitmap source) {
                // Stored first so that when setAsSource is true, the unscaled bitmap is the one
                // saveImageToSDCard writes.
                sourceBitmap = source;
                int targetWidth = context.getResources().getDisplayMetrics().widthPixels;

                Bitmap result = source;

                // When setAsSource is true the input is returned untouched, which Picasso accepts
                // without a recycle.
                if (!setAsSource) {
                    if (source.getWidth() > targetWidth) {
                        double aspectRatio = (double) source.getHeight()
                                / (double) source.getWidth();
                        int targetHeight = (int) (targetWidth * aspectRatio);
                        result = Bitmap.createScaledBitmap(source, targetWidth,
                                targetHeight, false);
                        if (result != source) {
                            source.recycle();
                            sourceBitmap = result;
                        }
                    }
                }


                return result;
            }

            @Override public String key() {
                // The flag is part of the key so scaled and unscaled copies of one URL are cached
                // separately.
                return "transformation " + "setAsSource" + setAsSource;
            }
        };

        Picasso.with(context).load(strImageUrl).transform(transformation)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                        MyLog.d("PicassoHelper",
                                "ImageLoadSuccess: url=" + strImageUrl);
                        if (mStatusListener != null) {
                            mStatusListener.onSuccess(imageView);
                        }
                    }


                    @Override public void onError() {
                        MyLog.d("PicassoHelper",
                                "ImageLoadError: url=" + strImageUrl);
                        if (imageView != null && defaultDrawable != null) {
                            imageView.setImageDrawable(defaultDrawable);
                        } else if (imageView != null && defaultBitmap != null) {
                            imageView.setImageBitmap(defaultBitmap);
                        }

                        if (mStatusListener != null) {
                            mStatusListener.onError(imageView);
                        }
                    }
                });
    }

    /**
     * Save bitmap to sdcard as picture
     * @throws IOException
     */
    public void saveImageToSDCard() throws IOException {

        // Does nothing until a transform has stored a bitmap; when Picasso serves the transformed
        // image from its memory cache, transform does not run for that load.
        if (sourceBitmap != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // JPEG at quality 75 drops any alpha channel; the bytes are built in memory before the
            // file is opened.
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
            // The name test.jpg is fixed in the external storage root; createNewFile leaves an
            // existing file alone and FileOutputStream then truncates it, so each save replaces
            // the previous one.
            File f = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "test.jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        }
    }


    /**
     * Picasso's callback calls both methods on the main thread, and each receives the ImageView
     * the helper was built with.
     */
    public interface StatusListener {
        void onSuccess(ImageView imageView);

        void onError(ImageView imageView);
    }

}
