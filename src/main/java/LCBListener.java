/**
 * Listens on the local multicast bus in a background thread that the constructor starts, and turns
 * each received command line into a join in the AudioVideoUI. The text after the last blank
 * becomes the group address, and the text between the first and last blank becomes the tool
 * arguments. The leading word picks rat, vic, wb or nt, and the matching Env group, address field,
 * argument field and join action are then updated in that order. With a null ui the messages are
 * only printed. The loop ends at the first exception thrown while reading or handling.
 */
class LCBListener extends Thread {
	McastRead cb_handle;
	AudioVideoUI ui;

	public LCBListener(AudioVideoUI ui) {
		this.ui = ui;
		cb_handle = new McastRead(Env.LOCAL_BUS, Env.BUS_PORT);
		this.start();
	}

	public void run() {
		while (true) {
			try {
				String cmdline = cb_handle.read();
				dealing_command(cmdline);
			} catch (Exception e) {
				System.out.println(e);
				break;
			}
		}
	}

	/*
	 * command example rat -C demoUCL 224.0.0.3/14082
	 * vic -C vat_standing-meeting 224.0.42.123/4002/31/3/0  224.0.2.4  0  819200  &20-Csgi&20 192.168.1.20
	 * vic -C 224.0.42.123/4002/31/3/0 224.0.2.4 0 819200 &20-Csgi&20 192.168.1.20
	 */
	private final void dealing_command(String cmdline) { 
		System.out.println("received on LCB: " + cmdline);
		// arguments lie between the first and the last blank; with fewer than two blanks there are
		// none, and the tool's defaults apply
		int first = cmdline.indexOf(' ')+1, last = cmdline.lastIndexOf(' ');
		String args = (first < last) ? cmdline.substring(first, last) : null;

		String m_addr = cmdline.substring(cmdline.lastIndexOf(' ') +1, cmdline.length());
		System.out.println("m_addr:" + m_addr + "|args:" + args + "|");
		if(ui == null) {
			return;
		}

		if (cmdline.startsWith("rat")) {
			ui.env.audio_group = m_addr;
			ui.audio_addr.setText(m_addr);
			ui.audio_args = args;
			ui.audio_join_action();
		} else if (cmdline.startsWith("vic")) {
			ui.env.video_group = m_addr;
			ui.video_addr.setText(m_addr);
			ui.video_args = args;
			ui.video_join_action();
		} else if (cmdline.startsWith("wb")) {
			ui.env.wb_group = m_addr;
			ui.wb_addr.setText(m_addr);
			ui.wb_args = args;
			ui.wb_join_action();
		} else if (cmdline.startsWith("nt")) {
			ui.env.nt_group = m_addr;
			ui.nt_addr.setText(m_addr);
			ui.nt_args = args;
			ui.nt_join_action();
		} else {
			System.out.println("cmd not recongnised: " + cmdline);
		}
	}

	public static void main(String[] args) {
		new LCBListener(null);
	}
}
