package com.pridefen;

import static com.pridefen.Workbench.answer;
import static com.pridefen.Workbench.await;
import static com.pridefen.Workbench.bytes;
import static com.pridefen.Workbench.click;
import static com.pridefen.Workbench.header;
import static com.pridefen.Workbench.keys;
import static com.pridefen.Workbench.send;
import static com.pridefen.Workbench.sendLater;
import static com.pridefen.Workbench.string;
import static com.pridefen.Workbench.type;
import static com.pridefen.Workbench.visible;
import static com.pridefen.Workbench.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

import org.junit.Test;

/** Pick list, power dialog, input query, message dialog, advanced programming options, firmware update. */
public class Dialogs1IT {

	@Test
	public void pickListRefusesDisabledItemAndRepliesChosenIndex() throws Exception {
		ByteBuffer in = answer("Pick a probe", w -> keys("Down", "Return", "Return"),
				"w:1", "w:1", "l:3", "s:\"Pick a probe\"", "w:2", "s:TAlpha", "s:TBeta", "s:FGamma");
		assertEquals(2, in.getShort());
		assertEquals(24, in.get());
	}

	/** OK with nothing selected (default 0, a disabled entry refused) waits, no error; a close after a pick answers 99. */
	@Test
	public void pickListWaitsOnOkWithNothingSelectedAndACloseAnswersNone() throws Exception {
		File log = new File(Workbench.DIR, "workbench.log");
		long start = log.length();
		ByteBuffer in = answer("Pick one", w -> keys("Return"), "w:1", "w:1", "l:1", "s:\"Pick one\"", "w:1", "s:TAlpha");
		assertEquals(1, in.getShort());
		assertEquals(24, in.get());
		in = answer("Pick none", w -> {
			click(w, 60, 66); // Gamma, disabled: OK refuses it and selects nothing
			click(w, 55, 232);
			click(w, 55, 232); // OK with nothing selected
			Workbench.closeFromTitleBar(w);
		}, "w:1", "w:1", "l:3", "s:\"Pick none\"", "w:0", "s:TAlpha", "s:TBeta", "s:FGamma");
		assertEquals(0, in.getShort());
		assertEquals(99, in.get());
		String added = new String(Files.readAllBytes(log.toPath())).substring((int) start);
		assertFalse(added, added.contains("PickWindow"));
	}

	@Test
	public void powerDialogClosesOnOkWithHeaderOnlyReply() throws Exception {
		ByteBuffer in = answer("Power Cycle", w -> keys("Return"), "w:2", "w:1", "s:\"Power Cycle\"", "s:\"Turn the power off and on.\"", "w:2");
		assertEquals(23, in.limit());
	}

	@Test
	public void inputQueryRepliesTypedText() throws Exception {
		ByteBuffer in = answer("Probe Address", w -> {
			keys("ctrl+a");
			type("192.168.1.7");
			keys("Return");
		}, "w:3", "w:1", "s:\"Probe Address\"", "s:\"IP address:\"", "s:10.0.0.1");
		assertEquals("192.168.1.7", string(in));
		assertEquals(-1, in.get());
	}

	@Test
	public void messageDialogRepliesButtonPressed() throws Exception {
		assertEquals(128, message("Confirm", "w:192", "b:4", "Tab", "Return"));
		// a close from the title bar answers no button, not the previous answer
		assertEquals(0, answer("Confirm", Workbench::closeFromTitleBar, "w:4", "w:1", "s:\"Erase the flash?\"", "w:192", "b:4").getShort());
	}

	/** ESC must report the cancel-like button, not close the shell before the button sees the key. */
	@Test
	public void messageDialogEscapeRepliesAbort() throws Exception {
		assertEquals(512, message("Error", "w:3584", "b:1", "Escape"));
	}

	@Test
	public void advProgrammingOptionsVersion3RepliesEditedPartition() throws Exception {
		Future<ByteBuffer> reply = sendLater(adv(3, 1));
		try {
			String id = window("Advanced Options");
			click(id, 28, 545);
			click(id, 295, 545);
			keys("ctrl+a");
			type("1G2");
			click(id, 385, 609);
			ByteBuffer in = await(reply);
			header(in, 5, 3);
			bytes(in, 2);
			in.position(in.limit() - 5);
			assertEquals(-1, in.get());
			assertEquals("$12", string(in));
		} finally {
			send(adv(3, 4));
		}
	}

