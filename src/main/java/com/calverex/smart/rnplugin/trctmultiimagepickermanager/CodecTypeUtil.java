package com.calverex.smart.rnplugin.trctmultiimagepickermanager;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * What a video holds: the codec of a raw stream (from its first NAL units) and a file's length and size.
 */
public class CodecTypeUtil {
    private static final CodecTypeUtil INSTANCE = new CodecTypeUtil();

    public static CodecTypeUtil getInstance() {
        return INSTANCE;
    }

    /** "h265" or "h264" by the parameter sets among the first frameSum NAL units of the stream; "" if neither. */
    public String getCodecType(String path, int frameSum) {
        byte[] b;
        try (InputStream in = new FileInputStream(Uri.parse(path).getPath())) {
            b = in.readAllBytes();
        } catch (IOException | RuntimeException e) {
            return "";
        }
        int units = 0;
        for (int i = 0; i + 3 < b.length && units < frameSum; i++) {
            if (b[i] == 0 && b[i + 1] == 0 && b[i + 2] == 1) {
                int head = b[i + 3] & 0xFF;
                int hevc = (head >> 1) & 0x3F;
                if (hevc >= 32 && hevc <= 34 && (head & 0x81) == 0) return "h265";
                if ((head & 0x1F) == 7 || (head & 0x1F) == 8) return "h264";
                units++;
                i += 2;
            }
        }
        return "";
    }

    /** The media's length (ms), picture size and MIME type, as JSON; "{}" when it cannot be read. */
    public String getMediaInfo(Context context, String fileUri) {
        JSONObject info = new JSONObject();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.parse(fileUri));
            info.put("duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.put("width", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.put("height", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.put("mimeType", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
        } catch (RuntimeException e) {
            return "{}";
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // released already
            }
        }
        return info.toJSONString();
    }
}
