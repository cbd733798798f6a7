/*
 * Finds the sync server on the local network by sending a UDP broadcast to the sync port and
 * waiting up to 20 seconds for a reply on the port one above it. The sender address of the first
 * reply is stored as the sync server, but only when no server is configured yet. Any failure,
 * including the timeout, is only logged, and the socket is always closed.
 */
package com.dallenix.android.fsmMobileOffice.Services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.NetworkUtils;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class ScanIPSyncService extends IntentService {
    /**
     * Both ports are read from settings once, when the class is loaded, so a port changed later is
     * only seen after the process restarts.
     */
    private static final int QUERY_PORT = SettingsDevice.getInstance().getSyncServerPort();
    private static final int RESPONSE_PORT = SettingsDevice.getInstance().getSyncServerPort() + 1;

    public ScanIPSyncService() {
        super("ScanIPSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NetworkUtils networkUtils = new NetworkUtils(ScanIPSyncService.this);
        NetworkUtils.NetworkData networkData = networkUtils.getNetworkData();
        if (networkData != null) {
            DatagramSocket socket = null;

            try {
                socket = new DatagramSocket(RESPONSE_PORT);
                String dataString = "123";
                socket.setBroadcast(true);
                //Create Send Packet
                DatagramPacket packet = new DatagramPacket(dataString.getBytes(), dataString.length(), networkData.broadcastAddress, QUERY_PORT);
                //Send broadcast
                Log.d("ScanIPSyncService", "Sending UDP packet to " + networkData.broadcastAddress.toString());
                socket.send(packet);
                // The reply content is not used; only the sender's address matters, so a 3-byte
                // buffer is enough.
                byte[] recbuf = new byte[3];
                //Create ResponsePacket
                DatagramPacket receivedPacket = new DatagramPacket(recbuf, recbuf.length);

                socket.setSoTimeout(20000);
                socket.receive(receivedPacket);
                String result = receivedPacket.getAddress().getHostAddress();

                // An already configured server address is never overwritten by a scan result.
                if (Global.isNullOrBlank(SettingsDevice.getInstance().getSyncServer())) {
                    SettingsDevice.getInstance().setSyncServer(result);
                }
            } catch (Exception e) {
                Log.e("ScanIPSyncService", e.toString());
            } finally {
                if (socket != null && !socket.isClosed()) {
                    socket.close();
                }
            }
        }
    }
}
