package callbacks;

import lannerio.OtaHost;

/**
 * The host of the fragment that checks the stylus's version and reboots it into update mode
 * (OtaModeFragment).
 */
public interface OtaModeCallback extends OtaHost {
}
