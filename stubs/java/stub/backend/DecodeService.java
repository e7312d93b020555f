/*
 * Part of the backend stand-in (see Backend): the vendor's gRPC decode service, which can't be had.
 * Each Decode's code bits are looked up in the light table (stubs/data/lights.txt).
 */
package stub.backend;

import java.util.Map;

import io.grpc.BindableService;
import io.grpc.ServerServiceDefinition;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.lanritia.detect.Coordinate;
import io.lanritia.detect.Decode;
import io.lanritia.detect.DecodeBody;
import io.lanritia.detect.DecodeRet;
import io.lanritia.detect.DetectServiceGrpc;
import io.lanritia.detect.LightStructIndex;
import io.lanritia.detect.Uint32Arr;
import io.lanritia.detect.YawAngle;

final class DecodeService implements BindableService {
    private final Map<Integer, Light> lights;

    DecodeService(Map<Integer, Light> lights) {
        this.lights = lights;
    }

    /**
     * DetectService with its one bidirectional method, decode, served by decode below.
     */
    @Override
    public ServerServiceDefinition bindService() {
        return ServerServiceDefinition.builder(DetectServiceGrpc.SERVICE_NAME)
                .addMethod(DetectServiceGrpc.getDecodeMethod(),
                           ServerCalls.asyncBidiStreamingCall(this::decode))
                .build();
    }

    /**
     * Called once per stream: answers each Decode of the stream with one DecodeRet.
     */
    private StreamObserver<Decode> decode(final StreamObserver<DecodeRet> replies) {
        return new StreamObserver<Decode>() {
            @Override
            public void onNext(Decode decode) {
                replies.onNext(answer(decode.getBody()));
            }

            @Override
            public void onError(Throwable t) {
                Backend.log("grpc decode stream failed: " + t);
            }

            @Override
            public void onCompleted() {
                replies.onCompleted();
            }
        };
    }

    /**
     * The code value is the body's values read as bits, most significant first; a code missing
     * from the table answers light id 0 with nothing else but the decode index.
     */
    private DecodeRet answer(DecodeBody body) {
        int code = 0;
        for (Uint32Arr bit : body.getDecodevalueList()) {
            code = code << 1 | (bit.getValue() != 0 ? 1 : 0);
        }
        DecodeRet.Builder ret = DecodeRet.newBuilder().setDecodeindex(body.getDecodeindex());
        Light light = lights.get(code);
        if (light != null) {
            ret.setLid(light.id)
                    .setLightstructindex(LightStructIndex.newBuilder().setCodeValue(light.structIndex))
                    .setCoordinate(Coordinate.newBuilder()
                            .setLatitude(light.latitude).setLongitude(light.longitude)
                            .setAltitude(light.altitude).setHeight(light.height))
                    .setPositionangle(YawAngle.newBuilder()
                            .setRoll(light.roll).setPitch(light.pitch).setYaw(light.yaw));
        }
        Backend.log("grpc decode index=" + body.getDecodeindex() + " code=" + code + " -> lid "
                + ret.getLid());
        return ret.build();
    }
}
