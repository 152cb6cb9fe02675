package com.norriria.usrcck.mobileinfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Snapshot of device properties, filled in by MobileInfoUtils through the package-private fields.
 * Any string field may be null when no source gave a value.
 */
public class MobileInfo {
    String qemuVal;
    String productName;
    String productModel;
    String productDevice;
    String hardware;
    String board;
    String device;
    String fingerprint;
    String brand;
    String model;
    String deviceName;
    String manufacturer;
    String cpuArchitecture;
    String supportedAbis;
    String androidVersion;
    String androidSdk;
    String networkOperator;
    String simOperator;
    boolean isQEMU;
    JSONArray packages;
    JSONArray sensors;

    public String getQemuVal() {
        return qemuVal;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductDevice() {
        return productDevice;
    }

    public String getHardware() {
        return hardware;
    }

    public String getBoard() {
        return board;
    }

    public String getDevice() {
        return device;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getCpuArchitecture() {
        return cpuArchitecture;
    }

    public String getSupportedAbis() {
        return supportedAbis;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getAndroidSdk() {
        return androidSdk;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public boolean isQEMU() {
        return isQEMU;
    }

    public JSONArray getPackages() {
        return packages;
    }

    public JSONArray getSensors() {
        return sensors;
    }

    /**
     * Compact form under fixed short keys. Readers of this output depend on the keys, so renaming
     * or renumbering them changes the format.
     */
    public JSONObject toJson() {
        JSONObject out = new JSONObject();
        // Only this entry turns null into an empty string. A null value removes the key from a
        // JSONObject, so other null fields simply do not appear.
        put(out, "MQ001", valueOrEmpty(qemuVal));
        // Null and empty parts are skipped: hardware "ranchu", board null, device "generic" gives
        // "ranchu,generic". If all three are empty the result is "".
        put(out, "MQ002", join(",", hardware, board, device));
        put(out, "MQ003", productName);
        put(out, "MQ004", fingerprint);
        put(out, "MQ005", join(",", brand, model, deviceName));
        put(out, "MQ006", manufacturer);
        put(out, "MQ007", isQEMU);
        put(out, "MQ008", packages);
        put(out, "MQ009", cpuArchitecture);
        put(out, "MQ010", sensors);
        return out;
    }

    @Override
    public String toString() {
        // Full form keyed by field name, including the operators, ABIs and versions that toJson
        // leaves out.
        JSONObject result = new JSONObject();
        put(result, "qemuVal", qemuVal);
        put(result, "productName", productName);
        put(result, "productModel", productModel);
        put(result, "productDevice", productDevice);
        put(result, "hardware", hardware);
        put(result, "board", board);
        put(result, "device", device);
        put(result, "fingerprint", fingerprint);
        put(result, "brand", brand);
        put(result, "model", model);
        put(result, "deviceName", deviceName);
        put(result, "manufacturer", manufacturer);
        put(result, "cpuArchitecture", cpuArchitecture);
        put(result, "supportedAbis", supportedAbis);
        put(result, "androidVersion", androidVersion);
        put(result, "androidSdk", androidSdk);
        put(result, "networkOperator", networkOperator);
        put(result, "simOperator", simOperator);
        put(result, "isQEMU", isQEMU);
        put(result, "packages", packages);
        put(result, "sensors", sensors);
        return result.toString();
    }

    /**
     * Separators go only between kept values, never leading or trailing. Unlike isEmpty in
     * MobileInfoUtils, a value of only spaces is kept here.
     */
    private static String join(String separator, String... values) {
        StringBuilder out = new StringBuilder();
        if (values == null) {
            return out.toString();
        }
        for (String value : values) {
            if (value == null || value.length() == 0) {
                continue;
            }
            if (out.length() > 0) {
                out.append(separator);
            }
            out.append(value);
        }
        return out.toString();
    }

    /**
     * A put that throws, such as for a non-finite number, is ignored so one bad value cannot stop
     * the remaining keys from being written.
     */
    private static void put(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (Exception ignored) {
        }
    }

    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }
}