	/** Version 1 has no trim fields; after an algorithm choice, function 2 must wait for Done. */
	@Test
	public void advProgrammingOptionsVersion1WaitsAgainAfterAlgorithmChoice() throws Exception {
		Future<ByteBuffer> reply = sendLater(adv(1, 1));
		try {
			String id = window("Advanced Options");
			click(id, 137, 226);
			Thread.sleep(500);
			keys("Down", "Return");
			assertEquals(1, await(reply).get(27));
			reply = sendLater(adv(1, 2));
			Thread.sleep(3000);
			assertFalse("function 2 did not wait", reply.isDone());
			click(id, 385, 504);
			assertEquals(2, await(reply).get(27));
		} finally {
			send(adv(1, 4));
		}
	}

	/** Updates keep an ARM device's preserve ranges editable, and a fixed range error no longer shows red. */
	@Test
	public void advProgrammingOptionsUpdatesKeepArmRangesAndClearAFixedError() throws Exception {
		String[] request = adv(2, 1);
		request[3] = "s:ARM";
		try {
			Future<ByteBuffer> reply = sendLater(request);
			String id = window("Advanced Options");
			click(id, 385, 504); // Done
			await(reply);
			request[2] = "b:2";
			request[38] = "s:BadStart"; // range 1's start error
			reply = sendLater(request);
			assertTrue(red(true));
			click(id, 385, 540); // Done, below the error list
			await(reply);
			request[38] = "s:";
			reply = sendLater(request);
			assertFalse("the fixed range still shows red", red(false));
			click(id, 492, 200); // range 2's checkbox
			click(id, 385, 504);
			assertEquals(-1, await(reply).get(81)); // range 2's checkbox in the reply
		} finally {
			send(adv(2, 4));
		}
	}

	@Test
	public void firmwareUpdateShowsUpdatesAndCloses() throws Exception {
		assertEquals(-1, send("w:7", "w:1", "b:0", "s:\"Firmware Update\"", "s:\"Interface detected\"", "s:Original:", "s:Current:",
				"s:Update:", "s:1.10", "s:1.10", "s:1.25", "b:0", "b:0").get());
		window("Firmware Update");
		assertEquals(-1, send("w:7", "w:1", "b:1", "s:\"Updating... 50%\"").get());
		assertEquals(-1, send("w:7", "w:1", "b:2", "z:true", "b:1", "s:Done", "s:1.25").get());
		assertFalse(visible("Firmware Update"));
	}

	/** Whether the screen shows the red of a range error, after waiting up to ten seconds for it to be as expected. */
	private static boolean red(boolean expected) throws Exception {
		for (int i = 0; i < 20 && (ChipIT.find("adv", 0xFF0000, Integer.MAX_VALUE) != null) != expected; i++)
			Thread.sleep(500);
		return ChipIT.find("adv", 0xFF0000, Integer.MAX_VALUE) != null;
	}

	private static int message(String title, String buttons, String type, String... keys) throws Exception {
		return answer(title, w -> keys(keys), "w:4", "w:1", "s:\"Erase the flash?\"", buttons, type).getShort();
	}

	/** Request fields of the advanced programming options in the layout of each version. */
	private static String[] adv(int api, int function) {
		List<String> f = new ArrayList<String>(List.of("w:5", "w:" + api, "b:" + function, "s:HCS08", "z:true", "b:0", "s:algA.S8P"));
		f.addAll(Collections.nCopies(10, "s:"));
		f.addAll(List.of("z:false", "z:true", "z:false"));
		if (api >= 2)
			f.addAll(List.of("s:40000", "s:31250", "s:31250", "s:32768", "z:false"));
		f.addAll(List.of("z:true", "s:1000", "s:10FF", "z:false", "s:", "s:", "z:false", "s:", "s:"));
		f.addAll(api >= 2 ? List.of("z:false", "z:false", "s:0", "s:0") : List.of("z:false"));
		f.addAll(Collections.nCopies(api >= 2 ? 11 : 9, "s:"));
		if (api >= 2)
			f.addAll(List.of("s:", "z:true"));
		if (api >= 3)
			f.addAll(List.of("z:true", "z:false", "s:0", "s:Low", "s:Mid", "s:High"));
		return f.toArray(new String[0]);
	}

}
