package com.lenovo.lsf.lenovoid;

/**
 * The answer of a service-ticket request: the ticket (st) and its lifetime in seconds (ttl) when
 * it succeeded, or the service's error code (USS-...) when it did not.
 */
public class STInfo {
    /**
     * True only when a ticket was got. The other fields stay null unless set.
     */
    private boolean stinfo;
    private String st;
    /**
     * Kept as the text it came as, not parsed; AccountRegisterTask passes it on as the "ttl"
     * extra.
     */
    private String stTTL;
    private String errorCode;
    private String account;

    public boolean isStinfo() {
        return stinfo;
    }

    public void setStinfo(boolean stinfo) {
        this.stinfo = stinfo;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getStTTL() {
        return stTTL;
    }

    public void setStTTL(String stTTL) {
        this.stTTL = stTTL;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
