/* Stand-in for Architectury's SimpleNetworkManager. */
package dev.architectury.networking.simple;

public final class SimpleNetworkManager {
    private final String namespace;

    private SimpleNetworkManager(String namespace) {
        this.namespace = namespace;
    }

    public static SimpleNetworkManager create(String namespace) {
        return new SimpleNetworkManager(namespace);
    }

    /**
     * Only builds the type, whereas Architectury also registers a network receiver for it.
     */
    public MessageType registerS2C(String id, MessageDecoder<BaseS2CMessage> decoder) {
        return new MessageType(namespace + ":" + id, decoder);
    }

    public MessageType registerC2S(String id, MessageDecoder<BaseC2SMessage> decoder) {
        return new MessageType(namespace + ":" + id, decoder);
    }
}
