/*
 * Lists installed packages and turns them into AppInfo models, filtered as all, system, non-system
 * or currently running apps. queryFilterAppInfo uses a caller-supplied package list or fetches
 * one; for running apps it matches each running process name to a package's process name. Labels
 * are loaded through the static PackageManager set in getInstalledPackeges, so getAppInfo relies
 * on that call having happened at least once.
 */
package com.telvivo.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telvivo.sdk.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:获取应用列表Model
 */
public class GetAppInfoUtil {
	public static final int FILTER_ALL_APP = 0; // 所有应用程序
	public static final int FILTER_SYSTEM_APP = 1; // 系统程序
	public static final int FILTER_THIRD_APP = 2; // 第三方应用程序
	public static final int FILTER_RUNNING_APP = 3; // 正在运行应用程序

	/**
	 * Shared by all calls; assigned only in getInstalledPackeges.
	 */
	private static PackageManager pm; // 包管理者

	/**
	 * 获取所有的已安装的应用程序的包的信息
	 */
	public static List<PackageInfo> getInstalledPackeges(Context context) {
		pm = context.getPackageManager();
		// GET_UNINSTALLED_PACKAGES also includes packages that were uninstalled but kept their
		// data.
		return pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
	}

	/**
	 * 筛选应用程序的名字，程序包名等信息 根据flag来进行区分
	 */
	@SuppressWarnings("deprecation")
	public static List<AppInfo> queryFilterAppInfo(Context context, int flag,
			List<PackageInfo> packageInfosMy) {
		List<PackageInfo> packageInfos;
		// A null list triggers a fresh query; an empty list is used as is and yields an empty
		// result.
		if (packageInfosMy == null || packageInfosMy.size() < 0) {
			packageInfos = getInstalledPackeges(context);
		} else {
			packageInfos = packageInfosMy;
		}
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		switch (flag) {
		case FILTER_ALL_APP: // 所有应用程序

			appInfos.clear();
			for (PackageInfo pi : packageInfos) {
				appInfos.add(getAppInfo(pi, 0));
			}
			break;
		case FILTER_SYSTEM_APP: // 过滤处需要的系统应用程序
			appInfos.clear();
			for (PackageInfo pi : packageInfos) {
				// FLAG_SYSTEM marks apps installed in the system image; a set bit puts the package
				// in this list.
				if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					appInfos.add(getAppInfo(pi, 0));
				}
			}
			break;
		case FILTER_THIRD_APP: // 第三方应用程序

			appInfos.clear();
			for (PackageInfo pi : packageInfos) {
				// FLAG_SYSTEM is a single bit, so the masked value is 0 for every non-system app
				// and "<= 0" selects exactly those.
				if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
					appInfos.add(getAppInfo(pi, 0));
				}
			}
			break;
		case FILTER_RUNNING_APP: // 正在运行应用程序

			appInfos.clear();

			List<ActivityManager.RunningAppProcessInfo> mAppProcessInfos = new ArrayList<ActivityManager.RunningAppProcessInfo>();
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Running processes with no package whose process name matches are skipped; matches
			// are marked with isRunning 1.
			mAppProcessInfos.addAll(am.getRunningAppProcesses());
			for (ActivityManager.RunningAppProcessInfo info : mAppProcessInfos) {
				PackageInfo pi = getInfo(info.processName, packageInfos);
				if (pi != null) {
					appInfos.add(getAppInfo(pi, 1));
				}
			}
			break;
		default:
			break;
		}
		return appInfos;
	}

	/**
	 * Linear search returning the first package whose application process name equals the given
	 * one, or null when none does or the name is null.
	 */
	private static PackageInfo getInfo(String processName,
			List<PackageInfo> piList) {
		if (processName != null) {
			for (PackageInfo pi : piList) {
				if (processName.equals(pi.applicationInfo.processName)) {
					return pi;
				}
			}
		}
		return null;
	}

	/**
	 * isRunning is copied as given: 0 from the listing filters, 1 from the running filter.
	 */
	private static AppInfo getAppInfo(PackageInfo pi, int isRunning) {
		ApplicationInfo app = pi.applicationInfo;
		AppInfo appInfo = new AppInfo();
		appInfo.setAppName(app.loadLabel(pm).toString());
		appInfo.setPackegeName(app.packageName);
		appInfo.setLastUpdateTime(pi.lastUpdateTime);
		appInfo.setFirstInstallTime(pi.firstInstallTime);
		appInfo.setVersionName(pi.versionName);
		appInfo.setIsRunning(isRunning);
		return appInfo;

	}

}
