/*
 * Decodes one framed binary request, hands it to a dialog handler on a shared ProcessWindow, and
 * builds the framed reply. handleRequest drives each exchange in order:
 * resetInputBufferToBeginning validates the header and leaves the read cursor at the payload, and
 * initializeOutBuffer writes the reply header. processRequestedCall then dispatches on the first
 * payload word, and the reply length is patched in last. The public read methods consume
 * big-endian fields from the current request and the write methods append to the current reply, so
 * both rely on cursor state that handleRequest sets up. The window, once created, and the callback
 * persist across requests.
 */
package com.pridefen.corePlugin;

import com.pridefen.debugView.CoreDebug;
import com.pridefen.forms.ProcessWindow;

public class JLink {
	/**
	 * Scratch copies of the last value decoded by the matching read method; each read resets them
	 * before filling them in.
	 */
	private byte byteValue = 0;

	private short wordValue = 0;

	private int longValue = 0;

	private String stringValue = "";

	private boolean booleanValue = false;

	private static final byte SUPPORTED_COMMAND = 1;

	private static final byte UNSUPPORTED_COMMAND = -1;

	/**
	 * Caps both directions: a request's declared length must be below it, and the reply array is
	 * allocated at this size, so writeByte fails past 8192 bytes.
	 */
	public static final int javaDialogMaxPacketSize = 8192;


	/**
	 * Dialog numbers arrive as the first payload word; a number with no constant here, such as 6
	 * or 12, falls through to unsupportedCommand.
	 */
	public static final int javaDialogTppickWindow = 1;

	public static final int javaDialogBdcPowerDialog = 2;

	public static final int javaDialogInputQuery = 3;

	public static final int javaDialogMessageDialog = 4;

	public static final int javaDialogAdvProgrammingOptions = 5;

	public static final int javaDialogFirmwareUpdate = 7;

	public static final int javaDialogRS08Ports = 8;

	public static final int javaDialogCycles = 9;

	public static final int javaDialogHCS08Ports = 10;

	public static final int javaDialogAddEthernetIP = 11;

	public static final int javaDialogAskProgramFlash = 13;

	public static final int javaDialogInputWindow = 16;

	public static final int javaDialogConnectionAssistant = 17;

	public static final int javaDialogCProgStatus = 20;

	public static final int javaDialogChipWindow = 21;

	public static final int javaDialogOpenURL = 22;

	public static final int javaDialogOpenView = 23;

	public static final int javaDialogGetProjectPath = 24;

	public static final int javaDialogLCFWrite = 25;

	public static final int javaDialogUnsecureWindow = 26;

	public static final int javaDialogLCFRead = 27;

	public static final int javaDialogMenuSetup = 0x30;

	private int dialogNumber;

	private byte[] inBuffer;

	/**
	 * Next byte to read; readByte accepts it only while it is below inBufferLength.
	 */
	private int inBufferIndex = 0;

	/**
	 * Set only after the header passes every check, so reads on a rejected packet throw "Invalid
	 * Buffer".
	 */
	private boolean inBufferValid = false;

	/**
	 * Total packet length declared in bytes 3..6, header included, rather than the array's length.
	 */
	private int inBufferLength = 0;

	private byte[] outBuffer;

	/**
	 * Serves as both the next write position and the reply's total length.
	 */
	private int outBufferLength = 0;

	private int packetNumber = 0;

	/**
	 * Taken from bytes 11..14 of the latest request; getSession exposes it, and it chooses the
	 * chip-window path.
	 */
	private int sessionNumber = 0;

	private ProcessWindow processWindow;

	private MyCallback callback = null;

	public JLink() {
		CoreDebug.initialize();
	}

