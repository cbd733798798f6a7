/*
 * Talks to a sync server over one TCP socket using length-prefixed messages. connect must run
 * first, since every other method uses the socket it opens. sendCommand writes a fixed
 * ten-character prefix and a three-character command code. If there is a payload, these are
 * followed by a ten-digit zero-padded length and then the data or file bytes. send instead writes
 * only the length and the text. Each reply is read by receive or receiveBinaryData as a ten-digit
 * length header plus that many bytes, gathered by readData, which also drives the optional
 * progress listener.
 */
package com.dallenix.android.fsmMobileOffice;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

public class SyncServiceConnection {

  /**
   * Opened by connect and null until then, so calling any other method first throws, except close,
   * which checks for null.
   */
  private Socket _socket;

  private OnProgressChangedListener _onProgressChangedListener;

  /**
   * Codes that sendCommand writes right after the fixed prefix. The RESPONSE_ values are not read
   * anywhere in this class.
   */
  public static final String COMMAND_GET_FAHRLEHRERLISTE = "200";
  public static final String COMMAND_SEND_MOBIDATA_REQUEST = "220";
  public static final String COMMAND_SEND_FILE = "230";
  public static final String COMMAND_SEND_FILENAME = "260";
  public static final String COMMAND_PROCESS_DATA = "301";
  public static final String COMMAND_SEND_FAHRLEHRERKUERZEL = "270";
  public static final String COMMAND_REQUEST_FILE = "280";
  public static final String COMMAND_AUTHENTICATE = "100";

  public static final String RESPONSE_FAHRLEHRERLISTE = "210";
  public static final String RESPONSE_DATA_SEND_REQUEST = "240";
  public static final String RESPONSE_DATA_SENDING = "250";
  public static final String RESPONSE_FILE_SENDING = "290";
  public static final String RESPONSE_PROCESSING_IN_PROGRESS = "310";
  public static final String RESPONSE_PROCESSING_OK = "350";
  public static final String RESPONSE_PROCESSING_ACTIVE = "370";

  public static final String COMMAND_SEND_APK_VERSION = "400";
  public static final String RESPONSE_SEND_APKVERSION = "410";
  public static final String COMMAND_SEND_APK_REQUEST = "420";
  public static final String RESPONSE_APK_SENDING = "430";

  public static final String RESPONSE_PROCESSING_ERROR = "360";
  public static final String COMMAND_OK = "500";
  public static final String RESPONSE_OK = "500";
  public static final String COMMAND_ERROR = "600";
  public static final String RESPONSE_ERROR = "600";
  public static final String COMMAND_EXIT = "700";
  public static final String RESPONSE_EXIT = "700";

  public void connect(String ipOrHostname, int port) throws Exception {
    connect(ipOrHostname, port, null);
  }

  public void connect(String ipOrHostname, int port, Integer timeout) throws Exception {
    InetAddress serveraddress = InetAddress.getByName(ipOrHostname);

    _socket = new Socket();
    // A null timeout falls back to the device setting. This value bounds only the connect attempt;
    // read timeouts are set with setTimeout or setDefaultTimeout.
    _socket.connect(new InetSocketAddress(serveraddress, port), timeout != null ? timeout : SettingsDevice.getInstance().getConnectionTimeout());
    _socket.setKeepAlive(true);
  }

  public void setOnProgressChangedListener(OnProgressChangedListener l) {
    _onProgressChangedListener = l;
  }

  private void doOnProgressChanged(int progress) {
    if (_onProgressChangedListener != null)
      _onProgressChangedListener.progressChanged(progress);
  }

  public void sendCommand(String command, boolean receiveResponse) throws Exception {
    sendCommand(command, (String) null, receiveResponse);
  }

  public String sendCommand(String command) throws Exception {
    return sendCommand(command, (String) null, true);
  }

  public String sendCommand(String command, File file) throws Exception {
    return sendCommand(command, file, true);
  }

  public String sendCommand(String command, File file, boolean receiveResponse) throws Exception {
    String result;

    FileInputStream filereader = null;

    try {
      filereader = new FileInputStream(file);

      OutputStream socket_out = _socket.getOutputStream();
      PrintWriter writer = new PrintWriter(socket_out);
      // Header written before the file bytes. For a 1234-byte file and command 230, it is
      // "0000000003" + "230" + "0000001234".
      String data = String.format(Locale.GERMAN, "%s%s%010d", "0000000003", command, file.length());
      writer.print(data);
      writer.flush();

      socket_out = _socket.getOutputStream();
      byte[] buffer = new byte[(int) file.length()];

      // Only the bytes returned by this single read call are sent, directly after the header.
      int bytes_read = filereader.read(buffer);
      socket_out.write(buffer, 0, bytes_read);

      socket_out.flush();

      result = null;

      if (receiveResponse) {
        result = receive();
      }
    } finally {
      // The file stream is closed even when sending or receiving throws. The socket stays open.
      if (filereader != null)
        filereader.close();
    }

    return result;
  }

