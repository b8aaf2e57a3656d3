/*
 * Holds the single Feed2TalkEvent, a Feed2TalkImpl. It is created on the first getInstance call
 * through a nested holder class, and the JVM makes that class loading thread-safe.
 */
package com.meltavex.chimesns.android.chat.utils.feedtochat;

public class Feed2TalkCommand {

	public Feed2TalkEvent event;

	private Feed2TalkCommand(Feed2TalkEvent event) {
		this.event = event;
	}

	private static class Singleton {
		public static Feed2TalkCommand instance = new Feed2TalkCommand(
				Feed2TalkImpl.getInstance());
	}

	public static Feed2TalkCommand getInstance() {
		return Singleton.instance;
	}

}
