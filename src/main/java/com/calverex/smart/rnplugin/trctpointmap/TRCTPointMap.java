/*
 * A React Native view manager that exposes a native point-map view to JS as a component. Each prop
 * setter takes the value sent from JS, converts it where needed, and forwards it to the view
 * passed in. Width, height and radius are converted from density-independent units to pixels. The
 * point array becomes a PointInfo list. Marker and pile icons are fetched asynchronously through
 * the Fresco image pipeline and set on the view once decoded. Many setters call refresh after
 * changing a drawing parameter so the view redraws; width, height, scale, position and data
 * setters do not.
 */
package com.calverex.smart.rnplugin.trctpointmap;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.calverex.reactnativesweeper.view.pointMap.PointInfo;
import com.calverex.reactnativesweeper.view.pointMap.TRCTPointView;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫地机点图地图
 **/
public class TRCTPointMap extends SimpleViewManager<TRCTPointView> implements ITRCTPointMapSpec<TRCTPointView> {
    /**
     * The component name that JS uses to reference this view; getName returns it. It differs from
     * both the class name and TAG.
     */
    public static final String NAME = "TYRCTPointMap";
    private static final String TAG = "TRCTPointMapViewManager";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    @ReactProp(name = "barrierColor")
    public void setBarrierColor(TRCTPointView view, String value) {

    }

    @Override
    @ReactProp(name = "isExit")
    public void setIsExit(TRCTPointView view, boolean isExit) {

    }

    @Override
    @ReactProp(name = "width")
    public void setWidth(TRCTPointView view, float width) {
        // Converts DIP to pixels using the screen density, e.g. 100 DIP on a density-2.0 screen
        // becomes 200 px. Unlike radius, no refresh follows.
        view.setWidth(PixelUtil.toPixelFromDIP(width));
    }

    @Override
    @ReactProp(name = "height")
    public void setHeight(TRCTPointView view, float height) {
        view.setHeight(PixelUtil.toPixelFromDIP(height));
    }

    @Override
    @ReactProp(name = "radius")
    public void setRadius(TRCTPointView view, float radius) {
        // Radius is converted like width and height, and refresh then redraws with the new size.
        view.setRadius(PixelUtil.toPixelFromDIP(radius));
        view.refresh();
    }

    @Override
    @ReactProp(name = "space")
    public void setSpace(TRCTPointView view, float space) {
        // Space is passed through unconverted, unlike radius, so it is not scaled by screen
        // density.
        view.setSpace(space);
        view.refresh();
    }

    @Override
    @ReactProp(name = "maxZoomScale")
    public void setMaxZoomScale(TRCTPointView view, float maxZoomScale) {
        // Values of 1 or less are ignored and the view keeps its previous maximum, e.g. 0.5 or 1.0
        // change nothing while 3.0 is applied.
        if (maxZoomScale > 1) {
            view.setMaxScale(maxZoomScale);
        }
    }

    @Override
    @ReactProp(name = "clearData")
    public void setClearData(TRCTPointView view, boolean isClear) {
        // Only true triggers clearing; sending false does nothing.
        if (isClear) {
            view.clearData();
        }
    }

    @Override
    @ReactProp(name = "pointType")
    public void setPointType(TRCTPointView view, String pointType) {
        view.setPointType(pointType);
        view.refresh();
    }

    @Override
    @ReactProp(name = "scale")
    public void setScale(TRCTPointView view, ReadableMap rm) {
        // React Native passes null when the prop is unset; the view is then left as is.
        if (rm == null) {
            return;
        }
        // All three keys must be present or the whole map is ignored. The scale is read as a
        // double and narrowed to float, while the focus point is read as integers.
        if (rm.hasKey("scale") && rm.hasKey("x") && rm.hasKey("y")) {
            float scale = (float) rm.getDouble("scale");
            int x = rm.getInt("x");
            int y = rm.getInt("y");
            view.scale(scale, x, y);
        }
    }

