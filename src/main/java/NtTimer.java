/**
 * to send report status to nt relay server
 */

class NtTimer extends Thread {
	NtClient nt;
	int time_period; // in seconds

	public NtTimer(NtClient nt, int t) {
		this.nt = nt;
		this.time_period = t;
		this.start();
	}

	/**
	 * Every period sends OK and reads a reply; a null reply opens an error dialog each time but
	 * the loop continues.
	 */
	public void run() {
		while (true) {
			try {
				Thread.sleep(this.time_period * 1000);
			} catch (Exception e) {
				return; // interrupted by quit
			}

			// write OK into server_sock
			nt.server_sock.write("nt-client: OK");

			// no reply from the relay server means the connection is broken
			if (nt.server_sock.read() == null) {
				new InfoDialog("Error",
						"The connection " + "is broken. Please quit nt session.");
			}

		} // while true
	} //run
}
