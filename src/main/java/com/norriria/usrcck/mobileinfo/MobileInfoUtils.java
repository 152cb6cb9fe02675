package com.norriria.usrcck.mobileinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MobileInfoUtils {
    private MobileInfoUtils() {
    }

    /**
     * Never returns null. Build-based fields are always filled. When context is null, the
     * operators stay null and packages and sensors stay empty arrays.
     */
    public static MobileInfo getMobileInfo(Context context) {
        MobileInfo info = new MobileInfo();

        info.qemuVal = getProp("ro.kernel.qemu");
        // The system property comes first and the Build constant is the fallback. A property of
        // only whitespace counts as missing.
        info.productName = firstNonEmpty(getProp("ro.product.name"), Build.PRODUCT);
        info.productModel = firstNonEmpty(getProp("ro.product.model"), Build.MODEL);
        info.productDevice = firstNonEmpty(getProp("ro.product.device"), Build.DEVICE);
        info.hardware = firstNonEmpty(getProp("ro.hardware"), Build.HARDWARE);
        info.board = firstNonEmpty(getProp("ro.product.board"), Build.BOARD);
        info.device = Build.DEVICE;
        info.fingerprint = firstNonEmpty(getProp("ro.build.fingerprint"), Build.FINGERPRINT);
        info.brand = firstNonEmpty(getProp("ro.product.brand"), Build.BRAND);
        info.model = Build.MODEL;
        info.deviceName = firstNonEmpty(getProp("ro.product.device"), Build.DEVICE);
        info.manufacturer = firstNonEmpty(getProp("ro.product.manufacturer"), Build.MANUFACTURER);
        // First usable value among the primary ABI property, the ABI list property and the
        // deprecated Build.CPU_ABI. If the list property is the one used, it is comma-separated.
        info.cpuArchitecture = firstNonEmpty(
                getProp("ro.product.cpu.abi"),
                getProp("ro.product.cpu.abilist"),
                getLegacyCpuAbi()
        );
        info.supportedAbis = getSupportedAbis();
        info.androidVersion = Build.VERSION.RELEASE;
        info.androidSdk = String.valueOf(Build.VERSION.SDK_INT);
        info.isQEMU = isEmulator();
        info.packages = new JSONArray();
        info.sensors = new JSONArray();

        // The application context is preferred. If it is null, the given context is used as is.
        Context appContext = context == null ? null : context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }

        collectTelephonyInfo(context, info);
        collectPackages(context, info);
        collectSensors(context, info);

        return info;
    }

    /**
     * Blank operator names become null, so toString leaves them out. Any runtime failure leaves
     * both fields null.
     */
    private static void collectTelephonyInfo(Context context, MobileInfo info) {
        if (context == null) {
            return;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony == null) {
                return;
            }
            info.networkOperator = emptyToNull(telephony.getNetworkOperatorName());
            info.simOperator = emptyToNull(telephony.getSimOperatorName());
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * A runtime failure part way through keeps the packages already added. Each entry is {"p":
     * package name, "n": label}, and "n" is absent when no label can be read.
     */
    private static void collectPackages(Context context, MobileInfo info) {
        if (context == null) {
            return;
        }

        JSONArray packages = new JSONArray();
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                info.packages = packages;
                return;
            }

            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
            if (installedPackages != null) {
                for (PackageInfo packageInfo : installedPackages) {
                    addPackage(packages, packageManager, packageInfo);
                }
            }
        } catch (RuntimeException ignored) {
        }

        info.packages = packages;
    }

    private static void addPackage(JSONArray packages, PackageManager packageManager, PackageInfo packageInfo) {
        if (packageInfo == null || isEmpty(packageInfo.packageName)) {
            return;
        }

        JSONObject item = new JSONObject();
        put(item, "p", packageInfo.packageName);
        if (packageInfo.applicationInfo != null) {
            try {
                CharSequence label = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                put(item, "n", label == null ? null : label.toString());
            } catch (RuntimeException ignored) {
            }
        }
        packages.put(item);
    }

    /**
     * Same partial-result rule as collectPackages. Each entry is {"n": name, "v": vendor}, and
     * null sensors are skipped.
     */
    private static void collectSensors(Context context, MobileInfo info) {
        if (context == null) {
            return;
        }

        JSONArray sensors = new JSONArray();
        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) {
                info.sensors = sensors;
                return;
            }

            List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
            if (sensorList != null) {
                for (int i = 0; i < sensorList.size(); i++) {
                    Sensor sensor = sensorList.get(i);
                    if (sensor == null) {
                        continue;
                    }
                    JSONObject item = new JSONObject();
                    put(item, "n", sensor.getName());
                    put(item, "v", sensor.getVendor());
                    sensors.put(item);
                }
            }
        } catch (RuntimeException ignored) {
        }

        info.sensors = sensors;
    }

    private static boolean isEmulator() {
        return checkEmulatorDeviceFile();
    }

    /**
     * Returns true as soon as any listed path exists. A path whose check throws SecurityException
     * counts as absent.
     */
    private static boolean checkEmulatorDeviceFile() {
        String[] ttyFiles = new String[]{
                "/dev/qemu_trace",
                "/dev/qemu-fb",
                "/dev/qemu-tty",
                "/dev/socket/qemu_logd",
                "/dev/qemu_pipe"
        };
        for (String path : ttyFiles) {
            try {
                if (new File(path).exists()) {
                    return true;
                }
            } catch (SecurityException ignored) {
            }
        }
        return false;
    }

    /**
     * Joins the ABIs with commas, skipping blank entries, and returns null if none remain.
     * Build.CPU_ABI is used only when the array itself is null.
     */
    private static String getSupportedAbis() {
        if (Build.SUPPORTED_ABIS != null) {
            StringBuilder abis = new StringBuilder();
            for (String abi : Build.SUPPORTED_ABIS) {
                if (isEmpty(abi)) {
                    continue;
                }
                if (abis.length() > 0) {
                    abis.append(',');
                }
                abis.append(abi);
            }
            return emptyToNull(abis.toString());
        }
        return getLegacyCpuAbi();
    }

    @SuppressWarnings("deprecation")
    private static String getLegacyCpuAbi() {
        return emptyToNull(Build.CPU_ABI);
    }

    /**
     * SystemProperties is reached through reflection because it is not public API. Any failure, or
     * a blank result, gives null so callers fall back to Build values.
     */
    private static String getProp(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            String result = (String) get.invoke(null, key);
            return emptyToNull(result);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns the first value that is neither null nor blank, untrimmed, or null if every value
     * fails that test.
     */
    private static String firstNonEmpty(String... values) {
        if (values == null) {
            return null;
        }
        for (String value : values) {
            if (!isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * A string of only whitespace counts as empty.
     */
    private static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    private static String emptyToNull(String value) {
        return isEmpty(value) ? null : value;
    }

    private static void put(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (Exception ignored) {
        }
    }
}
