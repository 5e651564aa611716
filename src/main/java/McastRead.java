/*
 * Receives text messages from a multicast group. The constructor binds a multicast socket to the
 * given port and joins the group. read() blocks until one datagram arrives and returns it as a
 * string, and close() leaves the group and closes the socket. Setup errors are only printed, so
 * read() and close() need a construction that succeeded.
 */
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

//--------------------------------------------------
// Multicast read example 
//--------------------------------------------------

public class McastRead {

    private MulticastSocket multicast_sock;
    private InetAddress group_ip;
    private int port;

    public McastRead(String grp_addr, int port) {
        try {
            group_ip = InetAddress.getByName(grp_addr);
            this.port = port;

            multicast_sock = new MulticastSocket(port);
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

    public String read() {
        String str = null;
        byte[] buf = new byte[500]; // 500 byte receive buffer
        try {
            // Create datagram packets for reading packets
        	DatagramPacket rpacket = new DatagramPacket(buf, buf.length);     
        	multicast_sock.receive(rpacket);
            // Only the bytes actually received are decoded, using the platform default charset. A
            // datagram longer than the buffer arrives cut to 500 bytes.
            str = new String(buf, 0, rpacket.getLength());
        } catch (IOException e) {
            System.out.println(e);
        }
        // This is null when receiving threw, so callers must expect null.
        return str;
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
     * Reads one message from the group and port given on the command line, prints it with its
     * length, then leaves the group.
     */
    public static void main(String[] args) throws Exception {
        if ((args.length == 2) && !args[0].equals("-h")) {
            int port = (Integer.valueOf(args[1])).intValue();
            McastRead m = new McastRead(args[0], port);
            String data = m.read();
            System.out.println(data + "(len=" + data.length() + ")");	
            m.close();
        } else {
            System.out.println("Usage: McastRead group_ip port");
        }
    }
}
