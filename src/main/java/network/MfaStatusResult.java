package network;

import java.util.List;

/**
 * The answer to mfa/1.0/queryMfaStatus: the second-step methods the account has set up.
 */
public class MfaStatusResult extends ResultInfo {
    /**
     * Read only when errorCode is null; otherwise it may be unset.
     */
    public List<String> mfaList;
}
