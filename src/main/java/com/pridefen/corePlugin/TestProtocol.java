/*
 * Builds request packets in the framing JLink expects, passes them to one shared JLink, and for
 * one dialog decodes the reply and shows it in a message box. Each request goes into outBuffer
 * through write helpers that also raise the big-endian length in bytes 3..6 via incBufferLength,
 * so the declared length tracks the bytes written. Replies land in inBuffer and are read with
 * unchecked versions of JLink's read methods after the 23-byte header is skipped.
 */
package com.pridefen.corePlugin;

import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class TestProtocol {
	private static final boolean TEST = true;
	/**
	 * One link serves every test, so a single ProcessWindow handles all their requests.
	 */
	private static JLink link = new JLink();
	private static byte[] outBuffer;
	private static byte[] inBuffer;
	private static int outBufferIndex;
	private static int inBufferIndex;

	/**
	 * Sends dialog 26 with a word and three strings, then reads the reply payload as a string
	 * followed by a boolean.
	 */
	public static void TestUnsecureWindow() {
		initializeOutBuffer();
		writeWord((short) JLink.javaDialogUnsecureWindow);

		writeWord((short) 1); 
		
		writeString("Password Required");
		writeString("Device may be secured");
		writeString("FEEDFACECAFEBEEF");

		inBuffer = link.handleRequest(outBuffer);
		
		initializeInBuffer();
		
		// Declared final so the UI runnable below can capture them.
		final String code = readString();
		final boolean changed = readBoolean();
		
		// syncExec runs the box on the display thread, as SWT requires, and waits until the
		// runnable finishes.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				Shell shell = new Shell();
				MessageBox mb = new MessageBox(shell);
				mb.setText("Unsecure Window Response");
				mb.setMessage(String.format("Code = %s , changed = %b", code,changed));
				mb.open();
				shell.dispose();
			}});
	}

	/**
	 * Sends dialog 2 and discards the reply.
	 */
	public static void TestPowerDialog() {
		initializeOutBuffer();
		writeWord((short) JLink.javaDialogBdcPowerDialog);
		
		writeWord((short) 1);
		
		writeString("This is a test header");
		writeString("This is a test Message");
		writeWord((short) 2);
		link.handleRequest(outBuffer);
	}
	
	public static void TestLCFWriter() {
		initializeOutBuffer();
		// Three requests are sent; the first and third carry a count word followed by that many
		// string pairs.
		writeWord((short) JLink.javaDialogLCFWrite);
		
		writeWord((short) 1); 
		writeByte( (byte)(0) );
		writeString("testQE128_MC9S08QE128_PnE Full Chip Simulator");
		
		// With four pairs this request totals 120 bytes: a 23-byte header, two words and a byte, a
		// 46-byte string, a count word and four 11-byte pairs.
		int firstPairCount = 4;
		writeWord((short)firstPairCount);
		for( int i = 0; i < firstPairCount; i++ ){
			writeString( "ATT" + i );
			writeString( "VALU" + i );
		}
		link.handleRequest(outBuffer);
		
		initializeOutBuffer();
		writeWord((short) JLink.javaDialogLCFWrite);
		
		writeWord((short) 1);
		writeByte( (byte)(1));
		writeString("testQE128_MC9S08QE128_PnE Full Chip Simulator");
		link.handleRequest(outBuffer);
		
		initializeOutBuffer();
		writeWord((short) JLink.javaDialogLCFWrite);
		
		writeWord((short) 1);
		writeByte( (byte)(0));
		writeString("testQE128_MC9S08QE128_PnE Full Chip Simulator");

		int thirdPairCount = 6;
		writeWord((short)thirdPairCount);
		for( int i = 0; i < thirdPairCount; i++ ){
			writeString( "ATT B" + i );
			writeString( "VALU B" + i );
		}
		link.handleRequest(outBuffer);
	}

	/**
	 * Writes marker AA 55 and version 1, skips bytes 3..6, then writes packet number 1, session 1
	 * and two zero longs. The length starts at 4 because the four length bytes are skipped rather
	 * than written; the word, byte and four longs add 19, giving the 23-byte header JLink
	 * requires.
	 */
	private static void initializeOutBuffer() {
		outBuffer = new byte[JLink.javaDialogMaxPacketSize];
		outBufferIndex = 0;
		outBuffer[3] = 0x00;
		outBuffer[4] = 0x00;
		outBuffer[5] = 0x00;
		outBuffer[6] = 0x04;
		writeWord((short) 0xaa55);
		writeByte((byte) 0x01);
		// Jumps past the length field, which incBufferLength maintains.
		outBufferIndex = 7;
		writeLong(0x00000001);
		writeLong(0x00000001);
		writeLong(0x00000000);
		writeLong(0x00000000);
	}
	
	/**
	 * Starts reading at the reply's first byte and skips its 23-byte header: one word, one byte and
	 * five longs.
	 */
	private static void initializeInBuffer() {
		inBufferIndex = 0;
		readWord();
		readByte();
		readLong();
		readLong();
		readLong();
		readLong();
		readLong();
	}


	private static byte[] toByte(short data) {
		return new byte[] { (byte) (data >>> 8), (byte) (data) };
	}

	private static byte[] toByte(int data) {
		return new byte[] { (byte) (data >>> 24), (byte) (data >>> 16),
				(byte) (data >>> 8), (byte) (data) };
	}

	private static byte mask(byte x) {
		return (byte)(x & 0x000000FF); 
	}
	
	/**
	 * Writes one length byte, then each character's byte from the platform default charset; the
	 * declared length grows by the string length plus one.
	 */
	private static void writeString(String value) {
		incBufferLength(value.length() + 1);
		outBuffer[outBufferIndex++] = mask((byte) value.length());
		for (int i = 0; i < value.length(); i++) {
			outBuffer[outBufferIndex++] = mask(value.getBytes()[i]);
		}
	}

	private static void writeLong(int value) {
		incBufferLength(4);
		outBuffer[outBufferIndex++] = mask( toByte(value)[0] );
		outBuffer[outBufferIndex++] = mask( toByte(value)[1] );
		outBuffer[outBufferIndex++] = mask( toByte(value)[2] );
		outBuffer[outBufferIndex++] = mask( toByte(value)[3] );
	}

	private static void writeWord(short value) {
		incBufferLength(2);
		outBuffer[outBufferIndex++] = mask( toByte(value)[0] );
		outBuffer[outBufferIndex++] = mask( toByte(value)[1] );
	}

	private static void writeByte(byte value) {
		incBufferLength(1);
		outBuffer[outBufferIndex++] = mask( value );
	}

	/**
	 * Performs no header or length checks, unlike JLink.readByte; it walks the reply array
	 * directly.
	 */
	public static byte readByte() {
		return inBuffer[inBufferIndex++];
	}

	public static short readWord() {
		short wordValue = (short) ((short) (readByte() & 0xFF) << 8);
		wordValue |= (short) (readByte() & 0xFF);
		return wordValue;
	}

	public static int readLong() {
		int longValue = (readWord()) << 16;
		longValue |= (readWord() & 0xFFFF);
		return longValue;
	}

	public static String readString() {
		short length = (short) (readByte() & 0xFF);
		StringBuffer buffer = new StringBuffer(length + 1);
		for (int i = 1; i <= length; i++) {
			buffer.append((char) readByte());
		}
		return buffer.toString().replaceAll("\t", "  ");
	}

	public static boolean readBoolean() {
		return readByte() != 0;
	}

	/**
	 * Decodes the big-endian length in bytes 3..6, adds inc and writes it back; 23 plus a 2-byte
	 * word gives 25, stored as 00 00 00 19.
	 */
	private static void incBufferLength(int inc) {
		int inBufferLength = (outBuffer[3] << 24 & 0xFF000000) +
								(outBuffer[4] << 16 & 0x00FF0000) +
								(outBuffer[5] << 8 & 0x0000FF00) +
								(outBuffer[6] & 0x000000FF);
		inBufferLength += inc;
		outBuffer[3] = mask( toByte(inBufferLength)[0] );
		outBuffer[4] = mask( toByte(inBufferLength)[1] );
		outBuffer[5] = mask( toByte(inBufferLength)[2] );
		outBuffer[6] = mask( toByte(inBufferLength)[3] );
	}
}
