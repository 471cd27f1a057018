package cn.fendedex.assistant;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.regex.Pattern;

/**
 * android.net.InetAddresses under Robolectric: its libcore parser resolves the text as a host name,
 * so a name the stub's hosts file maps (the OSS endpoint) passes as "numeric" and the OSS SDK refuses
 * it. This answers as the platform does: true only for an IPv4 or IPv6 literal.
 */
@Implements(android.net.InetAddresses.class)
public class ShadowInetAddresses {
	private static final Pattern IPV4 = Pattern.compile("(\\d{1,3})(\\.\\d{1,3}){3}");

	@Implementation
	protected static boolean isNumericAddress(String address) {
		return address != null && (IPV4.matcher(address).matches() || (address.contains(":") && address.matches("[0-9a-fA-F:.]+")));
	}
}
