package com.telvivo.sdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.telvivo.sdk.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetAppInfoUtilTest {

    private static PackageInfo pkg(String name, int flags) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = name;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.applicationInfo.processName = name;
        pi.applicationInfo.flags = flags;
        return pi;
    }

    private static List<String> names(Context context, int flag) {
        List<String> names = new ArrayList<>();
        for (AppInfo info : GetAppInfoUtil.queryFilterAppInfo(context, flag, null)) {
            names.add(info.getPackegeName() + ":" + info.getIsRunning());
        }
        return names;
    }

    @Test
    public void queryFilterAppInfoFiltersByFlag() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(pkg("com.example.sys", ApplicationInfo.FLAG_SYSTEM));
        shadowOf(app.getPackageManager()).installPackage(pkg("com.example.third", 0));
        ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo();
        running.processName = "com.example.third";
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.processName = "com.example.third:remote";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(running, other));

        List<String> all = names(app, GetAppInfoUtil.FILTER_ALL_APP);
        assertTrue(all.containsAll(Arrays.asList("com.example.sys:0", "com.example.third:0")));
        List<String> system = names(app, GetAppInfoUtil.FILTER_SYSTEM_APP);
        assertTrue(system.contains("com.example.sys:0"));
        assertFalse(system.contains("com.example.third:0"));
        List<String> third = names(app, GetAppInfoUtil.FILTER_THIRD_APP);
        assertTrue(third.contains("com.example.third:0"));
        assertFalse(third.contains("com.example.sys:0"));
        assertEquals(Arrays.asList("com.example.third:1"), names(app, GetAppInfoUtil.FILTER_RUNNING_APP));
        assertTrue(GetAppInfoUtil.queryFilterAppInfo(app, GetAppInfoUtil.FILTER_ALL_APP,
                Collections.<PackageInfo>emptyList()).isEmpty());
    }
}
