/*
 * Drives the audio panel of the control window against a relay listening on port 6014. Joining
 * sends an invite line and launches the audio tool, and quitting tells the relay and ends the
 * tool. An empty address is rejected, and picking a transcoding box changes the audio and video
 * bandwidths.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The audio panel against a relay played on 127.0.0.1:6014. */
public class AudioTest extends Harness {

    @Test
    public void join_invites_the_relay_and_launches_rat_quit_ends_both() throws Exception {
        try (Relay relay = new Relay(6014)) {
            AudioVideoUI ui = start(LOCAL);
            ui.audio_addr.setText("224.2.3.4/5000");
            click(ui.audio_join);
            relay.expect("Invite_Audio_relay 224.2.3.4/5000/64/dvi 127.0.0.1/2222/16/dvi");
            launched("rat -f dvi 127.0.0.1/2222");
            // The client is kept before the quit clears ui.audio, so that the tool's process can
            // still be waited on.
            AudioClient audio = ui.audio;
            click(ui.audio_quit);
            relay.expect("AudioClient:quit");
            assertNull(ui.audio);
            assertTrue(audio.run_rat.waitFor(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void join_with_an_empty_address_shows_an_error_and_makes_no_client() throws Exception {
        try (Relay relay = new Relay(6014)) {
            AudioVideoUI ui = start(LOCAL);
            click(ui.audio_join);
            window(InfoDialog.class, "Error");
            assertNull(ui.audio);
            assertNull(relay.client);
        }
    }

    @Test
    public void transcoding_sets_the_bandwidths_and_is_refused_while_audio_runs() throws Exception {
        try (Relay relay = new Relay(6014)) {
            AudioVideoUI ui = start(LOCAL);
            select(ui.audioctl_boxes[2]);
            // Box 2 gives gsm at 13 Kbps, and the video field shows 50 - 13 = 37, the total less
            // the audio share.
            assertEquals(13, ui.env.audio_bw);
            assertEquals("13Kbps", ui.audio_bw_lbe.getText());
            assertEquals("37", ui.video_bwMU.getText());
            ui.audio_addr.setText("224.2.3.4/5000");
            click(ui.audio_join);
            relay.expect("Invite_Audio_relay 224.2.3.4/5000/64/gsm 127.0.0.1/2222/16/gsm");
            // While audio runs, switching boxes only warns; the bandwidth and method keep their
            // gsm values.
            select(ui.audioctl_boxes[0]);
            window(InfoDialog.class, "Warning");
            assertEquals(13, ui.env.audio_bw);
            assertEquals(2, ui.env.audio_ctl_method);
            click(ui.audio_quit);
        }
    }
}
