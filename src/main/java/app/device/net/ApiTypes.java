package app.device.net;

/**
 * The device server's services, each under its own path.
 */
public enum ApiTypes {
    REPORT("plate/report/"),
    EVENT("plate/event/"),
    DEVICE("plate/device/"),
    CERT("plate/cert/"),
    DEVICE_INFO("plate/device/info/"),
    LOGIN("plate/device/login/"),
    FINGERPRINT("plate/device/fingerprint/");

    public final String path;

    ApiTypes(String path) {
        this.path = path;
    }
}
