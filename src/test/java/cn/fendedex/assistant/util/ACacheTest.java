package cn.fendedex.assistant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

	@Test
	public void entriesExpireAfterTheirSaveTime() throws Exception {
		ACache cache = ACache.get(RuntimeEnvironment.getApplication());
		String key = "{\"method\":\"game.hot_search_key\",\"param\":{}}";
		cache.put(key, "{\"code\":0}", 1);
		cache.put("list", new ArrayList<>(Arrays.asList("a", "b")), 60);
		assertEquals("{\"code\":0}", cache.getAsString(key));
		assertEquals(Arrays.asList("a", "b"), cache.getAsObject("list"));

		Thread.sleep(1100);
		assertNull(cache.getAsString(key));
		assertEquals(Arrays.asList("a", "b"), cache.getAsObject("list"));
		assertNull(cache.getAsString("missing"));
	}
}
