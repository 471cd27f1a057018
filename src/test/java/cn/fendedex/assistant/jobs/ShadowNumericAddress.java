package cn.fendedex.assistant.jobs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;

/**
 * Android parses only IP literals here; Robolectric's own shadow resolves any host name, so a name the
 * hosts file maps to the stub counts as an IP and the OSS SDK refuses an https endpoint with that name.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class ShadowNumericAddress {
	@Implementation
	protected static InetAddress parseNumericAddressNoThrow(String address) {
		try {
			return address != null && address.matches("[0-9.]+|.*:.*") ? InetAddress.getByName(address) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
