/*
 * Main window of a conference relay client. main merges command-line arguments with tokens read
 * from utg.ini, builds an Env from the parsed options and opens this window, which fills its
 * address fields from that Env and registers itself as the listener for every button, checkbox and
 * menu item. actionPerformed and itemStateChanged dispatch on the event source to per-tool
 * handlers for audio, video, whiteboard and nt. Env is the shared state: handlers write group
 * addresses, bandwidths and control methods into it, and the clients read them when they are
 * created or joined. Each tool keeps at most one client, which join creates and quit drops.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class AudioVideoUI extends AudioVideoUIDraw
implements ActionListener, ItemListener {

    private int Value, NextValue;
    Env env;
    /**
     * Created by listen_sdr; menu quit uses a non-null lcb as the sign that the sdr relay must be
     * told to stop.
     */
    LCBListener lcb;
    /**
     * Each client field is null while its tool has no session; join creates a client only when the
     * field is null, and a failed connect or join resets it to null.
     */
    AudioClient audio;
    VideoClient video;
    WbClient wb;
    NtClient nt;
    /**
     * Passed unchanged to the clients' join calls; a null audio_args makes AudioClient.join build
     * its own "-f" argument from the control method.
     */
    String audio_args, wb_args, nt_args;

    public AudioVideoUI(Env e, int flag) {
        // main passes a flag of 1 when -win95 is given and 0 otherwise.
        super("UTG Conference Relay", e, flag);
        env = e;
        audio_addr.setText(env.audio_group);
        video_addr.setText(env.video_group);
        wb_addr.setText(env.wb_group);
        nt_addr.setText(env.nt_group);

        // main limits op_mode to 0 or 1, so with options parsed by main this check passes whenever
        // via_sdr is set.
        if (env.via_sdr && env.op_mode >= 0)
            listen_sdr();

        //register all the listeners for UI items
        audio_addr.addActionListener( this );
        audio_join.addActionListener( this );
        audio_pause.addActionListener( this );
        audio_quit.addActionListener( this );

        audioctl_boxes[0].addItemListener( this );
        audioctl_boxes[1].addItemListener( this );
        audioctl_boxes[2].addItemListener( this );
        audioctl_boxes[3].addItemListener( this );

        video_addr.addActionListener( this );
        video_join.addActionListener( this );
        video_pause.addActionListener( this );
        video_quit.addActionListener( this );

        videoctl_boxes[0].addItemListener( this );
        videoctl_boxes[1].addItemListener( this );
        videoctl_boxes[2].addItemListener( this );
        video_bwMU.addActionListener( this );
        video_bwUM.addActionListener( this );

        wb_addr.addActionListener( this );
        wb_join.addActionListener( this );
        wb_pause.addActionListener( this );
        wb_quit.addActionListener( this );

        nt_addr.addActionListener( this );
        nt_join.addActionListener( this );
        nt_pause.addActionListener( this );
        nt_quit.addActionListener( this );

        menu_quit.addActionListener( this );
        menu_option.addActionListener( this );
        menu_about.addActionListener( this );
        menu_manual.addActionListener( this );
    }

    // set mode for sdr_sniffer_mode,return with lcb
    public final void listen_sdr() {

        // Keeps one listener across repeated calls.
        if (lcb == null)
            lcb = new LCBListener(this);
        // send invitation to sdr relay so it will bugger off leaving
        // our LCB socket be -- seems to be the easiest way to deal with
        // concurrent use of LCB monitoring (at least for now)
        byte [] buffer = new byte[100];
        DatagramSocket lcb_socket = null;
        try {
            // Binds the local SDR_RELAY_PORT and waits up to 3 seconds for a single reply to the
            // invitation; the reply's content is not read.
            lcb_socket = new DatagramSocket(Env.SDR_RELAY_PORT);
            lcb_socket.setSoTimeout(3000); // should get a response
            UDP.send(env.relay_server, Env.SDR_RELAY_PORT,
		     "Invite_sdr_relay " + env.dest_ip);
            lcb_socket.receive(new DatagramPacket(buffer,buffer.length));
            lcb_socket.close();
        } catch(IOException e) {
	    // must of been unable to bind socket or didn't 
	    // get a response, just panic
            System.out.println(e);
            if (lcb_socket != null)
                lcb_socket.close(); // frees port 6012 for the next invitation
	    new InfoDialog("Error","sdr_relay failed to start");
        }
    }

    public final void stop_sdr_relay() {
        // Sent over UDP with no reply awaited; menu quit calls it only when an LCB listener
        // exists.
        UDP.send(env.relay_server,Env.SDR_RELAY_PORT,
		 "Stop_sdr_relay "+env.dest_ip);
    }

    /*
     * A button push or menu selection generates an actionPerformed
     * event to the ActionListener object that registered to send
     * these events.
     */

    public void actionPerformed(ActionEvent event) {
        // Sources are matched by object identity against the component fields.
        Object target = event.getSource();

        if  (target == audio_addr) {
            audio_addr_action();
        } else if (target == audio_join) {
            audio_join_action();
        } else if (target == audio_pause) {
	    audio_pause_action();
        } else if (target == audio_quit) {
            audio_quit_action();
        } else if (target == video_addr) {
            video_addr_action();
        } else if (target == video_join) {
            video_join_action();
        } else if (target == video_pause) {
	    video_pause_action();
        } else if (target == video_quit) {
            video_quit_action();
        } else if (target == video_bwMU) {
            video_bwMU_action();
        } else if (target == video_bwUM) {
            video_bwUM_action();
        } else if (target == wb_addr) {
            wb_addr_action();
        } else if (target == wb_join) {
            wb_join_action();
        } else if (target == wb_pause) {
	     wb_pause_action();
        } else if (target == wb_quit) {
            wb_quit_action();
        } else if (target == nt_addr) {
             nt_addr_action();
        } else if (target == nt_join) {
             nt_join_action();
        } else if (target == nt_pause) {
	    nt_pause_action();
        } else if (target == nt_quit) {
            nt_quit_action();
        } else if (target == menu_quit || target == menu_option ||
        target == menu_about ||  target == menu_manual) {
            // All four menu items share one handler, which tells them apart again.
            menu_action(target);
        } else {
            System.out.println("Unknown action:"+event.getActionCommand());
        }
    }

    /*
     * A selection in a checkbox group generates an ItemEvent to the
     * ItemListener object that registered to send these events.
     */

    public final void itemStateChanged(ItemEvent event) {
        Object target = event.getSource();

        // A checkbox index is used directly as the control method, so audio boxes 0 to 3 select
        // pcm, dvi, gsm and lpc in AudioClient.join.
        if (target == audioctl_boxes[0]) {
            audio_ctl_action(0);
        } else if (target == audioctl_boxes[1]) {
            audio_ctl_action(1);
        } else if (target == audioctl_boxes[2]) {
            audio_ctl_action(2);
        } else if (target == audioctl_boxes[3]) {
            audio_ctl_action(3);
        } else if (target == videoctl_boxes[0]) {
            video_ctl_action(0);
        } else if (target == videoctl_boxes[1]) {
            video_ctl_action(1);
        } else if (target == videoctl_boxes[2]) {
            video_ctl_action(2);
        } else {
            System.out.println("Unkonwn ITEM source: " + target);
        }
    }

    final void audio_addr_action() {
        // Pressing Enter in an address field only records the text; nothing is joined until the
        // join button is used.
        env.audio_group = audio_addr.getText();

        System.out.println("audio: " + env.audio_group);
    }

    final void video_addr_action() {
        env.video_group = video_addr.getText();

        System.out.println("video: " + env.video_group);
    }

    final void wb_addr_action() {
        env.wb_group = wb_addr.getText();

        System.out.println("wb: " + env.wb_group);
    }

    final void nt_addr_action() {
        env.nt_group = nt_addr.getText();

        System.out.println("nt: " + env.nt_group);
    }

    final void audio_join_action() {

        // get address from the text fields and remember them
        env.audio_group = audio_addr.getText();

        if (env.audio_group == null || env.audio_group.length() == 0) {
            new InfoDialog("Error", "Please fill in group address and port");
            return;
        }

        // append a default ttl of 64 when only address/port is given
        if (env.audio_group.indexOf('/') == env.audio_group.lastIndexOf('/'))
	    env.audio_group = env.audio_group + "/64";
        // only launch a new audio, wb, nte client if one doesn't
        // already exist
        if (audio == null) {
            audio = new AudioClient(env);
            // The short-circuit keeps join from running on a client whose constructor failed to
            // connect; in either failure case the client is dropped so the next join tries again.
            if (audio.server_sock == null || !audio.join(audio_args)) {
                audio = null;
                System.out.println("failed to connect to audio server:" +
                    env.relay_server);
            }
        }
    }

    final void audio_pause_action() {
        // Audio pause ends the session completely, unlike video, wb and nt, whose pause handlers
        // call the client's pause.
        audio_quit_action();
    }

    final void audio_quit_action() {
        // Clears the group before quitting; audio_join_action reads the field again, so a later
        // join still has an address.
        env.audio_group = null;   // shuts up audio server
        if (audio != null) {
            audio.quit();
            audio = null;
        }
    }

    final void audio_ctl_action(int n) {
        // The method can be chosen only while no audio client exists, because AudioClient.join
        // reads env.audio_ctl_method when the invite is sent.
        if (audio != null) {
            new InfoDialog("Warning","Currently it is not allowed to change the transcoding after the mixer has started.");
            return;
        } else
            env.audio_ctl_method = n;

        // update the information shown in the text
        if (n == 0) // PCM or 64kbps. 8kHZ u-law sample
            env.audio_bw = 64;
        else if(n == 1) // DVI  or 32Kbps
            env.audio_bw = 32;
        else if(n == 2) // GSM or 13Kbps
            env.audio_bw = 13;
        else if(n == 3) // LPC or 6Kbps
            env.audio_bw = 6;

        audio_bw_lbe.setText("" + env.audio_bw + "Kbps");
        // Video gets the remaining bandwidth: with total_bw 50 and GSM at 13 Kbps, video_bwMU
        // becomes 37.
        env.video_bwMU = env.total_bw - env.audio_bw;
        video_bwMU.setText("" + env.video_bwMU);
        System.out.println("Audio control: " + env.audio_ctl_method);
    }

    final void video_join_action() {
        // get address from the text fields and remember them
        env.video_group = video_addr.getText();

        if (env.video_group == null || env.video_group.length() == 0) {
            new InfoDialog("Error", "Please fill in group address and port");
            return;
        }

        // append a default ttl of 64 when only address/port is given
        if (env.video_group.indexOf('/') == env.video_group.lastIndexOf('/'))
	    env.video_group = env.video_group + "/64";
        // only launch a new audio, wb, nte client if one doesn't
        // already exist
        if (video == null) {
            video = new VideoClient(env, video_args);
            if (video.server_sock == null || !video.join()) {
                video = null;
                System.out.println("failed to connect video to server:" +
			    env.relay_server);
            }
        }
    }

    final void video_pause_action() {
        if (video != null)
            video.pause();
    }

    final void video_quit_action() {
        env.video_group = null;   // shuts up video server
        if (video != null) {
            video.quit();
            video = null;
        }
    }

    final void video_bwMU_action() {
        String bwstr = video_bwMU.getText();
        // The field must hold a decimal integer, or parseInt throws NumberFormatException.
        int new_bw = Integer.parseInt(bwstr);

        // Clamps video so that audio and video together fit the total: with total 50, audio 32 and
        // an entry of 30, new_bw becomes 18, the field shows 18 and a warning appears.
        if (env.audio_bw + new_bw > env.total_bw) {
            new_bw = env.total_bw - env.audio_bw;
            video_bwMU.setText("" + new_bw);
            new InfoDialog("Warning","The total bw is: "+env.total_bw+
                " Kbps, so video_bw is set to "+new_bw+" Kbps");
        }
        // The video client compares new_bw with the total still in env before env changes.
        if (video != null)
            video.change_video_bw(new_bw);
        env.video_bwMU = new_bw;
    }

    final void video_bwUM_action() {
        String bwstr = video_bwUM.getText();

        // An empty field turns U->M control off if it is on, and otherwise does nothing.
        if ((bwstr == null || bwstr.length() == 0)) {
            if (env.control_UM) {
                env.control_UM = false;
                env.video_bwUM = 0;
                if (video != null)
                    video.change_UMctl(true);
                System.out.println("control_UM - now false");
            }
            return;
        } else if (!env.control_UM) {
            new InfoDialog("Warning","Now your video stream will be relayed to Mbone"+
                " at the rate of "+ bwstr+" Kbps.\n"+
                "If you don't want this control, please leave the field "+
                "(U->M) blank.");
            // control_UM is set only after parseInt succeeds, so a bad number throws before the
            // flag changes.
            env.video_bwUM = Integer.parseInt(bwstr); // a bad number leaves control off
            env.control_UM = true;
            if (video != null)
                video.change_UMctl(false);
            System.out.println("control_UM - now true ("+bwstr+"Kbps)");
        } else {
            // Control is already on, so only the rate changes and the client is told again.
            env.video_bwUM = Integer.parseInt(bwstr);
            if (video != null)
                video.change_UMctl(true);
            System.out.println("control_UM - change bw ("+bwstr+"Kbps)");
        }
    }

    final void video_ctl_action(int n) {
        // Acts only when the method changes. With a running client, change_ctl receives the new
        // value and env.video_ctl_method is not written here; without one, env is updated for the
        // next join.
        int oldn = env.video_ctl_method;

        if (oldn != n)  {
            if (video != null) {
                // this lot seems v crufty but I don't want to off
                // and on the client and get it to knock down 
	        // and re-establish the pipe.
                video.change_ctl(n);
            } else
                env.video_ctl_method = n;
        }
        System.out.println("Video control: " + n);
    }

    private final void menu_action(Object target) {
        // Quit ends every live client, stops the sdr relay if it was invited, and then exits the
        // JVM.
        if  (target == menu_quit) {
            if (audio != null)
                audio.quit();
            if (video != null)
                video.quit();
            if (wb != null)
                wb.quit();
            if (nt != null)
                nt.quit();
            if (lcb != null)
                stop_sdr_relay();
            System.exit(0);
        } else if (target == menu_option) {
            new OptionWindow("Configuration settings",this);
        } else if (target == menu_about) {
            new InfoDialog("About UTG",
                "UTG 1.2, (c) Computer Science, Example University 1998\n"+
                "                                        \n"+
                "Audio mixer, Video filter control interface.\n"+
                "A. Porter, Example University MERCI, 1997.\n"+
                "\n"+
                "Wb and nt support,\n"+
                "B.Lane, Example University, 1997.");
        } else if (target == menu_manual) {
            try {
                // help.txt is a relative path, so it is resolved against the working directory; a
                // read failure is only printed.
                new FileViewer("On-line menu","help.txt");
            } catch(IOException e) {
                System.out.println(e);
            }
        } else  //never happen
            System.out.println("Unknown menu action");
    }

    final void wb_join_action() {
        // get address from the text fields and remember them
        env.wb_group = wb_addr.getText();
        // Printed before the empty check, so an empty field also shows up in the log.
        System.out.println("wb_group"+env.wb_group+","+wb_addr.getText());
        if (env.wb_group == null || env.wb_group.length() == 0) {
            new InfoDialog("Error", "Please fill in group address and port");
            return;
        }

        // append a default ttl of 64 when only address/port is given
        if (env.wb_group.indexOf('/') == env.wb_group.lastIndexOf('/'))
	    env.wb_group = env.wb_group + "/64";
        // only launch a new audio, wb, nte client if one doesn't
        // already exist
        if (wb == null) {
            wb = new WbClient(env);
            if (wb.server_sock == null || !wb.join(wb_args)) {
                wb = null;
                System.out.println("failed to connect to wb server:" +
		             env.relay_server);
            }
        }
    }

    /**
     * Unlike audio, wb pause keeps the client and only calls its pause.
     */
    final void wb_pause_action() {
        if (wb != null)
            wb.pause();
    }

    final void wb_quit_action() {
        env.wb_group = null;   // shuts up wb server
        if (wb != null) {
            wb.quit();
            wb = null;
        }
    }

    final void nt_join_action() {
        // get address from the text fields and remember them
        env.nt_group = nt_addr.getText();

        if (env.nt_group == null || env.nt_group.length() == 0) {
            new InfoDialog("Error", "Please fill in group address and port");
            return;
        }
        // append a default ttl of 64 when only address/port is given
        if (env.nt_group.indexOf('/') == env.nt_group.lastIndexOf('/'))
	    env.nt_group = env.nt_group + "/64";
        // only launch a new audio, wb, nte client if one doesn't
        // already exist
        if (nt == null) {
            nt = new NtClient(env);
            if (nt.server_sock == null || !nt.join(nt_args)) {
                nt = null;
                System.out.println("failed to connect nte to server:" +
			env.relay_server);
            }
        }
    }

    final void nt_pause_action() {
        if (nt != null)
            nt.pause();
    }

    final void nt_quit_action() {
        env.nt_group = null;   // shuts up nt server
        if (nt != null) {
            nt.quit();
            nt = null;
        }
    }

    public static void main(String[] argv) {
        Env env = null;
        // Command-line arguments fill alist first and utg.ini tokens follow; more than 30 in total
        // throws ArrayIndexOutOfBoundsException.
        String [] alist = new String[30];
        char [] buffer = null;
        int op_mode = 0;
        int audio_engine = 1;
        int total_bw = 0;
        int video_ctl_method = 0;
        
        try {
	    // For a missing file, length() returns 0, so the buffer is a zero-length array before
	    // FileInputStream throws, and parsing continues with the command line alone.
	    File fd = new File("utg.ini");
	    int flen = (int)fd.length();
	    buffer = new char [flen];
	    InputStreamReader in = new InputStreamReader(new FileInputStream(fd));
	    in.read(buffer, 0,flen);
	    in.close();
        } catch(IOException e) {
	    System.out.println(e);
        }
        for(int j=0;j<argv.length;j++)
	    alist[j]=argv[j];

        String s = new String(buffer); // newlines become spaces for the tokenizer
        Token tk = new Token(s.replace('\n',' '));
    
        // i begins after the copied arguments and, once the loop ends, holds the total count
        // passed to Commandline.
        int i = argv.length;
        String token;
        while ((token = tk.next_token())!= null)
        alist[i++] = token;
        Commandline cm = new Commandline(alist, i);

        if (cm.presented("-h")) {
	    String tab = "\n       ";
            System.out.println("Usage: java1.1 AudioVideoUI" + 
		tab + "[-h]" + 
		tab + "[-relay_server server_ip_addr]" + 
		tab + "[-unicast_ip ip_addr]" + 
		tab + "[-audio audio-group-addr/port]" + 
		tab + "[-video video_group-addr/port]" + 
		tab + "[-wb wb_group-addr/port]" +  
		tab + "[-wb_prog Whiteboard program name]" + 
		tab + "[-nt nt_group-addr/port]" + 
		tab + "[-total_bw bandwidth-for-audio&video]");
	    System.exit(0);
        }

        String sds_via_sdr = cm.option("-via_sdr");
        boolean via_sdr;
        // Only the exact text "true" turns sdr mode on; any other value, or no value, leaves it
        // off.
        if ("true".equals(sds_via_sdr))
	    via_sdr = true;
        else
	    via_sdr = false;

        String audio_group = cm.option("-audio");
        String video_group = cm.option("-video");
        String wb_group = cm.option("-wb");
        String wb_prog = cm.option("-wb_prog");
        String nt_group = cm.option("-nt");
        String unicast_ip = cm.option("-unicast_ip");
        String isdn_no = cm.option("-isdn_no");
    
        String relay_server = cm.option("-relay_server");
    
        String total_bw_opt = cm.option("-total_bw");
    
        String op_mode_opt = cm.option("-op_mode");
    
        String audio_ctl_mode = cm.option("-audio_engine");
    
        boolean win95 = cm.presented("-win95");
    
        if (op_mode_opt!= null) {
            // A non-numeric value throws; numbers other than 0 and 1 are reported and replaced
            // with 0.
            op_mode = Integer.parseInt(op_mode_opt);
            if (op_mode != 0 && op_mode != 1) {
	        System.out.println("op_mode value unacceptable: "+op_mode);
	        op_mode = 0;
            }
        }

        if (unicast_ip == null)  {
            try {
	        // Defaults to the local host name; if the lookup fails, unicast_ip stays null, and the
	        // warning is still shown with that null value.
	        unicast_ip = InetAddress.getLocalHost().getHostName();
            } catch (Exception e) {
                System.out.println(e);
            }
	    new InfoDialog("Warning","The unicast_ip is set to "+unicast_ip+
	        "\nIf this not correct, reset it manually using the Settings|Configuration menu.");

        }

        if (wb_prog == null)
            wb_prog = "wb";

        if (isdn_no == null)
            isdn_no  = "(unknown)";

        if (relay_server == null)
            relay_server  =  "relay.example";

        if (total_bw_opt == null) {
            // Without -total_bw, audio and video share 50 Kbps.
            total_bw = 50;
        } else
            total_bw = Integer.parseInt(total_bw_opt);
        
        // Values other than "mixer" and "pass-thru" also leave audio_engine at 1.
        if (audio_ctl_mode == null) { // user may not set audio_engine
            audio_engine = 1; // MIXER
        } else if (audio_ctl_mode.equals("mixer")){
            audio_engine = 1; // MIXER
        } else if (audio_ctl_mode.equals("pass-thru")){ 
            audio_engine = -1; // PASS_THRU
        }
        // Video control starts at 0 (participants share bw); the video boxes change it later.
        env = new Env(unicast_ip, isdn_no ,relay_server,
            audio_group, video_group, wb_group, wb_prog, nt_group, 
            op_mode, audio_engine, video_ctl_method, via_sdr, total_bw);
    
        env.print();
    
        // Flag 1 selects the -win95 layout in AudioVideoUIDraw; pack sizes the window before show
        // displays it.
        AudioVideoUI avui = new AudioVideoUI(env, (win95)?1:0);
        avui.pack();
        avui.show();
    }
}
