/*
 * Speaks to an audio relay over a stream socket. The constructor connects to env.relay_server and
 * starts an AudioTimer keep-alive thread. join sends an Invite_Audio_relay line naming the group,
 * format and local play address, and outside manual mode it also starts rat aimed at the relay;
 * quit shuts all three down. If connecting fails, server_sock and timer stay null, and callers
 * test for that before calling join.
 */
import java.io.IOException;

public class AudioClient {

    final static String RELAY_SERVER = "relay.example";
    final static int AUDIO_RELAY_PORT = 6014;
    final static int VIDEO_RELAY_PORT = 6010;

    final static int AUDIO_PLAY_PORT = 2222;
    final static int VIDEO_PLAY_PORT = 4444;
    final static int MAX_AUDIO_TIMING = 30;  // keep-alive period in seconds

    Env env;
    PassiveStream server_sock = null;
    AudioTimer timer = null;
    Process run_rat = null;
    String audio_group;

    public AudioClient(Env e) {
        env  = e;

        try {
            server_sock = new PassiveStream(env.relay_server,AUDIO_RELAY_PORT);
        } catch(Exception x) {
            new InfoDialog("Error", "Audio Relay Server not responding");
            return;
        }
        timer = new AudioTimer(this, MAX_AUDIO_TIMING);
    }

    public final boolean join(String audio_args) {
        String str = "";
        String afmt = "";
        String ctl_str = null;

        // -1: pass-thru, 0: pcm, 1: dvi, 2: gsm, 3: lpc
        switch (env.audio_ctl_method) {
        case -1: ctl_str="pass-thru"; break;
        case 0:  ctl_str="pcm";       break;
        case 2:  ctl_str="gsm"; break;
        case 3:  ctl_str="lpc"; break;
        case 1:  ctl_str="dvi"; break;
        // Codes other than -1 to 3 fall back to dvi, the same as code 1.
        default: ctl_str="dvi";
        }
        int at;
        afmt = ctl_str;
        if (audio_args == null) {
            audio_args = "-f " + ctl_str;
        } else if ((at = audio_args.indexOf("-f")) != -1) {
            // The format is the word after "-f " up to the next space or the end, e.g. "-f gsm -C x"
            // gives "gsm".
            int end = audio_args.indexOf(' ', at + 3);
            afmt = audio_args.substring(at + 3, (end == -1) ? audio_args.length() : end);
        }

        // With group G/P/64, format gsm, destination D and method dvi, the line is
        // "Invite_Audio_relay G/P/64/gsm D/2222/16/dvi".
        String sub_group = " " + env.dest_ip  + "/" + AUDIO_PLAY_PORT;
        str = "Invite_Audio_relay " + env.audio_group + "/" +
	    afmt + sub_group + "/16/" + ctl_str;

        server_sock.write(str);
        System.out.println("To relay_server: "+str);

        // Manual mode stops after the invite and does not start rat.
        if (env.op_mode == 1) // 1:manual
	    return true;

        // sdr relay can't serve for pc_relay, and always uses
        // the free port 2222
        // start rat only once in this period.
        if (run_rat == null) {
	    try {
	        Runtime rt = Runtime.getRuntime();
                String ratcmd = "rat "+audio_args+" "+env.relay_server +
		    "/" + AUDIO_PLAY_PORT;
                if (ratcmd.indexOf("-C") != -1)
		    ratcmd = Env.to_string(ratcmd);
	        // Runtime.exec(String) splits the command on whitespace, so each word of audio_args
	        // becomes a separate argument; an exec failure makes join return false.
	        run_rat = rt.exec(ratcmd);
	        System.out.println("to exec cmd: " + ratcmd);
	    } catch (IOException x) {
	        System.out.println(x);
	        return false;
	    }
        }
        return true;
    }

    public final void quit() {
        // Each step checks for null because the constructor may have returned early.
        String str = "AudioClient:quit";
        System.out.println(str);
        if (server_sock != null) {
            server_sock.write(str);
            server_sock.close();
        }
        if (timer != null)
            timer.interrupt();
        if (run_rat != null)
            run_rat.destroy();
    }

    /**
     * Only notifies the relay; the socket, timer and rat keep running.
     */
    public final void pause() {
        String pr = "AudioClient:pause";
        System.out.println(pr);

        if (server_sock != null)
            server_sock.write(pr);
    }
}