	/**
	 * Checks the AA 55 marker and version 1, decodes the three big-endian header longs, and leaves
	 * the cursor at offset 23, where the payload starts. A request shorter than 15 bytes raises an
	 * array index exception before the size check, and handleRequest turns that into a null reply.
	 */
	private void resetInputBufferToBeginning() throws PException {
		inBufferIndex = 0;
		inBufferValid = false;
		inBufferLength = 0;
		// Java widens the signed byte, so a wire byte of 0xAA equals 0xffffffAA here; a plain 0xAA
		// could never match a byte.
		if (inBuffer[0] != 0xffffffAA) {
			throw new PException("Error in Unique Identifier");
		}
		if (inBuffer[1] != 0x55) {
			throw new PException("Error in Unique Identifier");
		}
		if (inBuffer[2] != 0x01) {
			throw new PException("Unsupported packet version");
		}
		// Header fields are big-endian 32-bit values
		inBufferLength = (inBuffer[3] << 24 & 0xFF000000) +
						(inBuffer[4] << 16 & 0x00FF0000) +
						(inBuffer[5] << 8 & 0x0000FF00) +
						(inBuffer[6] & 0x000000FF);
		packetNumber = (inBuffer[7] << 24 & 0xFF000000) +
						(inBuffer[8] << 16 & 0x00FF0000) +
						(inBuffer[9] << 8 & 0x0000FF00) +
						(inBuffer[10] & 0x000000FF);
		sessionNumber = (inBuffer[11] << 24 & 0xFF000000) +
						(inBuffer[12] << 16 & 0x00FF0000) +
						(inBuffer[13] << 8 & 0x0000FF00) +
						(inBuffer[14] & 0x000000FF);
		// Lengths 11 through 22 pass this check but still fail in the readLong calls below with
		// "Invalid Buffer Length", because a full header is 23 bytes.
		if ((inBufferLength < 11) || (inBufferLength >= javaDialogMaxPacketSize)) {
			throw new PException("Error in packet size");
		}
		// Reading restarts at offset 11, so the first readLong re-reads the session number and the
		// three calls move the cursor to 23; without them the first readWord would return session
		// bytes instead of the dialog number.
		inBufferIndex = 11;
		inBufferValid = true;
		readLong();
		readLong();
		readLong();
	}

	/**
	 * The first payload word selects the dialog. The window is created once with the current
	 * callback and rebound to this link on every request. handleRequest ignores the
	 * returned flag.
	 */
	private boolean processRequestedCall() throws PException {
		setDialogNumber(readWord());
		CoreDebug.writeDebugNoLn(1, "Dialog = " + getDialogNumber() + ": ");
		if (processWindow == null) {
			processWindow = new ProcessWindow(callback);
		}
		processWindow.configureProcessWindow(this);

		switch (getDialogNumber()) {
			case javaDialogTppickWindow:
				CoreDebug.writeDebug(0, "PICK WINDOW");
				return processWindow.processTpPickWindow();
	
			case javaDialogBdcPowerDialog:
				CoreDebug.writeDebug(0, "POWER DIALOG");
				return processWindow.processBdcPowerDialog();
	
			case javaDialogInputQuery:
				CoreDebug.writeDebug(0, "INPUT QUERY");
				return processWindow.processInputQuery();
	
			case javaDialogMessageDialog:
				CoreDebug.writeDebug(0, "MESSAGE DLG");
				return processWindow.processMessageDialog();
	
			case javaDialogAdvProgrammingOptions:
				CoreDebug.writeDebug(0, "ADV PRG DLG");
				return processWindow.processAdvProgrammingOptions();
				

			case javaDialogFirmwareUpdate:
				CoreDebug.writeDebug(0, "FIRMWARE UPDATE");
				return processWindow.processFirmwareUpdate();
	

			case javaDialogRS08Ports:
				CoreDebug.writeDebug(0, "RS08 Ports");
				return processWindow.processRS08Ports();
	
			case javaDialogCycles:
				CoreDebug.writeDebug(0, "Cycles");
				return processWindow.processCycles();
	
			case javaDialogHCS08Ports:
				CoreDebug.writeDebug(0, "HCS08 Ports");
				return processWindow.processHCS08Ports();
	
			case javaDialogAddEthernetIP:
				CoreDebug.writeDebug(0, "Add Ethernet");
				return processWindow.processAddEthernetIP();
	
			case javaDialogAskProgramFlash:
				CoreDebug.writeDebug(0, "Ask Program Flash");
				return processWindow.processAskProgramFlash();
	
			case javaDialogInputWindow:
				CoreDebug.writeDebug(0, "Input Window");
				return processWindow.processInputs();
	

			case javaDialogConnectionAssistant:
				CoreDebug.writeDebug(0, "CONNECTION ASSISTANT");
				return processWindow.processConnectionAssistant();
	
			case javaDialogCProgStatus:
				CoreDebug.writeDebug(0, "CProg status");
				return processWindow.processCProgStatus();
	
			case javaDialogChipWindow:
				CoreDebug.writeDebug(0, "Chip Window");
				// Only session 1 opens the real chip window. Any other session gets a fixed
				// three-word reply whose first word is this dialog's own number (21).
				if (sessionNumber == 1) {
					return processWindow.processChipWindow();
				} else {
					writeWord((short) javaDialogChipWindow);
					writeWord((short) 1);
					writeWord((short) 7);
					return true;
				}
		
			case javaDialogOpenURL:
				CoreDebug.writeDebug(0, "Open URL");
				return processWindow.processOpenURL();
		
			case javaDialogOpenView:
				CoreDebug.writeDebug(0, "Open View");
				return processWindow.processOpenView();
	
			case javaDialogGetProjectPath:
				CoreDebug.writeDebug(0, "Get Project Path");
				return processWindow.processGetProjectPath();
	
			case javaDialogLCFWrite:
				CoreDebug.writeDebug(0, "LCF Write");
				return processWindow.processLCFWrite();
		
			case javaDialogUnsecureWindow:
				CoreDebug.writeDebug(0, "Unsecure Window");
				return processWindow.processUnsecureWindow();
		
			case javaDialogLCFRead:
				CoreDebug.writeDebug(0, "LCF Read");
				return processWindow.processLCFRead();
	

			case javaDialogMenuSetup:
				CoreDebug.writeDebug(0, "Menu");
				return processWindow.processMenuSetup();

			// Any other number, including values with no constant above, gets the window's
			// unsupported reply.
			default:
				return processWindow.unsupportedCommand();
		}
	}


