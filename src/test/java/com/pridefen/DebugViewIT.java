package com.pridefen;

import static com.pridefen.Workbench.keys;
import static com.pridefen.Workbench.run;
import static com.pridefen.Workbench.send;
import static com.pridefen.Workbench.type;
import static com.pridefen.Workbench.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;

import org.junit.Test;

/** The debug view shows what the plug-in prints to it; its text is read by copying it to the clipboard. */
public class DebugViewIT {

	@Test
	public void chipViewCreationShowsInTheDebugView() throws Exception {
		// Closes the chip view (Find Actions, Close Part), so that opening it again creates it.
		assertEquals(1234, send("w:23", "w:1", "s:chipView").getShort());
		window("workspace");
		keys("ctrl+3");
		window("Find Actions");
		type("Close Part");
		Thread.sleep(1000);
		keys("Return");
		run("timeout", "30", "sh", "-c", "while xdotool search --onlyvisible --name 'Find Actions'; do sleep 0.2; done");
		send("w:23", "w:1", "s:debugView");
		send("w:23", "w:1", "s:chipView");
		send("w:23", "w:1", "s:debugView");
		window("workspace");
		keys("ctrl+a", "ctrl+c");
		Workbench.screenshot("debugView");
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		for (int i = 0; i < 50 && !clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor); i++)
			Thread.sleep(100);
		String text = (String) clipboard.getData(DataFlavor.stringFlavor);
		assertTrue(text, text.contains("creating chip view"));
	}
}
