/*
 * Part of the stand-in game server (see GameServer): the wire format both channels share.
 * Client to server: u16 message id, then tagged fields. Server to client: a TYPE_CMD field
 * (tag 1, short id), then tagged fields. Tags: 2 byte, 3 short, 4 int, 6 string (u16 UTF-8
 * length + bytes), 7 buffer (u16 length + bytes).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Wire {
	private Wire() {
	}

	/** A request from the client: its id and its fields (Byte, Short, Integer, String, byte[]). */
	static final class Request {
		final int id;
		final List<Object> fields;

		Request(int id, List<Object> fields) {
			this.id = id;
			this.fields = fields;
		}

		int size() {
			return fields.size();
		}

		int num(int i) {
			return ((Number) fields.get(i)).intValue();
		}

		String str(int i) {
			return (String) fields.get(i);
		}

		@Override
		public String toString() {
			return id + " " + fields;
		}
	}

	static Request parse(byte[] payload) throws IOException {
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(payload));
		int id = in.readUnsignedShort();
		List<Object> fields = new ArrayList<>();
		int tag;
		while ((tag = in.read()) != -1) {
			switch (tag) {
			case 2:
				fields.add(in.readByte());
				break;
			case 3:
				fields.add(in.readShort());
				break;
			case 4:
			case 5:
				fields.add(in.readInt());
				break;
			case 6: {
				byte[] b = new byte[in.readUnsignedShort()];
				in.readFully(b);
				fields.add(new String(b, StandardCharsets.UTF_8));
				break;
			}
			case 7: {
				byte[] b = new byte[in.readUnsignedShort()];
				in.readFully(b);
				fields.add(b);
				break;
			}
			default:
				throw new IOException("unknown field tag " + tag + " in message " + id);
			}
		}
		return new Request(id, fields);
	}

	/** A message to the client. */
	static final class Msg {
		final int id;
		private final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		private final DataOutputStream out = new DataOutputStream(bos);

		Msg(int id) {
			this.id = id;
			try {
				out.writeByte(1);
				out.writeShort(id);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		Msg b(int v) {
			return put(2, () -> out.writeByte(v));
		}

		Msg s(int v) {
			return put(3, () -> out.writeShort(v));
		}

		Msg i(int v) {
			return put(4, () -> out.writeInt(v));
		}

		Msg str(String v) {
			byte[] b = v.getBytes(StandardCharsets.UTF_8);
			return put(6, () -> {
				out.writeShort(b.length);
				out.write(b);
			});
		}

		Msg buf(byte[] v) {
			return put(7, () -> {
				out.writeShort(v.length);
				out.write(v);
			});
		}

		byte[] bytes() {
			return bos.toByteArray();
		}

		private interface Body {
			void write() throws IOException;
		}

		private Msg put(int tag, Body body) {
			try {
				out.writeByte(tag);
				body.write();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return this;
		}
	}

	/** One message in a frame: u16 (payload length + 2), payload. */
	static void writeFrame(DataOutputStream out, byte[] payload) throws IOException {
		out.writeShort(payload.length + 2);
		out.write(payload);
	}
}
