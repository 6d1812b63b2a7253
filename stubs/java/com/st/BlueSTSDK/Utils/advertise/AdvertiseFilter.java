// Stand-in for the BlueST SDK's advertise filter type (part of the plain stand-in for the stylus's
// Bluetooth side, which can't be had). The stand-in's discovery parses no advertising data, so the
// type has no members. See README, device.
package com.st.BlueSTSDK.Utils.advertise;

public interface AdvertiseFilter {
}
