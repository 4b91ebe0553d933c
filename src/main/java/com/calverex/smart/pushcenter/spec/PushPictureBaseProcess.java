package com.calverex.smart.pushcenter.spec;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.bean.PushImageInfoBean;
import com.calverex.smart.pushcenter.bean.PushCenterBean;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Fallback picture process, used when no other process claims the requested type.
 */
public class PushPictureBaseProcess implements IPushPictureProcess {
    public static final String TAG = "PushPictureBaseProcess";

    @Override
    public Bitmap fetchLargeIcon(PushCenterBean pushCenterBean) {
        return new PictureBaseManager(pushCenterBean).largeIcon().fetchImage();
    }

    @Override
    public Bitmap fetchBigPicture(PushCenterBean pushCenterBean) {
        return new PictureBaseManager(pushCenterBean).bigPicture().fetchImage();
    }

    @Override
    public String getType() {
        return TAG;
    }


    private static class PictureBaseManager {

        private PushCenterBean pushCenterBean;
        /**
         * Set through largeIcon or bigPicture before fetchImage; the constructor leaves it at 0,
         * the small icon.
         */
        private int pictureType;  //图片类型：0小图标 1大图
        private Bitmap mBitmap;
        private static int ENCRYPTED = 1;

        public PictureBaseManager(PushCenterBean pushCenterBean) {
            this.pushCenterBean = pushCenterBean;
        }

        public PictureBaseManager largeIcon() {
            this.pictureType = 0;
            return this;
        }

        public PictureBaseManager bigPicture() {
            this.pictureType = 1;
            return this;
        }

        private String getSource() {
            if (pushCenterBean == null || pushCenterBean.getPic() == null) {
                return null;
            }
            String source = null;
            if (pictureType == 0) {
                source = pushCenterBean.getPic().getThumbnail();
            } else if (1 == pictureType) {
                source = pushCenterBean.getPic().getBigImage();
            }
            return source;
        }

        public Bitmap fetchImage() {
            if (pushCenterBean == null) {
                L.i(TAG, "fetchImage error: pushcenterbean is null");
                return null;
            }
            PushImageInfoBean imageInfoBean = pushCenterBean.getPic();
            if (imageInfoBean == null) {
                L.i(TAG, "fetchImage error: imageInfoBean is null");
                return null;
            }
            L.i(TAG, "fetchImage start: " + imageInfoBean.toString());
            // Encrypted pictures are not loaded here, so no image is shown for them.
            if (ENCRYPTED == imageInfoBean.getEncrypted()) {
                return null;
            }
            String imgUrl = getSource();
            if (TextUtils.isEmpty(imgUrl)) {
                return null;
            }

            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // The pipeline result arrives asynchronously; the latch below turns it into a blocking
            // call, so this must not run on the main thread.
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(
                    ImageRequest.fromUri(imgUrl),
                    MicroContext.getApplication());

            try {
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        mBitmap = bitmap;
                        // Counting down on both success and failure means the wait ends as soon as
                        // the fetch finishes either way.
                        countDownLatch.countDown();
                    }

                    @Override
                    protected void onFailureImpl(
                            DataSource<CloseableReference<CloseableImage>> dataSource) {
                        countDownLatch.countDown();
                    }
                }, CallerThreadExecutor.getInstance());

                // Waits at most 30 seconds; on timeout mBitmap is still null and null is returned.
                countDownLatch.await(30, TimeUnit.SECONDS);
                return mBitmap;
            } catch (Throwable throwable) {
                L.e(TAG, throwable.getMessage());
                // On an exception a bitmap that already arrived is recycled and null returned
                // instead.
                if (mBitmap != null) {
                    mBitmap.recycle();
                }
            }

            return null;
        }
    }
}
