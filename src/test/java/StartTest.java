/*
 * Checks how the control panel starts. Command-line options win over utg.ini, which fills in the
 * rest and may be empty or lack a final newline. -win95 lays out the whiteboard and network-text
 * controls with no overlap, and -h prints the usage and exits with status 0 in a separate JVM.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The start of the control panel. */
public class StartTest extends Harness {

    @Test
    public void command_line_then_utg_ini_reach_env_and_no_via_sdr_means_false() throws Exception {
        // the command line comes first, so its relay wins; the file ends in a newline
        Files.write(new File("utg.ini").toPath(),
            "-relay_server relay.example\n-audio 224.2.3.4/5000\n-total_bw 64\n".getBytes());
        AudioVideoUI ui = start(LOCAL);
        assertEquals("127.0.0.1", ui.env.relay_server);
        assertEquals("127.0.0.1", ui.env.dest_ip);
        assertEquals("224.2.3.4/5000", ui.env.audio_group);
        assertEquals("224.2.3.4/5000", ui.audio_addr.getText());
        assertEquals(64, ui.env.total_bw);
        // 64 - 32 = 32 Kbps is left for video after the audio share.
        assertEquals("32", ui.video_bwMU.getText());
        assertFalse(ui.env.via_sdr);
    }

    @Test
    public void an_empty_utg_ini_or_one_without_a_last_newline_is_read_whole() throws Exception {
        Files.write(new File("utg.ini").toPath(), new byte[0]);
        start(LOCAL).dispose();
        Files.write(new File("utg.ini").toPath(), "-total_bw 64".getBytes());
        // Without a last newline, the final option is still read.
        assertEquals(64, start(LOCAL).env.total_bw);
    }

    @Test
    public void win95_puts_whiteboard_and_network_text_below_audio_and_video() {
        // Each lower control is checked against every component of the window for overlapping
        // bounds.
        AudioVideoUI ui = start("-relay_server", "127.0.0.1", "-unicast_ip", "127.0.0.1", "-win95");
        for (Component lower : new Component[] {ui.wb_join, ui.wb_addr, ui.nt_join, ui.nt_addr})
            for (Component c : ui.getComponents())
                assertTrue(lower + " overlaps " + c,
                    c == lower || !lower.getBounds().intersects(c.getBounds()));
    }

    @Test
    public void dash_h_prints_usage_and_exits() throws Exception {
        // A new JVM with the same classpath is used, because exiting would end the test JVM;
        // stderr is merged so the usage is found wherever it is printed.
        Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
            "AudioVideoUI", "-h").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor());
        assertTrue(out, out.contains("[-relay_server server_ip_addr]"));
    }
}
