/** period to probe the video engine **/

class VideoTimer extends Thread {
    VideoControlUI vui;

    public  VideoTimer(VideoControlUI vui){
	this.vui = vui;
	start();
    }

    public void run(){
	while(true){
	    
	    int i;
	    
	    int bw;
	    
	    for(i=0;i<vui.num_memM+vui.num_memU;i++){
		// mem_bw is in Kbps; the engine takes bits per second, e.g. 64 becomes 64000.
		bw=vui.mem_bw[i]*1000;
		
		/* only send bw to the mem if we are in bw mode, or
		 * pass-thru but control un
		 */
		if(((vui.mem_session[i]==vui.M_MEM)&
		    (vui.env.video_ctl_method!=2))){
		    /* member's bw used */
		    vui.video_engine_sock.write("VSG/1111 "+
						vui.engine_id+
						" cb_srcset "+
						vui.mem_src[i]+
						" maxbps "+bw);
		}
		// Unicast limits are sent only while unicast control is on; pass-thru unicast members get
		// none.
		if(((vui.mem_session[i]==vui.U_MEM))&
		   vui.env.control_UM){
		    /* defaultbw control on */
		    vui.video_engine_sock.write("VSG/1111 "+
						vui.engine_id+
						" cb_srcset "+
						vui.mem_src[i]+
						" maxbps "+bw);
		}
		/* always update the source, to keep the route */
		vui.video_engine_sock.write("VSG/1111 "+
					    vui.engine_id+
					    " srcupdate "+
					    vui.mem_src[i]);
	    }
	    // Probe period of two seconds; an interrupt (quit) ends the loop.
	    try{ Thread.sleep(2000L);
	    } catch(Exception exception) {
		return;
	    }
	}
    }

}
