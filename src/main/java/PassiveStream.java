import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

/**
 * Line-oriented text client over one TCP socket.
 */
public class PassiveStream {
    private Socket _socket;

	/** Open the stream : in reality open a socket */
    public PassiveStream(String host,int port) throws Exception {
    	// Open a socket connection
		_socket = new Socket(host,port);
		// Prints the read timeout; 0 means reads block with no limit.
		System.out.println("2_socket.getSoTimeout " + _socket.getSoTimeout());
    	
	}
    
    /** write the given message into the socket */
    public int write (String msg) {
    	
    	OutputStream os = null;
    	PrintStream ps;
    	
    	try {
    		os = _socket.getOutputStream();
    		ps = new PrintStream(os);
    		
    		// Send the message followed by a line separator
    		ps.println(msg);
    		
    	}
    	catch (Exception e) {
    		// Errors are only printed; the return value is always 1.
    		System.out.print(e);
    	}

		return 1;
    }

    /* Read a single line from the socket */
    public String read_line () {

    	String line = null;
    	DataInputStream dis = null;
    	
    	try {
    		dis = new DataInputStream(_socket.getInputStream());
    		// DataInputStream.readLine is deprecated and converts bytes without a charset.
    		line = dis.readLine();
    		return line;
    	}
    	catch (Exception e) {
    		System.out.print (e);
    	}
		return null;
    }
    

    /* Use a table to read the data */
    public String read() {
    	int c;
    	InputStream is = null;
    	// One call returns at most 300 bytes, and not necessarily one whole message.
    	byte [ ] str = new byte[300];
    	
    	try {
    		is = _socket.getInputStream();
    	}
    	catch (Exception e) {
    		System.out.print (e);
    		return null;
    	}

    	try {
    		c = is.read(str);
    		if (c >= 0)
    			return new String(str,0,0,c);
    	}
    	catch (IOException e) {
    		System.err.println ("net read error: " + e);
    	}
    	return null;
    }
    
    public void close() {
		if (_socket != null) {
			try {
				_socket.close();
    		}
    		catch (IOException e) {
    			System.err.println ("error in PassiveStream::close(): " + e);
    		}
		}
     }

    public static void main (String [ ]args) throws Exception {	

		PassiveStream p1 = new PassiveStream("stream-host.example",6010);

		String msg = p1.read();
		System.out.println(msg);
		msg = p1.read();
		System.out.println(msg);
		p1.close();
    }
}
