package com.mivevia.streaming;

public class RoomParams {
	public final String roomId;
	/**
	 * A JSON array string that SortcClient parses into ICE servers.
	 */
	public final String turnServers;

	public RoomParams(String roomId, String pwd, String clientId, String turnServers) {
		this.roomId = roomId;
		this.turnServers = turnServers;
	}
}
