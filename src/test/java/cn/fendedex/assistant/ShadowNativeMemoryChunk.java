package cn.fendedex.assistant;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * Fresco 0.12's NativeMemoryChunk under Robolectric: its native library does not load on the host, so
 * every image Fresco fetches (the network answer goes into these chunks) stops there and never reaches
 * the disk cache. This keeps each chunk's memory in a Java array at a made-up address, as the native
 * code keeps it at a real one (the chunk hands out address + offset).
 */
@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk")
public class ShadowNativeMemoryChunk {
	private static final TreeMap<Long, byte[]> MEMORY = new TreeMap<>();
	private static long next = 4096;

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static synchronized long nativeAllocate(int size) {
		long address = next;
		next += size + 4096;
		MEMORY.put(address, new byte[size]);
		return address;
	}

	@Implementation
	protected static synchronized void nativeFree(long address) {
		MEMORY.remove(address);
	}

	@Implementation
	protected static synchronized void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
		Map.Entry<Long, byte[]> chunk = MEMORY.floorEntry(from);
		System.arraycopy(chunk.getValue(), (int) (from - chunk.getKey()), to, offset, count);
	}

	@Implementation
	protected static synchronized void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
		Map.Entry<Long, byte[]> chunk = MEMORY.floorEntry(to);
		System.arraycopy(from, offset, chunk.getValue(), (int) (to - chunk.getKey()), count);
	}

	@Implementation
	protected static synchronized void nativeMemcpy(long to, long from, int count) {
		Map.Entry<Long, byte[]> source = MEMORY.floorEntry(from);
		Map.Entry<Long, byte[]> target = MEMORY.floorEntry(to);
		System.arraycopy(source.getValue(), (int) (from - source.getKey()), target.getValue(), (int) (to - target.getKey()), count);
	}

	@Implementation
	protected static synchronized byte nativeReadByte(long address) {
		Map.Entry<Long, byte[]> chunk = MEMORY.floorEntry(address);
		return chunk.getValue()[(int) (address - chunk.getKey())];
	}
}
