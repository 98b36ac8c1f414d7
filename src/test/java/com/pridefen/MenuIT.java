package com.pridefen;

import static com.pridefen.Workbench.engine;
import static com.pridefen.Workbench.keys;
import static com.pridefen.Workbench.payload;
import static com.pridefen.Workbench.window;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** Menu setup (0x30): the engine builds the PE menu, and a click on an entry calls the engine back. */
public class MenuIT {

	/** Sends a menu setup request (command, parent id, name) for a session; returns the new menu id. */
	private static int menu(int session, int command, int parent, String name) throws Exception {
		ByteBuffer reply = payload(engine().send(session, List.of("w:48", "w:1", "l:" + command, "l:" + parent, "s:" + name)));
		assertEquals(1, reply.getShort());
		return reply.getInt();
	}

	/** Clicks the PE menu's title (after Run in the menu bar), walks the menu with keys and presses Return. */
	private static Integer click(String... walk) throws Exception {
		engine().callbacks.clear();
		Thread.sleep(1500); // the menu requests are applied asynchronously on the UI thread
		String workbench = window("workspace");
		Workbench.click(workbench, 400, 300); // a fresh pointer move, so the title click is not lost
		Workbench.click(workbench, 272, 12);
		keys(walk);
		keys("Return");
		return engine().callbacks.poll(30, TimeUnit.SECONDS);
	}

	@After
	public void removeAll() throws Exception {
		keys("Escape", "Escape");
		menu(1, 2, 0, "");
		menu(2, 2, 0, "");
	}

	@Test
	public void entryInASubmenuCallsTheEngineBack() throws Exception {
		menu(1, 10, 0, "Probe");
		menu(1, 0, 0, "Connect");
		int submenu = menu(1, 9, 0, "Advanced");
		int entry = menu(1, 0, submenu, "Erase");
		assertEquals(submenu + 1, entry);
		assertEquals(Integer.valueOf(1 << 24 | entry), click("Down", "Down", "Right"));
	}

	/** Each session's entries land in its own submenu, also when the sessions' requests interleave. */
	@Test
	public void interleavedSessionsKeepTheirOwnSubmenus() throws Exception {
		menu(1, 10, 0, "One");
		menu(1, 0, 0, "a");
		menu(2, 10, 0, "Two");
		menu(2, 0, 0, "b");
		int c = menu(1, 0, 0, "c");
		assertEquals(Integer.valueOf(1 << 24 | c), click("Down", "Right", "Down"));
	}
}
