package cn.fendedex.assistant.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringRulesTest {

	@Test
	public void emptiness() {
		assertTrue(StringUtil.isEmpty(null));
		assertTrue(StringUtil.isEmpty("  "));
		assertFalse(StringUtil.isNullOrEmpty("  "));
		assertTrue(StringUtil.isNotEmpty("a"));
	}

	@Test
	public void prices() {
		assertEquals("12", StringUtil.getDoubleWithoutPointZero(12.0));
		assertEquals("12.5", StringUtil.getDoubleWithoutPointZero(12.50));
		assertEquals("85", StringUtil.getDoubleWithoutPointZero(0.85 * 100));
		assertEquals("0.13", StringUtil.getDoubleWithoutPointZero(0.125));
	}

	@Test
	public void splitKeepsEmptyFieldsAndTextHelpers() {
		assertArrayEquals(new String[]{"1", "", "a`b"}, StringUtil.split("1,,a`b", ","));
		assertEquals("ＡＢ１\u3000！", StringUtil.halfToFull("AB1 !"));
		assertEquals("2016年03月05日", StringUtil.getNianYueRi("2016-03-05 10:20:30"));
		assertEquals("bad", StringUtil.getNianYueRi("bad"));
	}

	@Test
	public void phoneAndPassword() {
		assertTrue(ValidateUtil.valiPhoneNumber("13812345678"));
		assertFalse(ValidateUtil.valiPhoneNumber("12812345678"));
		assertFalse(ValidateUtil.valiPhoneNumber("1381234567"));
		assertTrue(ValidateUtil.valiPassword("abc123"));
		assertFalse(ValidateUtil.valiPassword("abc12"));
		assertFalse(ValidateUtil.valiPassword("abc 123"));
		assertFalse(ValidateUtil.valiPassword("12345678901234567"));
	}
}
