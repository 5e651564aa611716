/*
 * Manages one network-text session through a relay server. The constructor opens a PassiveStream
 * to the relay's text port and starts an NtTimer. join() asks the relay to forward the group to
 * this host and, unless op_mode is 1 or nte is already running, starts nte pointed at the relay.
 * quit() and pause() notify the relay, and quit() also stops the timer and destroys the started
 * process. If the relay cannot be reached, the constructor shows an error dialog and leaves
 * server_sock and timer null, and the later calls skip them.
 */
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NtClient {
	static final String RELAY_SERVER = "relay.example";
	static final int AUDIO_RELAY_PORT = 6014;
	static final int VIDEO_RELAY_PORT = 6010;
	static final int WB_RELAY_PORT = 6016;
	static final int NT_RELAY_PORT = 6018;

	static final int AUDIO_PLAY_PORT = 2222;
	static final int VIDEO_PLAY_PORT = 4444;
	static final int WB_PLAY_PORT = 6070;
	static final int NT_PLAY_PORT = 6090;

    static final int MAX_NT_TIMING = 30; // seconds
  
    // the ui's config parameters
	Env env;
	
	PassiveStream server_sock;
	NtTimer timer;
	Process run_nt;
	String nt_group;

    public NtClient(Env env) {
		this.env = env;
		try {
            server_sock = new PassiveStream(env.relay_server, 
            		NtClient.NT_RELAY_PORT);
		} catch(Exception e)  {
			new InfoDialog("Error", 
					"Network Text relay server not responding");
			return;
		}

		timer = new NtTimer(this, MAX_NT_TIMING);
	}

    public final boolean join(String cmd_line) {
		// The invite carries the group, this host's dest_ip with the play port, and 12*1024 =
		// 12288 as the last field.
		String s1 = " "+ env.dest_ip + "/" + NT_PLAY_PORT;
		String s2 = "Invite_Nt_relay " + env.nt_group + 
                    s1 + " " + (12*1024);
		
		if (server_sock != null) {
			server_sock.write(s2);
			System.out.println("To relay_server: " + s2);
		}

		// start run_nt on the machine...
		if (env.op_mode == 1 | run_nt != null) {
			return true;
        }

		if(cmd_line == null) {
		   cmd_line = "-t 16 ";	
		}
        
		InetAddress ia = null;
        try {	
			// The relay name is resolved to a numeric address because nte is pointed at the
			// relay's address and play port, not at the group.
			ia = InetAddress.getByName(env.relay_server);
		} catch (UnknownHostException e) {
			System.out.println(e);
			return false;
		}
		String relay_ip = ia.getHostAddress();

		try {
		    Runtime rt = Runtime.getRuntime();
			String exec_cmd = "nte " + cmd_line + " " + relay_ip 
						+ "/" + NT_PLAY_PORT;

			// Blanks inside the -C argument are joined with '-' first, since Runtime.exec splits a
			// command string at blanks.
			if (exec_cmd.indexOf("-C") != -1) {
				exec_cmd = Env.to_string(exec_cmd);
            }
			
			run_nt = rt.exec(exec_cmd);
			System.out.println("to exec cmd: " + exec_cmd);
		} catch (IOException e) {
			System.out.println(e);
			return false;
		}
		return true;
	}

	public final void quit() {
        String str = "NtClient:quit"; 
		System.out.println(str);
		if(server_sock != null) {
			server_sock.write(str);
			server_sock.close();
		}
		
		if(timer != null) {
			// Interrupting the timer ends its sleep, and NtTimer then returns from run.
			timer.interrupt();
		}
		
		if(run_nt != null) {
			run_nt.destroy();
		}
	} // quit

	public final void pause() {
        String str = "NtClient:pause"; 
		System.out.println(str);    
        
		if(server_sock != null) {
			server_sock.write(str);
		}
	} //pause
}
