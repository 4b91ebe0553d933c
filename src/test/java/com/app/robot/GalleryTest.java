/*
 * Drives the gallery through Robolectric as a user and a mini-app would. Each test signs in and
 * opens a mini-app host screen, then either calls the image picker plugin through the host's call
 * line or starts the preview, picker or cutter screen directly. Robolectric does not run started
 * activities, so a test builds each one from its intent and acts on it. It then hands that
 * screen's result code and intent back to the caller with receiveResult and reads the JSON the
 * host shows. The nested Media provider plays the media store from a static file list that each
 * test fills, and TimedExtractor gives extracted samples one-second timestamps.
 */
package com.app.robot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.gallery.GalleryPickerAct;
import com.calverex.smart.gallery.preview.ImagePreviewManager;
import com.calverex.smart.gallery.preview.R;
import com.calverex.smart.gallery.preview.activity.ImagePreviewActivity;
import com.calverex.smart.gallerypick.bean.PhotoInfo;
import com.calverex.smart.gallerypick.bean.PreviewActionItem;
import com.calverex.smart.gallerypick.bean.PreviewConfigBean;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.thingsmart_videocutter.VideoCutterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.miniapp.MiniAppHostActivity;

/**
 * The camera and media modules' gallery: the picture preview (route gallery_preview) and the picker
 * (route gallerypicker), which a mini-app opens through the image picker plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The mini-app host screen, built anew before each test; call and shownResult write to and
     * read from its views.
     */
    private Activity host;

    @Before
    public void openAMiniApp() {
        StandIns.start();
        StartTest.signIn();
        // Media's video length is static and video() can raise it to 40 s, so each test starts
        // back at 8000 ms; the short-video test expects 0:08 and 8 from this value.
        Media.videoMillis = 8000;
        // setup takes the host through create, start and resume, so its call line views exist
        // before any test looks them up by tag.
        host = Robolectric.buildActivity(MiniAppHostActivity.class,
                new Intent().putExtra("url", "godzilla://mp_desk_lamp").putExtra("deviceId", "dev_lamp")).setup().get();
    }

    /** Calls a plugin from the mini-app host's call line, as the mini-app's JS would, and answers the result it shows. */
    private JSONObject call(String module, String method, String params) {
        // The host's fields are found by tag under the content root, not by id.
        View root = host.findViewById(android.R.id.content);
        ((EditText) root.findViewWithTag("module")).setText(module);
        ((EditText) root.findViewWithTag("method")).setText(method);
        ((EditText) root.findViewWithTag("params")).setText(params);
        // findViewsWithText matches views whose text contains Call, ignoring case, and the first
        // match is clicked as the call button.
        ArrayList<View> buttons = new ArrayList<>();
        root.findViewsWithText(buttons, "Call", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        // The plugin's answer is read only after the main looper has run, as the plugin may answer
        // through posted tasks.
        return shownResult();
    }

    private JSONObject shownResult() {
        // Moves the main looper's clock one second forward and runs what falls due, so the answer
        // reaches the result view; its text is then parsed as a JSON object.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return JSON.parseObject(((TextView) host.findViewById(android.R.id.content).findViewWithTag("result")).getText().toString());
    }

    /**
     * Sends a down and an up 50 ms apart at one point, then moves the clock past the double-tap
     * timeout, so a view that waits to tell a single tap from a double one has acted before the
     * next check.
     */
    private static void tap(Activity page, float x, float y) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The extra 50 ms puts a tap sent right after this one outside its double-tap window, so
        // two taps in a row count as two single taps.
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 50, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aMiniAppPreviewsItsPicturesFromTheChosenOneAndATapHidesTheBars() {
        List<String> urls = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            // Paths under the cache dir that are not written here, so the test checks paging, the
            // indicator and the bars, not decoded pictures.
            urls.add(new File(host.getCacheDir(), name).getPath());
        }
        JSONObject refused = call("TUNIImagePickerManager", "previewImage", "{\"urls\": []}");
        // The whole answer is the failure message, so a wrong code shows what the plugin did
        // return.
        assertEquals(refused.toJSONString(), TUNIPluginError.INCORRECT_PARAM.getCode(), refused.getIntValue("errorCode"));
        JSONObject params = new JSONObject();
        params.put("urls", urls);
        // current is a zero-based index into urls: 1 is the second path, as the pager's current
        // item below shows.
        params.put("current", 1);
        call("TUNIImagePickerManager", "previewImage", params.toJSONString());

        ImagePreviewActivity page = (ImagePreviewActivity) StartTest.next(host);
        ViewPager pager = page.findViewById(R.id.vp_preview);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // With no action items given, the indicator shows and the first action slot stays hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.indicator).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fv_content_1).getVisibility());

        // main_content is the bar area a tap in the pager's middle toggles: gone after one tap,
        // visible again after the second.
        View bar = page.findViewById(R.id.main_content);
        tap(page, pager.getWidth() / 2f, pager.getHeight() / 2f);
        assertEquals(View.GONE, bar.getVisibility());
        tap(page, pager.getWidth() / 2f, pager.getHeight() / 2f);
        assertEquals(View.VISIBLE, bar.getVisibility());

        ((Toolbar) page.findViewById(com.app.robot.R.id.toolbar_top_view)).getChildAt(0).performClick();
        // Clicking the toolbar's first child, taken as its navigation button, finishes the
        // preview.
        assertTrue(page.isFinishing());
    }

    /** A preview given more actions than it has buttons shows the first three. */
    @Test
    public void aPreviewWithFourActionsShowsTheFirstThree() {
        // Four items, each with only an icon set, against the action slots the preview lays out.
        ArrayList<PreviewActionItem> actions = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            PreviewActionItem action = new PreviewActionItem();
            action.setActionResId(android.R.drawable.ic_menu_save);
            actions.add(action);
        }
        PreviewConfigBean config = new PreviewConfigBean();
        config.setActionItems(actions);
        config.setContainActionItem(true);
        PhotoInfo photo = new PhotoInfo();
        photo.setOriginalUrl(new File(host.getCacheDir(), "a.jpg").getPath());
        // Opens the preview through the preview manager rather than the plugin, at index 0 with
        // one photo; List.of's list is copied into an ArrayList for the call.
        ImagePreviewManager.Companion.getInstance().loadPhotoWithUri(host, 0, config, new ArrayList<>(List.of(photo)));

        Activity page = StartTest.next(host);
        // Only the first and third slots are checked; the second lies between them.
        assertEquals(View.VISIBLE, page.findViewById(R.id.fv_content_1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fv_content_3).getVisibility());
    }

    /** The phone's media store: its files (an .mp4 is a video of videoMillis) in one album. */
    public static class Media extends ContentProvider {
        /**
         * Paths of the store's files in order; a file's id is its position plus one. The list is
         * static, so it outlives a test's provider instance and each test clears it before filling
         * it.
         */
        static final List<String> files = new ArrayList<>();
        /**
         * Length in ms reported for every .mp4 in the list; pictures report 0.
         */
        static int videoMillis;

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; it keeps no state besides the two
            // static fields.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has exactly the asked columns in the asked order, so any projection the
            // picker uses can be filled.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.size(); i++) {
                // Ids start at 1: files.get(0) has id 1, files.get(1) has id 2.
                String id = String.valueOf(i + 1);
                // A uri ending in a number asks for one item: with two files, a uri ending in 2
                // yields only the second row, while one ending in a name yields every row.
                // selection, args and sort are ignored.
                if (uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals(id)) {
                    continue;
                }
                MatrixCursor.RowBuilder row = cursor.newRow();
                for (String column : projection) {
                    switch (column) {
                        case MediaStore.MediaColumns._ID: row.add(id); break;
                        // The type comes from the extension only: .mp4 is a video, every other
                        // file a picture.
                        case MediaStore.Files.FileColumns.MEDIA_TYPE: row.add(files.get(i).endsWith(".mp4")
                                ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE); break;
                        // Length in ms for a video; the 8000 default shows as 0:08 in the picker's
                        // cell.
                        case MediaStore.Video.VideoColumns.DURATION: row.add(files.get(i).endsWith(".mp4") ? videoMillis : 0); break;
                        case MediaStore.MediaColumns.DATA: row.add(files.get(i)); break;
                        // Every file lies in one bucket, id 7, named Camera, so the album list
                        // holds a single album.
                        case MediaStore.MediaColumns.BUCKET_ID: row.add("7"); break;
                        case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row.add("Camera"); break;
                        // Any other column gets 0, so no row is left short of a column the
                        // projection names.
                        default: row.add(0);
                    }
                }
            }
            return cursor;
        }

        /**
         * Nothing can be written: insert answers null and delete and update report no rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aMiniAppPicksPicturesFromTheGalleryUpToItsCount() throws Exception {
        Media.files.clear();
        for (String name : new String[]{"beach.jpg", "dog.jpg"}) {
            File file = new File(host.getFilesDir(), name);
            // Each file's bytes are its own name, so the returned file's content tells which one
            // was picked.
            Files.write(file.toPath(), name.getBytes());
            Media.files.add(file.getPath());
        }
        // Asks for pictures from the album source with count 1; the started intent must name the
        // gallery picker.
        ShadowActivity.IntentForResult pick = openPicker("chooseImage", "{\"sourceType\": [\"album\"], \"count\": 1}");
        assertEquals(GalleryPickerAct.class.getName(), pick.intent.getComponent().getClassName());
        // Builds the picker from the intent the host sent, as Robolectric records the start
        // without running it.
        GalleryPickerAct picker = Robolectric.buildActivity(GalleryPickerAct.class, pick.intent).setup().get();
        // Waits until the grid holds both files and lays it out, so getChildAt returns the cells.
        RecyclerView grid = grid(picker, 2);
        // Checking the second picture after the first goes over count 1; its box must stay
        // unchecked.
        grid.getChildAt(0).findViewById(com.calverex.smart.gallery.R.id.gallery_check).performClick();
        grid.getChildAt(1).findViewById(com.calverex.smart.gallery.R.id.gallery_check).performClick();
        TextView confirm = picker.findViewById(com.calverex.smart.gallery.R.id.pick_confirm_btn);
        // The confirm label ends with the number chosen in brackets: (1) after the refused second
        // check.
        assertTrue(confirm.getText().toString(), confirm.getText().toString().endsWith("(1)"));
        assertFalse(((android.widget.CheckBox) grid.getChildAt(1).findViewById(com.calverex.smart.gallery.R.id.gallery_check)).isChecked());

        confirm.performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result to the host as the system would, which lets the plugin answer
        // the mini-app.
        shadowOf(host).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        JSONObject chosen = shownResult().getJSONObject("data");
        // The returned path is checked by its name ending and by its content, which must be the
        // first file's bytes.
        String copy = chosen.getJSONArray("tempFilePaths").getString(0);
        assertTrue(copy, copy.endsWith("beach.jpg"));
        assertEquals("beach.jpg", new String(Files.readAllBytes(new File(copy).toPath())));
    }

    @Test
    public void aPictureTappedInThePickerShowsItsDetailAlsoAfterTheScreenTurns() throws Exception {
        Media.files.clear();
        File file = new File(host.getFilesDir(), "beach.jpg");
        Files.write(file.toPath(), "beach.jpg".getBytes());
        Media.files.add(file.getPath());
        ShadowActivity.IntentForResult pick = openPicker("chooseImage", "{\"sourceType\": [\"album\"], \"count\": 1}");
        ActivityController<GalleryPickerAct> picker = Robolectric.buildActivity(GalleryPickerAct.class, pick.intent).setup();
        // Tapping the picture itself, not its check box, opens the detail dialog.
        grid(picker.get(), 1).getChildAt(0).findViewById(com.calverex.smart.gallery.R.id.gallery_image).performClick();
        // Runs the fragment transaction before the dialog is looked up by its tag.
        ShadowLooper.idleMainLooper();
        assertTrue(((DialogFragment) picker.get().getSupportFragmentManager().findFragmentByTag("ImageDetail")).getDialog().isShowing());

        // recreate destroys and rebuilds the activity as a screen turn does; the dialog must come
        // back under the same ImageDetail tag and still show.
        picker.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(((DialogFragment) picker.get().getSupportFragmentManager().findFragmentByTag("ImageDetail")).getDialog().isShowing());
    }

    @Test
    public void theAlbumListStaysOpenWithItsAlbumsAfterTheScreenTurns() throws Exception {
        Media.files.clear();
        File file = new File(host.getFilesDir(), "beach.jpg");
        Files.write(file.toPath(), "beach.jpg".getBytes());
        Media.files.add(file.getPath());
        ShadowActivity.IntentForResult pick = openPicker("chooseImage", "{\"sourceType\": [\"album\"], \"count\": 1}");
        ActivityController<GalleryPickerAct> picker = Robolectric.buildActivity(GalleryPickerAct.class, pick.intent).setup();
        // more_album_ly opens the album list dialog, found after the rebuild by its AlbumList tag.
        picker.get().findViewById(com.calverex.smart.gallery.R.id.more_album_ly).performClick();
        ShadowLooper.idleMainLooper();

        picker.recreate();
        ShadowLooper.idleMainLooper();
        DialogFragment albums = (DialogFragment) picker.get().getSupportFragmentManager().findFragmentByTag("AlbumList");
        assertTrue(albums.getDialog().isShowing());
        // The list is the first child of the dialog's content view; its single album is the Camera
        // bucket all the store's files share, awaited as the list may fill later.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) albums.getDialog().findViewById(android.R.id.content)).getChildAt(0);
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    /** A panel's picker of pictures and videos (Android 13 on, neither readable yet) asks to read both. */
    @Test
    public void aPickerOfPicturesAndVideosAsksToReadBoth() {
        // Built straight from an intent, without openPicker, so no read permission has been
        // granted; the picker must ask for the image and video permissions, images first.
        GalleryPickerAct picker = Robolectric.buildActivity(GalleryPickerAct.class,
                new Intent().putExtra("isShowImage", true).putExtra("isShowVideo", true)).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                shadowOf(picker).getLastRequestedPermission().requestedPermissions);
    }

    /** Calls the plugin method that opens the gallery picker, the media store standing by and reading it allowed; answers the page started. */
    private ShadowActivity.IntentForResult openPicker(String method, String params) {
        // Registers Media under the MediaStore authority, so the queries of the picker built
        // afterwards reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        // Grants both media permissions and the older storage one, so the picker's read checks
        // pass whichever it makes.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        call("TUNIImagePickerManager", method, params);
        // The plugin starts the picker for a result; this answers that pending start, whose intent
        // the test builds the picker from and later passes to receiveResult.
        return shadowOf(host).getNextStartedActivityForResult();
    }

    /** The picker's grid, laid out once it holds the items. */
    private static RecyclerView grid(GalleryPickerAct picker, int items) {
        // The grid is the container's first child, added once the files load, so the wait checks
        // both that it exists and that it holds the given number of items.
        android.view.ViewGroup container = picker.findViewById(com.calverex.smart.gallery.R.id.gallery_container);
        StandIns.waitUntil(() -> container.getChildCount() > 0
                && ((RecyclerView) container.getChildAt(0)).getAdapter().getItemCount() == items);
        RecyclerView grid = (RecyclerView) container.getChildAt(0);
        // Measures with unspecified size, then lays the grid out at 1080 x 2000 px so it binds
        // cells for its items.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 2000);
        return grid;
    }

    @Test
    public void aMiniAppPicksAShortVideoFromTheGallery() throws Exception {
        Media.files.clear();
        File clip = new File(host.getFilesDir(), "walk.mp4");
        // Writes four bytes so the file exists; its length comes from Media.videoMillis.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        Media.files.add(clip.getPath());
        // Gives the metadata retriever a 4 x 4 frame at time 0 for this path, so the cell can show
        // a cover.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip.getPath()), 0,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        ShadowActivity.IntentForResult pick = openPicker("chooseMedia",
                "{\"mediaType\": \"video\", \"sourceType\": [\"album\"], \"count\": 1}");
        GalleryPickerAct picker = Robolectric.buildActivity(GalleryPickerAct.class, pick.intent).setup().get();
        RecyclerView grid = grid(picker, 1);
        // 8000 ms shows as 0:08, minutes then two-digit seconds.
        assertEquals("0:08", ((TextView) grid.getChildAt(0).findViewById(com.calverex.smart.gallery.R.id.gallery_video_duration)).getText().toString());
        // Tapping the cell of a short video with count 1 picks it and finishes the picker at once.
        grid.getChildAt(0).performClick();

        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        JSONObject chosen = shownResult().getJSONObject("data");
        assertEquals("video", chosen.getString("type"));
        JSONObject video = chosen.getJSONArray("tempFiles").getJSONObject(0);
        // The video comes back at its own path, and duration is in seconds: 8000 ms gives 8.
        assertEquals(clip.getPath(), video.getString("tempFilePath"));
        assertEquals(8, video.getIntValue("duration"));
    }

    /** A video of the phone: its cover frame, length, and picture and sound (if any) tracks of the given bytes. */
    private static File video(Activity host, String name, int millis, byte[] picture, byte[] sound) throws Exception {
        File file = new File(host.getFilesDir(), name);
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24});
        // Makes this file the store's only item and sets the length it reports.
        Media.files.clear();
        Media.files.add(file.getPath());
        Media.videoMillis = millis;
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(file.getPath()), 0,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The retriever and the media player report the same length in ms for the path.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        MediaFormat pictureFormat = MediaFormat.createVideoFormat("video/avc", 4, 4);
        MediaFormat soundFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1);
        // Each sample is one byte, so both formats set their maximum input size to 1.
        pictureFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1);
        soundFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1);
        // The picture track is added first, as index 0; a sound track, when given, follows as
        // index 1, and null sound gives a video with no audio track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), pictureFormat, picture);
        if (sound != null) ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), soundFormat, sound);
        return file;
    }

    /** The phone's media extractor, its samples timed: each byte of a track (one a sample) a second after the one before. */
    @Implements(MediaExtractor.class)
    public static class TimedExtractor extends ShadowMediaExtractor {
        /**
         * Per track index, the count of samples advanced past; that count in seconds is the
         * track's sample time.
         */
        private final Map<Integer, Integer> samples = new HashMap<>();
        /**
         * -1 until a track is selected; timing then follows only the last selected track.
         */
        private int track = -1;

        @Implementation
        protected void selectTrack(int index) {
            super.selectTrack(index);
            track = index;
        }

        @Implementation
        protected boolean advance() {
            boolean more = super.advance();
            // An advance that returns false leaves the count unchanged, so the time stays at the
            // last sample.
            if (more) samples.merge(track, 1, Integer::sum);
            return more;
        }

        @Implementation
        protected long getSampleTime() {
            // The count times 1 000 000 µs: after 5 advances the sample time is 5 s, at the
            // track's sixth byte.
            return samples.getOrDefault(track, 0) * 1_000_000L;
        }

        @Implementation
        protected void seekTo(long timeUs, int mode) {
            // Seeks forward from the current sample, reading and advancing until the time reaches
            // timeUs or a read or advance fails; mode is ignored and it never moves back. From the
            // start, a seek to 5 s stops at byte 5 of seconds(0, 40).
            while (getSampleTime() < timeUs && readSampleData(ByteBuffer.allocate(1), 0) >= 0 && advance()) {
                // on to the sample at the time
            }
        }
    }

    /**
     * count bytes counting up from first, one per second: seconds(5, 16) holds 5 to 20. Values
     * over 127 wrap as bytes, the same way on both sides of a comparison.
     */
    private static byte[] seconds(int first, int count) {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) bytes[i] = (byte) (first + i);
        return bytes;
    }

    /** Drags the cutter's strip from one time of the video to another. */
    private static void drag(View strip, int millis, int fromMillis, int toMillis) {
        long t = SystemClock.uptimeMillis();
        // Converts times to x by their share of the video: on a 1000 px strip for 40 s, 5 s is at
        // 125 px.
        float from = strip.getWidth() * fromMillis / (float) millis;
        float to = strip.getWidth() * toMillis / (float) millis;
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        // One move halfway between, so the strip sees motion between down and up.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 10, 0));
        // Runs what the touch posted so the range text is updated before the check.
        ShadowLooper.idleMainLooper();
    }

    @Test
    @Config(shadows = TimedExtractor.class)
    public void aMiniAppPicksALongVideoThatTheCutterClipsToAtMost15Seconds() throws Exception {
        // A 40 s video with picture bytes 0 to 39 and sound bytes 100 to 139, one per second.
        video(host, "trip.mp4", 40_000, seconds(0, 40), seconds(100, 40));
        ShadowActivity.IntentForResult pick = openPicker("chooseMedia",
                "{\"mediaType\": \"video\", \"sourceType\": [\"album\"], \"count\": 1}");
        GalleryPickerAct picker = Robolectric.buildActivity(GalleryPickerAct.class, pick.intent).setup().get();
        // Tapping a video longer than the limit starts the cutter for a result instead of
        // returning the video.
        grid(picker, 1).getChildAt(0).performClick();

        ShadowActivity.IntentForResult cut = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(VideoCutterActivity.class.getName(), cut.intent.getComponent().getClassName());
        VideoCutterActivity cutter = Robolectric.buildActivity(VideoCutterActivity.class, cut.intent).setup().get();
        ShadowLooper.idleMainLooper();
        TextView range = cutter.findViewById(com.calverex.smart.thingsmart_videocutter.R.id.toast_msg_tv);
        // The range opens as the first 15 s.
        assertEquals("00:00 - 00:15", range.getText().toString());
        View strip = cutter.findViewById(com.calverex.smart.thingsmart_videocutter.R.id.clipContainer);
        // Dragging from 0 to 5 s moves the start while the end stays at 15 s.
        drag(strip, 40_000, 0, 5_000);
        assertEquals("00:05 - 00:15", range.getText().toString());
        // the end handle pulled to the video's end stops 15 s after the start
        drag(strip, 40_000, 15_000, 40_000);
        assertEquals("00:05 - 00:20", range.getText().toString());

        cutter.findViewById(com.calverex.smart.thingsmart_videocutter.R.id.tv_next).performClick();
        // Gives the cut 300 ms of the looper's clock to write the clip and set the result.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(cutter.isFinishing());
        // The result passes back in two hops: cutter to picker, then picker to host.
        shadowOf(picker).receiveResult(cut.intent, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        JSONObject clip = shownResult().getJSONObject("data").getJSONArray("tempFiles").getJSONObject(0);
        File file = new File(clip.getString("tempFilePath"));
        // The clip is written to a video_cutter folder under the cutter's external cache dir.
        assertEquals(new File(cutter.getExternalCacheDir(), "video_cutter"), file.getParentFile());
        // seconds 5 to 20 of the picture track, then of the sound track
        byte[] kept = new byte[32];
        // Seconds 5 to 20 inclusive are 16 one-second samples per track, picture track first: 32
        // bytes in all.
        System.arraycopy(seconds(5, 16), 0, kept, 0, 16);
        System.arraycopy(seconds(105, 16), 0, kept, 16, 16);
        assertArrayEquals(kept, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aVideoWithoutSoundIsNotClippedAndTheCutterSaysWhy() throws Exception {
        // Null sound gives a video with only its picture track.
        File file = video(host, "silent.mp4", 40_000, seconds(0, 40), null);
        // The cutter is started directly with a JSON list of one video uri under videoListJson.
        VideoCutterActivity cutter = Robolectric.buildActivity(VideoCutterActivity.class, new Intent()
                .putExtra("videoListJson", "[{\"videoUri\": \"" + Uri.fromFile(file) + "\"}]")).setup().get();
        ShadowLooper.idleMainLooper();
        View next = cutter.findViewById(com.calverex.smart.thingsmart_videocutter.R.id.tv_next);
        next.performClick();
        // Next is disabled while the cut is tried.
        assertFalse(next.isEnabled());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // After 300 ms the toast says why, next is enabled again and the cutter stays open.
        assertEquals("The video has no sound track", ShadowToast.getTextOfLatestToast());
        assertTrue(next.isEnabled());
        assertFalse(cutter.isFinishing());
    }
}
