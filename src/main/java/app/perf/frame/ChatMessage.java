package app.perf.frame;

/**
 * A room chat message handed to PlayerCallback.onChatMessage.
 */
public final class ChatMessage {
}
