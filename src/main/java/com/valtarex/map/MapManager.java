/*
 * startLocation reports onStart, then either goes straight to locate when fine or coarse location
 * is held, or asks for the permission first. locate takes the newest cached fix of any enabled
 * provider. Failing that, it waits for one fresh fix from the network or GPS provider, delivered
 * on the main looper. A fix is written to UserInfoUtil before onSuccess, so callers can read it
 * there inside the callback.
 */
package com.valtarex.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.valtarex.UserInfoUtil;
import com.zalrabex.bl.permission.StoragePermissionHelper;

import java.util.List;

/**
 * 一次定位：用系统 LocationManager 取得位置，成功时把经纬度存入 UserInfoUtil
 */
public class MapManager {
    /**
     * Created eagerly. Every getInstance, including MapCallbackHolder's, returns this one object.
     */
    private static final MapManager INSTANCE = new MapManager();

    public interface LocationCallback {
        void onSuccess();

        void onFail();

        void onStart();
    }

    public interface OnLocationListener {
        void onSuccess();

        void onFailure();

        void onStart();
    }

    public static class MapCallbackHolder {
        public static MapManager getInstance() {
            return INSTANCE;
        }
    }

    public static MapManager getInstance() {
        return INSTANCE;
    }

    public void startLocation(Activity activity, final OnLocationListener listener) {
        // Adapts the listener to LocationCallback, mapping onFail to onFailure. The other two
        // events pass straight through.
        startLocation(activity, new LocationCallback() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFail() {
                listener.onFailure();
            }

            @Override
            public void onStart() {
                listener.onStart();
            }
        });
    }

    public void startLocation(final Activity activity, final LocationCallback callback) {
        // Called before any permission check, so a caller sees onStart even when the lookup then
        // fails at once.
        callback.onStart();
        if (granted(activity)) {
            locate(activity, callback);
            return;
        }
        //没有定位权限时先申请
        StoragePermissionHelper.requestLocationPermission(activity, new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                // Locates even when only part of the requested permissions was granted. The later
                // check needs just one of fine or coarse.
                locate(activity, callback);
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                // A denial of one permission while the other is held is not reported as a failure
                // here.
                if (!granted(activity)) {
                    callback.onFail();
                }
            }
        });
    }

    private boolean granted(Context context) {
        // Either permission alone counts as granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void locate(Activity activity, final LocationCallback callback) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            //最近的已知位置
            Location best = null;
            // Only enabled providers are asked. A provider with no cached fix returns null and is
            // skipped.
            for (String name : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(name);
                // Keeps the newest fix by its time, so a network fix at 1000 ms beats a GPS fix at
                // 900 ms. There is no age limit: any cached fix counts as success.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                saveLocation(best);
                callback.onSuccess();
                return;
            }
            // With no cached fix, the network provider is chosen before GPS. With neither enabled,
            // the lookup fails without waiting.
            String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                    : locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
            if (provider == null) {
                callback.onFail();
                return;
            }
            // The listener runs on the main looper and receives at most one location. If the
            // chosen provider is disabled meanwhile, onFail is reported.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    saveLocation(location);
                    callback.onSuccess();
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                    callback.onFail();
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // A SecurityException from these calls, such as when the permission is gone by now,
            // ends as onFail.
            callback.onFail();
        }
    }

    private void saveLocation(Location location) {
        UserInfoUtil userInfoUtil = UserInfoUtil.Companion.getInstanceLazy();
        // Stored as decimal strings: 116.4 becomes "116.4".
        userInfoUtil.setUserLocationLongitude(String.valueOf(location.getLongitude()));
        userInfoUtil.setUserLocationLatitude(String.valueOf(location.getLatitude()));
    }
}
