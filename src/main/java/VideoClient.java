import java.io.IOException;

public class VideoClient{
    Env env;
    String video_args;

    VideoControlUI vui;
    Process run_vic;
    
    PassiveStream server_sock;

    public VideoClient(Env env, String video_args){
	
	this.env=env;
	this.video_args=video_args;
	
	try{
	    server_sock = new PassiveStream(env.relay_server,Env.VIDEO_RELAY_PORT);
	} catch(Exception e){ 
	    new InfoDialog("Error","Video relay server not responding");
	}
    }
    
    public final boolean join(){
	/* invite:  
	 * ("Invite_Video_relay <mcast_group> <mcast_addr> [RTCP ...]\n") 
	 * from <relay_server> 
	 *
	 * sending ("Video_invite_channel [<engine_id>] [<relay_server> <relay_port]\n")
	 *
	 * when information is available (new video engine is setup), new information
	 * sent is  ("Video_invite_channel [<engine_id>] [<relay_server> <relay_port]\n")
	 */
	String ack;
	String invite="Invite_Video_relay "+
	    env.video_group+" "+env.dest_ip;
	String   engine_id;

	// Without the relay (see the constructor) there is no engine to join.
	if(server_sock == null) return false;
	// The relay replies on the same stream, so the invite must be written before the read below
	// blocks for the ack.
	server_sock.write(invite);
	System.out.println("to "+env.relay_server+": "+invite);

	ack=server_sock.read();
	// A null read means the relay closed or failed, and a reply without its bracketed groups in
	// order (such as an error line) names no engine; either way the join fails here.
	if(ack == null || ack.indexOf(']') <= ack.indexOf('[') ||
	   ack.lastIndexOf(']') <= ack.lastIndexOf('[')){
	    new InfoDialog("Error","video_relay engine failed to start");
	    return false;
	}
	// ack=("Video_invite_channel [<engine_id>] [<m_engine_port> <u_engine_port>]")
	// Video_invite_channel [vgw/1] [33550 40000]

	engine_id = "vgw/"+ack.substring(ack.indexOf('[')+1,
					 ack.indexOf(']'));
	
	// The last bracketed group holds the play ports, e.g. "[33550 40000]" gives "33550 40000"; an
	// engine id with no port group yields the id itself and fails the check below.
	String play_port =
	    ack.substring(ack.lastIndexOf('[')+1,
			  ack.lastIndexOf(']'));
	// Accepts one or more space-separated decimal numbers only, so a malformed ack never reaches
	// the vic command line.
	if(!play_port.matches("[0-9]+( [0-9]+)*")){
	    new InfoDialog("Error","video_relay engine failed to start");
	    return false;
	}
	env.video_play_port = play_port;
	
	System.out.println("VideoClient recv: ack = "+ack+" ("+
			   engine_id+", "+
			   env.video_play_port+")");
	
	// the following is where we have to start the UI
	vui=new VideoControlUI(env, server_sock, engine_id);
	if(vui==null) System.out.println("Error: VideoControlUI");
	vui.pack();
	vui.show();

	// vic is launched only in op_mode 0; other modes get the control window alone.
	if(env.op_mode == 0){
	    try{
		Runtime run=Runtime.getRuntime();
		String cmd;
		if(video_args == null) video_args="";
		cmd="vic "+video_args+" "+
		    env.relay_server+"/"+env.video_play_port;
		// A "-C" option in the arguments makes the whole command go through Env.to_string before
		// exec.
		if(cmd.indexOf("-C") != -1){
		    cmd = Env.to_string(cmd);
		}

		run_vic=run.exec(cmd);
		System.out.println("to exec cmd: "+
				   cmd);
	    } catch(IOException e){
		System.out.println(e);
		return false;
	    }
	}	
	return true;
    }

    /* pass thru or bw control */
    public final void change_ctl(int method){
	vui.change_ctl(method);
    }

    /* change UM ctl */
    public final void change_UMctl(boolean control_um){
	vui.change_UMctl(control_um);
    }
    
    /* new bw set */
    public final void change_video_bw(int video_bwMU){
	vui.change_video_bw(video_bwMU);
    }

    /**
     * The engine is told to exit before the stream is closed; reversing the two would lose the
     * message.
     */
    public final void quit(){
	if(run_vic != null)
	    run_vic.destroy();
	System.out.println("VideoClient::quit()");
	vui.quit();
	server_sock.write("kill-yourself");
	server_sock.close();
    }

    public final void pause(){
	String m="VideoClient:pause";
	System.out.println(m);
	if(server_sock != null){
	    server_sock.write(m);
	}
    }
    
}
