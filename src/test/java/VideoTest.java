/*
 * Plays the relay and its video engine on port 6010. The relay answers an Invite_Video_relay line
 * with ACK, which is channel 1 on port 33550, and lines sent later act as engine messages. The
 * helpers start and join, feed one activate line and wait for the member list to grow, pick a
 * member as a click would, and move the bandwidth bar. The tests cover set-up, teardown, a failed
 * invite, the bandwidth split among members, and the bandwidth fields and control modes.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.io.IOException;

import org.junit.Test;

/** The video session, the relay and its engine played on 127.0.0.1:6010. */
public class VideoTest extends Harness {

    static final String ACK = "Video_invite_channel [1] [33550]";

    static AudioVideoUI join() {
        AudioVideoUI ui = start(LOCAL);
        ui.video_addr.setText("224.2.3.4/5000");
        click(ui.video_join);
        return ui;
    }

    @Test
    public void join_opens_the_window_sets_up_the_engine_and_launches_vic() throws Exception {
        try (Relay relay = new Relay(6010, "Invite_Video_relay", ACK)) {
            AudioVideoUI ui = join();
            relay.expect("Invite_Video_relay 224.2.3.4/5000/64 127.0.0.1");
            // After the invite, the engine gets cb_init, then side A is set to the port from ACK
            // and side B to the group.
            relay.expect("VSG/1111 vgw/1 cb_init");
            relay.expect("VSG/1111 vgw/1 cb_set A addr 127.0.0.1/33550/16");
            relay.expect("VSG/1111 vgw/1 cb_set B addr 224.2.3.4/5000/64");
            VideoControlUI vui = window(VideoControlUI.class, null);
            launched("vic 127.0.0.1/33550");
            click(ui.video_pause);
            relay.expect("VideoClient:pause");
            Process vic = ui.video.run_vic;
            click(ui.video_quit);
            // The quit must also close the window and end vic and the listener thread, without a
            // broken-connection error.
            relay.expect("kill-yourself");
            assertNull(ui.video);
            assertFalse(vui.isDisplayable());
            assertTrue(vic.waitFor(5, java.util.concurrent.TimeUnit.SECONDS));
            vui.rcb_listener.join(5000);
            assertFalse(vui.rcb_listener.isAlive());
            assertFalse("a quit is no broken connection", showing("Error"));
        }
    }

    @Test
    public void a_relay_that_closes_or_answers_with_no_channel_leaves_no_video_client() throws Exception {
        // A null answer makes the relay close the connection, and the other answer carries no
        // channel; clean() runs first because both cases share one test.
        for (String answer : new String[] {null, "Error: no video engine available"}) {
            clean();
            try (Relay relay = new Relay(6010, "Invite_Video_relay", answer)) {
                AudioVideoUI ui = join();
                assertNull(ui.video);
                window(InfoDialog.class, "Error");
                assertFalse(showing("UTG video bandwidth control"));
            }
        }
    }

    static void engine(Relay relay, VideoControlUI vui, String line) throws IOException {
        int n = vui.member_list.getItemCount();
        relay.send("vgw/1 VSG/1111 " + line);
        // The test waits for the list to grow, since the line is handled on the listener thread.
        await(line, () -> vui.member_list.getItemCount() > n);
    }

    static void pick(VideoControlUI vui, int member) {
        vui.member_list.select(member);
        // List.select fires no item event, so the event is dispatched by hand.
        vui.member_list.dispatchEvent(new ItemEvent(vui.member_list, ItemEvent.ITEM_STATE_CHANGED, member, ItemEvent.SELECTED));
    }

    static void slide(VideoControlUI vui, int kbps) {
        vui.bw_bar.dispatchEvent(new AdjustmentEvent(vui.bw_bar,
            AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, kbps));
    }

