package com.pridefen;

import static com.pridefen.Workbench.DIR;
import static com.pridefen.Workbench.engine;
import static com.pridefen.Workbench.keys;
import static com.pridefen.Workbench.send;
import static com.pridefen.Workbench.string;
import static com.pridefen.Workbench.type;
import static com.pridefen.Workbench.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridefen.engine.Engine;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Project path (24), LCF write (25) and LCF read (27) on the launch "engine" of the sample project
 * samples/engine-launch: imported into the workspace and run from Run > External Tools, as a person
 * does. The launch ends last (Ctrl+D in its console ends the stand-in's input).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LaunchIT {

	static final File LAUNCH = new File(DIR, "workspace/engine-launch/engine.launch").getAbsoluteFile();
	static final String RUN = Long.toString(System.currentTimeMillis(), 36);

	@BeforeClass
	public static void runTheLaunch() throws Exception {
		engine();
		try {
			importAndRun();
		} catch (Exception | AssertionError failure) {
			Workbench.screenshot("launchfail");
			keys("Escape", "Escape"); // leave no wizard or launch dialog open
			throw failure;
		}
	}

	static void importAndRun() throws Exception {
		File project = LAUNCH.getParentFile(); // File > Import > Existing Projects, from the workspace folder
		File imported = new File(DIR, "workspace/.metadata/.plugins/org.eclipse.core.resources/.projects/engine-launch");
		if (project.mkdirs())
			for (String name : new String[] { ".project", "engine.launch" })
				Files.copy(new File("samples/engine-launch", name).toPath(), new File(project, name).toPath());
		until(imported::exists, "import", () -> {
			window("^workspace");
			press("alt+f", "i");
			window("^Import");
			type("Existing Projects");
			press("alt+n", "ctrl+a");
			type(project.getPath());
			press("Tab", "alt+f");
		});
		until(() -> !string(projectPath("engine").position(27)).isEmpty(), "run", () -> {
			window("^workspace");
			press("alt+r", "Right", "e");
			window("^External Tools Configurations");
			type("engine");
			press("Down", "End", "Return"); // into the tree, to Program > engine, Run
		});
	}

	/** Does the steps again, up to three times, while the check fails: a key is lost while a dialog is busy. */
	static void until(Check done, String name, Steps steps) throws Exception {
		for (int attempt = 1; !done.ok(); attempt++) {
			if (attempt > 1) {
				Workbench.screenshot(name + attempt);
				keys("Escape", "Escape");
			}
			assertTrue(name + " failed", attempt <= 3);
			try {
				steps.run();
				await(done, 60);
			} catch (AssertionError windowNotShown) {
			}
		}
	}

	/** The launched stand-in took the server's one callback slot: give it back to the fixture's engine. */
	@AfterClass
	public static void restoreCallback() throws Exception {
		Engine e = engine();
		e.server.registerCallback(e._this());
	}

	@Test
	public void projectPathOfTheRunningLaunchOrEmpty() throws Exception {
		ByteBuffer reply = projectPath("engine");
		assertEquals(0x00180001, reply.getInt());
		assertEquals(LAUNCH.getPath(), string(reply));
		assertEquals("engine.launch", string(reply));
		reply = projectPath("nosuch");
		assertEquals(0x00180001, reply.getInt());
		assertEquals("", string(reply) + string(reply));
	}

	@Test
	public void readGivesTheValuesAndEmptyForMissing() throws Exception {
		ByteBuffer reply = send("w:27", "w:1", "s:engine", "w:2", "s:org.eclipse.ui.externaltools.ATTR_LOCATION", "s:pe.none");
		assertEquals(0x001B0001, reply.getInt());
		assertEquals("${eclipse_home}/../../stubs/engine/engine.sh", string(reply));
		assertEquals("", string(reply));
		reply = send("w:27", "w:1", "s:nosuch", "w:1", "s:org.eclipse.ui.externaltools.ATTR_LOCATION");
		assertEquals(0x001B0001, reply.getInt());
		assertEquals("", string(reply));
	}

	@Test
	public void writeSavesThePairsAndAgainWhenTheLaunchEnds() throws Exception {
		send("w:25", "w:1", "b:0", "s:engine", "w:2", "s:pe.port", "s:USB-" + RUN, "s:pe.speed", "s:" + RUN);
		assertEquals(23, send("w:25", "w:1", "b:1", "s:engine").limit());
		assertTrue(saved("pe.port", "USB-" + RUN) && saved("pe.speed", RUN));
		send("w:25", "w:1", "b:0", "s:engine", "w:1", "s:pe.ended", "s:" + RUN);
		assertTrue(!saved("pe.ended", RUN));
		window("^workspace");
		for (String view : new String[] { "c", "o", "c" }) { // Console, Outline, Console: a console takes
			keys("alt+shift+q", view); // Ctrl+D only once activated after its page was made
			Thread.sleep(1000);
		}
		keys("ctrl+d"); // end of the stand-in's input
		await(() -> saved("pe.ended", RUN));
	}

	static ByteBuffer projectPath(String name) throws Exception {
		return send("w:24", "w:1", "s:" + name);
	}

	static boolean saved(String key, String value) throws Exception {
		return Files.readString(LAUNCH.toPath()).contains("key=\"" + key + "\" value=\"" + value + "\"");
	}

	/** Keys one at a time, with time for menus, pages and views to open. */
	static void press(String... keys) throws Exception {
		for (String key : keys) {
			Thread.sleep(1000);
			keys(key);
		}
	}

	interface Check {
		boolean ok() throws Exception;
	}

	static void await(Check check) throws Exception {
		await(check, 60);
		assertTrue(check.ok());
	}

	interface Steps {
		void run() throws Exception;
	}

	static void await(Check check, int halfSeconds) throws Exception {
		for (int i = 0; i < halfSeconds && !check.ok(); i++)
			Thread.sleep(500);
	}
}
