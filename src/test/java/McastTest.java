import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The small multicast tools, inside the test JVM's own network namespace. */
public class McastTest extends Harness {

    @Test(timeout = 10000)
    public void what_mcast_write_sends_mcast_read_returns() throws Exception {
        // The reader joins the group before the write, or the datagram would be lost.
        McastRead reader = new McastRead("224.5.6.7", 7007);
        McastWrite.main(new String[] {"224.5.6.7", "7007", "hello relay"});
        assertEquals("hello relay", reader.read());
        reader.close();
    }

    @Test(timeout = 10000)
    public void sdr_local_pass_forwards_local_datagrams_to_the_group_unchanged() throws Exception {
        McastRead group = new McastRead("224.2.127.254", 9875);
        Thread pass = new Thread(() -> sdrLocalPass.main(new String[0]));
        pass.setDaemon(true);
        pass.start();
        Thread sender = new Thread(() -> {
            // again until sdrLocalPass has bound its port
            for (int i = 0; i < 40; i++) {
                UDP.send("127.0.0.1", 6034, "v=0 o=- 1 1 IN IP4 127.0.0.1");
                pause(200);
            }
        });
        sender.setDaemon(true);
        sender.start();
        assertEquals("v=0 o=- 1 1 IN IP4 127.0.0.1", group.read());
    }
}
