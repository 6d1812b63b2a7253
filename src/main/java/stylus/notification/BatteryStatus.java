package stylus.notification;

/**
 * Charge status of the stylus battery. The state numbers are the proxy's; 2 to 5 are the charging
 * faults (over-current, over-temperature, over-voltage, under-voltage).
 */
public enum BatteryStatus {
    /**
     * Not a proxy number: toBatteryStatus maps every unlisted number here.
     */
    UNKNOWN(-1),
    NOT_CHARGING(0),
    CHARGING(1),
    EXCEPTION_OCP(2),
    EXCEPTION_OTP(3),
    EXCEPTION_OVP(4),
    EXCEPTION_UVP(5);

    public final int state;

    BatteryStatus(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