	public int getSession() {
		return sessionNumber;
	}

	/**
	 * Handles one request and returns the reply array. The request array is kept as inBuffer, not
	 * copied. Every exception is printed to standard error and none reaches the caller, which gets
	 * null in place of a reply.
	 */
	public byte[] handleRequest(byte[] inStream) {
		try {

			this.inBuffer = inStream;
			resetInputBufferToBeginning();

			// The reply header is built before dispatch so handler writes begin at offset 23,
			// after the packet-number slot patched next; for example, packet number 00 00 00 01
			// comes back as FF FF FF FE.
			initializeOutBuffer();
			// The reply carries the bitwise inverse of the request's packet number
			outBuffer[7] = (byte) ((inBuffer[7] & 0x000000FF) ^ 0xFF);
			outBuffer[8] = (byte) ((inBuffer[8] & 0x000000FF) ^ 0xFF);
			outBuffer[9] = (byte) ((inBuffer[9] & 0x000000FF) ^ 0xFF);
			outBuffer[10] = (byte) ((inBuffer[10] & 0x000000FF) ^ 0xFF);

			processRequestedCall();

			// The length is patched only after dispatch because the handler's writes decide it; a
			// reply carrying one word after the header is 25 bytes, encoded 00 00 00 19.
			outBuffer[3] = (byte) ((outBufferLength >> 24) & 0xFF);
			outBuffer[4] = (byte) ((outBufferLength >> 16) & 0xFF);
			outBuffer[5] = (byte) ((outBufferLength >> 8) & 0xFF);
			outBuffer[6] = (byte) ((outBufferLength) & 0xFF);

		} catch (PException e) {
			e.printStackTrace( System.err );
			outBuffer = null;
		} catch (Exception e) {
			e.printStackTrace( System.err );
			outBuffer = null;
		} catch (Throwable e) {
			// Errors and other non-Exception throwables also yield null but print nothing to
			// standard error.
			outBuffer = null;
		}
		return outBuffer;
	}

	/**
	 * Starts a fresh 8192-byte reply with marker BB 66, version 1 and five zero longs, leaving
	 * outBufferLength at 23. The first long lands on offsets 3..6, so zeros replace the EE bytes
	 * until handleRequest writes the real length.
	 */
	private void initializeOutBuffer() throws PException {
		outBufferLength = 0;
		outBuffer = new byte[javaDialogMaxPacketSize];
		outBuffer[3] = 0xffffffEE;
		outBuffer[4] = 0xffffffEE;
		outBuffer[5] = 0xffffffEE;
		outBuffer[6] = 0xffffffEE;
		writeWord((short)0xffffBB66);
		writeByte((byte)0x01);
		writeLong( 0 );
		writeLong( 0 );
		writeLong( 0 );
		writeLong( 0 );
		writeLong( 0 );
	}

