package cn.fendedex.assistant.util.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import cn.fendedex.m2.M2;

public class CodecTest {

	private static final byte[] JSON = "{\"method\":\"app.init\",\"param\":{\"token\":\"令牌\"}}"
			.getBytes(StandardCharsets.UTF_8);

	@Test
	public void m2RoundTripAndRejectsDamagedPackets() {
		byte[] packet = M2.M2Encode(JSON);
		assertArrayEquals(JSON, M2.M2Decode(packet));

		byte[] flipped = packet.clone();
		flipped[3] ^= 1;
		assertNull(M2.M2Decode(flipped));
		assertNull(M2.M2Decode(Arrays.copyOf(packet, packet.length - 3)));
		assertNull(M2.M2Decode("hello".getBytes()));
	}

	@Test(timeout = 10000)
	public void zlibDecompressEndsOnTruncatedData() {
		assertArrayEquals(new byte[0], ZLibUtils.decompress(ZLibUtils.compress(new byte[0])));
		byte[] zipped = ZLibUtils.compress(JSON);
		byte[] cut = Arrays.copyOf(zipped, zipped.length - 3);
		assertArrayEquals(cut, ZLibUtils.decompress(cut));
	}

	@Test
	public void base64AndMd5() {
		String encoded = Base64.encode(JSON);
		assertTrue(!encoded.contains("\n"));
		assertArrayEquals(JSON, Base64.decode(encoded));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.encode("abc"));
	}

	@Test
	public void inviteCodesAreSixUnambiguousCharsAndDistinct() {
		String a = CodeGenerator.toSerialCode(1);
		String b = CodeGenerator.toSerialCode(123456);
		assertEquals(6, a.length());
		assertNotEquals(a, b);
		assertTrue(b.matches("[2-9A-HJ-NP-Z]{6}"));
	}
}
