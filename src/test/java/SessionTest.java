import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Whiteboard, network text, and launches heard on the local conference bus. */
public class SessionTest extends Harness {

    static final String[] BY_NAME = {"-relay_server", "localhost", "-unicast_ip", "127.0.0.1"};

    @Test
    public void whiteboard_join_launches_wb_with_the_relay_ip_pause_and_quit() throws Exception {
        try (Relay relay = new Relay(6016)) {
            AudioVideoUI ui = start(BY_NAME);
            ui.wb_addr.setText("224.2.3.4/5000");
            click(ui.wb_join);
            relay.expect("Invite_Wb_relay 224.2.3.4/5000/64 127.0.0.1/6070 12288");
            launched("wb -t 16 127.0.0.1/6070");
            click(ui.wb_pause);
            relay.expect("WbClient:pause");
            click(ui.wb_quit);
            relay.expect("WbClient:quit");
            assertNull(ui.wb);
        }
    }

    @Test
    public void network_text_join_launches_nte_pause_and_quit() throws Exception {
        try (Relay relay = new Relay(6018)) {
            AudioVideoUI ui = start(BY_NAME);
            ui.nt_addr.setText("224.2.3.4/5000");
            click(ui.nt_join);
            relay.expect("Invite_Nt_relay 224.2.3.4/5000/64 127.0.0.1/6090 12288");
            launched("nte -t 16 127.0.0.1/6090");
            click(ui.nt_pause);
            relay.expect("NtClient:pause");
            click(ui.nt_quit);
            relay.expect("NtClient:quit");
            assertNull(ui.nt);
        }
    }

    @Test
    public void a_launch_on_the_bus_fills_the_field_and_joins_with_its_args() throws Exception {
        try (Relay relay = new Relay(6014)) {
            // -via_sdr true turns on the bus listener.
            AudioVideoUI ui = start("-via_sdr", "true", "-relay_server", "127.0.0.1",
                "-unicast_ip", "127.0.0.1");
            new McastWrite("224.1.6.6", 6661).write("rat -C demo 224.2.3.4/5000");
            relay.expect("Invite_Audio_relay 224.2.3.4/5000/64/dvi 127.0.0.1/2222/16/dvi");
            assertEquals("224.2.3.4/5000", ui.audio_addr.getText());
            // The launch options before the address reach the tool, with the address swapped for
            // the local end.
            launched("rat -C demo 127.0.0.1/2222");
            click(ui.audio_quit);
        }
    }

    @Test
    public void bus_launches_without_args_or_with_the_format_last_join_and_the_listener_goes_on()
            throws Exception {
        try (Relay relay = new Relay(6014)) {
            AudioVideoUI ui = start("-via_sdr", "true", "-relay_server", "127.0.0.1",
                "-unicast_ip", "127.0.0.1");
            McastWrite bus = new McastWrite("224.1.6.6", 6661);
            bus.write("rat 224.2.3.4/5000");
            relay.expect("Invite_Audio_relay 224.2.3.4/5000/64/dvi 127.0.0.1/2222/16/dvi");
            // A launch with no options gets -f with the format of the join.
            launched("rat -f dvi 127.0.0.1/2222");
            click(ui.audio_quit);
            bus.write("rat -f gsm 224.2.3.6/5002");
            // A second launch after quitting shows that the listener goes on. The group takes the
            // launch's gsm format, while the local end keeps dvi.
            relay.expect("Invite_Audio_relay 224.2.3.6/5002/64/gsm 127.0.0.1/2222/16/dvi");
            launched("rat -f gsm 127.0.0.1/2222");
            click(ui.audio_quit);
        }
    }
}
