/*
 * Static helpers, each opening a fresh datagram socket for one call. send resolves the host and
 * sends the string's bytes in the platform charset as one packet. read binds the given port and
 * blocks until one datagram arrives, returning it as a string, or null after printing an I/O
 * error.
 */
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class UDP {

  UDP () {} 
  
  public static void send(String host, int port, String msg) {
    byte  b[] = msg.getBytes();
    DatagramSocket  sock = null;
    try {
      InetAddress  addr = InetAddress.getByName(host);
      DatagramPacket  pkt = new DatagramPacket(b, b.length, addr, port);
      // A new socket per message, closed after sending or failing.
      sock = new DatagramSocket();
      sock.send(pkt);
      sock.close();
    } catch (IOException e) {
      System.out.println(e);
      if (sock != null) sock.close();
    }
  }

  /**
   * A datagram longer than len is cut to len bytes.
   */
  public static String read(int port, int len) {
    byte  b[] = new byte[len];
    DatagramSocket  sock = null;
    try {
      sock = new DatagramSocket(port);
      DatagramPacket  pkt = new DatagramPacket(b, b.length);
      sock.receive(pkt);
      sock.close();
      return new String(b);
    } catch (IOException e) {
      System.out.println(e);
      if (sock != null) sock.close(); // frees the port
    }
    return null;
  }
}
