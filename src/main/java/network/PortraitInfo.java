package network;

/**
 * The account's portrait as the service describes it: its version and address, or the error code.
 */
public class PortraitInfo extends ResultInfo {
    /**
     * Meaningful only when errorCode is null, as for every ResultInfo.
     */
    public String version;
    public String url;
}
