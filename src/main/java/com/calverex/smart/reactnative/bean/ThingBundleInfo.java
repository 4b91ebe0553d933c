/*
 * Describes one React Native JS bundle: its name, version, JS module path, root component name,
 * where the bundle is loaded from (an asset name or a file path) and a memory-loaded flag. It can
 * be passed through a Parcel. writeToParcel, readFromParcel and the Parcel constructor must all
 * use the same order: six strings, then one byte for the flag.
 */
package com.calverex.smart.reactnative.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThingBundleInfo implements Parcelable {

    private String name;

    private String version;

    /**
     * Default module path used unless a setter or a parcel read replaces it. A parcel read can set
     * it to null if null was written.
     */
    private String jsMainModuleName = "index.android";

    private String mainComponentName = "TYRCTApp";

    private String bundleAssetName;

    /**
     * ThingReactNativeHost uses this path first and falls back to bundleAssetName only when this
     * is null.
     */
    private String jsBundleFilePath;

    private boolean isMemoryLoaded;

    public ThingBundleInfo() {
    }

    public boolean isMemoryLoaded() {
        return isMemoryLoaded;
    }

    public void setMemoryLoaded(boolean memoryLoaded) {
        isMemoryLoaded = memoryLoaded;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getJsMainModuleName() {
        return jsMainModuleName;
    }

    public void setJsMainModuleName(String jsMainModuleName) {
        this.jsMainModuleName = jsMainModuleName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    public void setMainComponentName(String mainComponentName) {
        this.mainComponentName = mainComponentName;
    }

    public String getBundleAssetName() {
        return bundleAssetName;
    }

    public void setBundleAssetName(String bundleAssetName) {
        this.bundleAssetName = bundleAssetName;
    }

    public String getJsBundleFilePath() {
        return jsBundleFilePath;
    }

    public void setJsBundleFilePath(String jsBundleFilePath) {
        this.jsBundleFilePath = jsBundleFilePath;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.version);
        dest.writeString(this.jsMainModuleName);
        dest.writeString(this.mainComponentName);
        dest.writeString(this.bundleAssetName);
        dest.writeString(this.jsBundleFilePath);
        // Written as a byte, 1 for true and 0 for false. Readers treat any nonzero byte as true.
        dest.writeByte(this.isMemoryLoaded ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills an existing instance in place, overwriting the defaults. The read order must match
     * writeToParcel exactly, or values land in the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.version = source.readString();
        this.jsMainModuleName = source.readString();
        this.mainComponentName = source.readString();
        this.bundleAssetName = source.readString();
        this.jsBundleFilePath = source.readString();
        this.isMemoryLoaded = source.readByte() != 0;
    }

    /**
     * Used by CREATOR to rebuild an instance. It repeats readFromParcel's order, so a change to
     * the field order must be made in all three places.
     */
    protected ThingBundleInfo(Parcel in) {
        this.name = in.readString();
        this.version = in.readString();
        this.jsMainModuleName = in.readString();
        this.mainComponentName = in.readString();
        this.bundleAssetName = in.readString();
        this.jsBundleFilePath = in.readString();
        this.isMemoryLoaded = in.readByte() != 0;
    }

    /**
     * Android's Parcelable machinery looks up this static field to unmarshal instances and arrays.
     */
    public static final Parcelable.Creator<ThingBundleInfo> CREATOR = new Parcelable.Creator<ThingBundleInfo>() {
        @Override
        public ThingBundleInfo createFromParcel(Parcel source) {
            return new ThingBundleInfo(source);
        }

        @Override
        public ThingBundleInfo[] newArray(int size) {
            return new ThingBundleInfo[size];
        }
    };
}
