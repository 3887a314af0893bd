// Stand-in for the maps plug-in's channel codec: the standard codec plus tile positions (129) and tiles (130).
package io.flutter.plugins.googlemaps;

import app.channel.StandardMessageCodec;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import maps.parcel.ByteDataHolder;

public class C_2 extends StandardMessageCodec {
    public static final C_2 d = new C_2();

    @Override
    protected void writeValue(DataOutputStream out, Object value) throws IOException {
        if (value instanceof q0_2) {
            q0_2 position = (q0_2) value;
            out.writeByte(129);
            writeValue(out, Arrays.asList(position.getX(), position.getY()));
        } else if (value instanceof ByteDataHolder) {
            ByteDataHolder tile = (ByteDataHolder) value;
            out.writeByte(130);
            writeValue(out, Arrays.asList(tile.width, tile.height, tile.data));
        } else {
            super.writeValue(out, value);
        }
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        if (type == (byte) 129) {
            List<?> fields = (List<?>) readValue(buffer);
            return new q0_2((Long) fields.get(0), (Long) fields.get(1));
        }
        if (type == (byte) 130) {
            List<?> fields = (List<?>) readValue(buffer);
            return new ByteDataHolder((Integer) fields.get(0), (Integer) fields.get(1), (byte[]) fields.get(2));
        }
        return super.readValueOfType(type, buffer);
    }
}