  public String sendCommand(String command, String data) throws Exception {
    return sendCommand(command, data, true);
  }

  public String sendCommand(String command, String data, boolean receiveResponse) throws Exception {
    String msg = String.format(Locale.GERMAN, "%s%s", "0000000003", command);

    if (data != null) {
      // The length counts characters. Because the message is encoded below as ISO-8859-1, with one
      // byte per character, it also equals the byte count. Example: command 270 with data "AB"
      // sends "0000000003270" + "0000000002AB".
      msg += String.format(Locale.GERMAN, "%010d%s", data.length(), data);
    }

    String result;
    OutputStream socket_out = _socket.getOutputStream();

    byte[] textBytes = msg.getBytes("ISO-8859-1");
    socket_out.write(textBytes);
    socket_out.flush();
    result = null;

    if (receiveResponse) {
      result = receive();
    }

    return result;
  }

  public void receiveBinaryData(File file) throws Exception {
    InputStream socket_in = _socket.getInputStream();

    byte[] header_filesize_bytes = new byte[10];
    // The 10-digit size header is read until all 10 bytes have arrived or the stream ends. A header
    // that cannot be parsed becomes size 0.
    FileHelper.readFully(socket_in, header_filesize_bytes);

    int filesize;

    try {
      String filesizeStr = new String(header_filesize_bytes);
      filesize = Integer.parseInt(filesizeStr);
    } catch (Exception e) {
      filesize = 0;
    }

    byte[] rSockVal = readData(socket_in, filesize, true);

    // An existing file is replaced. A missing file is created by the FileOutputStream itself.
    if (file.exists()) {
      file.delete();
      file.createNewFile();
    }

    FileOutputStream writer = new FileOutputStream(file);
    writer.write(rSockVal);
    writer.close();
  }

  public String receive() throws Exception {
    byte[] rSockVal = null;

    InputStream socket_in = _socket.getInputStream();

    byte[] header_filesize_bytes = new byte[10];
    // The header is read until all 10 bytes have arrived or the stream ends. An unparseable header
    // gives an empty string.
    FileHelper.readFully(socket_in, header_filesize_bytes);

    int filesize;

    try {
      String filesizeStr = new String(header_filesize_bytes);
      filesize = Integer.parseInt(filesizeStr);
    } catch (Exception e) {
      filesize = 0;
    }

    rSockVal = readData(socket_in, filesize, false);

    return new String(rSockVal, "ISO-8859-1");
  }

  private byte[] readData(InputStream in, int length, boolean reportProgress) throws IOException {
    // A header such as "-000000001" parses to -1 and is rejected here.
    if (length < 0)
      throw new IOException("Ungueltige Datenlaenge: " + length);

    // The initial capacity is capped at 8192, so a large declared length is not allocated in full
    // up front. A length of 0 skips the loop and returns an empty array without any progress call.
    ByteArrayOutputStream data = new ByteArrayOutputStream(Math.min(length, 8192));
    byte[] buffer = new byte[8192];
    int bytesRead = 0;

    while (bytesRead < length) {
      // Never requests more than the bytes still owed, so bytes of a following message stay in the
      // stream.
      int bread = in.read(buffer, 0, Math.min(buffer.length, length - bytesRead));

      // If the peer closes the stream before the declared length has arrived, this throws
      // EOFException instead of returning a short result.
      if (bread < 0)
        throw new EOFException();

      data.write(buffer, 0, bread);
      bytesRead += bread;

      if (reportProgress)
        doOnProgressChanged((int) ((long) bytesRead * 100 / length));
    }

    return data.toByteArray();
  }

  public String send(String msg) throws Exception {
    OutputStream socket_out = _socket.getOutputStream();
    PrintWriter writer = new PrintWriter(socket_out);
    // No prefix or command code here: only the ten-digit length of msg in the default charset,
    // then msg itself, which the PrintWriter writes in that same charset. The reply is read
    // immediately afterwards.
    writer.printf("%010d%s", msg.getBytes().length, msg);
    writer.flush();

    return receive();
  }

  public void close() {
    if (_socket != null) {
      try {
        _socket.close();
      } catch (Exception ex) {
        Log.e("TcpConnection", Global.getExceptionString(ex));
      }
    }
  }

  public void setTimeout(int milliseconds) throws Exception {
    // Read timeout in milliseconds for later reads on this socket. A read that waits longer throws
    // SocketTimeoutException.
    _socket.setSoTimeout(milliseconds);
  }

  public void setDefaultTimeout() throws Exception {
    _socket.setSoTimeout(SettingsDevice.getInstance().getConnectionTimeout());
  }

  public static interface OnProgressChangedListener {
    void progressChanged(int progress);
  }

  public static String findSyncServerInLAN(Context activity) {
    String foundHostname = null;

    new NetworkUtils(activity).getNetworkData();

    return foundHostname;
  }
}