    @Test
    public void engine_lines_fill_the_members_who_share_and_cap_the_bandwidth() throws Exception {
        try (Relay relay = new Relay(6010, "Invite_Video_relay", ACK)) {
            AudioVideoUI ui = join(); // video_bwMU is 50 - 32 = 18
            VideoControlUI vui = window(VideoControlUI.class, null);
            engine(relay, vui, "activate _o16 \"Alex\" 203.0.113.17 A 0 h261");
            await("Alex's share of 18", () -> vui.mem_bw[0] == 18);
            engine(relay, vui, "activate _o17 \"Bo\" 203.0.113.18 A 0 h261");
            engine(relay, vui, "activate _o18 \"Cy\" 203.0.113.19 U 0 h261");
            assertArrayEquals(new String[] {"(M -> U): Alex", "(M -> U): Bo", "(U -> M): Cy"},
                vui.member_list.getItems());
            // The two M -> U members split 18 into 9 each; the U -> M member is not counted.
            assertEquals(9, vui.mem_bw[0]);
            assertEquals(9, vui.mem_bw[1]);

            relay.send("vgw/1 VSG/1111 srcupdate _o16 \"Alex\" \"A\" \"alex@203.0.113.17/h261\" \"h261\" 0"
                + " {{25 f/s} { 11 kb/s} {20 f/s} {  6 kb/s}}");
            // The srcupdate rates, 11 kb/s in and 6 kb/s out, are shown for the selected member.
            await("Alex's rates", () -> "Transcoded from:[11kb/s] to:[6kb/s]".equals(vui.t_iobps.getText()));
            pick(vui, 1);
            // A member with no srcupdate yet shows zero rates.
            assertEquals("Transcoded from:[0 bps] to:[0 bps]", vui.t_iobps.getText());
            pick(vui, 0);
            assertEquals("Transcoded from:[11kb/s] to:[6kb/s]", vui.t_iobps.getText());

            select(ui.videoctl_boxes[1]); // control-bw individually
            slide(vui, 5);
            assertEquals(5, vui.mem_bw[0]);
            pick(vui, 1);
            slide(vui, 15); // capped at what Alex leaves: 18 - 5
            assertEquals(13, vui.mem_bw[1]);
            assertEquals("[13 Kbps]", vui.bw_label.getText());
            // The cap goes to the engine in bits per second: 13 Kbps is 13000.
            relay.expect("VSG/1111 vgw/1 cb_srcset _o17 maxbps 13000");
            relay.expect("VSG/1111 vgw/1 srcupdate _o17");
            ui.video_bwMU.setText("10"); // a lower total shares anew
            click(ui.video_bwMU);
            // The second member now gets 10 - 5 = 5, which is what the first leaves of the new
            // total.
            assertEquals(5, vui.mem_bw[1]);
            relay.expect("VSG/1111 vgw/1 cb_srcset _o17 maxbps 5000");

            ui.video_bwUM.setText("20");
            click(ui.video_bwUM);
            // The U -> M member takes the whole 20 of video_bwUM.
            assertEquals(20, vui.mem_bw[2]);
            String cy = "vgw/1 VSG/1111 srcupdate _o18 \"Cy\" \"U\" \"cy@203.0.113.19/h261\" \"h261\" 0";
            relay.send(cy + " {{0 f/s} { 0 kb/s} {0 f/s} {  0 kb/s}}"); // idle
            // Zero rates mark the member idle with -1; its share returns when the rates come back.
            await("Cy idle", () -> vui.mem_bw[2] == -1);
            relay.send(cy + " {{25 f/s} { 30 kb/s} {20 f/s} {  18 kb/s}}"); // back
            await("Cy's share again", () -> vui.mem_bw[2] == 20);
            relay.client.close(); // the relay drops the session
            // A close from the relay side shows an Error dialog, unlike a quit.
            window(InfoDialog.class, "Error");
            click(ui.video_quit);
        }
    }

    @Test
    public void bandwidth_fields_and_modes_drive_the_engine() throws Exception {
        try (Relay relay = new Relay(6010, "Invite_Video_relay", ACK)) {
            AudioVideoUI ui = join();
            relay.expect("VSG/1111 vgw/1 cb_init");
            ui.video_bwMU.setText("40");
            click(ui.video_bwMU);
            // 40 is more than the 18 left for video, so the field and env fall back to 18 with a
            // warning.
            assertEquals("18", ui.video_bwMU.getText());
            assertEquals(18, ui.env.video_bwMU);
            window(InfoDialog.class, "Warning");

            ui.video_bwUM.setText("20");
            click(ui.video_bwUM);
            relay.expect("VSG/1111 vgw/1 cb_set B RC 1");
            assertTrue(ui.env.control_UM);
            // An empty field turns rate control on side B off.
            ui.video_bwUM.setText("");
            click(ui.video_bwUM);
            relay.expect("VSG/1111 vgw/1 cb_set B RC 0");
            assertFalse(ui.env.control_UM);

            select(ui.videoctl_boxes[2]);
            // Box 2 turns rate control on side A off, and box 0 turns it back on, leaving method
            // 0.
            relay.expect("VSG/1111 vgw/1 cb_set A RC 0");
            select(ui.videoctl_boxes[0]);
            relay.expect("VSG/1111 vgw/1 cb_set A RC 1");
            assertEquals(0, ui.env.video_ctl_method);
            click(ui.video_quit);
        }
    }
}
