/*
 * Forwards each UDP datagram received on a local port unchanged to a multicast group and port,
 * printing both lengths. Two "host/port" arguments can replace the built-in defaults; only the
 * port of the first one is used, to bind the local socket. If the local socket cannot be opened,
 * or the group cannot be resolved or joined, the process exits with status 1; receive and send
 * errors are printed, and the loop goes on.
 */
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class sdrLocalPass {
    public static void main(String[] args) {

	// Datagrams longer than 2048 bytes are cut to this size on receive.
	byte[] sd_buf  =new byte[2048];

	DatagramPacket  sd_packet = null;
	InetAddress sd_multi_addr =null; // multicast addr
	MulticastSocket sd_multi_socket=null;// multicast channel
	
	int sd_local_port;
	String sd_multi_addr_long;
	int sd_multi_port;
	
	DatagramSocket sock =null;
	
	String relay_server="relay.example";
	sd_local_port = 6034;
	sd_multi_addr_long = "224.2.127.254";
	sd_multi_port      = 9875;
	
	if(args.length >0){
	    if(args[0].equals("-h")){
		System.out.println("Usage: java sdrLocalPass [relay_server/port local_bus_ip/port]");
		System.exit(0);
	    }
	}
	if(args.length == 2){
	    int i;
	    i=args[0].indexOf('/');
	    relay_server = args[0].substring(0, i);
	    sd_local_port= Integer.parseInt(args[0].substring(i+1, args[0].length()));
	    
	    i=args[1].indexOf('/');
	    sd_multi_addr_long = args[1].substring(0, i);
	    sd_multi_port = Integer.parseInt(args[1].substring(i+1,args[1].length()));
	}
	
	System.out.println("sd_relay ->  local_host/"+
			   sd_local_port+" -> "+
			   sd_multi_addr_long+
			   "/"+  sd_multi_port);
	
	try{
	    sock=new DatagramSocket(sd_local_port);
	} catch(IOException e){
	    System.out.println(e);
	    System.exit(1);
	}
	
	/* open the multicast socket */
	try{
	    sd_multi_addr = InetAddress.getByName(sd_multi_addr_long);
	    sd_multi_socket=new MulticastSocket();
	    // A TTL of 0 keeps the forwarded packets on this host.
	    sd_multi_socket.setTTL((byte)0);
	    sd_multi_socket.joinGroup(sd_multi_addr);
	} catch(java.net.UnknownHostException e2){
	    System.out.println(e2);
	} catch(java.net.SocketException e3){
	    System.out.println(e3);
	} catch (IOException e){
	    System.out.println(e);
	}
	// without a group address or a socket nothing can be forwarded
	if(sd_multi_addr == null || sd_multi_socket == null)
	    System.exit(1);
	
	sd_packet = new DatagramPacket(sd_buf, sd_buf.length);
	while(true){
	    int len;
	    try{
		// the packet is reused, so allow a full buffer again
		sd_packet.setLength(sd_buf.length);
		sock.receive(sd_packet);
		
	    } catch (IOException e){
		System.out.println(e);
		continue; // nothing was received, so nothing is forwarded
	    }

	    len=sd_packet.getLength();
	    // The new packet wraps the same buffer with only the received length, e.g. a 300-byte
	    // datagram is resent as 300 bytes, now addressed to the group.
	    sd_packet=new DatagramPacket(sd_buf, len, sd_multi_addr, sd_multi_port);
	    try{
		sd_multi_socket.send(sd_packet);
	    } catch(IOException e){
		System.out.println(e);
	    }

	    System.out.println("sd_received, len = "+
			       len+
			       " sd_send: len = "+
			       sd_packet.getLength());
	}
    }
}
