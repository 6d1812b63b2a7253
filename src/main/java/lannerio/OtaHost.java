package lannerio;

/**
 * The screen that hosts the stylus update fragments (OtaActivity).
 */
public interface OtaHost {
}
