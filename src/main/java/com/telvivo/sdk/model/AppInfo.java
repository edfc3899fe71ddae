/*
 * Plain holder of one app's name, package, install and update times, version name and running
 * flag. It has a getter and setter per field and no checks on the values.
 */
package com.telvivo.sdk.model;

/**
 * One installed application, as GetAppInfoUtil fills it.
 */
public class AppInfo {

    private String appName;
    private String packegeName;
    /**
     * Both times are plain longs with no unit fixed here; the setters store whatever value is
     * passed.
     */
    private long lastUpdateTime;
    private long firstInstallTime;
    private String versionName;
    /**
     * 1 when the app is running, else 0.
     */
    private int isRunning;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackegeName() {
        return packegeName;
    }

    public void setPackegeName(String packegeName) {
        this.packegeName = packegeName;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getIsRunning() {
        return isRunning;
    }

    public void setIsRunning(int isRunning) {
        this.isRunning = isRunning;
    }
}
