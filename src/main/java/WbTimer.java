/** period to reply the read */

class WbTimer extends Thread {
    WbClient wb;
    int time_period;

    public  WbTimer(WbClient wb, int tp){
	this.wb = wb;
	time_period=tp;
	start();
    }

    public void run(){
	String ack;

	// Every time_period seconds (30 from WbClient) sends a keep-alive and blocks for one reply; a
	// null reply only shows a dialog, and the loop keeps going.
	while(true){
	    try{ Thread.sleep(time_period*1000);
	    } catch(Exception e) { return; /* interrupted by quit */ }
	    
	    wb.server_sock.write("wb-client: OK");
	    ack=wb.server_sock.read();
	    if(ack==null){
		new InfoDialog("Error",
			       "The connection is broken. Please quit wb session.");
	    } 
	}
    }

}
