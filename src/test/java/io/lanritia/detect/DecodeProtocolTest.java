package io.lanritia.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class DecodeProtocolTest {

    private static Decode decode(int index, int... codes) {
        DecodeBody.Builder body = DecodeBody.newBuilder().setDecodeindex(index);
        for (int i = 0; i < codes.length; i++) {
            body.addDecodevalue(i, Uint32Arr.newBuilder().setValue(codes[i]).build());
        }
        DecodeHead head = DecodeHead.newBuilder()
                .setDeviceinfo(DeviceInfo.newBuilder()
                        .setDeviceuuid(UUID.newBuilder().setUuid("9b1d-77e0").build())
                        .setDeviceimei("861234")
                        .setDeviceModel("Pixel 7"))
                .setLidsecret(LidSecret.newBuilder()
                        .setLidkey("app-1").setLidsingnature("sig==").setLidvertion("2.3.0"))
                .setOsinfo(OsInfo.newBuilder().setOsVersion("35").setPlatform("android"))
                .build();
        return Decode.newBuilder().setHead(head).setBody(body.build()).build();
    }

    @Test
    public void decodeSurvivesTheWire() throws Exception {
        Decode sent = decode(7, 3, 0xFFFFFFF0, 12);
        Decode got = Decode.parseFrom(sent.toByteArray());

        DeviceInfo device = got.getHead().getDeviceinfo();
        assertEquals("9b1d-77e0", device.getDeviceuuid().getUuid());
        assertEquals("861234", device.getDeviceimei());
        assertEquals("Pixel 7", device.getDeviceModel());
        LidSecret secret = got.getHead().getLidsecret();
        assertEquals("app-1", secret.getLidkey());
        assertEquals("sig==", secret.getLidsingnature());
        assertEquals("2.3.0", secret.getLidvertion());
        assertEquals("35", got.getHead().getOsinfo().getOsVersion());
        assertEquals("android", got.getHead().getOsinfo().getPlatform());
        DecodeBody body = got.getBody();
        assertEquals(7, body.getDecodeindex());
        assertEquals(3, body.getDecodevalueCount());
        assertEquals(3, body.getDecodevalue(0).getValue());
        assertEquals(0xFFFFFFF0, body.getDecodevalue(1).getValue());
        assertEquals(12, body.getDecodevalue(2).getValue());
        assertEquals(sent, got);
    }

    @Test
    public void decodeRetSurvivesTheWire() throws Exception {
        DecodeRet sent = DecodeRet.newBuilder()
                .setLid(90000000123L)
                .setDecodeindex(7)
                .setLightstructindex(LightStructIndex.newBuilder().setCodeValue(-1))
                .setCorrectarray(CorrectArray.newBuilder()
                        .addArr(FloatValue.newBuilder().setValue(1.5f))
                        .addArr(FloatValue.newBuilder().setValue(-0.25f)))
                .setCoordinate(Coordinate.newBuilder()
                        .setLatitude(25.0330081).setLongitude(121.5654268)
                        .setAltitude(12.5f).setHeight(3.25f))
                .setPositionangle(YawAngle.newBuilder().setRoll(0.5f).setPitch(-1.25f).setYaw(179.5f))
                .build();
        DecodeRet got = DecodeRet.parseFrom(sent.toByteArray());

        assertEquals(90000000123L, got.getLid());
        assertEquals(7, got.getDecodeindex());
        assertEquals(-1, got.getLightstructindex().getCodeValue());
        assertEquals(2, got.getCorrectarray().getArrCount());
        assertEquals(1.5f, got.getCorrectarray().getArr(0).getValue(), 0f);
        assertEquals(-0.25f, got.getCorrectarray().getArr(1).getValue(), 0f);
        Coordinate c = got.getCoordinate();
        assertEquals(25.0330081, c.getLatitude(), 0);
        assertEquals(121.5654268, c.getLongitude(), 0);
        assertEquals(12.5f, c.getAltitude(), 0f);
        assertEquals(3.25f, c.getHeight(), 0f);
        YawAngle a = got.getPositionangle();
        assertEquals(0.5f, a.getRoll(), 0f);
        assertEquals(-1.25f, a.getPitch(), 0f);
        assertEquals(179.5f, a.getYaw(), 0f);
        assertEquals(sent, got);
    }

    /** DecodeStreamClient.sendDecode skips a Decode equal to the last one sent for its index. */
    @Test
    public void equalityFollowsTheCodes() {
        assertEquals(decode(4, 1, 2, 3), decode(4, 1, 2, 3));
        assertEquals(decode(4, 1, 2, 3).hashCode(), decode(4, 1, 2, 3).hashCode());
        assertNotEquals(decode(4, 1, 2, 3), decode(4, 1, 2, 4));
        assertNotEquals(decode(4, 1, 2, 3), decode(4, 1, 2));
    }
}