    @Override
    @ReactProp(name = "data")
    public void setData(TRCTPointView view, ReadableArray rm) {
        if (rm == null) {
            return;
        }
        L.i(TAG, "setData is called =" + rm.size());
        List<PointInfo> pointDatas = new ArrayList<>();
        for (int i = 0; i < rm.size(); i++) {
            ReadableMap pointInfoMap = rm.getMap(i);
            // Each array entry must be a map carrying integer x, integer y and a string color.
            pointDatas.add(new PointInfo(pointInfoMap.getInt("x"), pointInfoMap.getInt("y"), pointInfoMap.getString("color")));
        }
        // An empty array never reaches drawPoints; erasing drawn points goes through the clearData
        // prop instead.
        if (pointDatas.size() > 0) {
            L.i(TAG, "pointDatas size:" + pointDatas.size());
            view.drawPoints(pointDatas);
        }
    }

    @Override
    @ReactProp(name = "currentPos")
    public void setCurrentPos(TRCTPointView view, ReadableMap rm) {
        if (rm == null) {
            return;
        }
        // A position missing either coordinate is ignored.
        if (rm.hasKey("x") && rm.hasKey("y")) {
            view.setMarkerPosition(rm.getInt("x"), rm.getInt("y"));
        }
    }

    @Override
    @ReactProp(name = "markerIcon")
    public void setMarkerIcon(TRCTPointView view, String url) {
        // autoRotate lets the pipeline rotate the image according to its orientation metadata
        // before decoding hands it over.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setRotationOptions(RotationOptions.autoRotate()).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        // With CallerThreadExecutor, these callbacks run on whichever thread delivers the result,
        // not necessarily the UI thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                // The isFinished check skips intermediate progressive results, so only the final
                // image is applied.
                if (dataSource.isFinished() && bitmap != null) {
                    // The pipeline's bitmap is only guaranteed valid inside this callback, so the
                    // view receives the result of Bitmap.createBitmap rather than the subscriber's
                    // argument.
                    final Bitmap bit = Bitmap.createBitmap(bitmap);
                    view.setMarkerIcon(bit);
                    // Closing releases the pipeline's references once the bitmap has been handed
                    // over.
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    @ReactProp(name = "pilePosition")
    public void setPilePosition(TRCTPointView view, ReadableMap rm) {
        if (rm == null) {
            return;
        }
        if (rm.hasKey("x") && rm.hasKey("y")) {
            view.setPilePosition(rm.getInt("x"), rm.getInt("y"));
        }
    }

    @Override
    @ReactProp(name = "pileIcon")
    public void setPileIcon(TRCTPointView view, String url) {
        // This follows the same fetch, final-result check and close sequence as setMarkerIcon, but
        // delivers the bitmap to setPileIcon.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setRotationOptions(RotationOptions.autoRotate()).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (dataSource.isFinished() && bitmap != null) {
                    final Bitmap bit = Bitmap.createBitmap(bitmap);
                    view.setPileIcon(bit);
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    @ReactProp(name = "strokeWidth")
    public void setStrokeWidth(TRCTPointView view, float lineWidth) {
        // The stroke width is forwarded unconverted, so it is not scaled by screen density the way
        // radius is.
        view.setStrokeWidth(lineWidth);
        view.refresh();
    }

    @Override
    @ReactProp(name = "strokeColor")
    public void setStrokeColor(TRCTPointView view, String color) {
        view.setStrokeColor(color);
        view.refresh();
    }

    @Override
    @ReactProp(name = "limitPointNum")
    public void setLimitPointNum(TRCTPointView view, int limitPointNum) {
        view.setLimitPointNum(limitPointNum);
        view.refresh();
    }

    @Override
    @ReactProp(name = "pointColor")
    public void setPointColor(TRCTPointView view, String color) {
        view.setPointColor(color);
        view.refresh();
    }

    @Override
    @NonNull
    protected TRCTPointView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // Each mounted JS component gets its own view instance, and all prop setters act on that
        // instance.
        return new TRCTPointView(reactContext);
    }


}
