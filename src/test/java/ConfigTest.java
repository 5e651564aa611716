/*
 * Exercises the options window, opened both from the main window's menu and alone through its own
 * main. Applying copies the fields into the shared env and into the main window's fields, and it
 * is refused while a session runs. Saving writes utg.ini for the next start to read. The settings
 * helper clicks the menu item and waits for the window to show.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The configuration window, from the main window and as the settings-only editor. */
public class ConfigTest extends Harness {

    static OptionWindow settings(AudioVideoUI ui) {
        click(ui.menu_option);
        return window(OptionWindow.class, null);
    }

    @Test
    public void apply_changes_env_and_fields_and_an_empty_relay_keeps_the_relay() {
        AudioVideoUI ui = start(LOCAL);
        OptionWindow ow = settings(ui);
        ow.relay_server.setText("localhost");
        ow.audio_addr.setText("224.9.9.9/9000");
        ow.total_bandwidth.setText("80");
        click(ow.apply);
        assertFalse(ow.isDisplayable());
        assertEquals("localhost", ui.env.relay_server);
        assertEquals("224.9.9.9/9000", ui.env.audio_group);
        assertEquals("224.9.9.9/9000", ui.audio_addr.getText());
        assertEquals(80, ui.env.total_bw);
        // The video field follows the new total: 80 - 32 = 48.
        assertEquals("48", ui.video_bwMU.getText());

        ow = settings(ui);
        // An empty relay field is skipped on apply, so the earlier relay stays.
        ow.relay_server.setText("");
        click(ow.apply);
        assertEquals("localhost", ui.env.relay_server);
    }

    @Test
    public void apply_is_refused_while_a_session_runs() throws Exception {
        try (Relay relay = new Relay(6016)) {
            AudioVideoUI ui = start(LOCAL);
            ui.wb_addr.setText("224.2.3.4/5000");
            click(ui.wb_join);
            OptionWindow ow = settings(ui);
            ow.total_bandwidth.setText("80");
            click(ow.apply);
            window(InfoDialog.class, "Error");
            // The total keeps its default of 50 because apply was refused.
            assertEquals(50, ui.env.total_bw);
            click(ui.wb_quit);
        }
    }

    @Test
    public void apply_and_save_writes_utg_ini_which_the_next_start_reads_back() {
        AudioVideoUI ui = start(LOCAL);
        OptionWindow ow = settings(ui);
        ow.relay_server.setText("localhost");
        ow.video_addr.setText("224.9.9.9/9000");
        ow.total_bandwidth.setText("80");
        // Selects mode 1, which must survive the save and the restart.
        ow.op_mode[1].setState(true);
        click(ow.save);
        ui.dispose();
        // Started with no arguments, so the values checked come from the saved utg.ini.
        AudioVideoUI next = start();
        assertEquals("localhost", next.env.relay_server);
        assertEquals("127.0.0.1", next.env.dest_ip);
        assertEquals("224.9.9.9/9000", next.env.video_group);
        assertEquals(80, next.env.total_bw);
        assertEquals(1, next.env.op_mode);
        assertFalse(next.env.via_sdr);
    }

    @Test
    public void the_settings_editor_shows_utg_ini_and_the_command_line() throws Exception {
        // An empty utg.ini must still let the editor open.
        Files.write(new File("utg.ini").toPath(), new byte[0]);
        OptionWindow.main(new String[0]);
        window(OptionWindow.class, null).dispose();
        Files.write(new File("utg.ini").toPath(), "-relay_server localhost\n-total_bw 64\n".getBytes());
        // The editor merges the file with its arguments: the relay and total come from the file,
        // and the unicast address and audio group come from the command line.
        OptionWindow.main(new String[] {"-unicast_ip", "127.0.0.1", "-audio", "224.2.3.4/5000"});
        OptionWindow ow = window(OptionWindow.class, null);
        assertEquals("localhost", ow.relay_server.getText());
        assertEquals("127.0.0.1", ow.dest_ip.getText());
        assertEquals("224.2.3.4/5000", ow.audio_addr.getText());
        assertEquals("64", ow.total_bandwidth.getText());
        // With no via-sdr setting, the first choice of the sdr/relay group is selected.
        assertSame(ow.sdr_relay[0], ow.sdr_relay_box.getSelectedCheckbox());
        // Apply is disabled when the editor runs without a main window.
        assertFalse(ow.apply.isEnabled());
    }
}
