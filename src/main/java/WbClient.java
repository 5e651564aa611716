import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class WbClient{
    Env env;

    static final String RELAY_SERVER = "relay.example";    
    static final int AUDIO_RELAY_PORT=6014;
    static final int VIDEO_RELAY_PORT=6010;
    static final int WB_RELAY_PORT =6016;
    static final int NT_RELAY_PORT=6018;

    static final int AUDIO_PLAY_PORT=2222;
    static final int VIDEO_PLAY_PORT=4444;
    static final int WB_PLAY_PORT  = 6070;
    static final int NT_PLAY_PORT =  6090;

    /* session dependant variables */
    static final int MAX_WB_TIMING  = 30; // sec
    PassiveStream server_sock;
    WbTimer timer;
    Process run_wb;

    String wb_group;
    
    /** constructor **/
    public WbClient(Env env){
	this.env=env;

	try{
	    server_sock = new PassiveStream(env.relay_server,WB_RELAY_PORT);
	} catch(Exception e){
	    /* the wb can still be stand alone */
	    new InfoDialog("Error",
			   "Whiteboard relay server not responding");
	    // Leaves timer null; quit, pause and join check server_sock.
	    return;
	}
	timer = new WbTimer(this, MAX_WB_TIMING);
    }

    public final boolean join(String options){
	String without_sdr = "-t 16 ";
	InetAddress sourceInetAddr;
	String wb_args;
	//	   Invite_Wb_relay WB_GROUP WB_IP/WB_PORT RTP
	String wb_dest=" "+env.dest_ip+"/"+WB_PLAY_PORT;
	String invite="Invite_Wb_relay "+
	    env.wb_group+wb_dest+" 12288";
	if(server_sock != null){
	    server_sock.write(invite);
	    System.out.println("To relay_server: "+invite);
	}
	
	/* we also invite user's wb tool */
	if(env.op_mode!=1){ // if not OM_CALL
	    // Launched only once per client; a later join reuses the running process.
	    if(run_wb == null){
		/* wb doesn't run */
		String wb_ip;
		if(options==null)  options = without_sdr;
		
		try{
		    // The tool needs a numeric address, so the relay name is resolved first and failure
		    // aborts the join.
		    sourceInetAddr = InetAddress.getByName(env.relay_server);
		} catch(UnknownHostException e){
		    System.out.println(e);
		    return false;
		}
		wb_ip = sourceInetAddr.getHostAddress();

		try{
		    Runtime run=Runtime.getRuntime();

		    wb_args=options+" "+
			wb_ip+"/"+WB_PLAY_PORT;
		    String cmd=env.wb_prog+" "+wb_args;
		    if(cmd.indexOf("-C") != -1){
			cmd = Env.to_string(cmd);
		    }

		    run_wb=run.exec(cmd);
    
		   System.out.println("to exec cmd: "+
				   cmd);
		} catch(IOException e){
		    System.out.println(e);
		    return false;
		}
	    }	
	    /* The wb session is already setup properly */
	}
	return true;
    }


    public final void quit(){
	String m= "WbClient:quit";
	System.out.println(m);
	if(server_sock != null){
	    server_sock.write(m);
	    server_sock.close();
	}
	// An interrupt is the only way the keep-alive loop ends.
	if(timer != null) timer.interrupt();
	if(run_wb != null) run_wb.destroy();
    }

    public final void pause(){
	String m="WbClient:pause";
	System.out.println(m);
	if(server_sock != null){
	    server_sock.write(m);
	}
    }
    
}