	public void writeByte(byte value) throws PException {
		if (outBufferLength < javaDialogMaxPacketSize) {
			outBuffer[outBufferLength++] = value;
		} else {
			throw new PException("Incorrect bufferLength value");
		}
	}

	/**
	 * High byte first, so 0x1234 goes out as 12 34.
	 */
	public void writeWord(short value) throws PException {
		writeByte((byte) (value >> 8));
		writeByte((byte) value);
	}

	public void writeLong(int value) throws PException {
		writeByte((byte) (value >> 24));
		writeByte((byte) (value >> 16));
		writeByte((byte) (value >> 8));
		writeByte((byte) (value));
	}

	/**
	 * Writes a one-byte length prefix, then the low 8 bits of each character, the layout
	 * readString reads back.
	 */
	public void writeString(String value) throws PException {
		writeByte((byte) (value.length()));
		for (int i = 1; i <= value.length(); i++) {
			writeByte((byte) value.charAt(i - 1));
		}
	}

	/**
	 * Writes 0xFF for true and 0x00 for false; readBoolean treats any nonzero byte as true.
	 */
	public void writeBoolean(boolean value) throws PException {
		if (true == value) {
			writeByte((byte) 0xFF);
		} else {
			writeByte((byte) 0x00);
		}
	}

	/**
	 * Throws "Invalid Buffer" before a header has been accepted, and "Invalid Buffer Length" once
	 * the cursor reaches the declared length, even if the array is longer.
	 */
	public byte readByte() throws PException {
		byteValue = 0;
		if (inBufferValid != true) {
			throw new PException("Invalid Buffer");
		}
		if (inBufferIndex >= inBufferLength) {
			throw new PException("Invalid Buffer Length");
		} else {
			byteValue = inBuffer[inBufferIndex++];
		}
		return byteValue;
	}

	/**
	 * Each byte is masked to 0..255 before combining, so a low byte such as 0xFE cannot
	 * sign-extend over the high byte.
	 */
	public short readWord() throws PException {
		byteValue = 0;
		wordValue = 0;
		wordValue = (short) ((short) (readByte() & 0xFF) << 8);
		wordValue |= (short) (readByte() & 0xFF);
		return wordValue;
	}

	/**
	 * The low word is masked to 16 bits because readWord returns a signed short: bytes 00 01 FF FE
	 * give 0x10000 | 0xFFFE = 0x1FFFE, whereas an unmasked -2 would make the result -2. The high
	 * word needs no mask because the 16-bit shift discards its sign bits.
	 */
	public int readLong() throws PException {
		wordValue = 0;
		longValue = 0;
		longValue = (readWord()) << 16;
		longValue |= (readWord() & 0xFFFF);
		return longValue;
	}

	/**
	 * The length byte is read unsigned, so a string holds 0 to 255 bytes; tabs are widened to two
	 * spaces after reading.
	 */
	public String readString() throws PException {
		short length = (short) (readByte() & 0xFF);
		StringBuffer buffer = new StringBuffer(length + 1);
		for (int i = 1; i <= length; i++) {
			buffer.append((char) readByte());
		}
		stringValue = buffer.toString().replaceAll("\t", "  ");
		return stringValue;
	}

	public boolean readBoolean() throws PException {
		byteValue = 0;
		booleanValue = false;
		booleanValue = readByte() != 0;
		return booleanValue;
	}

	/**
	 * A callback set before the first request is applied when the window is created; one set later
	 * is forwarded to the existing window.
	 */
	public void setCallback(MyCallback callback) {
		this.callback = callback;
		if (null != processWindow) {
			processWindow.setCallback(callback);
		}
	}

	public void setDialogNumber(int dialogNumber) {
		this.dialogNumber = dialogNumber;
	}

	public int getDialogNumber() {
		return this.dialogNumber;
	}
}
