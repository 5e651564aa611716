/**
 * Thread that starts itself, sends a keep-alive every time_period seconds, and warns when the
 * reply read returns null; an interrupt (quit) ends it.
 */
class AudioTimer extends Thread {

    AudioClient audio;
    int time_period;

    public AudioTimer(AudioClient au, int tp) {
        audio = au;
        time_period = tp;
        start();
    }

    public void run()
    {
        while (true)    {
            try {
	        sleep(time_period*1000);         // time_period is in seconds
            } catch(Exception e) { return; }; // interrupted by quit
            audio.server_sock.write("audio-client: OK");
            if (audio.server_sock.read() == null)
	        new InfoDialog("Error", "The connection is broken. Please quit audio session.");
        }
    }
}
