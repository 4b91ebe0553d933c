package com.app.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.gallery.preview.ImagePreviewManager;
import com.calverex.smart.gallery.preview.R;
import com.calverex.smart.gallery.preview.activity.ImagePreviewActivity;
import com.calverex.smart.gallerypick.bean.PhotoInfo;
import com.calverex.smart.gallerypick.bean.PreviewConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

/** The camera and media modules' picture preview (route gallery_preview), opened once the app has started. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {

    private static void tap(Activity page, float x, float y) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 50, TimeUnit.MILLISECONDS);
    }

    @Test
    public void thePreviewShowsThePicturesFromTheChosenOneAndATapHidesItsBars() {
        StandIns.start();
        Activity main = StartTest.signIn();
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            PhotoInfo photo = new PhotoInfo();
            photo.setOriginalUrl(new File(main.getCacheDir(), name).getPath());
            photos.add(photo);
        }
        PreviewConfigBean config = new PreviewConfigBean();
        config.setShowIndexIndicator(true);
        ImagePreviewManager.Companion.getInstance().loadPhotoWithUri(main, 1, config, photos);

        ImagePreviewActivity page = (ImagePreviewActivity) StartTest.next(main);
        ViewPager pager = page.findViewById(R.id.vp_preview);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, page.findViewById(R.id.indicator).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fv_content_1).getVisibility());

        View bar = page.findViewById(R.id.main_content);
        tap(page, pager.getWidth() / 2f, pager.getHeight() / 2f);
        assertEquals(View.GONE, bar.getVisibility());
        tap(page, pager.getWidth() / 2f, pager.getHeight() / 2f);
        assertEquals(View.VISIBLE, bar.getVisibility());

        ((Toolbar) page.findViewById(com.app.robot.R.id.toolbar_top_view)).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }
}
