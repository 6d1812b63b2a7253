package lannerio;

/**
 * The host of the update fragment that uploads the firmware (OtaCriticalUpdateFragment).
 */
public interface OtaUploadCallback extends OtaHost {
}
