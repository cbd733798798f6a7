/*
 * Reads the Wi-Fi DHCP lease from WifiManager and turns its packed int addresses into InetAddress
 * values. It derives four values: the device address, the netmask, the network address (address
 * AND mask) and the broadcast address (network OR inverted mask). intToIp reads the int low byte
 * first, and getInetAddress parses that dotted string.
 */
package com.dallenix.android.fsmMobileOffice;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.InetAddress;

public class NetworkUtils {
    Context _context = null;

    public NetworkUtils(Context context) {
        _context = context;
    }

    /**
     * Returns null instead of throwing when any step fails, so callers must check the result for
     * null.
     */
    public NetworkData getNetworkData() {
        NetworkData networkData = null;
        try {
            WifiManager wifi = (WifiManager) _context
                    .getSystemService(_context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifi.getDhcpInfo();
            networkData = new NetworkData();
            networkData.netMask = getInetAddress(dhcpInfo.netmask);
            networkData.ipAddress = getInetAddress(dhcpInfo.ipAddress);
            networkData.ipNetwork = getInetAddress(dhcpInfo.ipAddress
                    & dhcpInfo.netmask);
            networkData.broadcastAddress = getInetAddress((dhcpInfo.ipAddress
                    & dhcpInfo.netmask)
                    | (~dhcpInfo.netmask));

        } catch (Exception ex) {
            Log.e("NetworkUtils", Global.getExceptionString(ex));
            networkData = null;
        }
        return networkData;
    }

    /**
     * The low byte becomes the first octet, so 0x0100A8C0 gives 192.168.0.1.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + ((i >> 24) & 0xFF);
    }

    public static InetAddress getInetAddress(int i) throws Exception {
        return InetAddress.getByName(intToIp(i));
    }

    public class NetworkData {
        public InetAddress netMask;
        public InetAddress ipNetwork;
        public InetAddress ipAddress;
        public InetAddress broadcastAddress;
    }
}
