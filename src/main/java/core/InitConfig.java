package core;

/**
 * The networks' app ids from the app config.
 */
public final class InitConfig {
    public String mintegralAppId = "";
    public String mintegralAppKey = "";
    public String inMobiId = "";
    public String unityId = "";
}
