/*
 * Sends text messages to a multicast group and port. The constructor resolves the group, opens a
 * multicast socket and joins the group. write() sends each string as one datagram to the stored
 * group and port, and close() leaves the group and closes the socket. Errors in setup and sending
 * are printed instead of passed on.
 */
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

//--------------------------------------------------
// Multicast write example 
//--------------------------------------------------

public class McastWrite {

    private MulticastSocket multicast_sock;
    private InetAddress group_ip;
    private int port;
 
    public McastWrite(String grp_addr, int port) throws SocketException {
        try {
            group_ip = InetAddress.getByName(grp_addr);
            this.port = port;

            // No port is given, so the socket binds to any free local port; the destination port
            // travels in each packet instead.
            multicast_sock = new MulticastSocket();
            multicast_sock.setTTL( (byte) 8);

            multicast_sock.joinGroup(group_ip);

        } catch (UnknownHostException e) {
            System.out.println(e);
        } catch (SocketException e) {
            System.out.println(e);
        } catch (IOException e) {
            System.out.println(e);
        }
    }

    public void write(String msg) {
        // getBytes uses the platform default charset, the same one McastRead.read() uses to
        // decode.
        byte [] m=msg.getBytes();        
        DatagramPacket messageOut = new DatagramPacket(m, m.length, group_ip, port);
        try {
            multicast_sock.send(messageOut);
        } catch (IOException e) {
            System.out.println(e);
        }
    }

    public void close() {
        try {
            multicast_sock.leaveGroup(group_ip);
        } catch (IOException e) {
            System.out.println(e);
        }
        multicast_sock.close();
    }
    
    /**
     * Expects a group, a port and a message and sends the message once; any other arguments print
     * the usage line.
     */
    public static void main(String[] args) throws Exception {
        if ((args.length == 3) && !args[0].equals("-h")) {
            int port = (Integer.valueOf(args[1])).intValue();
		    McastWrite m = new McastWrite(args[0], port);
		    m.write(args[2]);
		    m.close();
		} else {
		    System.out.println(
		        "Usage: java McastWrite group_ip port mseeage");
		}
	}
}
