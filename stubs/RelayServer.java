import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/*
	Stand-in for the conference relay server, to try the control panel on
	one machine: java stubs/RelayServer.java
	It relays no media. It prints each line a client sends on the audio
	(6014), video (6010), whiteboard (6016) and network text (6018) ports,
	answers the keep-alives, and on 6010 plays the video engine: an invite
	gets "Video_invite_channel [n] [port]", and each line typed on standard
	input goes to the connected video clients as one message.
*/
public class RelayServer {

	static Vector<PrintStream> video_clients = new Vector<PrintStream>();
	static int engines = 0;

	public static void main(String[] args) throws IOException {
		int ports[] = {6014, 6010, 6016, 6018};
		for (int i = 0; i < ports.length; i++) {
			final ServerSocket server = new ServerSocket(ports[i]);
			new Thread() {
				public void run() {
					while (true) {
						try {
							final Socket s = server.accept();
							new Thread() {
								public void run() { serve(s, server.getLocalPort()); }
							}.start();
						} catch (IOException e) {
							System.out.println(e);
							return;
						}
					}
				}
			}.start();
		}
		System.out.println("relay stand-in on 6014 6010 6016 6018");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			for (int i = 0; i < video_clients.size(); i++) {
				PrintStream ps = video_clients.elementAt(i);
				ps.print(line + "\n");
				ps.flush();
			}
		}
	}

	static void serve(Socket s, int port) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			PrintStream out = new PrintStream(s.getOutputStream(), true);
			if (port == 6010)
				video_clients.addElement(out);
			String line;
			while ((line = in.readLine()) != null) {
				System.out.println(port + ": " + line);
				if (line.endsWith("-client: OK"))
					out.print("OK\n");
				else if (line.startsWith("Invite_Video_relay")) {
					int n = ++engines;
					out.print("Video_invite_channel [" + n + "] [" + (33548 + 2 * n) + "]\n");
				}
				out.flush();
			}
			video_clients.removeElement(out);
			s.close();
			System.out.println(port + ": closed");
		} catch (IOException e) {
			System.out.println(port + ": " + e);
		}
	}
}
