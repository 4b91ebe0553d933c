/*
 * Plain mutable holder for an environment id and several directory paths kept as strings. Every
 * field starts null, and the setters store values without any check.
 */
package com.calverex.android.universal.base;

/**
 * Environment domain
 *
 */
public class TUNIExtraEnv {

    /**
     * Environment id
     */
    private String envId;

    /**
     * Environment temporary directory
     */
    private String tempDir;

    /**
     * Cache directory
     */
    private String cacheDir;

    /**
     * Environment public directory
     */
    private String commonDir;


    private String userDataDir;


    private String assetsDir;

    /**
     * envId
     */
    public String getEnvId() {
        return envId;
    }

    /**
     * TUNIApiManager.onContainerDestroy deletes the directory named here as a whole once its size
     * passes 2 GB. Any file under it may therefore be gone after a container is destroyed.
     */
    public void setEnvId(String envId) {
        this.envId = envId;
    }

    /**
     * tempDir
     */
    public String getTempDir() {
        // A null value here makes TUNIApiManager skip temp cleanup entirely on container destroy.
        return tempDir;
    }

    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

    /**
     * cacheDir
     */
    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * userDataDir
     */
    public String getUserDataDir() {
        return userDataDir;
    }

    public void setUserDataDir(String userDataDir) {
        this.userDataDir = userDataDir;
    }

    /**
     * assetsDir
     */
    public String getAssetsDir() {
        return assetsDir;
    }

    public void setAssetsDir(String assetsDir) {
        this.assetsDir = assetsDir;
    }

    /**
     * commonDir
     *
     * @deprecated
     */
    @Deprecated
    public String getCommonDir() {
        return commonDir;
    }

    /**
     * commonDir
     *
     * @deprecated
     */
    @Deprecated
    public void setCommonDir(String commonDir) {
        this.commonDir = commonDir;
    }
}
