/*
 * Runs the plugin's compiled classes on a StandInServer using typed operator, chat and console
 * lines, then checks the text printed to System.out and the config.yml saved under a temporary
 * folder. Each test calls start, which sends System.out into the shared buffer before the server
 * is built, so output() holds everything printed from then on. restoreOutput puts the real stream
 * back after every test.
 */
package me.MileDor.nameColor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

public class NameColorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream original = System.out;

	@After
	public void restoreOutput() {
		System.setOut(original);
	}

	private StandInServer start(String... lines) throws Exception {
		System.setOut(new PrintStream(out, true, "UTF-8"));
		StandInServer server = new StandInServer(folder.getRoot());
		// enable reads plugin.yml from this folder, so the plugin must be compiled into
		// target/classes before these tests run.
		server.enable(new File("target/classes"));
		for (String line : lines)
			server.type(line);
		return server;
	}

	private String output() throws Exception {
		return out.toString("UTF-8");
	}

	private String config() throws Exception {
		// The data folder takes the name from plugin.yml, which is NameColor here, and sits under
		// the temporary root that is also the plugins folder.
		return new String(Files.readAllBytes(new File(folder.getRoot(), "NameColor/config.yml").toPath()), "UTF-8");
	}

	@Test
	public void enablingRegistersTheNodeAndDisablingRemovesIt() throws Exception {
		StandInServer server = start();
		assertTrue(server.permissions.contains("namecolor.use"));
		server.stop();
		assertFalse(server.permissions.contains("namecolor.use"));
	}

	@Test
	public void operatorSetsAColorInAnyCase() throws Exception {
		start("op Alice", "Alice: /namecolor darkred", "Alice: /namecolor Redd");
		assertEquals("[to Alice] \u00a74Your name color has been set to Dark Red!\n[to Alice] \u00a7cError: Redd is not a color!\n", output());
		assertEquals("Alice: darkred\n", config());
	}

	@Test
	public void noColorListsTheColors() throws Exception {
		start("op Alice", "Alice: /namecolor");
		assertTrue(output().startsWith("[to Alice] \u00a7cError: You must enter a color!\nColors: "));
		assertTrue(output().endsWith(" DarkGray\n"));
	}

	@Test
	public void playerWhoIsNotAnOperatorIsRefused() throws Exception {
		start("Bob: /namecolor Red");
		assertEquals("[to Bob] \u00a7cError: You must have the permission namecolor.use!\n", output());
		// A refused command saves nothing, and a save is the only step that creates the data
		// folder, so the folder must not exist.
		assertFalse(new File(folder.getRoot(), "NameColor").exists());
	}

	@Test
	public void chatAfterARestartAppliesTheStoredColor() throws Exception {
		// The second server loads config.yml from the same temporary folder, so the color it
		// applies can only come from the saved file.
		start("op Alice", "Alice: /namecolor darkred").stop();
		// Drops the first server's messages, so only the chat line from the second server is
		// compared.
		out.reset();
		start("op Alice", "Alice: hi");
		assertEquals("<\u00a74Alice\u00a7r> hi\n", output());
	}

	@Test
	public void consoleSetsAColor() throws Exception {
		start("namecolor Gold");
		assertEquals("\u00a76Your name color has been set to Gold!\n", output());
		assertEquals("CONSOLE: Gold\n", config());
	}
}
