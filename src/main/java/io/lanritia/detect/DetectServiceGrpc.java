/*
 * Defines the client side of a gRPC service with one bidirectional streaming method. A single
 * static method descriptor fixes the method name, the streaming type and the protobuf-lite
 * marshallers for requests and replies. Every stub built from a channel opens its calls through
 * that descriptor. A caller makes a stub with newStub, may derive copies carrying other call
 * options, and calls decode once per stream.
 */
package io.lanritia.detect;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;

/**
 * The detect service: one bidirectional streaming method, decode, that takes Decode messages and
 * answers with DecodeRet messages. Both are marshalled as protobuf-lite.
 */
public final class DetectServiceGrpc {

    private DetectServiceGrpc() {
    }

    public static final String SERVICE_NAME = "io.lanritia.detect.DetectService";

    /**
     * generateFullMethodName joins service and method with a slash, giving
     * io.lanritia.detect.DetectService/decode, and the server side has to register that same name
     * and message types for calls to reach it.
     */
    private static final MethodDescriptor<Decode, DecodeRet> DECODE_METHOD =
            MethodDescriptor.<Decode, DecodeRet>newBuilder()
                    .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
                    .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "decode"))
                    .setRequestMarshaller(ProtoLiteUtils.marshaller(Decode.getDefaultInstance()))
                    .setResponseMarshaller(ProtoLiteUtils.marshaller(DecodeRet.getDefaultInstance()))
                    .build();

    public static MethodDescriptor<Decode, DecodeRet> getDecodeMethod() {
        return DECODE_METHOD;
    }

    public static DetectServiceStub newStub(Channel channel) {
        return new DetectServiceStub(channel, CallOptions.DEFAULT);
    }

    /**
     * Client side. Each decode call opens a new stream on the channel.
     */
    public static final class DetectServiceStub extends AbstractStub<DetectServiceStub> {
        private DetectServiceStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected DetectServiceStub build(Channel channel, CallOptions callOptions) {
            // AbstractStub calls this whenever one of its option methods needs a copy with new
            // call options, so derived stubs keep this type and the decode method.
            return new DetectServiceStub(channel, callOptions);
        }

        /**
         * Returns the observer that the requests are written to; the replies, the end of the
         * stream and any error go to responseObserver.
         */
        public StreamObserver<Decode> decode(StreamObserver<DecodeRet> responseObserver) {
            // The call starts at once; the caller sends requests with onNext on the returned
            // observer and closes its side with onCompleted.
            return ClientCalls.asyncBidiStreamingCall(
                    getChannel().newCall(DECODE_METHOD, getCallOptions()), responseObserver);
        }
    }
}
