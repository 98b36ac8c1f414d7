package com.pridefen.corePlugin;

/**
 * Every client shares the one JLink below and its parse state.
 */
public class ServerImpl extends pickListPOA {
	protected MyCallback client = null;
	private JLink jl = new JLink();

	public ServerImpl() {
	}

	public void addItem(String item) {
	}

	public void registerCallback(MyCallback obj) {
		client = obj;
		jl.setCallback(client);
	}

	public void exchangeBuffer(int size, byteArrayHolder buffer) {
		// The reply array replaces the request in the holder; size is unused.
		buffer.value = jl.handleRequest(buffer.value);
	}

	public MyCallback getClient() {
		return client;
	}

	public void setClient(MyCallback client) {
		this.client = client;
	}
}
