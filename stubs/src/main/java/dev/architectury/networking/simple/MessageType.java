/* Stand-in for Architectury's MessageType: a message's id and its decoder. */
package dev.architectury.networking.simple;

public record MessageType(String id, MessageDecoder<? extends BaseMessage> decoder) {
}
