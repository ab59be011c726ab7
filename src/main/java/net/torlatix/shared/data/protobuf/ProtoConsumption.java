/*
 * Decodes protocol buffers bytes by hand with CodedInputStream. ListConsumption.parseFrom walks
 * the top-level fields. For each field 1, it limits the stream to the length of that embedded
 * message, and Consumption.parseFrom reads fields until the limit stops it. Fields missing from a
 * consumption keep the value 0.
 */
package net.torlatix.shared.data.protobuf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

/**
 * The consumptions that the server sends in the protocol buffers binary format: a list
 * (ListConsumption, field 1 repeated) of consumptions (Consumption: value float field 1, start
 * date long field 2 in milliseconds, period int field 3). Fields not known are skipped.
 */
public final class ProtoConsumption {

	private ProtoConsumption() {
	}

	/** One consumption. */
	public static final class Consumption {

		private float value;

		private long dateBegin;

		private int period;

		public float getValue() {
			return value;
		}

		public long getDateBegin() {
			return dateBegin;
		}

		public int getPeriod() {
			return period;
		}

		static Consumption parseFrom(CodedInputStream in) throws IOException {
			Consumption res = new Consumption();
			int tag;
			// readTag returns 0 at the end of input or at the pushed limit, which ends this
			// consumption.
			while ((tag = in.readTag()) != 0) {
				switch (tag) {
					// A tag is the field number shifted left 3 bits, plus the wire type: field 1
					// fixed32 is 13, field 2 varint is 16 and field 3 varint is 24. A known number
					// sent with another wire type goes to default and is skipped.
					case (1 << 3) | WireFormat.WIRETYPE_FIXED32:
						res.value = in.readFloat();
						break;
					case (2 << 3) | WireFormat.WIRETYPE_VARINT:
						res.dateBegin = in.readInt64();
						break;
					case (3 << 3) | WireFormat.WIRETYPE_VARINT:
						res.period = in.readInt32();
						break;
					default:
						// skipField returns false on an end-group tag, which ends the message.
						if (!in.skipField(tag)) {
							return res;
						}
				}
			}
			return res;
		}
	}

	/** A list of consumptions. */
	public static final class ListConsumption {

		private final List<Consumption> consumption = new ArrayList<Consumption>();

		public List<Consumption> getConsumptionList() {
			return Collections.unmodifiableList(consumption);
		}

		public static ListConsumption parseFrom(byte[] data) throws InvalidProtocolBufferException {
			ListConsumption res = new ListConsumption();
			CodedInputStream in = CodedInputStream.newInstance(data);
			try {
				int tag;
				while ((tag = in.readTag()) != 0) {
					if (tag == ((1 << 3) | WireFormat.WIRETYPE_LENGTH_DELIMITED)) {
						// pushLimit returns the previous limit, which popLimit restores so that
						// reading goes on with the list after the embedded message.
						int limit = in.pushLimit(in.readRawVarint32());
						res.consumption.add(Consumption.parseFrom(in));
						in.popLimit(limit);
					} else if (!in.skipField(tag)) {
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// Protocol errors pass through unchanged; other IOExceptions are wrapped with
				// their message.
				throw e;
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage());
			}
			return res;
		}
	}
}
