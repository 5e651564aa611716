import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class VideoControlUI extends VideoUIDraw
implements ItemListener, AdjustmentListener
{
    // different video sending channel
    static  final int  U_MEM = 0;
    static  final int  M_MEM = 1;
    private int Value;
    private int NextValue;

    PassiveStream video_engine_sock;
    RCBListener rcb_listener;
    Env env;
    
/***************/
// global variables storing member information

    public  String []mem_src;
    public  String []mem_name;
    public  String []mem_ip;
    public  int    []mem_session;
    public  int    []mem_bw; // bw allocation for each member (Kbps)

    public  String []mem_ibps;
    public  String []mem_obps;
    public  String []mem_ifs;
    public  String []mem_ofs;
    public  String []mem_encoder;

    public  int num_memM, num_memU; // number of members
    public  int current_mem;        // current member selected
    public String engine_id;
    
/****************/
/* constructors */

    public VideoControlUI(Env env,
			  PassiveStream video_engine_sock,
			  String engine_id){
	super(env.video_group, env.dest_ip, env.video_bwMU);
	
	mem_src      = new String[MAX_MEMBER];
	mem_name     = new String[MAX_MEMBER];
	mem_ip       = new String[MAX_MEMBER]; 
	mem_session  = new int   [MAX_MEMBER]; 
	mem_bw       = new int   [MAX_MEMBER]; 
	mem_ibps     = new String[MAX_MEMBER]; 
	mem_obps     = new String[MAX_MEMBER]; 
	mem_ifs      = new String[MAX_MEMBER]; 
	mem_ofs      = new String[MAX_MEMBER]; 
	mem_encoder  = new String[MAX_MEMBER]; 
	
	this.env=env;
	this.video_engine_sock=video_engine_sock;
	this.engine_id=engine_id;


	member_list.addItemListener(this);
	bw_bar.addAdjustmentListener(this);
	
	// Runs before the listener thread starts, so the engine setup commands go out ahead of
	// anything the listener triggers.
	init_vgw();
	
	/* start a new thread listening to vgw */
	rcb_listener=new RCBListener(this, member_list);

    }

/**********************************************************************/
/* ITEM LISTENER and related */

    public void itemStateChanged(ItemEvent e){
	if(e.getStateChange()==ItemEvent.SELECTED){
	    if(e.getSource()==member_list)  member_list_action();
	}
    }

    public void adjustmentValueChanged(AdjustmentEvent e){
	int    i=e.getValue();
	if(e.getSource() == bw_bar){
	    bw_bar_action(i);
        }
    }
	
/***************************************************************************/
// to init vgw engine
    private final void init_vgw(){

	String rc;

	// With no engine id nothing is sent; the window still opens but drives no engine.
	if(engine_id != null){
	    /* initialise the video transfer */
	    /* the following commands are not filtered. So you can get feedbacks */
	    
	    /* destination of the video relay (for 0 and 1) and pass-thru encoder */
	    video_engine_sock.write("VSG/1111 "+engine_id+
				    " cb_init");
	    // Port A receives the relay output at dest_ip/play_port with the trailing "16" field; port
	    // B targets the multicast group.
	    video_engine_sock.write("VSG/1111 "+engine_id+
				    " cb_set A addr "+
				    env.dest_ip+"/"+
				    env.video_play_port+"/"+"16");
	    /* destination */
	    video_engine_sock.write("VSG/1111 "+engine_id+
				    " cb_set B addr "+
				    env.video_group);

	    // rate control method
	    rc=" cb_set A RC 1";
	    // Method 2 is pass-thru, so rate control on A is switched off; methods 0 and 1 keep it on.
	    if(env.video_ctl_method==2) rc=" cb_set A RC 0";
	    video_engine_sock.write("VSG/1111 "+engine_id+
				    rc);
	    rc=" cb_set B RC 1";
	    if(!env.control_UM) rc=" cb_set B RC 0";
	    video_engine_sock.write("VSG/1111 "+engine_id+
				    rc);
	    
	    // color reproduction
	    video_engine_sock.write("VSG/1111 "+engine_id+
				    " cb_video_set A color 1");
	    video_engine_sock.write("VSG/1111 "+engine_id+
				    " cb_video_set B color 1");
	    // and finally get the encoder
	    video_engine_sock.write("VSG/1111 "+engine_id+
				    " cb_get encoder");
	    
	    // output format
	    video_engine_sock.write("VSG/1111 "+engine_id+
				    " cb_set A ofmt \"h261\"");
	    video_engine_sock.write("VSG/1111 "+engine_id+
				    " cb_set B ofmt \"h261\"");
	} else {
	    System.err.println("No engine available. Please wait ...");
	}
	
    }    
    
/***********************************************************************/
// actions
    private final void member_list_action(){
	//---------
	// display information about the selected member to the 
	// right panel
	//---------
	current_mem=member_list.getSelectedIndex();

	/* display transcoding action */
	display_transmit();

	/* setup scroll bar */
	set_bw_scrollbar();

      }
    final void bw_bar_action(int value){
	//---------
	// SBAR: bandwidth limit bar
	//---------
        int i, temp_value, temp_sum;
	// A multicast member's share is capped so all multicast members together never exceed
	// video_bwMU. E.g. limit 128, others 100, request 50 gives 28 and the bar snaps back to 28.
	if(mem_session[current_mem]==M_MEM){
	    /* the selected mem is MM */
	    temp_value=value;
	    temp_sum = 0;
	    for(i=0;i<num_memM+num_memU;i++){
		if((i!=current_mem)&(mem_session[i]==M_MEM)) 
		    temp_sum += mem_bw[i];
	    }
	    if((temp_sum + temp_value) > env.video_bwMU){
		temp_value = env.video_bwMU-temp_sum;
		bw_bar.setValue(temp_value);
	    }
	} else{
	    /* the selected member is UM */
	    temp_value=value;

	    // A unicast member is capped on its own at video_bwUM, independent of other members.
	    if(temp_value > env.video_bwUM){
		temp_value = env.video_bwUM;
		bw_bar.setValue(temp_value);
	    }
	    mem_bw[current_mem]=temp_value;
	}
	bw_label.setText("["+(temp_value)+" Kbps]");
	mem_bw[current_mem]=temp_value;
    }


/************************************************/
// display information

    public final void display_transmit(){
	// A bandwidth of -1 marks a member that quit or is idle.
	if(mem_bw[current_mem]==-1){
	    t_iobps.setText("(quit or idle)");
	    if(env.video_ctl_method != 2)
		bw_label.setText("[0 Kbps]");	 
	} else {
	    t_iobps.setText("Transcoded from:["+
			    mem_ibps[current_mem]+"] to:["+
			    mem_obps[current_mem]+"]");
	    if(env.video_ctl_method != 2) 
		bw_label.setText("["+mem_bw[current_mem]+" Kbps]");
	}

    }

    public final void change_UMctl(boolean control_um){
	int i;

	// Reads env.control_UM rather than the argument, so callers must update env before calling.
	if(!env.control_UM){ /* pass-thru */
	    video_engine_sock.write("VSG/1111 "+engine_id+
				    " cb_set B RC 0");
	    set_bw_scrollbar();
	    return;
	}
	if(!control_um){
	    /* change to bw control */
	    video_engine_sock.write("VSG/1111 "+engine_id+
				    " cb_set B RC 1");
	}
	// Unicast bandwidth is split evenly, e.g. 128 over 3 members gives 42 each; the guard avoids
	// dividing by zero.
	if(num_memU>0){
	    for(i=0;i<num_memM+num_memU;i++){
		if(mem_session[i]==U_MEM)
		    mem_bw[i]=env.video_bwUM/num_memU;
	    }
	}
	set_bw_scrollbar();
    }
    

    /* change video bw (both UM and MM) */
    public final void change_ctl(int video_ctl_method){
	int i;
	
	/* if in 0/1 mode, and if we change bw, the new value of video_bwMU
	 * is used. this is OK.
	 */
	if((video_ctl_method == 0)||
	   (video_ctl_method == 1)){
	    // Even split of video_bwMU among multicast members, guarded against zero members.
	    if(num_memM > 0){
		for(i=0;i<num_memM+num_memU;i++){
		    if(mem_session[i]==M_MEM)
			mem_bw[i]=env.video_bwMU/num_memM;
		}
	    }
	}

	/* change the rc mode in vgw */
	if(((video_ctl_method == 0)||
	    (video_ctl_method == 1))&&
	   (env.video_ctl_method == 2)){
	    /* video pass-thru -> video bw control */
	    System.out.println("VideoControlUI: change to 0 or 1");
	    video_engine_sock.write("VSG/1111 "+engine_id+
				    " cb_set A RC 1");
	} else if(((env.video_ctl_method==0)||
		   (env.video_ctl_method==1))&&
		  (video_ctl_method==2)){
	    System.out.println("VideoControlUI: change to pass-thru");
	    video_engine_sock.write("VSG/1111 "+engine_id+
				    " cb_set A RC 0");
	} else {
	    /* don't have to change RC */
	}
	// Updated only after the comparison above, which needs the old method to decide whether RC
	// changes.
	env.video_ctl_method=video_ctl_method;
	
	set_bw_scrollbar();

    }
 
    public final void set_bw_scrollbar(){
	int bw;
	// current_mem defaults to 0, so before any selection the first slot is shown.
	bw=mem_bw[current_mem];

	if(mem_session[current_mem]==M_MEM){ 
	    /* M member */
	    if(env.video_ctl_method==0){
		bw_bar.setEnabled(false);
		bw_label.setText("["+(bw)+" Kbps]");
	    } else if(env.video_ctl_method==1){
		bw_bar.setEnabled(true);
		bw_bar.setValue(bw);
		bw_label.setText("["+(bw)+" Kbps]");
	    } else if(env.video_ctl_method==2){
		bw_bar.setEnabled(false);
		bw_label.setText("pass-thru");
	    }
	} else { /* a U mem */
	    System.out.println("a U-mem, control_UM="+env.control_UM);
	    if(!env.control_UM){ /* pass thru */
		bw_label.setText("pass-thru");
		bw_bar.setEnabled(false);
	    } else { /* bw control on */
		bw_label.setText("["+(bw)+" Kbps]");
		bw_bar.setEnabled(true);
		bw_bar.setValue(bw);
	    }	    
	}
    }

    public final void change_video_bw(int video_bwMU){
	// Modes 0 and 2 always redistribute; mode 1 only when the total shrinks, so manual settings
	// survive an increase. The new total is stored first, so change_ctl splits it.
	int old_bwMU=env.video_bwMU;
	env.video_bwMU=video_bwMU;
	if((env.video_ctl_method==0)||
	   (env.video_ctl_method==2)){
	    /* if in pass-thru or fix at video max */
	    change_ctl(env.video_ctl_method);
	} else if((env.video_ctl_method==1)&&
		  (video_bwMU<old_bwMU)){
	    /* overall bw decreased, refresh the bw control */
	    change_ctl(env.video_ctl_method);
	} else {
	    /* do nothing */
	}
    }


 
    public final void quit(){
	rcb_listener.quit();
	dispose();
    }

/***************************************/
    public static void main(String args[])
    {
	VideoControlUI window;
	// AudioVideoUI.main's defaults, with the relay's video engine on this machine.
	Env env = new Env("localhost", "(unknown)", "localhost", null, null,
			  null, "wb", null, 0, 1, 0, false, 50);
	PassiveStream engine;
	try{
	    engine = new PassiveStream(env.relay_server, Env.VIDEO_RELAY_PORT);
	} catch(Exception e){
	    new InfoDialog("Error","Video relay server not responding");
	    return;
	}
	if(args.length == 1) {
	    // Both branches build the same window.
	    window = new VideoControlUI(env, engine, "vgw/1111");
	} else {
	    window = new VideoControlUI(env, engine, "vgw/1111");
	}
	window.pack();
	window.show();
    }

}
