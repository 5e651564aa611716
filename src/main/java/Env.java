/*
 * Holds the session configuration that the clients share: a multicast group for each media type,
 * the unicast destination, the relay server, the operating mode and the bandwidth budget. The
 * constructor and change() fill the fields. When the destination is null they fall back to the
 * local host name through guese_dest_ip(), and both set video_bwMU to total_bw minus audio_bw.
 * print() dumps the current values to standard output. The static to_string() rewrites a tool
 * command line before it is handed to Runtime.exec.
 */
import java.net.InetAddress;

public class Env {
	static final int AUDIO_RELAY_PORT = 6014;
	static final int VIDEO_RELAY_PORT = 6010;
	static final int WB_RELAY_PORT = 6016;
	static final int NT_RELAY_PORT = 6018;
	static final int SDR_RELAY_PORT = 6012;

	static final int AUDIO_PLAY_PORT = 2222;

	static final int WB_PLAY_PORT = 6070;
	static final int NT_PLAY_PORT = 6090;

	static final String LOCAL_BUS = "224.1.6.6";
	static final int BUS_PORT = 6661;

	int audio_ctl_method = 1;
	int video_ctl_method = 0;

	String relay_server;
	String dest_ip;
	String isdn_no;
	String audio_group;
	String video_group;
	String wb_group;
	String wb_prog;
	String nt_group;
	String video_play_port = "4444";
	int op_mode;
	boolean control_UM = false; // UM control
	boolean via_sdr = true;
	int total_bw = 50;
	int audio_bw;
	/**
	 * This initial value is the default total_bw, but the constructor always overwrites it with
	 * total_bw minus audio_bw.
	 */
	int video_bwMU = total_bw;
	int video_bwUM;
	int wb_bw;
	int nt_bw;

	public Env(String dest_ip, String isdn_no, String relay_server,
			String audio_group, String video_group, String wb_group,
			String wb_prog, String nt_group, int op_mode, int audio_ctl_method,
			int video_ctl_method, boolean via_sdr, int total_bw) {
		this.dest_ip = dest_ip;
		// guese_dest_ip() stores the host name in dest_ip itself and shows a warning dialog, so
		// this assignment only repeats that value.
		if (dest_ip == null) {
			this.dest_ip = guese_dest_ip();
		}

		this.isdn_no = isdn_no;
		this.relay_server = relay_server;
		this.audio_group = audio_group;
		this.video_group = video_group;
		this.wb_group = wb_group;
		this.wb_prog = wb_prog;
		this.nt_group = nt_group;
		this.op_mode = op_mode;
		this.audio_ctl_method = audio_ctl_method;
		this.video_ctl_method = video_ctl_method;
		this.via_sdr = via_sdr;
		// For example, a total_bw of 50 and the fixed audio_bw of 32 set below give a video_bwMU
		// of 18 Kbps.
		this.total_bw = total_bw;

		// fixed default values
		this.audio_bw = 32;
		this.wb_bw = 12;
		this.nt_bw = 12;

		// derived value... total_bw and bw_audio are known, so
		// do this last...
		this.video_bwMU = total_bw - audio_bw;
	}

	/**
	 * Looks up the local host's name, stores it in dest_ip and returns it. Each call opens an
	 * InfoDialog. If the lookup throws, the dialog asks the user to set the address by hand and a
	 * placeholder string is stored instead; otherwise the dialog reports which name was chosen.
	 */
	public final String guese_dest_ip() {
		try {
			dest_ip = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			new InfoDialog("Warning",
					"Please set the  unicast addr using the Settings|Configuration menu.");
			System.out.println(e);
			dest_ip = "unknown_dest_ip";
			return dest_ip;
		}
		new InfoDialog("Warning", 
				"The unicast_ip is set to " + dest_ip + "\n" +
				"If this not correct, set it manually using " +
				"the Settings|Configuration menu.");
		return dest_ip;

	}

	/**
	 * Unlike the constructor, a null isdn_no or relay_server keeps the current value, and a
	 * total_bw of -1 keeps the bandwidth. The group fields, op_mode and via_sdr are always
	 * overwritten, even with null.
	 */
	public final void change(String audio_group, String video_group,
			String wb_group, String wb_prog, String nt_group, String dest_ip,
			String isdn_no, String relay_server, int total_bw, int op_mode,
			boolean via_sdr) {

		this.audio_group = audio_group;
		this.video_group = video_group;
		this.wb_group = wb_group;
		this.wb_prog = wb_prog;
		this.nt_group = nt_group;

		if (dest_ip != null) {
			this.dest_ip = dest_ip;
		} else {
			// The return value can be ignored because guese_dest_ip() writes dest_ip directly.
			guese_dest_ip();
		}

		if (isdn_no != null) {
			this.isdn_no = isdn_no;
		}

		if (relay_server != null) {
			this.relay_server = relay_server;
		}

		if (total_bw != -1) { // allow no change at bandwidth value
			this.total_bw = total_bw;
			// Only the video share is recomputed; audio_bw keeps its fixed value.
			video_bwMU = total_bw - audio_bw;
		}

		this.op_mode = op_mode;
		this.via_sdr = via_sdr;
	}

	public final void print() {
		System.out.println("----------- configuration ----------");
		System.out.println("relay_server : " + relay_server);
		System.out.println("dest_ip      : " + dest_ip);
		System.out.println("audio_group  : " + audio_group);
		System.out.println("video_group  : " + video_group);
		System.out.println("wb_group     : " + wb_group);
		System.out.println("wb_prog     : " + wb_prog);
		System.out.println("nt_group     : " + nt_group);
		System.out.println("op_mode      : " + op_mode);
		System.out.println("audio_ctl    : " + audio_ctl_method);
		System.out.println("video_ctl    : " + video_ctl_method);
		System.out.println("via_sdr      : " + via_sdr);
		System.out.println("total_bw     : " + total_bw + " Kbps");
		System.out.println("audio_bw     : " + audio_bw + " Kbps");
		System.out.println("video_bwMU   : " + video_bwMU + " Kbps");
		System.out.println("wb_bw        : " + wb_bw + " Kbps");
		System.out.println("nt_bw        : " + nt_bw + " Kbps");
		System.out.println("-------------------------------------");
	}

	/*
	 * some applications are sensitive to blanks: the blanks between the
	 * argument after -C and the last blank are replaced with '-'
	 */
	static final String to_string(String cmd_line) {
		// find the position of -C
		String s1 = cmd_line.substring(0, cmd_line.indexOf("-C") + 3);
		// s1 keeps everything up to three characters past "-C", that is, the flag and the blank
		// after it. s2 runs from there to the last blank, and s3 is the last blank with the rest
		// of the line. For example, "tool -C a b c X" gives "tool -C a-b-c X". The last blank must
		// come at or after the third character following "-C", or substring throws.
		String s2 = cmd_line
				.substring(cmd_line.indexOf("-C") + 3, cmd_line.lastIndexOf(" "));
		String s3 = cmd_line.substring(cmd_line.lastIndexOf(" "));
		return s1 + s2.replace(' ', '-') + s3;
	}

}
