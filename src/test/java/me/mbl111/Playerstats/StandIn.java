package me.mbl111.Playerstats;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import standin.StandInServer;

/** Runs the stand-in server in this JVM on the given config.yml lines, and gives back what it prints. */
class StandIn implements AutoCloseable {

	static final File CONFIG = new File("plugins/Playerstats/config.yml");

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream console = System.out;
	private final StandInServer server = new StandInServer();
	private boolean running = true;
	/** What enabling printed. */
	final String enabled;
	/** The last output with its colour codes. */
	String raw;

	StandIn(String... config) throws Exception {
		CONFIG.getParentFile().mkdirs();
		Files.write(CONFIG.toPath(), Arrays.asList(config));
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			server.start();
		} finally {
			enabled = send();
		}
	}

	/** Carries out the console lines; gives what they printed, colour codes taken out. */
	String send(String... lines) {
		for (String line : lines) {
			running = server.console(line);
		}
		raw = new String(printed.toByteArray(), StandardCharsets.UTF_8);
		printed.reset();
		console.print(raw);
		return raw.replaceAll("\u00a7.", "");
	}

	@Override
	public void close() {
		if (running) {
			send("stop");
		}
		System.setOut(console);
	}
}
