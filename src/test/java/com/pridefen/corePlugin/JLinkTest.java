/*
 * Runs JLink.handleRequest directly on packets built by Engine.packet, with no workbench, and
 * reads reply header fields by offset: marker 0–1, version 2, length 3–6, packet number 7–10,
 * payload from 23.
 */
package com.pridefen.corePlugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pridefen.Workbench;
import com.pridefen.engine.Engine;

import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;

/** Packet framing through JLink.handleRequest, no workbench needed. */
public class JLinkTest {

	private static final String NOTICE = "Command is not supported with this version of the plugin.";

	@Test
	public void unsupportedDialogGetsNoticeInAFramedReply() {
		byte[] reply = new JLink().handleRequest(Engine.packet(0x01020304, 1, List.of("w:99")));
		ByteBuffer in = ByteBuffer.wrap(reply);
		assertEquals((byte) 0xBB, in.get());
		assertEquals(0x66, in.get());
		assertEquals(1, in.get());
		// Header 23 bytes, plus the notice's one length byte, plus its characters.
		assertEquals(23 + 1 + NOTICE.length(), in.getInt());
		// The reply carries the request's packet number bit-inverted.
		assertEquals(~0x01020304, in.getInt());
		assertEquals(NOTICE, Workbench.string(in.position(23)));
	}

	@Test
	public void wrongVersionWordGetsHeaderOnlyReply() {
		// Menu setup (0x30) with version 2: the handler refuses it before writing anything
		byte[] reply = new JLink().handleRequest(Engine.packet(1, 1, List.of("w:0x30", "w:2")));
		// A length of exactly 23 is a header with no payload.
		assertEquals(23, ByteBuffer.wrap(reply, 3, 4).getInt());
	}

	@Test
	public void badMarkerVersionOrLengthIsRefused() {
		byte[] good = Engine.packet(1, 1, List.of("w:99"));
		// The last length (24) ends the packet inside the dialog word.
		for (int[] fault : new int[][] { { 0, 0xAB }, { 1, 0x56 }, { 2, 2 }, { 6, 10 }, { 4, 0x20 }, { 6, 24 } }) {
			byte[] bad = good.clone();
			// Offset 6 set to 10 puts the length below the header size; offset 4 set to 0x20 makes
			// it 0x00200019, far past the packet's 25 bytes.
			bad[fault[0]] = (byte) fault[1];
			JLink link = new JLink();
			link.handleRequest(good);
			assertNull("fault at " + fault[0], link.handleRequest(bad));
		}
		// A good packet still gets marker BB 66 and version 1.
		assertArrayEquals(new byte[] { (byte) 0xBB, 0x66, 1 }, java.util.Arrays.copyOf(new JLink().handleRequest(good), 3));
	}
}
